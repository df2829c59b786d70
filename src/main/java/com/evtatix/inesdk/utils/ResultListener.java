/*
 * Shell callback that closes its session when a command reports a negative result code; it ignores
 * every other result.
 */
package com.evtatix.inesdk.utils;

import com.evtatix.inesdk.shell.ShellListener;
import com.evtatix.inesdk.shell.ShellSession;
import java.util.List;

class ResultListener implements ShellListener {

	private final ShellSession shell;

	ResultListener(ShellSession shell) {
		this.shell = shell;
	}

	@Override
	public void onResult(int exitCode, int resultCode, List<String> lines) {
		if (resultCode < 0) {
			shell.close();
		}
	}

}
