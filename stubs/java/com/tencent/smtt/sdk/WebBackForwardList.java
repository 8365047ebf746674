/*
 * Unlike the X5 list, there is no getSize or getCurrentItem; only these two reads are handed on.
 */
package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser's history list; wraps the platform's.
 */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        android.webkit.WebHistoryItem item = list.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item);
    }
}
