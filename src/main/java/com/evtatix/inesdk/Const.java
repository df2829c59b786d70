/*
 * Values INEControler keeps in ineState: INE_STOP at start and after the service unbinds.
 */
package com.evtatix.inesdk;

/**
 * The tunnel's states as INEControler.getINEState gives them to the app.
 */
public final class Const {

	public static final int INE_STOP = 0;

	public static final int INE_START = 1;
}
