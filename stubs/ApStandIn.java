/*
 * AP stand-in, not part of the program: the APs are devices, so for runs and tests here this plays
 * the APs listed in stubs/aps.txt, on loopback only. On 127.0.0.1 at the discovery port (argument,
 * default 4608) it answers each "DISCOVER" request with one "AP;name;IP;subnet;MAC;mode" reply per
 * AP. On each AP's IP at port 161 it answers an SNMP GET of sysName.0 with the AP's name when the
 * community matches the AP's; otherwise it does not answer, as an agent does.
 * Start it from the project root: java -cp "target/lib/*" stubs/ApStandIn.java [port]
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class ApStandIn {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4608;
        List<String[]> aps = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/aps.txt")))
            if (!line.isBlank() && !line.startsWith("#"))
                aps.add(line.split(";"));
        for (String[] ap : aps)
            answerSnmp(ap);
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        System.out.println("AP stand-in: " + aps.size() + " APs, discovery on 127.0.0.1:" + port);
        byte[] buffer = new byte[1500];
        while (true) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            socket.receive(request);
            if (!new String(buffer, 0, request.getLength(), StandardCharsets.UTF_8).trim().equals("DISCOVER"))
                continue;
            for (String[] ap : aps) {
                byte[] reply = String.join(";", "AP", ap[0], ap[1], ap[2], ap[3], ap[4]).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            }
        }
    }

    /** ap holds name, IP, subnet, MAC, mode and community. */
    static void answerSnmp(String[] ap) throws IOException {
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(ap[1] + "/161")));
        snmp.addCommandResponder(new CommandResponder() {
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                PDU pdu = event.getPDU();
                if (pdu == null || pdu.getType() != PDU.GET || !new String(event.getSecurityName()).equals(ap[5]))
                    return;
                PDU response = (PDU) pdu.clone();
                response.setType(PDU.RESPONSE);
                for (VariableBinding binding : response.getVariableBindings())
                    binding.setVariable(binding.getOid().equals(SnmpConstants.sysName) ? new OctetString(ap[0]) : Null.noSuchObject);
                try {
                    event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                            event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                            event.getStateReference(), new StatusInformation());
                } catch (MessageException e) {
                    System.err.println("AP stand-in: " + e.getMessage());
                }
                event.setProcessed(true);
            }
        });
        snmp.listen();
    }
}
