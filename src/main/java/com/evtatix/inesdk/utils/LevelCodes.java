/*
 * Three integer levels, 0 to 2, held in reassignable static fields.
 */
package com.evtatix.inesdk.utils;

public final class LevelCodes {
	
	public static int LEVEL_0 = 0;
	
	public static int LEVEL_1 = 1;
	
	public static int LEVEL_2 = 2;

}
