/*
 * Holds one AP as parseReply builds it from a well-formed reply: name, resolved IP, subnet, MAC
 * and mode, all in final fields set once by the constructor and read through getters.
 */
package ixledor;

import java.net.InetAddress;

/**
 * One AP as its discovery reply describes it.
 */
public class Result {

    private final String name;
    private final InetAddress ipAddress;
    private final String subnet;
    private final String macAddress;
    private final String mode;

    public Result(String name, InetAddress ipAddress, String subnet, String macAddress, String mode) {
        this.name = name;
        this.ipAddress = ipAddress;
        this.subnet = subnet;
        this.macAddress = macAddress;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public InetAddress getIPAddress() {
        return ipAddress;
    }

    public String getSubnet() {
        return subnet;
    }

    public String getMACAddress() {
        return macAddress;
    }

    public String getMode() {
        return mode;
    }

    public String toString() {
        return name + " (" + ipAddress.getHostAddress() + ")";
    }
}
