/*
 * Starts two loopback TLS servers, each keyed by its own self-signed certificate made with the JDK
 * keytool, and tests HttpsClient against them. getCertificates is expected to return just the
 * first server's certificate. The SSLContext from handshake is expected to read that server's
 * greeting but to fail the TLS handshake with the other server. The second test runs handshake on
 * an executor and checks that the JVM's default context rejects a self-signed server. The servers
 * start once before all tests, and their sockets are closed after them.
 */
package tw.com.branenor.commons.ssl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpsClientTest {

  /**
   * Must match the -storepass and -keypass given to keytool, or loading the keystore and its key
   * fails.
   */
  private static final char[] PASSWORD = "changeit".toCharArray();

  /**
   * Static, so a single temporary directory holds both keystores for the whole class, and JUnit
   * deletes it afterwards.
   */
  @TempDir
  static File keys;

  static TlsServer pinned;
  static TlsServer other;

  /** A TLS server on 127.0.0.1 keyed by a self-signed certificate; says hello to every client. */
  static class TlsServer implements Runnable {
    final X509Certificate certificate;
    final SSLServerSocket socket;

    TlsServer(String name) throws Exception {
      File store = new File(keys, name + ".p12");
      // Generates an EC key pair with a self-signed certificate under the alias name, valid for
      // two days, in a new PKCS12 file. inheritIO sends keytool's output to the test console.
      Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
          "-alias", name, "-keyalg", "EC", "-dname", "CN=" + name, "-validity", "2", "-storetype", "PKCS12",
          "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
          .inheritIO().start();
      // A non-zero exit means no keystore was written, so setup stops here.
      assertEquals(0, keytool.waitFor());
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(store)) {
        keyStore.load(in, PASSWORD);
      }
      // The certificate is read back by alias and kept, so tests can compare it with what the
      // client reports.
      certificate = (X509Certificate) keyStore.getCertificate(name);
      KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagers.init(keyStore, PASSWORD);
      SSLContext context = SSLContext.getInstance("TLS");
      // Only key managers are given; null trust managers and a null random source leave the JSSE
      // defaults in place. The server presents its own certificate and does not ask for one from
      // clients.
      context.init(keyManagers.getKeyManagers(), null, null);
      // Port 0 lets the system choose a free port, which port() reports. The backlog is 50, and
      // the socket listens on the loopback address only.
      socket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
      Thread thread = new Thread(this, name);
      // A daemon thread, so the accept loop cannot keep the JVM alive after the tests.
      thread.setDaemon(true);
      thread.start();
    }

    int port() {
      return socket.getLocalPort();
    }

    @Override
    public void run() {
      // The loop ends once stopServers closes the socket: the blocked accept throws, the exception
      // is swallowed, and isClosed is then true.
      while (!socket.isClosed()) {
        // Each client receives one line, "hello", and is then disconnected.
        try (Socket client = socket.accept(); OutputStream out = client.getOutputStream()) {
          out.write("hello\n".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException refusedOrClosed) {
          // a client that did not trust this server, or the server closing
        }
      }
    }
  }

  @BeforeAll
  static void startServers() throws Exception {
    pinned = new TlsServer("pinned");
    other = new TlsServer("other");
  }

  @AfterAll
  static void stopServers() throws IOException {
    pinned.socket.close();
    other.socket.close();
  }

  private static String readLine(SSLContext context, TlsServer server) throws IOException {
    try (Socket socket = context.getSocketFactory().createSocket("127.0.0.1", server.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))) {
      // The TLS handshake runs on the first read, so an untrusted certificate shows up here as an
      // SSLException.
      return in.readLine();
    }
  }

  @Test
  void handshakeGivesContextTrustingExactlyThatServer() throws Exception {
    HttpsClient client = new HttpsClient("127.0.0.1", pinned.port());
    X509Certificate[] chain = client.getCertificates();
    // A self-signed server sends a chain of just its own certificate.
    assertArrayEquals(new X509Certificate[] {pinned.certificate}, chain);

    SSLContext context = client.handshake().get();
    assertEquals("hello", readLine(context, pinned));
    // The other server's certificate is not the one the client saw, so the context refuses it.
    assertThrows(SSLException.class, () -> readLine(context, other));
  }

  @Test
  void handshakeOnAnExecutorAndTheDefaultContextRefusingSelfSigned() throws Exception {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try {
      SSLContext context = new HttpsClient("127.0.0.1", other.port()).handshake(executor).get();
      assertEquals("hello", readLine(context, other));
    } finally {
      // Shutting down in finally lets the worker thread end even if an assertion fails.
      executor.shutdown();
    }
    // The default context trusts the JDK's default trust store, which does not hold a certificate
    // keytool just generated.
    assertThrows(SSLException.class, () -> readLine(SSLContext.getDefault(), pinned));
  }

}
