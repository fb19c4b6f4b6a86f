/*
 * Table model whose cells all refuse editing, so the discovery table is display only.
 */
package ixledor;

import javax.swing.table.DefaultTableModel;

final class NonEditableTableModel extends DefaultTableModel {

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
