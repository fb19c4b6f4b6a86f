package totalmeshnms;

import javax.swing.JOptionPane;

/**
 * Checks user input. A check that fails shows its own error message and returns false.
 */
public class checkType {

    private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

    /**
     * True for a dotted IPv4 address: four whole numbers from 0 to 255, e.g. "127.0.0.1".
     */
    public static boolean isIPAddress(String text) {
        return text.matches(OCTET + "(\\." + OCTET + "){3}");
    }

    public boolean checkIPAddressType(String text) {
        if(isIPAddress(text))
            return true;
        JOptionPane.showMessageDialog(null, "'" + text + "' is not a valid IP address!", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public boolean checkIntRange(String text, int min, int max) {
        try {
            int value = Integer.parseInt(text);
            if(value >= min && value <= max)
                return true;
        } catch(NumberFormatException e) {
            // Not a whole number: the same message as a number out of range.
        }
        JOptionPane.showMessageDialog(null, "'" + text + "' is not a whole number from " + min + " to " + max + "!", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
