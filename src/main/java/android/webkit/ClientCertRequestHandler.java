/*
 * Declares proceed, ignore and cancel for a client certificate request; each throws a
 * RuntimeException when called.
 */
package android.webkit;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class ClientCertRequestHandler {
    public void proceed(PrivateKey key, X509Certificate[] chain) { throw new RuntimeException("stub!"); }
    public void ignore() { throw new RuntimeException("stub!"); }
    public void cancel() { throw new RuntimeException("stub!"); }
}
