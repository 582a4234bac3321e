/*
 * Parses the embedded PEM into an X509Certificate and wraps it in BSslCertificate. The test checks
 * the wrapper's subject and issuer name parts and its validity bounds, then saves it to a Bundle,
 * restores a copy and checks that too. The same certificate then backs a BSslError built from a
 * numeric engine error code, and the test checks the error's primary error, URL, certificate and
 * error set. startSdk runs before any SDK object is built.
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** Certificates and SSL errors on the system engine. */
@RunWith(RobolectricTestRunner.class)
public class UrlCertificateTest {

    /**
     * PEM text for one certificate. Every expected name and time below depends on its fields, so
     * replacing it means updating each of those values.
     */
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBrzCCAVWgAwIBAgIUOhlyl2xhalrbgBpRC2aXpTkIXN0wCgYIKoZIzj0EAwIw\n"
            + "LDENMAsGA1UEAwwEdGVzdDENMAsGA1UECgwEYWNtZTEMMAoGA1UECwwDZGV2MCAX\n"
            + "DTI2MTIxNjE3MzkxOVoYDzIxMjYxMTIyMTczOTE5WjAsMQ0wCwYDVQQDDAR0ZXN0\n"
            + "MQ0wCwYDVQQKDARhY21lMQwwCgYDVQQLDANkZXYwWTATBgcqhkjOPQIBBggqhkjO\n"
            + "PQMBBwNCAAQW16p5V7ydVnDidvICuSkGB2d0aOVz2f+ODEpn1dwjgeQDzAXmpfDz\n"
            + "Z9Oq2sS3rmq3E0kKWmmn1GHr0jb2sDqBo1MwUTAdBgNVHQ4EFgQUaErLF4qDuj9l\n"
            + "HvVHH4Qi5dczbx4wHwYDVR0jBBgwFoAUaErLF4qDuj9lHvVHH4Qi5dczbx4wDwYD\n"
            + "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiA9K5+P3pc+jFVNPUxRSKHG\n"
            + "ssUf9Wjj9QazccCuWPp/dwIhAKO8R7cGWtTWbjmvLGZvC5zjz3Ds60xQBPvRSyii\n"
            + "bxlj\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void certificatesAndSslErrors() throws Exception {
        SdkTestSupport.startSdk();
        // PEM is base64 text, so US-ASCII bytes suffice, and the X.509 CertificateFactory accepts
        // the armored form directly.
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));
        BSslCertificate cert = new BSslCertificate(x509);
        assertEquals("test", cert.getIssuedTo().getCName());
        assertEquals("acme", cert.getIssuedTo().getOName());
        assertEquals("dev", cert.getIssuedBy().getUName());
        // Validity bounds are compared as epoch milliseconds; certificate times have whole-second
        // precision, so both values end in 000.
        assertEquals(1797442759000L, cert.getValidNotBeforeDate().getTime());
        assertEquals(4951042759000L, cert.getValidNotAfterDate().getTime());

        // Only the subject common name and the not-after time are rechecked on the restored copy.
        Bundle state = BSslCertificate.saveState(cert);
        BSslCertificate restored = BSslCertificate.restoreState(state);
        assertEquals("test", restored.getIssuedTo().getCName());
        assertEquals(4951042759000L, restored.getValidNotAfterDate().getTime());

        // -202 is Chromium's "authority invalid"
        BSslError error = BSslError.SslErrorFromChromiumErrorCode(-202, cert, "https://h.test/");
        assertEquals(BSslError.SSL_UNTRUSTED, error.getPrimaryError());
        assertEquals("https://h.test/", error.getUrl());
        assertEquals("test", error.getCertificate().getIssuedTo().getCName());
        // A new error holds only its primary error. addError returns true for an error not yet
        // held, and adding it keeps SSL_UNTRUSTED set.
        assertFalse(error.hasError(BSslError.SSL_EXPIRED));
        assertTrue(error.addError(BSslError.SSL_EXPIRED));
        assertTrue(error.hasError(BSslError.SSL_EXPIRED));
        assertTrue(error.hasError(BSslError.SSL_UNTRUSTED));
    }
}
