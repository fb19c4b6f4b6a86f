/*
 * A Swing window that starts an access point scan through a DiscoveryCode instance, lists each
 * reply in a read-only table and shows the clicked row's details in a Selected AP panel. Results
 * come back through foundAP and scanFinished, which hand their work to SwingUtilities.invokeLater
 * so that table edits and the scanning flag change on the event thread, in the same queue as the
 * scan start. tableRows is the table model's own data vector, and rowDetails is a parallel vector
 * holding "name@subnet" at the same index, so the two are always added to and cleared together.
 * The broadcast address and port used by each scan change only through applySettings and
 * resetDefaults.
 */
package ixledor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import totalmeshnms.BrowserTool;
import totalmeshnms.SnmpPrompt;
import totalmeshnms.VersionClass;
import totalmeshnms.checkType;

public class DiscoveryFrame extends JFrame implements InterfaceDiscovery {

    /**
     * Broadcast target and port read by each scan start; resetDefaults writes these same values
     * back.
     */
    String broadcastAddress = "255.255.255.255";
    int port = 4608;  

    JPanel contentPane;
    JPanel bottomPanel;
    JPanel mainPanel;
    BorderLayout contentLayout;


    GridBagLayout mainPanelLayout;
    GridBagLayout settingsLayout;
    GridBagLayout bottomLayout;
    GridBagLayout selectedApLayout;
    BorderLayout statusLayout;

    /**
     * Column headers in the order the rows are built: IP, MAC, mode.
     */
    Vector columnNames;
    /**
     * Handed to the table model in buildUi and edited directly afterwards, so edits here are what
     * the table shows.
     */
    Vector tableRows;
    /**
     * One "name@subnet" string per table row, at the same index as its row in tableRows.
     */
    Vector rowDetails;

    JTextField statusField;
    JTextField broadcastIpField;
    JTextField portField;
    JLabel statusLabel;
    JLabel subnetLabel;
    JLabel macLabel;
    JLabel ipLabel;
    JLabel nameLabel;
    JLabel modeLabel;
    JLabel portLabel;
    JLabel broadcastLabel;
    JLabel statusIconLabel;
    JLabel modeValue;
    JLabel ipValue;
    JLabel macValue;
    JLabel subnetValue;
    JLabel nameValue;
    JLabel configureLabel;
    ImageIcon successIcon;
    ImageIcon failedIcon;
    JTable apTable;
    PopupMenu contextMenu;
    /**
     * Index of the row shown in the Selected AP panel, or -1 when none is shown.
     */
    int selectedRow = -1;

    JComboBox actionCombo;
    JPanel settingsPanel;
    JButton useDefaultButton;
    JPanel statusPanel;
    JToggleButton settingsButton;
    JButton setButton;
    JButton discoverButton;
    JPanel selectedApPanel;
    /**
     * Built with this frame and started only from the queued scan runnable.
     */
    final DiscoveryCode discoveryCode = new DiscoveryCode(this);
    JScrollPane tableScrollPane;
    /**
     * Holds the most recently queued scan start runnable.
     */
    Runnable scanStart;
    private boolean scanning;

    /**
     * Every component is created before buildUi lays them out, since buildUi assumes all fields
     * are non-null.
     */
    public DiscoveryFrame() {
        mainPanel = new JPanel();
        tableScrollPane = new JScrollPane();
        statusPanel = new JPanel();
        statusLayout = new BorderLayout();
        statusLabel = new JLabel();
        statusField = new JTextField();
        columnNames = new Vector();
        tableRows = new Vector();
        rowDetails = new Vector();
        settingsPanel = new JPanel();
        discoverButton = new JButton();
        selectedApPanel = new JPanel();
        contentLayout = new BorderLayout();
        // Paths are resolved against the working directory; the failed icon doubles as the busy
        // marker while a scan runs.
        successIcon = new ImageIcon("./img/success.gif");
        failedIcon = new ImageIcon("./img/failed.gif");
        statusIconLabel = new JLabel();
        mainPanelLayout = new GridBagLayout();
        contextMenu = new PopupMenu();
        bottomPanel = new JPanel();
        broadcastLabel = new JLabel();
        portLabel = new JLabel();
        broadcastIpField = new JTextField();
        portField = new JTextField();
        settingsLayout = new GridBagLayout();
        settingsButton = new JToggleButton();
        setButton = new JButton();
        bottomLayout = new GridBagLayout();
        useDefaultButton = new JButton();
        actionCombo = new JComboBox();
        configureLabel = new JLabel();
        modeValue = new JLabel();
        modeLabel = new JLabel();
        subnetValue = new JLabel();
        subnetLabel = new JLabel();
        macValue = new JLabel();
        macLabel = new JLabel();
        ipValue = new JLabel();
        ipLabel = new JLabel();
        nameValue = new JLabel();
        nameLabel = new JLabel();
        selectedApLayout = new GridBagLayout();
        // Window events must be enabled for processWindowEvent to see the close request.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // buildUi has already set the size to 452 by 310, so centering uses that size.
        centerWindow(new DiscoveryFrame());
    }

