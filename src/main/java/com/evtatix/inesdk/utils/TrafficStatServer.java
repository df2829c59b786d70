/*
 * Local socket server thread that receives traffic counters. run removes any old socket file at
 * statPath, binds a filesystem-namespace socket there and hands each accepted connection to a
 * single-threaded executor running TrafficStatRequest. stopMonitor clears running and closes the
 * server socket. The flag is checked only before each accept, and any accept exception also ends
 * the loop.
 */
package com.evtatix.inesdk.utils;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrafficStatServer extends Thread {//提供统计流量的本地服务 
    String tag = "TrafficMonitorThread";
    private String statPath = "/data/data/com.evtatix.inesdk/stat_path";//统计流量的服务
    LocalServerSocket server = null;
    boolean running = true;

    public TrafficStatServer(String path) {
        // The path is appended without a separator, so a base of /data/x/ gives /data/x/stat_path.
        statPath = path + "stat_path";
    }

    /**
     * 反转data[]数组。接收的数据是以little endian的方式保存的， 而java读取时是big endian的，需要一次转换
     */
    final byte[] reverseBytes(byte[] data, int len) {
        // Only the first len bytes are kept, in reverse order: {1,2,3,9} with len 3 gives {3,2,1}.
        byte[] reversed = new byte[len];
        for (int i = 0; i < len; i++) {
            reversed[i] = data[len - 1 - i];
        }
        return reversed;
    }

    private void closeServerSocket() {
        if (server != null) {
            try {
                server.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If run reaches accept after this, the null field throws, and the loop treats that as
            // an accept error.
            server = null;
        }
    }

    public void stopMonitor() {
        this.running = false;
        closeServerSocket();
    }

    public void run() {
        Logger.logInfo(tag, "run() 执行");
        Logger.logError(tag, "=============================================" + statPath);
        try {
            File pipeFile = new File(statPath);
            // A leftover socket file at the path would make bind fail, so it is removed first.
            pipeFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LocalSocket sock = new LocalSocket();
            LocalSocketAddress addr = new LocalSocketAddress(statPath, LocalSocketAddress.Namespace.FILESYSTEM);
            sock.bind(addr);
            // The server socket wraps the descriptor that was already bound.
            server = new LocalServerSocket(sock.getFileDescriptor());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(tag, "unable to bind  " + e);
            // If binding fails, the thread ends without serving.
            return;
        }

        // A single worker handles requests one at a time in accept order, so their TrafficSpeed
        // updates do not interleave.
        ExecutorService exec = Executors.newFixedThreadPool(1);/*限制处理线程数为1*/
        while (true) {
            if (!running) {
                super.run();
                break;
            }
            LocalSocket ls = null;
            try {
                // Blocks until a client connects; any exception here breaks the loop and ends the
                // thread.
                ls = server.accept();
                exec.execute(new TrafficStatRequest(this, ls));

            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(tag, "Error when accept socket  " + e);
                break;
            }
        }
    }
}
