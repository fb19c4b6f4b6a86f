package totalmeshnms;

import java.io.IOException;
import java.net.URL;

/**
 * Opens a URL with the system's opener: xdg-open on Linux, open on macOS, the URL handler on Windows.
 */
public class BrowserTool {

    public void showURL(URL url) throws IOException {
        String os = System.getProperty("os.name").toLowerCase();
        String command[];
        if(os.startsWith("windows"))
            command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url.toString()};
        else if(os.startsWith("mac"))
            command = new String[] {"open", url.toString()};
        else
            command = new String[] {"xdg-open", url.toString()};
        new ProcessBuilder(command).inheritIO().start();
    }
}
