/*
 * Accepts a TLS host only when the common name of the peer's first certificate equals it, is a
 * parent domain of it, or is a leading wildcard whose suffix the host ends with. The static name
 * check is also called by the trust manager alongside, and getInstance hands out one lazily built
 * shared instance.
 */
package com.telberen.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 主机名与对端叶证书的通用名一致(或为其子域名, 支持通配符)即视为通过
 */
public class TrustAllX509HostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        boolean returnVal = false;
        try {

            X509Certificate[] certs = (X509Certificate[]) sslSession.getPeerCertificates();
            if (certs.length > 0 && hostMatchesCommonName(host, certs[0].getSubjectDN().getName())) {
                return true;
            }

        } catch (Exception e) {
            // Any failure, such as a peer without verified certificates or a failed cast, is only
            // printed and the method falls through to false.
            ThrowableExtension.printStackTrace(e);
        }

        return returnVal;
    }

    static boolean hostMatchesCommonName(String host, String subjectName) {
        String commonName = "";
        for (String rdn : subjectName.split(",")) {
            if (rdn.trim().toUpperCase(Locale.ROOT).startsWith("CN=")) {
                commonName = rdn;
                break;
            }
        }
        commonName = commonName.substring(commonName.indexOf('=') + 1).trim().toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        if (commonName.startsWith("*.")) {
            return host.endsWith(commonName.substring(1));
        }
        return commonName.length() > 0 && (host.equals(commonName) || host.endsWith("." + commonName));
    }

    public static TrustAllX509HostnameVerifier getInstance() {
        return SingletonHolder.hostnameVerifier;
    }

    private static class SingletonHolder {
        private static TrustAllX509HostnameVerifier hostnameVerifier = new TrustAllX509HostnameVerifier();
    }
}
