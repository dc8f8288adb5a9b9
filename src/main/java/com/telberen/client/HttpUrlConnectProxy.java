/*
 * Wraps one native connection handle behind Java methods. The constructor only parses host and
 * port, and createConnection opens the link and stores its handle. setAuth and request pass that
 * handle to native code, and close releases it. A handle of 0 means no connection, and each
 * instance method checks for it before any native call. The expected order is createConnection,
 * then optionally setAuth, any number of request calls, then close; calling createConnection again
 * replaces the old handle.
 */
package com.telberen.client;

/**
 * 该类为jni方式创建使用ssl通道 post/get访问服务器主要使用createConnection类创建包含建联过程，使用request提交请求
 */
public class HttpUrlConnectProxy {

    static {
        // A load failure is only printed, so the class still initializes and the failure shows up
        // at the first native call instead.
        try {
            System.loadLibrary("TelberenClient");
            System.out.println("RestApi----TelberenClient 加载成功");

        } catch (Throwable e) {
            System.err.println("RestApi----TelberenClient 库加载异常  " + e.toString());
        }
    }

    private String m_strHost;
    private int m_iPort;
    /**
     * Opaque native handle; 0 means not connected.
     */
    private long mHandle = 0;
    private int m_iHttps;
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    public HttpUrlConnectProxy(String host, int iHttps) {
        m_iHttps = iHttps;
        // Splits at the first colon, so "host:8443" gives host "host" and port 8443, and a
        // non-numeric port makes parseInt throw. Without a port, 443 is used when iHttps is above
        // 0, else 80.
        if (host.contains(":")) {
            m_strHost = host.substring(0, host.indexOf(":"));
            m_iPort = Integer.parseInt(host.substring(host.indexOf(":") + 1, host.length()));
        } else {
            m_strHost = host;
            m_iPort = (iHttps > 0) ? 443 : 80;
        }
    }

    public boolean createConnection() {
        logger.d("HttpUrlConnectProxy createConnection host[" + m_strHost + "],port[" + m_iPort + "],https[" + m_iHttps + "]\n");
        // Releases any earlier native connection before opening a new one, so the old handle is
        // not left open when it is overwritten.
        if (0 != mHandle) {
            destroy(mHandle);
            mHandle = 0;
        }
        mHandle = createConnection(m_strHost, m_iPort, m_iHttps);
        logger.d("HttpUrlConnectProxy createConnection handle[" + mHandle + "]");

        return (mHandle != 0);
    }

    private static native long createConnection(String host, int port, int iHttps);

    public void setAuth(String usr, String pwd) {
        if (0 == mHandle) {
            logger.e("setAuth mHandle is null\n");
            return;
        }
        setAuth(usr, pwd, mHandle);
    }

    private static native boolean setAuth(String usr, String pwd, long handle);

    public HttpUrlConnectProxyResponse request(String url, String method, String contentType, String headers, String body,
                                               boolean isUseGzip, int iTimeout, int isKeepAlive) {
        HttpUrlConnectProxyResponse resp = null;

        if (0 == mHandle) {
            logger.e("request mHandle is null\n");
        } else {
            resp = new HttpUrlConnectProxyResponse();
            boolean bret = request(mHandle, url, method, contentType, headers, body, isUseGzip, resp, iTimeout, isKeepAlive);
            // Null is returned both when there is no connection and when the native call reports
            // failure, so callers cannot tell the two apart from the result.
            if (!bret) {
                logger.e("request failed,url[" + url + "]\n");
                resp = null;
            }
        }

        return resp;
    }

    private static native boolean request(long handle, String url, String method, String contentType, String headers, String body,
                                          boolean isUseGzip, HttpUrlConnectProxyResponse resp, int iTimeout, int isKeepAlive);

    public void close() {
        logger.d("request call  closed function \n");
        if (0 == mHandle) {
            logger.e("request mHandle already closed\n");
            return;
        }

        destroy(mHandle);
        mHandle = 0;
    }

    private static native void destroy(long handle);

    protected static native void refreshLongLives();

    protected static native void setLogLevel(int logLevel);

    protected static native void setCaInfo(boolean bHttpsCa, String strCafilePath);

    protected static native void cleanAll();
}
