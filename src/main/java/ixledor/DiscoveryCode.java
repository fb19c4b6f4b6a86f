package ixledor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import totalmeshnms.checkType;

/**
 * Finds APs with the discovery protocol written in the README: one "DISCOVER" datagram out, and one
 * "AP;name;IP;subnet;MAC;mode" datagram back from each AP.
 */
public class DiscoveryCode {

    static final String REQUEST = "DISCOVER";
    static final String REPLY_TAG = "AP";
    /** How long replies are collected after the request is sent. */
    static final int SCAN_TIME = 3000;

    final InterfaceDiscovery listener;

    public DiscoveryCode(InterfaceDiscovery listener) {
        this.listener = listener;
    }

    /**
     * Sends the request and returns; a daemon thread collects the replies for SCAN_TIME ms and then
     * calls scanFinished, also when the request could not be sent.
     */
    public void startScan(String broadcastAddress, int port) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            byte[] request = REQUEST.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(broadcastAddress), port));
        } catch(IOException e) {
            System.err.println("Discovery request failed: " + e.getMessage());
        }
        final DatagramSocket replySocket = socket;
        Thread collector = new Thread() {
            public final void run() {
                collectReplies(replySocket);
                listener.scanFinished();
            }
        };
        collector.setDaemon(true);
        collector.start();
    }

    private void collectReplies(DatagramSocket socket) {
        if(socket == null)
            return;
        long end = System.currentTimeMillis() + SCAN_TIME;
        byte[] buffer = new byte[1500];
        try {
            for(long left = SCAN_TIME; left > 0; left = end - System.currentTimeMillis()) {
                socket.setSoTimeout((int)left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Result result = parseReply(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if(result != null)
                    listener.foundAP(result);
            }
        } catch(IOException e) {
            // The receive timed out at the end of the scan time, or the socket failed: either ends the scan.
        } finally {
            socket.close();
        }
    }

    /**
     * Returns null for anything that is not a well-formed reply, so that it is skipped.
     */
    private static Result parseReply(String reply) throws IOException {
        String fields[] = reply.trim().split(";", -1);
        if(fields.length != 6 || !fields[0].equals(REPLY_TAG) || !checkType.isIPAddress(fields[2]))
            return null;
        return new Result(fields[1], InetAddress.getByName(fields[2]), fields[3], fields[4], fields[5]);
    }
}
