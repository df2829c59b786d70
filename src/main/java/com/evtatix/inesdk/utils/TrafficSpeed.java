/*
 * Holds process-wide traffic counters and derives speeds from them. setTraffic stores the latest
 * cumulative totals, updateSpeed turns the change since its previous call into bytes per second,
 * and the text getters format values with formatBytes. getSendDelta and getRecvDelta each keep
 * their own marker, separate from the speed snapshot. resetStats zeroes speeds, totals and markers
 * and restarts the snapshot at the current time.
 */
package com.evtatix.inesdk.utils;

import java.text.DecimalFormat;

/**
 * 流量.网速监控
 */
public class TrafficSpeed {

    /**
     * Totals and time from the last updateSpeed call; it starts at zero, timed when the class
     * loads.
     */
    private static TrafficSnapshot lastSnapshot = newSnapshot(0L, 0L);
    private static long uploadSpeed = 0L;
    private static long downloadSpeed = 0L;

    private static long totalSend = 0L;
    private static long totalRecv = 0L;
    private static long proxySend = 0L;// 经过代理的发送
    private static long proxyRecv = 0L;// 经过代理的接收

    private static long lastTotalSend = 0L;
    private static long lastTotalRecv = 0L;

    /**
     * formatBytes picks UNITS[i], where i + 1 is the number of divisions by 1024.
     */
    private static String[] UNITS = {
            "KB",
            "MB",
            "GB",
            "TB",
            "PB",
            "EB",
            "ZB",
            "YB",
            "BB",
            "NB",
            "DB",
            "CB",
    };
    /**
     * The pattern @@@ shows exactly three significant digits, for example 1.46 or 146.
     */
    private static DecimalFormat FORMAT = new DecimalFormat("@@@");

    private static TrafficSnapshot newSnapshot(long send, long recv) {
        return new TrafficSnapshot(send, recv, System.currentTimeMillis());
    }

    public static String formatBytes(long number) {
        double value = number;
        int i = -1;
        // Divides by 1024 while the value is at least 1000, so 1500 becomes 1.46 KB and 1000
        // becomes 0.977 KB.
        while (value >= 1000.0D) {
            value /= 1024.0D;
            i++;
        }
        // No division happened, so the value stays in bytes, for example 999 Byte.
        if (i < 0) {
            return number + " Byte";
        }
        return "" + FORMAT.format(value) + " " + UNITS[i];
    }

    public static void updateSpeed() {
        TrafficSnapshot snapshot = newSnapshot(totalSend, totalRecv);
        long deltaTime = snapshot.time - lastSnapshot.time;
        long deltaSend = snapshot.send - lastSnapshot.send;
        long deltaRecv = snapshot.recv - lastSnapshot.recv;
        // Speeds are in bytes per second: 2048 bytes over 500 ms give 4096. When no time has
        // passed, the old speeds stay.
        if (deltaTime != 0) {
            uploadSpeed = deltaSend * 1000 / deltaTime;
            downloadSpeed = deltaRecv * 1000 / deltaTime;
        }
        lastSnapshot = snapshot;
    }

    public static void setTraffic(long sendTotal, long recvTotal, long proxySendTotal, long proxyRecvTotal) {
        totalSend = sendTotal;
        totalRecv = recvTotal;
        proxySend = proxySendTotal;
        proxyRecv = proxyRecvTotal;
    }

    public static void resetStats() {
        uploadSpeed = 0;
        downloadSpeed = 0;
        totalSend = 0;
        totalRecv = 0;
        lastTotalSend = 0;
        lastTotalRecv = 0;
        lastSnapshot = newSnapshot(0L, 0L);
    }

    public static String getSendTotalText() {
        return formatBytes(totalSend);
    }

    public static long getSendTotal() {
        return totalSend;
    }

    public static long getProxySendTotal() {
        return proxySend;
    }

    public static String getRecvTotalText() {
        return formatBytes(totalRecv);
    }

    public static long getRecvTotal() {
        return totalRecv;
    }

    public static long getProxyRecvTotal() {
        return proxyRecv;
    }

    public static String getUploadSpeedText() {
        return formatBytes(uploadSpeed);
    }

    public static String getDownloadSpeedText() {
        return formatBytes(downloadSpeed);
    }

    /**
     * Returns the bytes sent since the previous call and moves the marker forward; the first call
     * after a reset returns the whole total.
     */
    public static long getSendDelta() {
        long delta = totalSend - lastTotalSend;
        lastTotalSend = totalSend;
        return delta;
    }

    public static long getRecvDelta() {
        long delta = totalRecv - lastTotalRecv;
        lastTotalRecv = totalRecv;
        return delta;
    }

    public String getTotalSpeedText() {
        return formatBytes(uploadSpeed + downloadSpeed);
    }
}
