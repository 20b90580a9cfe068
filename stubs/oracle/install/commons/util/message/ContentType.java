// Stand-in for the installer framework's message content types.
package oracle.install.commons.util.message;

public enum ContentType {
    PLAIN, HTML
}
