/*
 * Replaces WebView.loadUrl in tests: the normal shadow behaviour runs first, then the URL and the
 * WebView are recorded in static lists. Those lists outlive each test, which is why tests clear
 * them.
 */
package com.draravex.o2o;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every WebView asked to load a page, and every URL asked, for screens whose WebViews are
 * never shown (a launcher's warm-up, a login refresh's off-screen page). Tests clear both first.
 */
@Implements(WebView.class)
public class LoadedPages extends ShadowWebView {
    public static final List<WebView> views = new ArrayList<>();
    public static final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        urls.add(url);
        // The URL list keeps every call in order, repeats included; each view is listed only once.
        if (!views.contains(realView)) views.add((WebView) realView);
    }
}
