/*
 * Unchecked exception whose message always says an interactive shell was not closed, because its
 * only constructor passes MSG_NOT_CLOSED.
 */
package com.evtatix.inesdk.shell;

@SuppressWarnings("JavaDoc")
public class ShellNotClosedException extends RuntimeException {
    public static final String MSG_NOT_CLOSED = "Application did not close() interactive shell";

    public ShellNotClosedException() {
        super(MSG_NOT_CLOSED);
    }
}
