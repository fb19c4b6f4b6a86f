package ixledor;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Opens the main window as main() does and drives it on the event thread. The AP stand-in from
 * stubs/ plays the APs; its discovery port is not the default, so a scan reaches it only when Set
 * has put the port in use.
 */
public abstract class GuiTestSupport {

    static final int STAND_IN_PORT = 4609;
    static Process standIn;

    DiscoveryFrame frame;

    @Before
    public void openFrame() throws Exception {
        edt(() -> {
            frame = new DiscoveryFrame();
            DiscoveryFrame.centerWindow(frame);
        });
    }

    @After
    public void closeFrame() throws Exception {
        edt(() -> frame.dispose());
    }

    /** Starts the AP stand-in once for all test classes; it ends with the tests' JVM. */
    static void startStandIn() throws Exception {
        if(standIn != null)
            return;
        standIn = new ProcessBuilder("java", "-cp", "target/lib/*", "stubs/ApStandIn.java", String.valueOf(STAND_IN_PORT))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        assertTrue("AP stand-in did not start: " + line, line != null && line.startsWith("AP stand-in"));
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
    }

    static void edt(Runnable task) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(task);
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for(long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(50))
            assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < end);
    }

    /** Waits for the modal window of the given type to show; the caller opened it with invokeLater. */
    static <T extends Window> T shownWindow(Class<T> type) throws InterruptedException {
        Window found[] = new Window[1];
        waitFor("a " + type.getSimpleName(), () -> {
            for(Window window : Window.getWindows())
                if(type.isInstance(window) && window.isShowing() && (type != JDialog.class || find(window, JOptionPane.class, pane -> true) != null))
                    found[0] = window;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Closes the error message that is showing and returns its text. */
    static String closeMessage() throws Exception {
        JDialog dialog = shownWindow(JDialog.class);
        String message = String.valueOf(find(dialog, JOptionPane.class, pane -> true).getMessage());
        edt(() -> dialog.dispose());
        return message;
    }

    /** The first component of the type under root that is wanted, or null. */
    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> wanted) {
        if(type.isInstance(root) && wanted.test(type.cast(root)))
            return type.cast(root);
        if(root instanceof Container)
            for(Component child : ((Container)root).getComponents()) {
                T found = find(child, type, wanted);
                if(found != null)
                    return found;
            }
        return null;
    }

    /** Sets the fields and presses Set, as a user does. */
    void applySettings(String address, String port) throws Exception {
        edt(() -> {
            frame.broadcastIpField.setText(address);
            frame.portField.setText(port);
            frame.setButton.doClick();
        });
    }

    /** Presses Discover and waits for the scan to finish; the stand-in is on 127.0.0.1. */
    void discover(int port) throws Exception {
        applySettings("127.0.0.1", String.valueOf(port));
        edt(() -> frame.discoverButton.doClick());
        waitFor("the scan to start", () -> !frame.discoverButton.isEnabled());
        waitFor("the scan to finish", () -> frame.discoverButton.isEnabled() && frame.statusField.getText().startsWith("Scan Finished!"));
    }

    /**
     * Presses and releases the mouse on the row's first cell, as a click does. A right click carries
     * the meta modifier, as the toolkit's own right clicks do.
     */
    void clickRow(int row, boolean rightClick) throws Exception {
        int modifiers = rightClick ? InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        edt(() -> {
            Rectangle cell = frame.apTable.getCellRect(row, 0, true);
            for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                frame.apTable.dispatchEvent(new MouseEvent(frame.apTable, id, System.currentTimeMillis(), modifiers,
                        cell.x + 5, cell.y + 5, 1, false, rightClick ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        });
    }
}
