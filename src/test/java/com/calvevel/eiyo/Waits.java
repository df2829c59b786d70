/*
 * Polls a condition for the tests. Each round drains the main looper, checks the condition, then
 * sleeps 20 ms so worker threads can progress, and the loop gives up after 15 seconds.
 */
package com.calvevel.eiyo;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/**
 * The app's requests run on their own threads and post their results to the main looper: this
 * runs the main looper until the condition holds.
 */
public final class Waits {

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
