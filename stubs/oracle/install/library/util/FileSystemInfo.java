// Stand-in for the library's file system checks.
package oracle.install.library.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class FileSystemInfo {

    private static final FileSystemInfo instance = new FileSystemInfo();
    private static final List<String> CLUSTER_FILE_SYSTEMS = List.of("ocfs2", "acfs", "gfs2", "gpfs", "nfs", "nfs4");

    public static FileSystemInfo getInstance() {
        return instance;
    }

    /**
     * True when the nearest existing parent of the location lies on a cluster or shared file
     * system, which every node sees.
     */
    public boolean isLocationOnCFS(String location, List<String> nodes) throws InstallException {
        Path path = Paths.get(location).toAbsolutePath();
        while (!Files.exists(path) && path.getParent() != null) {
            path = path.getParent();
        }
        try {
            return CLUSTER_FILE_SYSTEMS.contains(Files.getFileStore(path).type());
        } catch (IOException e) {
            throw new InstallException("Cannot read the file system of " + path + ": " + e.getMessage());
        }
    }
}