    /**
     * Places the window in the middle of the screen, then lays it out and shows it. The size is
     * clamped to the screen only for computing the position, so the offset never goes negative; a
     * 452 by 310 frame on a 1920 by 1080 screen lands at (734, 385).
     */
    static void centerWindow(Window window) {
        Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowDimension = window.getSize();
        if(windowDimension.height > screenDimension.height)
            windowDimension.height = screenDimension.height;
        if(windowDimension.width > screenDimension.width)
            windowDimension.width = screenDimension.width;
        window.setLocation((screenDimension.width - windowDimension.width) / 2, (screenDimension.height - windowDimension.height) / 2);
        window.validate();
        window.setVisible(true);
    }

    /**
     * Empties the table and the detail vector together and blanks the details panel, since no row
     * remains to show.
     */
    public void clearItem() {
        selectedRow = -1;
        tableRows.removeAllElements();
        rowDetails.removeAllElements();
        // The vectors were changed directly, which fires no table model events, so the table is
        // poked here and repainted.
        apTable.addNotify();
        apTable.clearSelection();
        repaint();
        blankSelectedAp();
    }

    /**
     * Each click queues the scan start on the event thread, which alone reads and sets the scanning
     * flag and changes the table, so a second click returns at once while a scan runs.
     */
    private void queueScanStart() {
        // Sets the flag and disables Discover before clearing and starting, so a second queued
        // start sees the flag and returns at once.
        scanStart = new Runnable() {
            public final void run() {
                if (scanning)
                    return;
                scanning = true;
                updateScanUi(scanning);
                clearItem();
                // The address and port are read at this moment; later settings changes apply only
                // to the next scan.
                discoveryCode.startScan(broadcastAddress, port);
                setStatusText("Scanning...");
            }
        };
        SwingUtilities.invokeLater(scanStart);
    }

