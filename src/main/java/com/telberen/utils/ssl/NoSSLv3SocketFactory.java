/*
 * Wraps the platform's default SSL socket factory. All five createSocket overloads send the new
 * socket through noSSLv3, which removes SSLv3 from the enabled protocols and adds a listener that
 * records in sslEnd when a handshake ends. The two cipher-suite queries go straight to the
 * delegate. All sockets of one factory share sslEnd, so with several connections at once getSslEnd
 * gives whichever handshake finished last, not one given connection.
 */
package com.telberen.utils.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The default SSL socket factory with SSLv3 taken off every socket it makes. It also notes when
 * the last TLS handshake of its sockets ended (getSslEnd), for timing a request.
 */
public class NoSSLv3SocketFactory extends SSLSocketFactory {

    /**
     * Read once when the factory is constructed, so a later change to the default factory does not
     * reach this instance.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * Written by the handshake listener and read by getSslEnd, possibly on different threads;
     * volatile makes each write visible to readers and keeps the 64-bit value from being read
     * half-written.
     */
    private volatile long sslEnd;

    /**
     * Time in milliseconds at which the last handshake ended, 0 before any.
     */
    public long getSslEnd() {
        return sslEnd;
    }

    /**
     * Sockets that are not SSLSockets come back untouched. The filter starts from the protocols
     * already enabled, not from all supported ones, so nothing the delegate disabled is turned
     * back on; for example, enabled {SSLv3, TLSv1, TLSv1.2} becomes {TLSv1, TLSv1.2}.
     */
    private Socket noSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String p : ssl.getEnabledProtocols()) {
                if (!"SSLv3".equals(p)) {
                    protocols.add(p);
                }
            }
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
            // Each socket gets its own listener, and every completed handshake overwrites the
            // shared timestamp.
            ssl.addHandshakeCompletedListener(new HandshakeCompletedListener() {
                @Override
                public void handshakeCompleted(HandshakeCompletedEvent event) {
                    sslEnd = System.currentTimeMillis();
                }
            });
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // SSL socket also closes s. It gets the same filtering as the other overloads.
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }
}
