// Stand-in for the installer framework's dotted version number.
package oracle.install.commons.util;

public class Version {

    private final int[] parts;
    private final String text;

    private Version(String text) {
        String[] tokens = text.trim().split("\\.");
        parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            parts[i] = Integer.parseInt(tokens[i]);
        }
        this.text = text.trim();
    }

    public static Version parseVersion(String text) {
        return new Version(text);
    }

    /**
     * Compares every part; a missing part counts as 0, so 19.3 equals 19.3.0.0.0.
     */
    public int compareTo(Version other) {
        return compareTo(other, Math.max(parts.length, other.parts.length));
    }

    /**
     * Compares the first count parts only.
     */
    public int compareTo(Version other, int count) {
        for (int i = 0; i < count; i++) {
            int result = Integer.compare(part(i), other.part(i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private int part(int index) {
        return index < parts.length ? parts[index] : 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
