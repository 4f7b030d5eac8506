/*
 * Opens the privacy screen from its button and checks its title and that it loads privacy_url.
 * Calling the WebView client's error callback directly then shows that a timeout keeps that URL,
 * while a host-lookup failure switches to the bundled asset 111.html. Both bundled pages, 111.html
 * and 222.html, must contain an h1 heading.
 */
package com.zennoren.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.zennoren.filerecovery.activitys.WebViewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WebViewActivityTest extends AppTest {

    @Test
    public void privacyPageFallsBackToTheBundledCopyOnlyWhenItsHostIsNotFound() throws Exception {
        WebViewActivity web = open(R.id.btn_privacy, WebViewActivity.class);
        String url = web.getString(R.string.privacy_url);
        assertEquals(web.getString(R.string.privacy_policy), text(web, R.id.title));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        // The four-argument onReceivedError is called by hand with each error code in turn.
        web.webViewClient.onReceivedError(web.webView, WebViewClient.ERROR_TIMEOUT, "timed out", url);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        web.webViewClient.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
        assertEquals("file:///android_asset/111.html", shadowOf(web.webView).getLastLoadedUrl());
        // 222.html is checked too, though only 111.html is loaded in this test.
        for (String page : new String[]{"111.html", "222.html"}) {
            try (InputStream in = web.getAssets().open(page)) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
            }
        }
    }
}
