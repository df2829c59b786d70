package com.evtatix.inesdk.sdkEntity;

/**
 * The server's reply to the module configuration request.
 */
public class ModuleControleData {

	private int status;

	private ModuleFields fields;

	public int getStatus() {
		return status;
	}

	public ModuleFields getFields() {
		return fields;
	}
}
