/*
 * Implements an X509TrustManager whose server check is handed to the platform's default trust
 * manager, which is built fresh on every check from the default TrustManagerFactory.
 * getAcceptedIssuers reports an empty array.
 */
package com.evtatix.inesdk.sdknet;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements
		X509TrustManager
{
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	{}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// Server certificates are validated against the platform's trusted CAs
		systemTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[]{};
	}

	private static X509TrustManager systemTrustManager() throws CertificateException
	{
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Lookup failures are rethrown as CertificateException, so when no system manager can
			// be obtained the server check throws instead of returning normally.
			throw new CertificateException(e);
		}
		throw new CertificateException("No system X509TrustManager available");
	}
}
