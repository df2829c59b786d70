/*
 * Carries the server's reply code; reportEvents treats only code 1 as a successful upload.
 */
package com.evtatix.inesdk.event;

public class EventResponse {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
