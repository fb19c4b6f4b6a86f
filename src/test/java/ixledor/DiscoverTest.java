/*
 * Checks scanning through the frame, both against startStandIn's process and against a local UDP
 * socket that plays one AP. It covers the rows and status after a scan, and a repeat scan
 * replacing rather than adding rows. It also covers a double press of Discover, row details and
 * deselection, and replies that must be dropped. A DiscoveryFrame subclass counts on which thread
 * clearItem runs.
 */
package ixledor;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class DiscoverTest extends GuiTestSupport {

    @BeforeClass
    public static void start() throws Exception {
        startStandIn();
    }

    @Test
    public void discoverListsEachApOnceAndFinishes() throws Exception {
        // The second scan must again show two rows, so each scan is expected to clear the rows of
        // the one before.
        for(int scan = 0; scan < 2; scan++) {
            discover(STAND_IN_PORT);
            assertEquals(2, frame.apTable.getRowCount());
            // Column 0 holds the IP, and row 0 is expected to be the AP at 127.0.0.2.
            assertEquals("127.0.0.2", frame.apTable.getValueAt(0, 0));
            assertEquals("00:1A:2B:3C:4D:03", frame.apTable.getValueAt(1, 1));
            assertEquals("Mesh", frame.apTable.getValueAt(1, 2));
            assertEquals("Scan Finished! (2 APs found.)", frame.statusField.getText());
            assertEquals("No process is running", frame.statusIconLabel.getToolTipText());
        }
    }

    @Test
    public void twoQuickClicksStartOneScanThatClearsTheTableOnTheEventThread() throws Exception {
        // clears[0] counts calls on the event thread and clears[1] counts calls from any other
        // thread.
        int clears[] = new int[2];
        edt(() -> {
            // Replaces the frame from openFrame; closeFrame later disposes this one through the
            // same field.
            frame.dispose();
            frame = new DiscoveryFrame() {
                public void clearItem() {
                    clears[SwingUtilities.isEventDispatchThread() ? 0 : 1]++;
                    super.clearItem();
                }
            };
            DiscoveryFrame.centerWindow(frame);
        });
        applySettings("127.0.0.1", String.valueOf(STAND_IN_PORT));
        edt(() -> {
            // Both presses run in one event-thread task, and they are expected to start only one
            // scan and so one clear.
            frame.discoverButton.doClick();
            frame.discoverButton.doClick();
        });
        waitFor("the scan to finish", () -> frame.discoverButton.isEnabled() && frame.statusField.getText().startsWith("Scan Finished!"));
        // Exactly one clear is expected, on the event thread, and none from the scan thread.
        assertEquals("clears on and off the event thread", "[1, 0]", Arrays.toString(clears));
    }

    @Test
    public void clickingARowShowsItsDetailsAndClickingAgainBlanksThem() throws Exception {
        discover(STAND_IN_PORT);
        clickRow(1, false);
        assertEquals("AP-Roof", frame.nameValue.getText());
        assertEquals("127.0.0.3", frame.ipValue.getText());
        assertEquals("00:1A:2B:3C:4D:03", frame.macValue.getText());
        assertEquals("255.0.0.0", frame.subnetValue.getText());
        assertEquals("Mesh", frame.modeValue.getText());
        // A second left click on the selected row deselects it, and the detail labels fall back to
        // " -".
        clickRow(1, false);
        assertEquals(" -", frame.nameValue.getText());
        assertEquals(" -", frame.ipValue.getText());
    }

    @Test
    public void malformedAndRepeatedRepliesAddNoRow() throws Exception {
        String good = "AP;Test-AP;127.0.0.4;255.0.0.0;00:00:00:00:00:04;Bridge";
        // First scan: one field, an octet of 300, and three fields, so parseReply drops all three.
        // Second scan: the good reply twice and a wrong tag, so only one row should remain, which
        // means the duplicate is expected to add nothing.
        String replies[][] = {{"hello", "AP;Test-AP;300.0.0.4;255.0.0.0;00:00:00:00:00:04;Bridge", "AP;Test-AP;127.0.0.4"},
                {good, good, "XX;Test-AP;127.0.0.5;255.0.0.0;00:00:00:00:00:05;Bridge"}};
        try(DatagramSocket ap = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
            Thread answerer = new Thread(() -> {
                try {
                    // Each scan sends one DISCOVER, so each group of replies answers one received
                    // request at the sender's address.
                    for(String answers[] : replies) {
                        DatagramPacket request = new DatagramPacket(new byte[100], 100);
                        ap.receive(request);
                        for(String answer : answers)
                            ap.send(new DatagramPacket(answer.getBytes(StandardCharsets.UTF_8), answer.length(), request.getSocketAddress()));
                    }
                } catch(Exception e) {
                    // The socket is closed when the test ends.
                }
            });
            // A daemon thread cannot keep the JVM alive, and closing ap at the end of the try ends
            // its blocked receive.
            answerer.setDaemon(true);
            answerer.start();
            discover(ap.getLocalPort());
            assertEquals(0, frame.apTable.getRowCount());
            assertEquals("Scan Finished! (No AP found.)", frame.statusField.getText());
            discover(ap.getLocalPort());
            assertEquals(1, frame.apTable.getRowCount());
            assertEquals("Scan Finished! (1 AP found.)", frame.statusField.getText());
        }
    }
}
