/*
 * Checks the frame opened by openFrame: it shows with the tool's name as title and the start
 * status, and a WINDOW_CLOSING event disposes it.
 */
package ixledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import org.junit.Test;

public class DiscoveryFrameTest extends GuiTestSupport {

    @Test
    public void windowOpensWithTitleAndStartStatusAndCloses() throws Exception {
        assertTrue(frame.isShowing());
        assertEquals("AP Discovery Tool", frame.getTitle());
        assertEquals("Click the 'Discover' Button to start!", frame.statusField.getText());
        edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // False means the window was disposed, not just hidden.
        assertFalse(frame.isDisplayable());
    }
}
