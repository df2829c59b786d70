/*
 * Handles one connection to the traffic stat socket. It reads one message of four 8-byte counters,
 * stores them in TrafficSpeed, writes back a single zero byte and closes the socket.
 */
package com.evtatix.inesdk.utils;

import android.net.LocalSocket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TrafficStatRequest implements Runnable {
    final TrafficStatServer server;
    private final LocalSocket ls;

    TrafficStatRequest(TrafficStatServer server, LocalSocket ls) {
        this.server = server;
        this.ls = ls;
    }

    @Override
    public void run() {
        try {
            InputStream input = ls.getInputStream();
            OutputStream output = ls.getOutputStream();
            byte[] data = new byte[256];
            // A single read of at most 256 bytes. Fewer than 32 bytes make readLong throw
            // EOFException, and end of stream gives -1, which makes the array size negative; both
            // are caught below.
            int len = input.read(data);
            // Reversing the whole buffer also reverses the order of the values, so the first long
            // read here comes from the last eight bytes received.
            data = server.reverseBytes(data, len);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

            long recv_flow_total = in.readLong();// 4个long共32byte
            long send_flow_total = in.readLong();
            long recv_flow_proxy = in.readLong();
            long send_flow_proxy = in.readLong();

            Logger.logError(server.tag, "总流量   recv_flow_total=" + recv_flow_total + "   send_flow_total=" + send_flow_total);
            Logger.logInfo(server.tag, "代理总流量 recv_flow_proxy=" + recv_flow_proxy + "   send_flow_proxy=" + send_flow_proxy);

            // setTraffic takes send before receive, the reverse of the read order above.
            TrafficSpeed.setTraffic(send_flow_total, recv_flow_total, send_flow_proxy, recv_flow_proxy);
            in.close();
            output.write(0);
            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(server.tag, "Error when recv traffic stat  " + e);
        } finally {
            // The socket is closed after a short or failed read too.
            try {
                ls.close();
            } catch (IOException e) {
                Logger.logError(server.tag, e.toString());
            }
        }
    }
}
