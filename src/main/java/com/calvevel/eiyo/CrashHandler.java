package com.calvevel.eiyo;

import com.calvevel.eiyo.common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 全局异常捕获
 *
 * Turns an uncaught exception into stack-trace text and appends it to the application's dated
 * crash file.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler{
	final EiyoApplication application;
	/**
	 * The default handler before this one: the platform's, which ends the process.
	 */
	final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
	
    CrashHandler(EiyoApplication application) {
		this.application = application;
	}
	
    @Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("EiyoApplication", "我崩溃了");
		ByteArrayOutputStream bao = null;
		PrintStream ps = null;
		String error = null;
		try {
			bao = new ByteArrayOutputStream();
			ps = new PrintStream(bao);
			ex.printStackTrace(ps);
			// The bytes are decoded with the platform default charset, the same one writeErrorLog
			// uses for getBytes().
			error = new String(bao.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (bao != null) {
					bao.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		// 将崩溃信息记录到日志文件中
		application.writeErrorLog(error);
		// The crash then ends the app as it would without this handler; a main thread stopped
		// here would otherwise leave the screen frozen.
		if (next != null) {
			next.uncaughtException(thread, ex);
		}
	}
}
