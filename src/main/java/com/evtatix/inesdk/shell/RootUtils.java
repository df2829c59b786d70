package com.evtatix.inesdk.shell;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("JavaDoc")
public class RootUtils {
    private static String[] suVersionCache = new String[2];
    private static Boolean enforcingCache = null;

    /**
     * Builds the command string that will invoke su
     *
     * @param userId    An optional user ID, or 0 for no user ID
     * @param shContext An optional SELinux context for the su invocation, or null for no context
     * @return The su command that will be used
     */
    public static String buildSuCommand(int userId, String shContext) {
        // Result forms: "su", "su 10" for user 10, or "su --context <ctx> 10" when a context
        // applies; the user ID always comes after the context.
        String SU_COMMAND = "su";
        if (shContext != null) {
            // The context is added only when SELinux enforces and su reports SuperSU with an
            // internal version of 190 or more; otherwise shContext is ignored.
            if (isSelinuxEnforcing()) {
                String suVersion = getSuVersion(false);
                String suVersionInternal = getSuVersion(true);
                if (suVersion != null && suVersionInternal != null) {
                    // getSuVersion(true) only caches lines that parsed as a positive int, so
                    // valueOf here cannot throw.
                    if (suVersion.endsWith("SUPERSU") && Integer.valueOf(suVersionInternal) >= 190) {
                        SU_COMMAND = String.format(Locale.ENGLISH, "%s --context %s",
                                SU_COMMAND, shContext
                        );
                    }
                }
            }
        }
        // Zero and negative IDs add nothing to the command.
        if (userId > 0) {
            SU_COMMAND = String.format(Locale.ENGLISH, "%s %d",
                    SU_COMMAND,
                    userId
            );
        }
        return SU_COMMAND;
    }

    /**
     * This will cache the output of the su -v / su -V command
     *
     * @param internal If true it will return the output for -V, otherwise for -v
     * @return The su version for the requested mode or <code>null</code> if su is not available
     */
    synchronized public static String getSuVersion(boolean internal) {
        // Slot 0 caches the -V output and slot 1 the -v output. A null result is never cached, so
        // when su is missing it is run again on every call.
        int arrayPos = internal ? 0 : 1;
        if (suVersionCache[arrayPos] == null) {
            List<String> ret = ShellRunner.run((internal ? "su -V" : "su -v"), new String[]{"exit"}, null, false);

            if (ret != null) {
                // parse output
                for (String line : ret) {
                    // For -v the first non-blank line is kept; for -V the first line that parses
                    // as a positive integer.
                    if (!internal) {
                        // version string
                        if (!line.trim().equals("")) {
                            suVersionCache[arrayPos] = line;
                            break;
                        }
                    } else {
                        // SuperUser version code
                        try {
                            int num = Integer.parseInt(line);
                            if (num > 0) {
                                suVersionCache[arrayPos] = line;
                                break;
                            }
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
            }
        }
        return suVersionCache[arrayPos];
    }

    /**
     * Run a command via su
     *
     * @param command The command to run
     * @return Output of the command, or null if there was a problem
     */
    public static List<String> runSuCommand(String command) {
        String[] commands = {command};
        return ShellRunner.run
                ("su", commands, null, false);
    }

    /**
     * Run a list of commands via su
     *
     * @param commands The commands to run
     * @return Output of the command, or null if there was a problem
     */
    public static List<String> runSuCommands(List<String> commands) {
        return ShellRunner.run("su", commands.toArray(new String[commands.size()]), null, false);
    }

    /**
     * Run an command with given args via su
     *
     * @param args The args to run
     * @return Output of the command, or null if there was a problem
     */
    public static List<String> runSuArgs(String[] args) {
        return ShellRunner.run("su", args, null, false);
    }

    /**
     * Detect if "su" is available or not
     *
     * @return Whether "su" is available
     */
    public static boolean isRooted() {
        return ShellRunner.isAvailable(runSuArgs(ShellRunner.TEST_COMMANDS), true);
    }

    public static String getMountMasterCommand() {
        if (Build.VERSION.SDK_INT >= 17) {
            return "su --mount-master";
        } else {
            return "su";
        }
    }

    /**
     * Cuts at the first space, then drops any directory, so "/system/xbin/su -c id" becomes "su"
     * and matches.
     */
    public static boolean isSuCommand(String command) {
        int pos = command.indexOf(' ');
        if (pos >= 0) {
            command = command.substring(0, pos);
        }
        pos = command.lastIndexOf('/');
        if (pos >= 0) {
            command = command.substring(pos + 1);
        }
        return command.equals("su");
    }

    /**
     * Tells whether SELinux is running in enforcing mode
     *
     * @return <code>true</code> if SELinux is running in enforcing mode
     */
    synchronized public static boolean isSelinuxEnforcing() {
        // Cached until resetCache(). Below API 17 the answer is always false.
        if (enforcingCache == null) {
            Boolean enforcing = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                File file = new File("/sys/fs/selinux/enforce");
                if (file.exists()) {
                    try {
                        InputStream is = new FileInputStream("/sys/fs/selinux/enforce");
                        try {
                            // Only the first byte is read: '1' means enforcing, and anything else,
                            // including an empty file, means not enforcing.
                            enforcing = (is.read() == '1');
                        } finally {
                            is.close();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // When the file is missing or unreadable, enforcing is assumed from API 19 on.
                if (enforcing == null) {
                    enforcing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                }
            }

            enforcingCache = enforcing == null ? false : enforcing;
        }
        return enforcingCache;
    }

    /**
     * Re-check SELinux enforcing and SU version
     */
    synchronized public static void resetCache() {
        // The next calls will read the enforce file and run su -v / su -V again.
        enforcingCache = null;
        suVersionCache[0] = null;
        suVersionCache[1] = null;
    }
}
