/*
 * Forwards each popup menu action to onMenuAction on the DiscoveryFrame given at construction,
 * passing the event along.
 */
package ixledor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener {

    DiscoveryFrame adaptee;

    MenuActionListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.onMenuAction(e);
    }
}
