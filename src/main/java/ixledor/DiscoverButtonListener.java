/*
 * Forwards each Discover click to startScan on the DiscoveryFrame given at construction, ignoring
 * the event's contents.
 */
package ixledor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscoverButtonListener implements ActionListener {

    DiscoveryFrame adaptee;

    DiscoverButtonListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.startScan();
    }
}
