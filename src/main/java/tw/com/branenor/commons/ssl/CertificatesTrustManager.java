/*
 * An X509TrustManager that accepts a chain, client or server alike, only if at least one
 * certificate in it equals one of the configured certificates. The authType argument is not
 * consulted.
 */
package tw.com.branenor.commons.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a peer only when the chain it presents holds one of the certificates given here.
 */
public class CertificatesTrustManager implements X509TrustManager {

  /**
   * The array passed in is kept as it is, not copied. getAcceptedIssuers hands it out, and
   * setAcceptedIssuers can replace it.
   */
  private X509Certificate[] acceptedIssuers;

  public CertificatesTrustManager(X509Certificate... certificates) {
    this.acceptedIssuers = certificates;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    checkTrusted(chain);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    checkTrusted(chain);
  }

  private void checkTrusted(X509Certificate[] chain) throws CertificateException {
    List<X509Certificate> trusted = Arrays.asList(acceptedIssuers);
    // A null or empty chain is refused, and an empty configured array refuses every chain because
    // noneMatch then finds no match. Matching uses each certificate's equals.
    if (chain == null || Arrays.stream(chain).noneMatch(trusted::contains)) {
      throw new CertificateException("None of the certificates presented is trusted");
    }
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return acceptedIssuers;
  }

  protected void setAcceptedIssuers(X509Certificate[] acceptedIssuers) {
    this.acceptedIssuers = acceptedIssuers;
  }

}
