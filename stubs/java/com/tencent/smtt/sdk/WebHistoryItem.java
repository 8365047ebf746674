/*
 * Only getUrl here; the X5 item also has getTitle and getOriginalUrl.
 */
package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser's history entry; wraps the platform's.
 */
public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item.getUrl();
    }
}
