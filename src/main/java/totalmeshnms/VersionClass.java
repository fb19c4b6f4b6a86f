package totalmeshnms;

/**
 * The tool's name and the path of its window icon, read from the directory the program starts in.
 */
public class VersionClass {

    public static final String DISCOVERY_NAME = "AP Discovery Tool";
    public static final String IMAGE_PATH1 = "./img/discovery.gif";
}
