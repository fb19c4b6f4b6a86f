/*
 * Forwards each Settings toggle button action to toggleSettings on the DiscoveryFrame given at
 * construction, ignoring the event.
 */
package ixledor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsToggleListener implements ActionListener {

    DiscoveryFrame adaptee;

    SettingsToggleListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.toggleSettings();
    }
}