    /**
     * Turns one scan reply into a table row. Values are read from the result on the calling
     * thread, and the table is touched only inside the queued runnable. A reply whose IP and MAC
     * both match an existing row only updates the status text; otherwise the row and its
     * "name@subnet" detail are appended, and any selection is dropped so the details panel never
     * shows a row that has moved.
     */
    public void foundAP(Result result) {
        final String resultText = result.toString();
        final String values[] = new String[5];
        values[0] = result.getName();
        values[1] = result.getIPAddress().toString().substring(1);
        values[2] = result.getSubnet();
        values[3] = result.getMACAddress();
        values[4] = result.getMode();
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                setStatusText("Scanning...Found: " + resultText);
                // Column 0 holds the IP and column 1 the MAC, matching values[1] and values[3].
                for(int i = 0; i < tableRows.size(); i++)
                    if(values[1].equals(apTable.getValueAt(i, 0)) && values[3].equals(apTable.getValueAt(i, 1)))
                    	return;

                Vector rowValues = new Vector();
                rowValues.addElement(values[1]);
                rowValues.addElement(values[3]);
                rowValues.addElement(values[4]);
                tableRows.addElement(rowValues);
                rowDetails.addElement(values[0] + "@" + values[2]);
                selectedRow = -1;
                apTable.clearSelection();
                apTable.addNotify();
                blankSelectedAp();
            }
        });
    }

    /**
     * Restores the defaults in both the text fields and the values the next scan uses, so the two
     * never disagree after this call.
     */
    final void resetDefaults() {
        portField.setText("4608");
        broadcastIpField.setText("255.255.255.255");
        broadcastAddress = "255.255.255.255";
        port = 4608;
    }
    
    /**
     * Shows or hides the settings panel and grows or shrinks the frame by 95 pixels, so the table
     * area keeps its height; for example, a height of 310 becomes 405 and then 310 again.
     */
    final void toggleSettings() {
        settingsPanel.setVisible(!settingsPanel.isVisible());
        double x = getSize().getWidth();
        double y = getSize().getHeight();
        y = settingsPanel.isVisible() ? y + 95D : y - 95D;
        setSize(new Dimension((int)x, (int)y));
        validate();
    }
    
    /**
     * Validates the text fields and stores them only when every check passes; on any failure the
     * previous address and port stay in force. Empty fields get an error dialog here, and the
     * format checks are left to checkType. The port must be from 1 to 65535.
     */
    final void applySettings() {
        String portString = portField.getText();
        String addressString = broadcastIpField.getText();
        if(addressString.equals("")) {
            JOptionPane.showMessageDialog(this, "IP Address is empty!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(portString.equals("")) {
            JOptionPane.showMessageDialog(this, "Port number is empty!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(new checkType().checkIPAddressType(addressString) == false)
            return;
        if(new checkType().checkIntRange(portString, 1, 65535) == false)
           return;
        broadcastAddress = addressString;
        port = Integer.parseInt(portString);
    }

    final void startScan() {
        queueScanStart();
    }

    /**
     * Combo index 0 is the placeholder, 1 opens the SNMP prompt and 2 opens the web page, matching
     * the order in which buildUi adds the items. Without a selected row the choice is undone.
     * After an action the combo returns to the placeholder, so the same entry can be picked again.
     * The address comes from the details panel, which onTableClick fills from the selected row.
     */
    final void onActionComboChanged() {
        if(selectedRow == -1) {
            actionCombo.setSelectedIndex(0);
            return;
        }
        int actionIndex = actionCombo.getSelectedIndex();
        String selectedAddress = ipValue.getText();
        if(actionIndex == 1)
            openApConfigurator(selectedAddress);
        else if(actionIndex == 2)
            openWebConfig(selectedAddress);
        else
            return;
        actionCombo.setSelectedIndex(0);
    }

    /**
     * Called with null from processWindowEvent when the window is closing.
     */
    public void closeWindow(ActionEvent e) {
        dispose();
    }

    final void onTableClick(MouseEvent e) {
        if(apTable.getSelectedRow() == -1) {
            return;
        }
        if(e.isMetaDown()) {
            // The AWT popup must belong to a component in this frame before show can place it.
            add(contextMenu);
            contextMenu.show(e.getComponent(), e.getX(), e.getY());
            super.processMouseEvent(e);
            return;
        }
        int newRow = apTable.getSelectedRow();
        if(newRow == selectedRow) {
            selectedRow = -1;
            apTable.clearSelection();
            blankSelectedAp();
        } else {
            selectedRow = newRow;
            String rowDetail = rowDetails.get(selectedRow).toString();
            nameValue.setText(rowDetail.substring(0, rowDetail.lastIndexOf("@")));
            subnetValue.setText(rowDetail.substring(rowDetail.lastIndexOf("@") + 1));
            ipValue.setText(apTable.getValueAt(selectedRow, 0).toString());
            modeValue.setText(apTable.getValueAt(selectedRow, 2).toString());
            macValue.setText(apTable.getValueAt(selectedRow, 1).toString());
        }
    }

    /**
     * Builds the whole layout. Starting from a fixed 452 by 310 size, mainPanel takes the center
     * and bottomPanel the south. mainPanel stacks the status icon, the table, the Selected AP
     * panel and the hidden settings panel in grid rows 0 to 3. The settings fields start empty and
     * are filled from port and broadcastAddress only at the end.
     */
    private void buildUi() throws Exception {
        setSize(new Dimension(452, 310));
        setTitle(VersionClass.DISCOVERY_NAME);
        setIconImage((new ImageIcon(VersionClass.IMAGE_PATH1)).getImage());
        // Closing is handled in processWindowEvent, which disposes the frame itself.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        settingsPanel.setLayout(settingsLayout);
        settingsPanel.setForeground(Color.blue);
        settingsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Settings", TitledBorder.LEFT, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 11)));
        selectedApPanel.setBorder(new TitledBorder(new EtchedBorder(), "Selected AP", TitledBorder.LEFT, TitledBorder.TOP, new Font("Dialog", Font.PLAIN, 11)));
        statusIconLabel.setPreferredSize(new Dimension(40, 0));
        statusIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        statusIconLabel.setIcon(successIcon);
        statusIconLabel.setToolTipText("No process is running");
        contextMenu.addActionListener(new MenuActionListener(this));
        statusField.setBackground(Color.white);
        bottomPanel.setLayout(bottomLayout);
        broadcastLabel.setText("Broadcast IP");
        portLabel.setText("Port Number");
        broadcastIpField.setBorder(BorderFactory.createEtchedBorder());
        broadcastIpField.setText("");
        portField.setBorder(BorderFactory.createEtchedBorder());
        portField.setText("");
        settingsButton.setToolTipText("Configure the Discovery Tool");
        settingsButton.setText("Settings");
        settingsButton.addActionListener(new SettingsToggleListener(this));
        setButton.setText("Set");
        setButton.addActionListener(new ApplyButtonListener(this));
        useDefaultButton.setText("Use Default");
        useDefaultButton.addActionListener(new DefaultsButtonListener(this));
        actionCombo.setBorder(BorderFactory.createEtchedBorder());
        // The order of these three items sets the indices that onActionComboChanged tests.
        actionCombo.addItem("- Please Select -");
        actionCombo.addItem("AP Configurator");
        actionCombo.addItem("Web-Based Config.");
        actionCombo.addActionListener(new ComboSelectListener(this));
        selectedApPanel.setLayout(selectedApLayout);
        configureLabel.setText("Configure AP");
        modeValue.setForeground(Color.blue);
        modeValue.setText(" -");
        modeLabel.setText("System Mode");
        subnetValue.setForeground(Color.blue);
        subnetValue.setText(" -");
        subnetLabel.setText("Subnet");
        macValue.setForeground(Color.blue);
        macValue.setText(" -");
        macLabel.setText("MAC Address");
        ipValue.setForeground(Color.blue);
        ipValue.setText(" -");
        ipLabel.setText("IP Address");
        nameValue.setForeground(Color.blue);
        nameValue.setText(" -");
        nameLabel.setText("System Name");
        discoverButton.setToolTipText("Start to scan for APs");
        // These labels become the action commands that onMenuAction compares, so "Web-Based
        // Config" here has no trailing period, unlike the combo entry.
        contextMenu.add(new MenuItem("AP Configurator"));
        contextMenu.add(new MenuItem("Web-Based Config"));
        columnNames.add("IP Address");
        columnNames.add("MAC Address");
        columnNames.add("Mode");
        NonEditableTableModel tableModel = new NonEditableTableModel();
        // The model is given tableRows itself, which is how the direct edits in foundAP and
        // clearItem reach the table.
        tableModel.setDataVector(tableRows, columnNames);
        apTable = new JTable(tableModel);
        // Single selection, so selectedRow always refers to one row.
        apTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        apTable.getTableHeader().setReorderingAllowed(false);
        apTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        apTable.setBackground(SystemColor.white);
        apTable.setShowHorizontalLines(false);
        apTable.addMouseListener(new TableMouseListener(this));
        contentPane = (JPanel)getContentPane();
        contentPane.setLayout(contentLayout);
        mainPanel.setLayout(mainPanelLayout);
        statusPanel.setLayout(statusLayout);
        statusLabel.setText("Status:  ");
        statusField.setBorder(BorderFactory.createEtchedBorder());
        statusField.setEditable(false);
        statusField.setText("Click the 'Discover' Button to start!");
        discoverButton.setText("Discover!");
        discoverButton.addActionListener(new DiscoverButtonListener(this));
        // A zero preferred size lets the frame size set by setSize and toggleSettings govern the
        // layout, rather than the content.
        mainPanel.setPreferredSize(new Dimension(0, 0));
        mainPanel.setSize(new Dimension(0, 40));
        tableScrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
        contentPane.add(mainPanel, BorderLayout.CENTER);
        mainPanel.add(statusIconLabel, new GridBagConstraints(0, 0, 1, 1, 1D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 1, 10), 0, 0));
        mainPanel.add(tableScrollPane, new GridBagConstraints(0, 1, 1, 1, 1D, 1D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 0, 10), 0, 0));
        tableScrollPane.getViewport().add(apTable, null);
        mainPanel.add(selectedApPanel, new GridBagConstraints(0, 2, 1, 1, 1D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 2, 10), 0, 0));
        selectedApPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 3));
        selectedApPanel.add(nameValue, new GridBagConstraints(1, 0, 1, 1, 1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 6));
        selectedApPanel.add(ipLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 3));
        selectedApPanel.add(ipValue, new GridBagConstraints(3, 0, 1, 1, 1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 6));
        selectedApPanel.add(macLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 3));
        selectedApPanel.add(macValue, new GridBagConstraints(1, 1, 1, 1, 1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 6));
        selectedApPanel.add(subnetLabel, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 3));
        selectedApPanel.add(subnetValue, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 69, 6));
        selectedApPanel.add(modeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 3));
        selectedApPanel.add(modeValue, new GridBagConstraints(1, 2, 1, 1, 1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 6));
        selectedApPanel.add(configureLabel, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 3));
        selectedApPanel.add(actionCombo, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
        statusPanel.add(statusLabel, BorderLayout.WEST);
        statusPanel.add(statusField, BorderLayout.CENTER);
        mainPanel.add(settingsPanel, new GridBagConstraints(0, 3, 1, 1, 1D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 15, 0, 10), 0, 0));
        settingsPanel.add(broadcastLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 4));
        settingsPanel.add(broadcastIpField, new GridBagConstraints(1, 0, 2, 1, 1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 1), 203, 0));
        settingsPanel.add(portLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 4));
        settingsPanel.add(portField, new GridBagConstraints(1, 1, 2, 1, 1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 1), 203, 0));
        settingsPanel.add(setButton, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
        settingsPanel.add(useDefaultButton, new GridBagConstraints(1, 2, 1, 1, 1D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(statusPanel, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        bottomPanel.add(settingsButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        bottomPanel.add(discoverButton, new GridBagConstraints(1, 0, 1, 1, 1D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 15), 0, 0));
        mainPanel.setMinimumSize(new Dimension(164, 154));
        portField.setText(String.valueOf(port));
        broadcastIpField.setText(broadcastAddress);
        // The settings panel starts hidden, and toggleSettings assumes the frame's initial height
        // was set without it.
        settingsPanel.setVisible(false);
    }

    /**
     * Runs the popup entry whose label equals the action command, against the IP in column 0 of
     * selectedRow; any other command does nothing.
     */
    final void onMenuAction(ActionEvent e) {
        String menuItemString = e.getActionCommand();
        String currentIp = apTable.getValueAt(selectedRow, 0).toString();
        if(menuItemString.equals("AP Configurator"))
            openApConfigurator(currentIp);
        else
        if(menuItemString.equals("Web-Based Config"))
            openWebConfig(currentIp);
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // The frame is disposed here because the default close operation does nothing.
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
            closeWindow(null);
    }

    /**
     * Opens a 350 by 153 SNMP prompt for the given address, centered on screen.
     */
    private void openApConfigurator(String currentIp) {
        SnmpPrompt snmpPrompt = new SnmpPrompt(this, currentIp);
        snmpPrompt.setSize(new Dimension(350, 153));
        centerWindow(snmpPrompt);
    }

    private void openWebConfig(String currentIp) {
        BrowserTool launcher = null;
        URL url = null;
        try {
        	launcher = new BrowserTool();
            url = new URL("https://" + currentIp);
        } catch(Exception ex) {
            return;
        }
        try {
            launcher.showURL(url);
        } catch(IOException ie) {
            JOptionPane.showMessageDialog(this, ie.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Queued after any pending foundAP runnables, so the row count reflects every reply queued
     * before it. The flag is cleared and Discover enabled again. A count of 0 gives "(No AP
     * found.)", 1 gives "(1 AP found.)" and 3 gives "(3 APs found.)".
     */
    public void scanFinished() {
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                scanning = false;
                updateScanUi(scanning);
                String mesg;
                int count = apTable.getRowCount();
                if(count == 0)
                    mesg = "(No AP found.)";
                else
                if(count == 1)
                    mesg = "(1 AP found.)";
                else
                    mesg = "(" + count + " APs found.)";
                setStatusText("Scan Finished! " + mesg);
            }
        });
    }

    /**
     * Shows " -" for every value in the Selected AP panel.
     */
    private void blankSelectedAp() {
        nameValue.setText(" -");
        macValue.setText(" -");
        ipValue.setText(" -");
        modeValue.setText(" -");
        subnetValue.setText(" -");
    }

    private void setStatusText(String s) {
        statusField.setText(s);
    }

    /**
     * While a scan runs, shows the failed icon with a busy tooltip and disables Discover; when
     * idle, the reverse.
     */
    private void updateScanUi(boolean scanning) {
        statusIconLabel.setIcon(scanning ? failedIcon : successIcon);
        statusIconLabel.setToolTipText(scanning ? "Process is running" : "No process is running");
        discoverButton.setEnabled(!scanning);
    }
}
