package com.beltarix.bolend.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

/**
 * Apache TrustStrategy hook. Returning false does not reject the chain; it defers to the default
 * trust-manager checks.
 */
class TrustAllManager implements TrustStrategy {
	@Override
	public boolean isTrusted(X509Certificate[] chain,String authType)throws CertificateException {
		// leave the decision to the default certificate validation
		return false;
	}
}
