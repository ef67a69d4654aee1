/*
 * Reports whether something is listening on a local TCP port by trying to connect to it. main
 * reads the port from the first argument and prints whether it is in use or free.
 */
package jp.dravovio.util;

import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class SocketCheck {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: SocketCheck portnumber");
            System.exit(1);
        }
        if (isPortOnUse(Integer.parseInt(args[0]))) {
            System.out.println("port " + args[0] + " is on use.");
        }
        else {
            System.out.println("port " + args[0] + " is free.");
        }
    }

    public static boolean isPortOnUse(int port) throws Exception {
        Socket socket = null;
        OutputStream ostream = null;
        try {
            // If the connect succeeds, a listener exists. A refused connection raises
            // ConnectException, a SocketException subclass, so it gives false. Other IOExceptions
            // propagate to the caller.
            socket = new Socket("localhost", port);
            ostream = socket.getOutputStream();
            return true;
        }
        catch (SocketException se){
            return false;
        }
        finally {
            if (ostream != null) ostream.close();
            if (socket != null) socket.close();
        }
    }

}
