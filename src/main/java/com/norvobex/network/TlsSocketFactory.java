/*
 * Implements SSLSocketFactory by forwarding each call to a wrapped factory. Each socket-creating
 * call then passes the result through enableTls, which narrows an SSL socket's enabled protocols
 * to TLS 1.1 and 1.2 when it supports either. HttpHelper installs it only on API level 19 and
 * below.
 */
package com.norvobex.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Delegates every call and enables TLS 1.1 and 1.2, where supported, on each SSL socket it
 * returns. Cipher suites pass through unchanged.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * The factory every call is forwarded to; set once by the constructor.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory base) { this.delegate = base; }

    @Override
    public final String[] getDefaultCipherSuites() { return delegate.getDefaultCipherSuites();}

    @Override
    public final String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }

    /**
     * The layered variant wraps an existing connected socket, e.g. one through a proxy, and its
     * result is adjusted the same way.
     */
    @Override
    public final Socket createSocket(Socket base, String host, int portNumber, boolean keepAlive) throws IOException {
        return enableTls(delegate.createSocket(base, host, portNumber, keepAlive));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort)  throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    private static Socket enableTls(Socket socket) {
        // Results that are null or not SSL sockets are returned untouched.
        if (socket == null || !(socket instanceof SSLSocket))
            return socket;

        SSLSocket s = (SSLSocket) socket;
        System.out.println("__prova__ :: " + s.getSupportedProtocols().toString());

        // Exactly those of the two versions that the socket supports are enabled. With neither,
        // the delegate's protocol set is left as is.
        ArrayList<String> versions = new ArrayList<String>();
        for (String pc: s.getSupportedProtocols())
            if(pc.equals("TLSv1.1") || pc.equals("TLSv1.2"))
                versions.add(pc);

        // A socket supporting {"TLSv1", "TLSv1.1", "TLSv1.2"} ends with only "TLSv1.1" and
        // "TLSv1.2" enabled, so TLSv1 is no longer offered.
        if(!versions.isEmpty())
            ((SSLSocket) socket).setEnabledProtocols(versions.toArray(new String[0]));

        return socket;
    }

}
