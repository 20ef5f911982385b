package com.beltarix.bolend.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.b.b.f.c.n;

class TrustAllManager implements n {
	@Override
	public boolean a(X509Certificate[] paramArrayOfX509Certificate,String paramString)throws CertificateException {
		// leave the decision to the default certificate validation
		return false;
	}
}
