/*
 * Callback that receives one line of shell output at a time, as StreamGobbler reads it.
 */
package com.evtatix.inesdk.shell;

@SuppressWarnings("JavaDoc")
public interface OnShellLineListener {
    void onLine(String line);
}
