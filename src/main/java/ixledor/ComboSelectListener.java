/*
 * Forwards each action from the Configure AP combo box to onActionComboChanged on the
 * DiscoveryFrame given at construction.
 */
package ixledor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectListener implements ActionListener {

    DiscoveryFrame adaptee;

    ComboSelectListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.onActionComboChanged();
    }
}
