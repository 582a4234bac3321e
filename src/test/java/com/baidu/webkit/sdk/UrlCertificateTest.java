package com.baidu.webkit.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.WebAddress;
import android.os.Bundle;
import android.webkit.DateSorter;
import android.webkit.WebResourceResponse;

import com.baidu.webkit.sdk.internal.IDateSorterBridge;
import com.baidu.webkit.sdk.internal.IURLUtilBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/** Jobs J23-J24 on the system engine: URL helpers, small objects, certificates and SSL errors. */
@RunWith(RobolectricTestRunner.class)
public class UrlCertificateTest {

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
    public void urlHelpersAddressDateSorterAndResponse() throws Exception {
        Activity activity = SdkTestSupport.startSdk();
        IURLUtilBridge urls = BWebKitFactory.getURLUtilInstance();
        assertEquals("a.pdf", urls.guessFileName("http://h/a.pdf", null, "application/pdf"));
        assertEquals("http://h.test/", urls.guessUrl("h.test"));
        assertEquals("http://s.test/?q=a+b",
                urls.composeSearchUrl("a b", "http://s.test/?q=%s", "%s"));
        assertArrayEquals("a b".getBytes(), urls.decode("a%20b".getBytes()));
        assertTrue(urls.isResourceUrl("file:///android_res/drawable/x.png"));
        assertFalse(urls.isResourceUrl("file:///sdcard/x.png"));
        assertTrue(urls.isHttpsUrl("https://h/"));
        assertFalse(urls.isHttpUrl("https://h/"));
        assertEquals("http://h/p", urls.stripAnchor("http://h/p#top"));

        WebAddress address = (WebAddress) new BWebAddress("h.test:8080/p?q").getWebKitObj();
        assertEquals("http", address.getScheme());
        assertEquals("h.test", address.getHost());
        assertEquals(8080, address.getPort());
        assertEquals("/p?q", address.getPath());

        IDateSorterBridge sorter = BWebKitFactory.getDateSorterInstance(activity);
        DateSorter platform = new DateSorter(activity);
        long now = System.currentTimeMillis();
        assertEquals(0, sorter.getIndex(now));
        assertEquals(platform.getLabel(0), sorter.getLabel(0));
        assertEquals(platform.getBoundary(1), sorter.getBoundary(1));

        ByteArrayInputStream body = new ByteArrayInputStream(new byte[] {1});
        WebResourceResponse response = (WebResourceResponse)
                new BWebResourceResponse("text/html", "utf-8", body).getWebKitObj();
        assertEquals("text/html", response.getMimeType());
        assertEquals("utf-8", response.getEncoding());
        assertEquals(body, response.getData());
    }

    @Test
    public void certificatesAndSslErrors() throws Exception {
        SdkTestSupport.startSdk();
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));
        BSslCertificate cert = new BSslCertificate(x509);
        assertEquals("test", cert.getIssuedTo().getCName());
        assertEquals("acme", cert.getIssuedTo().getOName());
        assertEquals("dev", cert.getIssuedBy().getUName());
        assertEquals(1797442759000L, cert.getValidNotBeforeDate().getTime());
        assertEquals(4951042759000L, cert.getValidNotAfterDate().getTime());

        Bundle state = BSslCertificate.saveState(cert);
        BSslCertificate restored = BSslCertificate.restoreState(state);
        assertEquals("test", restored.getIssuedTo().getCName());
        assertEquals(4951042759000L, restored.getValidNotAfterDate().getTime());

        BSslCertificate named = new BSslCertificate("CN=to,O=x", "CN=by",
                new Date(1000000000000L), new Date(2000000000000L));
        assertEquals("to", named.getIssuedTo().getCName());
        assertEquals("by", named.getIssuedBy().getCName());
        assertEquals(2000000000000L, named.getValidNotAfterDate().getTime());
        assertEquals("x", new BSslCertificate("CN=to,O=x", "CN=by", "", "")
                .getIssuedTo().getOName());

        // -202 is Chromium's "authority invalid"
        BSslError error = BSslError.SslErrorFromChromiumErrorCode(-202, cert, "https://h.test/");
        assertEquals(BSslError.SSL_UNTRUSTED, error.getPrimaryError());
        assertEquals("https://h.test/", error.getUrl());
        assertEquals("test", error.getCertificate().getIssuedTo().getCName());
        assertFalse(error.hasError(BSslError.SSL_EXPIRED));
        assertTrue(error.addError(BSslError.SSL_EXPIRED));
        assertTrue(error.hasError(BSslError.SSL_EXPIRED));
        assertTrue(error.hasError(BSslError.SSL_UNTRUSTED));
        assertNotNull(error.toString());
    }
}
