// Stand-in for the library's file checks; the checks on a remote node look at this machine.
package oracle.install.library.util;

import java.io.File;
import java.nio.file.Paths;

public class FileInfo {

    private static final FileInfo instance = new FileInfo();

    public static FileInfo getInstance() {
        return instance;
    }

    /**
     * True when both name the same location once normalised, or both are null.
     */
    public boolean areLocsSame(String location, String otherLocation) {
        if (location == null || otherLocation == null) {
            return location == otherLocation;
        }
        return Paths.get(location).toAbsolutePath().normalize().equals(Paths.get(otherLocation).toAbsolutePath().normalize());
    }

    /**
     * The path itself when it exists, else its nearest existing parent.
     */
    public String getLastExistingRemoteParent(String node, String path) {
        File file = new File(path).getAbsoluteFile();
        while (!file.exists() && file.getParentFile() != null) {
            file = file.getParentFile();
        }
        return file.getPath();
    }

    public boolean isRemoteDirWriatble(String node, String dir) {
        File file = new File(dir);
        return file.isDirectory() && file.canWrite();
    }

    /**
     * True when the directory is missing or holds nothing.
     */
    public boolean isRemoteDirEmpty(String node, String dir) {
        String[] entries = new File(dir).list();
        return entries == null || entries.length == 0;
    }
}
