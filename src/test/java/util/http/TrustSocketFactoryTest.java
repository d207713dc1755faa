/*
 * Wraps a recording SSLSocketFactory in TrustSocketFactory with a single pinned host. Sockets for
 * any other host must be refused with SSLPeerUnverifiedException before the inner factory sees
 * them, while the pinned host is passed through.
 */
package util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;

/** The HTTP sender's sockets go only to the pinned hosts. */
public class TrustSocketFactoryTest {

    @Test
    public void refusesHostsOutsideThePinnedListAndPassesPinnedOnes() throws Exception {
        List<String> opened = new ArrayList<>();
        SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();
        // Only the overloads that take a host name record it; the InetAddress overloads record
        // nothing and return null.
        SSLSocketFactory recording = new SSLSocketFactory() {
            public String[] getDefaultCipherSuites() { return tls.getDefaultCipherSuites(); }
            public String[] getSupportedCipherSuites() { return tls.getSupportedCipherSuites(); }
            // The layered overload hands back the socket it was given, so wrapping an existing
            // socket needs no network.
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) { opened.add(host); return s; }
            public Socket createSocket(String host, int port) { opened.add(host); return null; }
            public Socket createSocket(String host, int port, java.net.InetAddress l, int lp) { opened.add(host); return null; }
            public Socket createSocket(java.net.InetAddress host, int port) { return null; }
            public Socket createSocket(java.net.InetAddress a, int p, java.net.InetAddress l, int lp) { return null; }
        };
        TrustSocketFactory factory = new TrustSocketFactory(recording, Arrays.asList("eps.example"));

        assertThrows(SSLPeerUnverifiedException.class, () -> factory.createSocket("other.example", 443));
        // The layered overload is checked too, with an unconnected Socket, since it takes a host
        // name of its own.
        assertThrows(SSLPeerUnverifiedException.class, () -> factory.createSocket(new Socket(), "other.example", 443, true));
        factory.createSocket("eps.example", 443);
        // opened holds only the pinned host, which shows that the refused calls never reached the
        // inner factory; the null socket returned for the pinned host is not checked.
        assertEquals(Arrays.asList("eps.example"), opened);
    }
}
