/*
 * Creates an HTTPS socket factory for Apache HttpClient by calling the superclass constructor with
 * a null trust store. It adds no other behavior or state.
 */
package com.calvevel.eiyo.net;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https的Socket工厂，信任系统默认的证书
 */
public class SNSSSLSocketFactory extends SSLSocketFactory {

	public SNSSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException {
		// The cast picks the KeyStore overload of the superclass constructor, and that
		// constructor's checked exceptions pass straight to the caller.
		super((KeyStore) null);
	}
}
