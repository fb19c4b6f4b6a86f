/*
 * Forwards each Set button click to applySettings on the DiscoveryFrame given at construction,
 * ignoring the event's contents.
 */
package ixledor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyButtonListener implements ActionListener {

    DiscoveryFrame adaptee;

    ApplyButtonListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.applySettings();
    }
}
