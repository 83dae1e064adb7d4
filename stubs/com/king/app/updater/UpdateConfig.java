/*
 * Only the URL and headers are kept; the library's config has many more settings.
 */
package com.king.app.updater;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for AppUpdater's UpdateConfig (not served here): the URL to download and its request headers.
public class UpdateConfig {
    String url;
    final Map<String, String> headers = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
