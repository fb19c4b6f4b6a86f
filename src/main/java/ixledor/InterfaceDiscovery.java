package ixledor;

/**
 * Receives the results of a scan started with DiscoveryCode.startScan. Both methods may be called
 * from DiscoveryCode's own thread.
 */
public interface InterfaceDiscovery {

    void foundAP(Result result);

    void scanFinished();
}
