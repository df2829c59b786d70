/*
 * Serves one request on the protect socket. It reads a byte and takes the first file descriptor
 * sent with it. It calls VpnService.protect on that descriptor so the socket's traffic bypasses
 * the tunnel, closes the received copy through INE.jniclose, and replies with one status byte. The
 * socket is closed in the finally block.
 */
package com.evtatix.inesdk;

import android.net.LocalSocket;

import com.evtatix.inesdk.utils.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

class ProtectRequestHandler implements Runnable {

    final LocalProtectServer server;

    private final LocalSocket socket;

    ProtectRequestHandler(LocalProtectServer server, LocalSocket socket) {
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            InputStream input = socket.getInputStream();
            OutputStream output = socket.getOutputStream();

            // The byte's value is ignored. The read is still needed because ancillary descriptors
            // arrive with data and become available only after a read.
            input.read();

            FileDescriptor[] fds = socket.getAncillaryFileDescriptors();

            if (fds != null && fds.length > 0) {
                try {
                    // read the raw descriptor number via reflection
                    Integer fd = (Integer) FileDescriptor.class.getMethod("getInt$").invoke(fds[0]);
                    boolean success = server.vpnService.protect(fd);
                    INE.getInstance().jniclose(fd);
                    if (success) {
                        // A reply of 0 means protected and 1 means protect returned false. When no
                        // descriptor is attached, nothing is written.
                        output.write(0);
                    } else {
                        output.write(1);
                    }
                } catch (NoSuchMethodException e) {
                    Logger.logInfo(server.tag, e.toString());
                } catch (IllegalAccessException e) {
                    Logger.logInfo(server.tag, e.toString());
                } catch (IllegalArgumentException e) {
                    Logger.logInfo(server.tag, e.toString());
                } catch (InvocationTargetException e) {
                    Logger.logInfo(server.tag, e.toString());
                }
            }

            input.close();
            output.close();
        } catch (IOException e) {
            Logger.logInfo(server.tag, "public void run() excetption !");
            e.printStackTrace();
        } finally {
            // The socket is closed after a failed read or reply too.
            try {
                socket.close();
            } catch (IOException e) {
                Logger.logInfo(server.tag, e.toString());
            }
        }
    }
}
