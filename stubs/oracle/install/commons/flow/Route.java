// Stand-in for the installer framework's route: the name of the way a step leaves.
package oracle.install.commons.flow;

public class Route {

    public static final Route SUCCESS = new Route("success");

    private final String name;

    public Route(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
