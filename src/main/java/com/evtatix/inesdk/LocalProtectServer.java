/*
 * Runs a Unix-domain socket server at dataDir plus protect_path, through which a peer passes
 * socket descriptors to be protected. run binds the path, then accepts connections until stopped,
 * handing each one to a ProtectRequestHandler on a pool of four threads. Handlers read tag and
 * vpnService from this object.
 */
package com.evtatix.inesdk;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;

import com.evtatix.inesdk.utils.Logger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalProtectServer extends Thread {

    String tag = "INEThread";

    private String protectPath = "/data/data/com.evtatix.inesdk/protect_path";

    LocalServerSocket serverSocket = null;
    boolean running = true;

    VpnService vpnService;

    public LocalProtectServer(INEService service, String dataDir) {
        this.vpnService = service;
        // dataDir must end with a separator, because the file name is appended directly.
        protectPath = dataDir + "protect_path";
    }

    public void closeServerSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the field makes a second close a no-op.
            serverSocket = null;
        }
    }

    public void stopServer() {
        running = false;
        closeServerSocket();
    }

    public void run() {
        super.run();

        // A leftover file from an earlier run would make the filesystem bind fail, so it is
        // removed first.
        new File(protectPath).delete();

        try {
            LocalSocket serverLocalSocket = new LocalSocket();
            serverLocalSocket.bind(new LocalSocketAddress(protectPath,
                    LocalSocketAddress.Namespace.FILESYSTEM));
            // The server wraps the already bound descriptor because LocalServerSocket's String
            // constructor binds in the abstract namespace, not at this path.
            serverSocket = new LocalServerSocket(serverLocalSocket.getFileDescriptor());

        } catch (Exception e) {
            Logger.logError(tag, "unable to bind " + e);
            return;
        }

        ExecutorService executor = Executors.newFixedThreadPool(4);

        while (running) {
            try {
                LocalSocket socket = serverSocket.accept();
                executor.execute(new ProtectRequestHandler(this, socket));
            } catch (Exception e) {
                Logger.logError(tag, "Error when accept socket  " + e);
                break;
            }
        }

    }

}
