// Stands in for the app's API server: runs it from the command line until stopped.
package com.evverel.stubserver;

/**
 * java -cp ... com.evverel.stubserver.Main [port]; the port may also come from -Devverel.stub.port, 0 (the
 * default) takes any free port. Prints the port and the trust store to use.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("evverel.stub.port", "0"));
        StubServer server = StubServer.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("port=" + server.getPort());
        System.out.println("trustStore=" + server.getTrustStorePath());
        System.out.println("trustStorePassword=" + server.getTrustStorePassword());
        System.out.flush();
        Thread.currentThread().join();
    }
}
