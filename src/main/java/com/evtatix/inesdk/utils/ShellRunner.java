/*
 * Runs commands through a superuser shell. Each execute call opens a new su session with timeout
 * 10, queues the commands, blocks until idle, then closes it. initialized is set once, at class
 * load, from root detection.
 */
package com.evtatix.inesdk.utils;

import com.evtatix.inesdk.shell.RootUtils;
import com.evtatix.inesdk.shell.ShellBuilder;
import com.evtatix.inesdk.shell.ShellSession;

public class ShellRunner {

	public static boolean initialized = false;

	static {
		initialized = RootUtils.isRooted();
	}

	private static ShellSession createShell() {
		return new ShellBuilder().useSu().setTimeout(10).open();
	}

	public static void execute(String[] cmds) {
		ShellSession shell = createShell();
		shell.addCommand(cmds, 0, new ResultListener(shell));
		shell.waitForIdle();
		shell.close();
	}
}
