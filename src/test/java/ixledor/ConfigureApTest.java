package ixledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import totalmeshnms.SnmpPrompt;

/**
 * The AP Configurator and Web-Based Config, from the combo and from the right-click menu, for the
 * AP that the AP stand-in plays at 127.0.0.3 (SNMP community "secret").
 */
public class ConfigureApTest extends GuiTestSupport {

    /**
     * The process is shared with the other test classes and started only once per JVM.
     */
    @BeforeClass
    public static void start() throws Exception {
        startStandIn();
    }

    @Test
    public void apConfiguratorShowsTheSelectedApsAnswer() throws Exception {
        discover(STAND_IN_PORT);
        clickRow(1, false);
        // This uses invokeLater, not edt, because setSelectedIndex opens the modal prompt and does
        // not return until the prompt closes.
        SwingUtilities.invokeLater(() -> frame.actionCombo.setSelectedIndex(1));
        SnmpPrompt prompt = shownWindow(SnmpPrompt.class);
        assertNotNull(find(prompt, JLabel.class, label -> label.getText().equals("127.0.0.3")));
        assertTrue(answers(prompt, "secret", "System Name: AP-Roof"));
        edt(() -> button(prompt, "Cancel").doClick());
        assertFalse(prompt.isDisplayable());
        // Once the prompt closes, the frame is expected to put the combo back on index 0.
        waitFor("the combo to snap back", () -> frame.actionCombo.getSelectedIndex() == 0);
    }

    @Test
    public void apConfiguratorRefusesAnEmptyCommunityAndReportsNoAnswer() throws Exception {
        // With no AP selected, picking the configurator is expected to open nothing and leave the
        // combo at 0.
        edt(() -> frame.actionCombo.setSelectedIndex(1));
        assertEquals(0, frame.actionCombo.getSelectedIndex());

        discover(STAND_IN_PORT);
        clickRow(1, false);
        clickRow(1, true);
        chooseFromMenu(0);
        SnmpPrompt prompt = shownWindow(SnmpPrompt.class);
        // The OK press opens a modal error message, which would block an edt call.
        SwingUtilities.invokeLater(() -> button(prompt, "OK").doClick());
        assertEquals("SNMP community is empty!", closeMessage());
        assertTrue(prompt.isShowing());
        // A wrong community gets no reply, so after the target's timeout the prompt shows the
        // no-answer text.
        assertTrue(answers(prompt, "public", "The AP did not answer."));
        edt(() -> prompt.dispose());
    }

    @Test
    public void webBasedConfigOpensTheApInTheBrowser() throws Exception {
        // The file the browser opener is expected to append each opened URL to, one per line.
        // Deleting it first makes the line count start at zero.
        Path opened = Path.of(System.getenv("XDG_OPEN_STAND_IN_LOG"));
        Files.deleteIfExists(opened);
        discover(STAND_IN_PORT);
        clickRow(1, false);
        // The combo choice opens the selected AP once and the menu item opens it again, hence two
        // identical lines.
        edt(() -> frame.actionCombo.setSelectedIndex(2));
        clickRow(1, true);
        chooseFromMenu(1);
        // A read can fail while the file is still being written, and that counts as not yet done.
        waitFor("the browser stand-in", () -> {
            try {
                return Files.exists(opened) && Files.readAllLines(opened).size() == 2;
            } catch(Exception e) {
                return false;
            }
        });
        assertEquals(List.of("https://127.0.0.3", "https://127.0.0.3"), Files.readAllLines(opened));
    }

    /** Fires the right-click menu's item as a click on it does; the menu handles its items' actions. */
    void chooseFromMenu(int item) {
        MenuItem menuItem = frame.contextMenu.getItem(item);
        // This uses invokeLater because the chosen item can open a modal prompt.
        SwingUtilities.invokeLater(() -> menuItem.dispatchEvent(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, menuItem.getLabel())));
    }

    /** Gives the community and presses OK, as a user does, and returns whether the prompt shows the answer. */
    static boolean answers(SnmpPrompt prompt, String community, String answer) throws Exception {
        edt(() -> {
            // The community field is the prompt's only text field.
            find(prompt, JTextField.class, field -> true).setText(community);
            button(prompt, "OK").doClick();
        });
        // askSystemName ran inside doClick, so once edt returns the label already holds the
        // answer.
        return find(prompt, JLabel.class, label -> label.getText().equals(answer)) != null;
    }

    static AbstractButton button(SnmpPrompt prompt, String text) {
        return find(prompt, AbstractButton.class, button -> button.getText().equals(text));
    }
}
