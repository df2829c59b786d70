/*
 * Background thread that drains an input stream line by line until it ends, logging each line with
 * the tag, and then closes the reader. The constructor chosen decides where lines go: into a
 * caller-supplied list or to a listener. Whichever field is left null is skipped.
 */
package com.evtatix.inesdk.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

@SuppressWarnings("JavaDoc")
public class StreamGobbler extends Thread {
    private String tag = null;
    private BufferedReader reader = null;
    private List<String> outputLines = null;
    private OnShellLineListener listener = null;

    public StreamGobbler(String tag, InputStream stream, List<String> outputLines) {
        this.tag = tag;
        reader = new BufferedReader(new InputStreamReader(stream));
        this.outputLines = outputLines;
    }

    public StreamGobbler(String tag, InputStream stream, OnShellLineListener listener) {
        this.tag = tag;
        reader = new BufferedReader(new InputStreamReader(stream));
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String line;
            // readLine returns null at end of stream, for example when the process closes its
            // output, and that ends the loop.
            while ((line = reader.readLine()) != null) {

                ShellDebug.log(String.format("[%s] %s", tag, line));

                // The list is filled on this thread, so its contents are complete only after run
                // returns.
                if (outputLines != null) {
                    outputLines.add(line);
                }
                if (listener != null) {
                    listener.onLine(line);
                }
            }
        } catch (IOException e) {
            // Stream was closed.
        }
        // Reached after end of stream or after an IOException; a failure on close is ignored.
        try {
            reader.close();
        } catch (IOException e) {
        }
    }
}
