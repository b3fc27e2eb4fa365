// Stand-in for Firebase's instance-id constants: the version of the tokens this device makes.
package unnamed;

public final class InstanceIdConstants {

    public static final String currentVersion = "1";

    private InstanceIdConstants() {
    }
}
