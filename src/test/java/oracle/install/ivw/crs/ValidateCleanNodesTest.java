/*
 * Checks that GridPatchStartValidator.validateCleanNodes reports an unwritable home and a
 * non-empty home for two nodes at once, comparing the printed list of problems.
 */
package oracle.install.ivw.crs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.ivw.crs.validator.GridPatchStartValidator;

/**
 * Job 9: validateCleanNodes reports, for all nodes at once, a home that cannot be written and a
 * home that is not empty.
 */
public class ValidateCleanNodesTest
{
    @Test
    void nonWritableAndNonEmptyHomesAreReported(@TempDir Path dir) throws Exception
    {
        GridPatchStartValidator validator = new GridPatchStartValidator();
        List<String> nodes = List.of("n1", "n2");
        // A home path that does not exist yet gives an empty list.
        assertEquals("[]", validator.validateCleanNodes(nodes, dir.resolve("new/home").toString()).toString());

        // With a regular file as its parent, dir/file/home cannot be created, so one unwritable
        // report names the path and both nodes.
        Files.writeString(dir.resolve("file"), "");
        String underFile = dir.resolve("file/home").toString();
        assertEquals("[DIRECTORY_NOT_WRITABLE_ON_NODE [" + underFile + ", [n1, n2]]]",
            validator.validateCleanNodes(nodes, underFile).toString());

        Files.createDirectories(dir.resolve("used/bin"));
        // A directory holding any entry, here bin, counts as non-empty, and the report lists only
        // the nodes, not the path.
        assertEquals("[CRS_NODE_LOCATION_NON_EMPTY_ON_REMOTE_NODES [[n1, n2]]]",
            validator.validateCleanNodes(nodes, dir.resolve("used").toString()).toString());
    }
}
