package ixledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SettingsTest extends GuiTestSupport {

    @Test
    public void setPutsValidValuesInUseAndUseDefaultRestoresThem() throws Exception {
        int height = frame.getHeight();
        edt(() -> frame.settingsButton.doClick());
        assertTrue(frame.settingsPanel.isVisible());
        assertEquals(height + 95, frame.getHeight());

        applySettings("127.0.0.1", "5000");
        assertEquals("127.0.0.1", frame.broadcastAddress);
        assertEquals(5000, frame.port);

        edt(() -> frame.useDefaultButton.doClick());
        assertEquals("255.255.255.255", frame.broadcastIpField.getText());
        assertEquals("4608", frame.portField.getText());
        assertEquals("255.255.255.255", frame.broadcastAddress);
        assertEquals(4608, frame.port);

        edt(() -> frame.settingsButton.doClick());
        assertEquals(height, frame.getHeight());
    }

    @Test
    public void refusedInputsShowAnErrorAndKeepThePreviousValues() throws Exception {
        applySettings("127.0.0.1", "5000");
        // Refused are an empty address, an empty port, an octet over 255, a non-address, ports 0
        // and 70000 outside the accepted range, and a port that is not a number.
        String refused[][] = {{"", "5000"}, {"127.0.0.1", ""}, {"300.1.2.3", "5000"}, {"abc", "5000"},
                {"127.0.0.1", "0"}, {"127.0.0.1", "70000"}, {"127.0.0.1", "x"}};
        for(String input[] : refused) {
            // This uses invokeLater because Set shows a modal error, which closeMessage then
            // closes from the test thread.
            SwingUtilities.invokeLater(() -> {
                frame.broadcastIpField.setText(input[0]);
                frame.portField.setText(input[1]);
                frame.setButton.doClick();
            });
            closeMessage();
            assertEquals("127.0.0.1", frame.broadcastAddress);
            assertEquals(5000, frame.port);
        }
    }
}
