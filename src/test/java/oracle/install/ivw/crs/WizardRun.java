package oracle.install.ivw.crs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import oracle.install.commons.base.driver.common.SetupDriver;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.driver.CRSSetupDriver;

/**
 * Runs the wizard as its main does, with the given standard input, and keeps its exit code and
 * everything it printed.
 */
public class WizardRun
{
    public final int exitCode;
    public final String output;

    private WizardRun(int exitCode, String output)
    {
        this.exitCode = exitCode;
        this.output = output;
    }

    public static WizardRun run(String input, String... args)
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        InputStream in = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try
        {
            return new WizardRun(CRSSetupDriver.run(args), buffer.toString());
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
            System.setIn(in);
        }
    }

    /**
     * The setup bean of the last run.
     */
    public static CRSSetupBean bean()
    {
        return ((CRSSetupDriver) SetupDriver.getInstance()).getSetupBean();
    }

    public static String localNode()
    {
        return oracle.install.library.util.MachineInfo.getInstance().getLocalMachineName();
    }

    public static String[] with(String[] args, String... more)
    {
        return Stream.concat(Arrays.stream(args), Arrays.stream(more)).toArray(String[]::new);
    }

    /**
     * Sets system properties from key, value pairs.
     */
    public static void host(String... pairs)
    {
        for (int i = 0; i < pairs.length; i += 2)
            System.setProperty(pairs[i], pairs[i + 1]);
    }

    /**
     * Drops the host state and the settings that a test set or a run left.
     */
    public static void clearHost()
    {
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("host.") || key.startsWith("oracle.install") || key.equals("ORACLE_HOME")
                || key.equals("INTERCONNECT_LIST"))
                System.clearProperty(key);
    }

    /**
     * A configured cluster whose one node is this machine, running from dir/old, and a patched home
     * dir/new, registered here with the same Oracle base, whose root.sh appends its arguments to
     * dir/root.log. Answers the settings of a silent switch of one node, to be run as root.
     */
    public static String[] patchCluster(Path dir) throws IOException
    {
        String node = localNode();
        String old = dir.resolve("old").toString();
        String home = dir.resolve("new").toString();
        Files.createDirectories(dir.resolve("old"));
        rootScript(dir, "echo \"$@\" >> " + dir.resolve("root.log"));
        host("host.crs.configured", "true", "host.crs.running", "true", "host.crs.state", "NORMAL",
            "host.crs.home", old, "host.crs.nodes", node, "host.crs.runningNodes", node,
            "host.home." + old + ".nodes", node, "host.home." + old + ".base", dir + "/base",
            "host.home." + old + ".version", "23.0.0.0.0",
            "host.home." + home + ".nodes", node, "host.home." + home + ".base", dir + "/base",
            "ORACLE_HOME", home);
        return new String[] { "-silent", "-switchGridHome", "oracle_install_crs_config_clusterNodes=" + node,
            "oracle_install_config_executeRootScript=true", "oracle_install_config_configMethod=ROOT",
            "oracle_install_config_rootPassword=secret" };
    }

    /**
     * Writes dir/new/root.sh with the given shell body.
     */
    public static void rootScript(Path dir, String body) throws IOException
    {
        script(dir.resolve("new/root.sh"), body);
    }

    /**
     * Writes an executable shell script with the given body.
     */
    public static void script(Path script, String body) throws IOException
    {
        Files.createDirectories(script.getParent());
        Files.writeString(script, "#!/bin/sh\n" + body + "\n");
        script.toFile().setExecutable(true);
    }
}
