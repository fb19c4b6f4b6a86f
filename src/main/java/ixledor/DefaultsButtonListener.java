/*
 * Forwards each Use Default click to resetDefaults on the DiscoveryFrame given at construction,
 * ignoring the event's contents.
 */
package ixledor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DefaultsButtonListener implements ActionListener {

    DiscoveryFrame adaptee;

    DefaultsButtonListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.resetDefaults();
    }
}
