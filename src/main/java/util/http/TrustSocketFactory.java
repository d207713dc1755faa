/*
 * Wraps an SSLSocketFactory so that each socket creation that names a host first passes checkHost,
 * then delegates. The unconnected createSocket() skips the check because it has no host yet;
 * connectSocket checks the host before it binds or connects such a socket. The delegate is either
 * given directly or taken from a TLS SSLContext built around one TrustManager. For the Apache
 * client, connectSocket connects with the client's timeouts, then verifies the certificate against
 * the host name. The cipher-suite queries pass straight through to the delegate.
 */
package util.http;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets for both HTTP stacks (HttpURLConnection and the Apache client), only to the pinned
 * hosts: when the list is not empty, a socket to any other host is refused before it connects.
 */
@SuppressWarnings("deprecation")
public class TrustSocketFactory extends SSLSocketFactory implements LayeredSocketFactory {

    private final SSLSocketFactory delegate;
    private final List<String> pinnedHosts;

    /**
     * The list is kept by reference, not copied, so later changes to it change which hosts pass.
     */
    public TrustSocketFactory(SSLSocketFactory delegate, List<String> pinnedHosts) {
        this.delegate = delegate;
        this.pinnedHosts = pinnedHosts;
    }

    public TrustSocketFactory(TrustManager trustManager, List<String> pinnedHosts) {
        this(contextFor(trustManager), pinnedHosts);
    }

    /**
     * Null key managers and a null random source let the provider pick its defaults. Checked
     * exceptions become IllegalStateException so the constructor can chain through this(...).
     */
    private static SSLSocketFactory contextFor(TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {trustManager}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null or empty list lets every host through. Otherwise List.contains does an exact,
     * case-sensitive match, so a host that differs only in letter case is refused.
     * SSLPeerUnverifiedException is an IOException, so callers see it as a connection failure.
     */
    private void checkHost(String host) throws SSLPeerUnverifiedException {
        if (pinnedHosts != null && !pinnedHosts.isEmpty() && !pinnedHosts.contains(host)) {
            throw new SSLPeerUnverifiedException("Host is not pinned: " + host);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * No host is known yet; connectSocket checks the host before it connects a socket made here.
     */
    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    /**
     * Layering TLS over an existing socket is checked by the target host name, not by the address
     * the socket already reaches.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        checkHost(host);
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        checkHost(host);
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        checkHost(host);
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // getHostName may do a reverse DNS lookup when the address was made without a name, and
        // the check compares that name.
        checkHost(host.getHostName());
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        checkHost(address.getHostName());
        return delegate.createSocket(address, port, localAddress, localPort);
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        checkHost(host);
        // The Apache client may pass a socket it made earlier through createSocket(); otherwise a
        // new, unconnected one is made here.
        Socket socket = sock != null ? sock : createSocket();
        // Binding happens only when a local address or port is asked for; Math.max turns a
        // negative port into 0, meaning any free port.
        if (localAddress != null || localPort > 0) {
            socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        // Timeouts come from the client's params; under java.net a value of 0 means wait without
        // limit.
        socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        // Only SSL sockets get hostname verification. On failure the socket is closed so it does
        // not leak, and the original exception is rethrown.
        if (socket instanceof SSLSocket) {
            try {
                new BrowserCompatHostnameVerifier().verify(host, (SSLSocket) socket);
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        }
        return socket;
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket;
    }
}
