/*
 * Provides the default TLS platform hooks, reached through the static instance, which is public
 * and can be replaced by a subclass. In this base, ALPN configuration does nothing, no protocol is
 * reported as chosen, and the trust manager is returned unchanged.
 */
package app.tls;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * TLS details that differ between platforms. This base leaves ALPN off.
 */
public class TlsPlatform {
    public static TlsPlatform instance = new TlsPlatform();

    /**
     * What the certificate chain is cleaned with. The HTTP client builds its cleaner from the
     * trust manager itself, so the trust manager stands for it.
     */
    public X509TrustManager certificateCleaner(X509TrustManager trustManager) {
        return trustManager;
    }

    /** Offers the protocols by ALPN. */
    public void configureProtocols(SSLSocket socket, String hostname, List protocols) {
    }

    /** The protocol agreed by ALPN, or null. */
    public String getSelectedProtocol(SSLSocket socket) {
        return null;
    }

    /** The names of the protocols, without http/1.0, which ALPN does not name. */
    public static ArrayList protocolNames(List protocols) {
        // Sized to the input, since at most one name survives per protocol.
        ArrayList<String> names = new ArrayList<>(protocols.size());
        for (Object protocol : protocols) {
            // Protocols are compared by their toString, so any protocol object works; for example,
            // [http/1.0, http/1.1, h2] gives [http/1.1, h2].
            if (!"http/1.0".equals(protocol.toString())) {
                names.add(protocol.toString());
            }
        }
        return names;
    }
}
