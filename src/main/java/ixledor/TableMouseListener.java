/*
 * Forwards each mouse click on the discovery table to onTableClick on the DiscoveryFrame given at
 * construction.
 */
package ixledor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseListener extends MouseAdapter {

    DiscoveryFrame adaptee;

    TableMouseListener(DiscoveryFrame adaptee) {
        this.adaptee = adaptee;
    }

    public final void mouseClicked(MouseEvent e) {
        adaptee.onTableClick(e);
    }
}
