package com.evtatix.inesdk.sdkEntity;

/**
 * The tunnel's encryption for a connect: the key and the cipher method.
 */
public class Params {

	private final String encryptKey;

	private final String encryptType;

	public Params(String encryptKey, String encryptType) {
		this.encryptKey = encryptKey;
		this.encryptType = encryptType;
	}

	public String getEncryptKey() {
		return encryptKey;
	}

	public String getEncryptType() {
		return encryptType;
	}
}
