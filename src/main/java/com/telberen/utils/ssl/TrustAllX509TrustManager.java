/*
 * Checks a server's certificate chain against one root certificate, taken either from a configured
 * CA file or from a fixed list of embedded PEM strings tried in turn. It then matches the host
 * given to setHost against the common name of the lowest certificate in the chain.
 * checkServerTrusted finds the chain entry signed by, or equal to, the root, and findLoweastCert
 * walks down the issuer links from there, verifying each signature. The leaf's subject then goes
 * to the host verifier's name check. The host is static state shared by every instance, so setHost
 * has to run before a handshake.
 */
package com.telberen.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.client.BaseLogger;
import com.telberen.client.TelberenClientEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllX509TrustManager implements X509TrustManager {
    /**
     * Embedded PEM roots in the order they are tried when no CA file is used; a later entry is
     * tried only after the chain fails against the earlier one.
     */
    private static ArrayList<String> CertArray = new ArrayList<String>();
    private static String m_strHost;
    /**
     * Root parsed once during class initialisation; stays null if opening or parsing fails.
     */
    private static X509Certificate rootCert;
    /**
     * Root used by the current checkServerTrusted pass and overwritten on each attempt, which is
     * why that method is synchronized.
     */
    private X509Certificate rootNow;
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    static {

        // The first embedded entry is also the default source of rootCert when no CA file is
        // configured.
        CertArray.add("-----BEGIN CERTIFICATE-----\nMIIDdTCCAl2gAwIBAgILBAAAAAABFUtaw5QwDQYJKoZIhvcNAQEFBQAwVzELMAkGA1UEBhMCQkUx\nGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jvb3QgQ0ExGzAZBgNVBAMTEkds\nb2JhbFNpZ24gUm9vdCBDQTAeFw05ODA5MDExMjAwMDBaFw0yODAxMjgxMjAwMDBaMFcxCzAJBgNV\nBAYTAkJFMRkwFwYDVQQKExBHbG9iYWxTaWduIG52LXNhMRAwDgYDVQQLEwdSb290IENBMRswGQYD\nVQQDExJHbG9iYWxTaWduIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDa\nDuaZjc6j40+Kfvvxi4Mla+pIH/EqsLmVEQS98GPR4mdmzxzdzxtIK+6NiY6arymAZavpxy0Sy6sc\nTHAHoT0KMM0VjU/43dSMUBUc71DuxC73/OlS8pF94G3VNTCOXkNz8kHp1Wrjsok6Vjk4bwY8iGlb\nKk3Fp1S4bInMm/k8yuX9ifUSPJJ4ltbcdG6TRGHRjcdGsnUOhugZitVtbNV4FpWi6cgKOOvyJBNP\nc1STE4U6G7weNLWLBYy5d4ux2x8gkasJU26Qzns3dLlwR5EiUWMWea6xrkEmCMgZK9FGqkjWZCrX\ngzT/LCrBbBlDSgeF59N89iFo7+ryUp9/k5DPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV\nHRMBAf8EBTADAQH/MB0GA1UdDgQWBBRge2YaRQ2XyolQL30EzTSo//z9SzANBgkqhkiG9w0BAQUF\nAAOCAQEA1nPnfE920I2/7LqivjTFKDK1fPxsnCwrvQmeU79rXqoRSLblCKOzyj1hTdNGCbM+w6Dj\nY1Ub8rrvrTnhQ7k4o+YviiY776BQVvnGCv04zcQLcFGUl5gE38NflNUVyRRBnMRddWQVDf9VMOyG\nj/8N7yy5Y0b2qvzfvGn9LhJIZJrglfCm7ymPAbEVtQwdpf5pLGkkeB6zpxxxYu7KyJesF12KwvhH\nhm4qxFYxldBniYUr+WymXUadDKqC5JlR3XC321Y9YeRq4VzW9v493kHMB65jUr9TU/Qr6cf9tveC\nX4XSQRjbgbMEHMUfpIBvFSDJ3gyICh3WZlXi/EjJKSZp4A==\n-----END CERTIFICATE-----\n\n");

        CertArray.add("-----BEGIN CERTIFICATE-----\n" +
                "MIIEADCCAuigAwIBAgIBADANBgkqhkiG9w0BAQUFADBjMQswCQYDVQQGEwJVUzEh\n" +
                "MB8GA1UEChMYVGhlIEdvIERhZGR5IEdyb3VwLCBJbmMuMTEwLwYDVQQLEyhHbyBE\n" +
                "YWRkeSBDbGFzcyAyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTA0MDYyOTE3\n" +
                "MDYyMFoXDTM0MDYyOTE3MDYyMFowYzELMAkGA1UEBhMCVVMxITAfBgNVBAoTGFRo\n" +
                "ZSBHbyBEYWRkeSBHcm91cCwgSW5jLjExMC8GA1UECxMoR28gRGFkZHkgQ2xhc3Mg\n" +
                "MiBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTCCASAwDQYJKoZIhvcNAQEBBQADggEN\n" +
                "ADCCAQgCggEBAN6d1+pXGEmhW+vXX0iG6r7d/+TvZxz0ZWizV3GgXne77ZtJ6XCA\n" +
                "PVYYYwhv2vLM0D9/AlQiVBDYsoHUwHU9S3/Hd8M+eKsaA7Ugay9qK7HFiH7Eux6w\n" +
                "wdhFJ2+qN1j3hybX2C32qRe3H3I2TqYXP2WYktsqbl2i/ojgC95/5Y0V4evLOtXi\n" +
                "EqITLdiOr18SPaAIBQi2XKVlOARFmR6jYGB0xUGlcmIbYsUfb18aQr4CUWWoriMY\n" +
                "avx4A6lNf4DD+qta/KFApMoZFv6yyO9ecw3ud72a9nmYvLEHZ6IVDd2gWMZEewo+\n" +
                "YihfukEHU1jPEX44dMX4/7VpkI+EdOqXG68CAQOjgcAwgb0wHQYDVR0OBBYEFNLE\n" +
                "sNKR1EwRcbNhyz2h/t2oatTjMIGNBgNVHSMEgYUwgYKAFNLEsNKR1EwRcbNhyz2h\n" +
                "/t2oatTjoWekZTBjMQswCQYDVQQGEwJVUzEhMB8GA1UEChMYVGhlIEdvIERhZGR5\n" +
                "IEdyb3VwLCBJbmMuMTEwLwYDVQQLEyhHbyBEYWRkeSBDbGFzcyAyIENlcnRpZmlj\n" +
                "YXRpb24gQXV0aG9yaXR5ggEAMAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEFBQAD\n" +
                "ggEBADJL87LKPpH8EsahB4yOd6AzBhRckB4Y9wimPQoZ+YeAEW5p5JYXMP80kWNy\n" +
                "OO7MHAGjHZQopDH2esRU1/blMVgDoszOYtuURXO1v0XJJLXVggKtI3lpjbi2Tc7P\n" +
                "TMozI+gciKqdi0FuFskg5YmezTvacPd+mSYgFFQlq25zheabIZ0KbIIOqPjCDPoQ\n" +
                "HmyW74cNxA9hi63ugyuV+I6ShHI56yDqg+2DzZduCLzrTia2cyvk0/ZM/iZx4mER\n" +
                "dEr/VxqHD3VILs9RaRegAhJhldXRQLIQTO7ErBBDpqWeCtWVYpoNz4iCxTIM5Cuf\n" +
                "ReYNnyicsbkqWletNw+vHX/bvZ8=\n" +
                "-----END CERTIFICATE-----\n");

        CertArray.add("-----BEGIN CERTIFICATE-----\n" +
                "MIIDXzCCAkegAwIBAgILBAAAAAABIVhTCKIwDQYJKoZIhvcNAQELBQAwTDEgMB4G\n" +
                "A1UECxMXR2xvYmFsU2lnbiBSb290IENBIC0gUjMxEzARBgNVBAoTCkdsb2JhbFNp\n" +
                "Z24xEzARBgNVBAMTCkdsb2JhbFNpZ24wHhcNMDkwMzE4MTAwMDAwWhcNMjkwMzE4\n" +
                "MTAwMDAwWjBMMSAwHgYDVQQLExdHbG9iYWxTaWduIFJvb3QgQ0EgLSBSMzETMBEG\n" +
                "A1UEChMKR2xvYmFsU2lnbjETMBEGA1UEAxMKR2xvYmFsU2lnbjCCASIwDQYJKoZI\n" +
                "hvcNAQEBBQADggEPADCCAQoCggEBAMwldpB5BngiFvXAg7aEyiie/QV2EcWtiHL8\n" +
                "RgJDx7KKnQRfJMsuS+FggkbhUqsMgUdwbN1k0ev1LKMPgj0MK66X17YUhhB5uzsT\n" +
                "gHeMCOFJ0mpiLx9e+pZo34knlTifBtc+ycsmWQ1z3rDI6SYOgxXG71uL0gRgykmm\n" +
                "KPZpO/bLyCiR5Z2KYVc3rHQU3HTgOu5yLy6c+9C7v/U9AOEGM+iCK65TpjoWc4zd\n" +
                "QQ4gOsC0p6Hpsk+QLjJg6VfLuQSSaGjlOCZgdbKfd/+RFO+uIEn8rUAVSNECMWEZ\n" +
                "XriX7613t2Saer9fwRPvm2L7DWzgVGkWqQPabumDk3F2xmmFghcCAwEAAaNCMEAw\n" +
                "DgYDVR0PAQH/BAQDAgEGMA8GA1UdEwEB/wQFMAMBAf8wHQYDVR0OBBYEFI/wS3+o\n" +
                "LkUkrk1Q+mOai97i3Ru8MA0GCSqGSIb3DQEBCwUAA4IBAQBLQNvAUKr+yAzv95ZU\n" +
                "RUm7lgAJQayzE4aGKAczymvmdLm6AC2upArT9fHxD4q/c2dKg8dEe3jgr25sbwMp\n" +
                "jjM5RcOO5LlXbKr8EpbsU8Yt5CRsuZRj+9xTaGdWPoO4zzUhw8lo/s7awlOqzJCK\n" +
                "6fBdRoyV3XpYKBovHd7NADdBj+1EbddTKJd+82cEHhXXipa0095MJ6RMG3NzdvQX\n" +
                "mcIfeg7jLQitChws/zyrVQ4PkX4268NXSb7hLi18YIvDQVETI53O9zJrlAGomecs\n" +
                "Mx86OyXShkDOOyyGeMlhLxS67ttVb9+E7gUJTb0o2HLO02JQZR7rkpeDMdmztcpH\n" +
                "WD9f\n" +
                "-----END CERTIFICATE-----\n");


        CertArray.add("-----BEGIN CERTIFICATE-----\n" +
                "MIID1zCCAr+gAwIBAgIILE1jlZsL2pAwDQYJKoZIhvcNAQELBQAweDELMAkGA1UE\n" +
                "BhMCQ04xETAPBgNVBAgMCFpoZWppYW5nMREwDwYDVQQHDAhIYW5nemhvdTErMCkG\n" +
                "A1UECgwiWmhlamlhbmcgRGFodWEgVGVjaG5vbG9neSBDby4sTHRkLjEWMBQGA1UE\n" +
                "AwwNRGFodWEgUm9vdCBDQTAgFw0xOTA1MjMwMzMwNTRaGA8yMDU5MDUyMzAzMzA1\n" +
                "NFoweDELMAkGA1UEBhMCQ04xETAPBgNVBAgMCFpoZWppYW5nMREwDwYDVQQHDAhI\n" +
                "YW5nemhvdTErMCkGA1UECgwiWmhlamlhbmcgRGFodWEgVGVjaG5vbG9neSBDby4s\n" +
                "THRkLjEWMBQGA1UEAwwNRGFodWEgUm9vdCBDQTCCASIwDQYJKoZIhvcNAQEBBQAD\n" +
                "ggEPADCCAQoCggEBAL3FLbwRFS81SSwbUJXp5umccWGtvtbGHbrQj7EL9spJyCvz\n" +
                "IvqmifAx5SaNxp7DebJyHjv+venEGYHeTn0mrRGMAmCPVJrRz15X7lllVk2Uro+k\n" +
                "tKspckqtYOcqG3TXqEvhkjF+da1DX9S5AP8quhP30kdBIR0b4cmoWdWwBVm8U4cL\n" +
                "afSxRK6mZFSrV40iCH+R9bL0rVQRZz5uCR+1P8psT1kpEKw4Phs6UILLyn1rsJa/\n" +
                "4EwmRlH1K7VtRuTX+rAVqexpZ8Grdb2WTsFiBh8+NFcHN9UdWPzT57TDFiwUGp3Z\n" +
                "GGi2hUacXnEvEJ8W8ctdoPfEZ6ByrxE0zmE/ftcCAwEAAaNjMGEwDwYDVR0TAQH/\n" +
                "BAUwAwEB/zAfBgNVHSMEGDAWgBSXVkDj/1IuFIV3HhSV5OwE3aHW4zAdBgNVHQ4E\n" +
                "FgQUl1ZA4/9SLhSFdx4UleTsBN2h1uMwDgYDVR0PAQH/BAQDAgGGMA0GCSqGSIb3\n" +
                "DQEBCwUAA4IBAQBqaPH+O+RdXJqyiyEKiQ8OI/B59ydchCfynwBH+bArgzfLTQDF\n" +
                "vnlLVCsr1tDOu8t76eYPJ31l11Xr0lsf+44AwnMlbF9CSON1HMXrI+K9oT0uZdZE\n" +
                "6vxq4qTA1cPcsEmiuaVcksqdS/h9BOjB+/AoEDDZgNbL372naGIIOjL2a5EjNTo6\n" +
                "BsenilYwSLBYTs1p1hdcr4Hn92Fo0xfwHfCVWfVZdbN5AdZxjU+WIRMSVx9xVdd4\n" +
                "rVZi58bi4vOijLhd2dV232VujNCV8tbZYV89BiVJfQFj9twwZMn9BXFu4dK/EfnL\n" +
                "DZyTWhUggrdU0X2boh1qy5tLVLkwrfEc1vZ3\n" +
                "-----END CERTIFICATE-----");


        // Uses the CA file when the switch is positive and a path is set, otherwise the first
        // embedded entry. Any failure is only printed, leaving rootCert null, and the stream is
        // closed in either case.
        InputStream inStream = null;
        try {


            if (TelberenClientEnvironment.getCaSwitch() > 0 && TelberenClientEnvironment.getCaPath().length() > 0) {
                inStream = new FileInputStream(TelberenClientEnvironment.getCaPath());
            } else {
                inStream = new ByteArrayInputStream(CertArray.get(0).getBytes());
            }

            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            rootCert = (X509Certificate) cerFactory.generateCertificate(inStream);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {

            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 获取证书校验管理器单例
     */
    public static TrustManager[] getInstance() {
        return SingletonHolder.trustManager;
    }

    /**
     * Every later checkServerTrusted call on any instance reads this value, so it must be set
     * before the handshake it applies to.
     */
    public static void setHost(String host) {
        m_strHost = host;
    }

    /**
     * Parses entry count of CertArray into rootNow. An index past the end or a parse failure
     * leaves rootNow unchanged, so the following check runs against the previous root.
     */
    private void setCertificate(int count) {
        if (CertArray != null && CertArray.size() > 0) {
            if (count < CertArray.size()) {
                try {
                    InputStream inStream = new ByteArrayInputStream(CertArray.get(count).getBytes());
                    CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
                    rootNow = (X509Certificate) cerFactory.generateCertificate(inStream);
                } catch (CertificateException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Every client chain is accepted without inspection.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // client side authorization not supported
    }

    /**
     * <p/>
     * 说明: 查找输入证书中, 颁发方非自身且能通过验证的最低级证书的下标
     *
     * @param chain         输入证书链
     * @param subjectPos    输入证书的下标
     * @return 查找成功, 返回下标; 查找失败, 返回-1
     * @throws CertificateException 遇到证书非法(证书无法验证)
     */
    public int findLoweastCert(X509Certificate[] chain, int subjectPos) throws CertificateException {

        // 校验输入证书下标
        if (subjectPos < 0 || subjectPos >= chain.length) {
            // For example, a chain [leaf, intermediate, root] started at 2: index 1 names the root
            // as issuer, is verified with the root's key and becomes the new subject, and index 0
            // does the same from there. From 0 nothing matches, the loop runs out with i at -1,
            // and 0 is returned.
            return -1;
        }

        // 从尾往前查找由输入证书颁发的下级证书
        int i;
        // Scanning from the end means that when several certificates name the subject as issuer,
        // the one nearest the end is followed.
        for (i = chain.length - 1; i >= 0; --i) {
            // 不验证同一证书!!! 否则下面的verify会为true
            if (i == subjectPos) {
                continue;
            }
            // 不是下级证书跳过
            if (chain[i].getIssuerDN().hashCode() != chain[subjectPos].getSubjectDN().hashCode()) {
                continue;
            }
            // 验证本级证书, 确保最底层到最高层级连续
            try {
                // A signature the subject's key cannot verify ends the whole search with an
                // exception instead of trying another candidate.
                chain[i].verify(chain[subjectPos].getPublicKey());
            } catch (Exception e) {
                throw new CertificateException();
            }
            // 继续向下查找
            return findLoweastCert(chain, i);
        }

        // 没有下级证书时, 输入证书即为最低级证书
        return i >= 0 ? -1 : subjectPos;
    }

    @Override
    public synchronized void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // A switch of zero or less returns at once, accepting any chain without further checks.
        if (TelberenClientEnvironment.getCaSwitch() <= 0) {
            return;
        }

        boolean bcustom = false;

        // Custom mode: the CA file alone is the root, and any later failure is final. A missing
        // file becomes a CertificateException, while a parse error from the factory propagates
        // directly.
        if (TelberenClientEnvironment.getCaSwitch() > 0 && TelberenClientEnvironment.getCaPath().length() > 0) {
            InputStream inStream = null;
            try {
                inStream = new FileInputStream(TelberenClientEnvironment.getCaPath());
                CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
                rootNow = (X509Certificate) cerFactory.generateCertificate(inStream);
            } catch (FileNotFoundException e) {
                throw new CertificateException(e);
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            bcustom = true;
        } else {
            // Built-in mode starts from rootCert, but inside the loop setCertificate replaces
            // rootNow with each embedded entry in turn.
            rootNow = rootCert;
        }

        if (chain == null || chain.length == 0) {
            throw new CertificateException("Certificate chain is invalid");
        }

        if (authType == null || authType.length() == 0) {
            throw new CertificateException("Authentication type is invalid");
        }

        // One pass per embedded root. In custom mode the first pass either returns or throws, so
        // no further pass runs.
        for (int i = 0; i < CertArray.size(); i++) {
            try {
                // 验证CA证书是否有效
                if (!bcustom) {
                    setCertificate(i);
                }

                int loweastPos = 0;

                int startPos = -1;
                // Walks from the end of the chain and checks the validity dates of each
                // certificate it visits. It stops at the first one that is either issued by the
                // root or is the root itself by issuer and subject, and verifies that one with the
                // root's public key. An expired certificate nearer the end throws even if the
                // anchor lies earlier.
                for (int ii = chain.length - 1; ii >= 0; --ii) {
                    chain[ii].checkValidity();
                    if (chain[ii].getIssuerDN().hashCode() == rootNow.getSubjectDN().hashCode()) {
                        chain[ii].verify(rootNow.getPublicKey());
                        startPos = ii;
                        break;
                    } else if (chain[ii].getIssuerDN().hashCode() == rootNow.getIssuerDN().hashCode()
                            && chain[ii].getSubjectDN().hashCode() == rootNow.getSubjectDN().hashCode()) {
                        startPos = ii;
                        chain[ii].verify(rootNow.getPublicKey());
                        break;
                    }
                }


                if (startPos < 0) {
                    throw new CertificateException();
                }

                // From the anchor, issuer links are followed down to the certificate that issues
                // nothing further; that certificate supplies the name checked below.
                loweastPos = findLoweastCert(chain, startPos);

                // 未找到输入链上的最低级证书
                if (loweastPos < 0) {
                    throw new CertificateException();
                }

                String strName;
                int hostPos = m_strHost.indexOf("https://");
                if (hostPos >= 0) {
                    int hostPos1 = m_strHost.indexOf(":", String.valueOf("https://").length());
                    if (hostPos1 < 0) {
                        hostPos1 = m_strHost.length();
                    }
                    strName = m_strHost.substring(hostPos + String.valueOf("https://").length(), hostPos1);
                } else {
                    strName = m_strHost.substring(0, m_strHost.indexOf(":") < 0 ? m_strHost.length() : m_strHost.indexOf(":"));
                }
                // The subject's string form goes to the shared name check, which reads its first
                // CN entry; a leading-wildcard CN matches any host ending in its suffix.
                String certHost = chain[loweastPos].getSubjectDN().toString();

                if (!TrustAllX509HostnameVerifier.hostMatchesCommonName(strName, certHost)) {
                    throw new CertificateException();
                }


                return;
            } catch (Exception e) {
                // Custom mode fails at once. Built-in mode moves on to the next embedded root and
                // throws only after the last one has failed, wrapping that last error.
                if (bcustom) {
                    throw new CertificateException(e);
                } else {
                    if (i < CertArray.size() - 1) {
                        continue;
                    }
                    throw new CertificateException(e);
                }
            }

        }

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers, whatever root is configured.
        return new X509Certificate[0];
    }

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call through holder-class initialisation; the manager
         * sits in a one-element array, the form SSLContext.init takes.
         */
        private static TrustManager[] trustManager = new TrustManager[]{new TrustAllX509TrustManager()};
    }
}
