/*
 * Unchecked exception that carries a caller-chosen message; the four constants give ready texts
 * for running a shell command, waiting on a shell or initialising Toolbox on the main thread.
 */
package com.evtatix.inesdk.shell;

@SuppressWarnings("JavaDoc")
public class MainThreadShellException extends RuntimeException {
    public static final String MSG_RUN_ON_MAIN_THREAD = "Application attempted to run a shell command from the main thread";
    public static final String MSG_WAIT_CLOSE_ON_MAIN_THREAD = "Application attempted to wait for a non-idle shell to close on the main thread";
    public static final String MSG_WAIT_IDLE_ON_MAIN_THREAD = "Application attempted to wait for a shell to become idle on the main thread";
    public static final String MSG_INIT_TOOLBOX_ON_MAIN_THREAD = "Application attempted to init the Toolbox class from the main thread";

    /**
     * The message goes straight to RuntimeException, so getMessage returns it unchanged.
     */
    public MainThreadShellException(String message) {
        super(message);
    }
}
