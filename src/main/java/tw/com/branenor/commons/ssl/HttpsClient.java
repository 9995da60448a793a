package tw.com.branenor.commons.ssl;

import java.beans.ConstructorProperties;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import tw.com.branenor.commons.concurrent.SimpleFuture;
import tw.com.branenor.commons.function.Unchecked;

public class HttpsClient {

  private final String host;
  private int port = 443;
  private int timeout = 10 * 1000;
  private Supplier<SSLContext> sslContextSupplier = Unchecked.get(() -> SSLContext.getInstance("TLS")); 

  /**
   * Establish a ssl socket to the provided host:port
   * 
   * @param host
   * @param port
   */
  public HttpsClient(String host, int port) {
    this.host = host;
    this.port = port;
  }

  /**
   * Establish a ssl socket to the provided host on {@code 443}
   * @param host
   */
  @ConstructorProperties("host")
  public HttpsClient(String host) {
    this.host = host;
  }
  
  /**
   * Trigger a ssl handshake to the server.
   * @return the certificate chain from the response of handshaking.
   * @throws NoSuchAlgorithmException
   * @throws KeyManagementException
   * @throws IOException
   */
  public X509Certificate[] getCertificates() throws NoSuchAlgorithmException, KeyManagementException, IOException {
    SSLContext context = sslContextSupplier.get();
    Certificates certificates = new Certificates();
    context.init(null, new TrustManager[] {certificates}, new SecureRandom());
    SSLSocketFactory factory = context.getSocketFactory();
    try (SSLSocket socket = (SSLSocket) factory.createSocket(host, port)) {
      socket.setSoTimeout(timeout);
      socket.startHandshake();
    }
    return certificates.getAcceptedIssuers();
  }

  /**
   * The asynchronous version of {@link HttpsClient#handshake()}.
   * 
   * @param executor the executor to use for asynchronous execution
   * @return a {@link SimpleFuture} of the {@link SSLContext}
   * initialized with the trusted certificates from response of the handshaking, or completed with exception if an exception occurs.
   */
  public SimpleFuture<SSLContext> handshake(Executor executor) {
    Objects.requireNonNull(executor, "executor");
    return
        SimpleFuture.supply(Unchecked.get(this::getCertificates), executor)
        .map(Unchecked.apply(this::toSSLContext), executor);
  }

  /**
   * Create a ssl context with {@link #getCertificates() the certificates from single handshake}.
   * The context is use to assign the trusted certificates to this app.
   * 
   * @return the context
   */
  public SimpleFuture<SSLContext> handshake() {
    return
        SimpleFuture.supply(Unchecked.get(this::getCertificates))
        .map(Unchecked.apply(this::toSSLContext));
  }

  protected SSLContext toSSLContext(X509Certificate... certificates) throws KeyManagementException {
    SSLContext context = sslContextSupplier.get();
    context.init(null, new TrustManager[] {new CertificatesTrustManager(certificates)}, new SecureRandom());
    return context;
  }
  
  // Accepts whatever chain the server presents so it can be collected
  private static class Certificates extends CertificatesTrustManager {
    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
      setAcceptedIssuers(x509Certificates);
    }
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  /**
   * Configure the supplier of the {@link SSLContext} instances, which are initialized via {@link SSLContext#init(javax.net.ssl.KeyManager[], javax.net.ssl.TrustManager[], SecureRandom)}.
   * Use {@link SSLContext#getInstance(String)} to produce a {@link Supplier} for customize the {@code protocol} or the {@code provider} to use.
   * 
   * @param sslContextSupplier the {@link SSLContext} supplier, such as {@code () -> SSLContext.getInstance("TLS")}
   */
  public void setSslContextSupplier(Supplier<SSLContext> sslContextSupplier) {
    this.sslContextSupplier = sslContextSupplier;
  }
}
