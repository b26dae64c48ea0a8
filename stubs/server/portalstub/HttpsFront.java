/*
 * Accepts loopback connections, one daemon thread per client, and joins each to a new connection
 * to the backend port. The request head is read byte by byte up to the blank line; a CONNECT is
 * answered with 200 and the same socket is wrapped in server-side TLS, while any other head is
 * forwarded first. Two copy loops then pump bytes each way until a side closes. Both TLS contexts
 * load one PKCS12 file; the client context trusts only its "portal" certificate.
 */
package portalstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The proxy front of the stand-ins: the app's portal calls are https, so the JVM's
 * -Dhttps.proxyHost/-Dhttps.proxyPort send a CONNECT here; the front answers it, ends TLS with the
 * stand-in's own certificate (stubs/portal-tls.p12, made with keytool for medportal.example and
 * clinic-service.example, or the file named by the system property "portal.tls") and passes the
 * plain HTTP inside on to a backend port. Plain-http proxy requests (-Dhttp.proxyHost) are passed
 * on as they come.
 */
public final class HttpsFront {
    private static final char[] PASSWORD = "portal-stub".toCharArray();

    private final ServerSocket socket;
    private final SSLContext tls;
    private final int backend;

    private HttpsFront(int port, int backend) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.tls = context(true);
        this.backend = backend;
    }

    /** Listens on 127.0.0.1 (port 0 takes any free port) and passes everything on to backend. */
    public static HttpsFront start(int port, int backend) throws IOException {
        HttpsFront front = new HttpsFront(port, backend);
        daemon(() -> {
            while (!front.socket.isClosed()) {
                try {
                    Socket client = front.socket.accept();
                    daemon(() -> front.serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return front;
    }

    /** TLS that trusts the stand-in's certificate, for the clients that call it. */
    public static SSLContext clientContext() throws IOException {
        return context(false);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (client; Socket to = new Socket(InetAddress.getLoopbackAddress(), backend)) {
            byte[] head = head(client.getInputStream());
            Socket from = client;
            if (new String(head, StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                secure.setUseClientMode(false);
                from = secure;
            } else {
                to.getOutputStream().write(head);
            }
            Socket in = from;
            daemon(() -> copy(in, to));
            copy(to, from);
        } catch (IOException e) {
            // the client or the backend went away
        }
    }

    /** The request line and headers, up to the empty line. */
    private static byte[] head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last4 = 0; // the last four bytes read
        for (int b; last4 != 0x0d0a0d0a && (b = in.read()) != -1; ) {
            head.write(b);
            last4 = last4 << 8 | b;
        }
        return head.toByteArray();
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.close();
        } catch (IOException e) {
            // one side closed
        }
    }

    private static SSLContext context(boolean server) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of(System.getProperty("portal.tls", "stubs/portal-tls.p12")))) {
                store.load(in, PASSWORD);
            }
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            if (server) {
                KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keys.init(store, PASSWORD);
                context.init(keys.getKeyManagers(), null, null);
            } else {
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("portal", store.getCertificate("portal"));
                TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                trust.init(trusted);
                context.init(null, trust.getTrustManagers(), null);
            }
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "portal-front");
        t.setDaemon(true);
        t.start();
    }
}
