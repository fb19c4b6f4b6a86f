/*
 * Builds a modal dialog that shows an AP's IP beside a community field. Pressing OK, or Enter
 * since OK is the default button, runs askSystemName on the event thread and puts its one-line
 * result in the centre label. Cancel or closing the window disposes the dialog. Each OK opens a
 * new SNMP session that is closed when that query ends, so nothing carries over between tries.
 */
package totalmeshnms;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Asks for an AP's SNMP community, then asks the AP for its system name (sysName.0) with an SNMPv2c
 * GET and shows the answer. The dialog stays open for another try until Cancel is pressed.
 */
public class SnmpPrompt extends JDialog implements ActionListener {

    /**
     * The standard SNMP agent port, joined to the IP in UdpAddress's "address/port" text form.
     */
    static final int SNMP_PORT = 161;

    final String ipAddress;
    JTextField communityField = new JTextField();
    /**
     * Starts as one space so the centre row keeps a line's height before the first answer.
     */
    JLabel answerLabel = new JLabel(" ");
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    public SnmpPrompt(Frame owner, String ipAddress) {
        // True makes the dialog modal: showing it blocks the caller until it is disposed.
        super(owner, "AP Configurator", true);
        this.ipAddress = ipAddress;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Two rows of label and value: the fixed IP, then the editable community.
        JPanel fieldPanel = new JPanel(new GridLayout(2, 2));
        fieldPanel.add(new JLabel("AP IP Address"));
        fieldPanel.add(new JLabel(ipAddress));
        fieldPanel.add(new JLabel("SNMP Community"));
        fieldPanel.add(communityField);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        contentPane.add(fieldPanel, BorderLayout.NORTH);
        contentPane.add(answerLabel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Cancel disposes the dialog; any other source counts as OK. Only an exactly empty community
     * is refused, and the dialog stays open; text of spaces passes.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == cancelButton) {
            dispose();
            return;
        }
        String community = communityField.getText();
        if(community.equals("")) {
            JOptionPane.showMessageDialog(this, "SNMP community is empty!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        answerLabel.setText(askSystemName(community));
    }

    /**
     * An agent does not answer a wrong community, so that ends, like a silent AP, in the target's
     * default timeout of one second.
     */
    private String askSystemName(String community) {
        // Try-with-resources closes the session and its UDP transport on every path, and listen
        // has to come before send or the reply is never read.
        try(Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.listen();
            CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress(ipAddress + "/" + SNMP_PORT), new OctetString(community));
            target.setVersion(SnmpConstants.version2c);
            // A GET with one binding for sysName.0, whose value is left empty for the agent to
            // fill.
            PDU request = new PDU(PDU.GET, Collections.singletonList(new VariableBinding(SnmpConstants.sysName)));
            // Blocks until a reply or the timeout; getResponse is null when the timeout ends the
            // wait.
            PDU response = snmp.send(request, target).getResponse();
            if(response == null)
                return "The AP did not answer.";
            // A non-zero error status is reported by its text instead of a value.
            if(response.getErrorStatus() != 0)
                return "The AP answered: " + response.getErrorStatusText();
            // The single binding's value as text, e.g. "System Name: AP-Roof".
            return "System Name: " + response.get(0).toValueString();
        } catch(IOException e) {
            return "SNMP failed: " + e.getMessage();
        }
    }
}
