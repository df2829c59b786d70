/*
 * Encrypts text to Base64 and decrypts Base64 back to text with AES through
 * EnhancedSymmetricEncryptor, using the given key, IV and key size, with UTF-8 as the charset. Any
 * exception is swallowed and the caller gets an empty string.
 */
package com.calvevel.eiyo.common.util;

import com.calvevel.eiyo.common.secure.EnhancedSymmetricEncryptor;

/**
 *         Aes加密工具类
 */

public class AesUtil {
	
	public static String encrypt(String plaintext, String key, String iv,
			String keySize) {
		String tmp = "";
		try {
			EnhancedSymmetricEncryptor aes = EnhancedSymmetricEncryptor
					.getAES(key, iv, keySize, "UTF-8");
			tmp = aes.encryptToBase64(plaintext);
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return tmp;
	}

	public static String decrypt(String data, String key, String iv,
			String keySize) {
		String tmp = "";
		try {
			EnhancedSymmetricEncryptor aes = EnhancedSymmetricEncryptor
					.getAES(key, iv, keySize, "UTF-8");
			tmp = aes.decryptFromBase64(data);
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		return tmp;
	}
}
