package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser's SSL error handler; hands on to the platform's handler.
 */
public interface SslErrorHandler {
    /**
     * Only cancel here; the X5 handler also has proceed.
     */
    void cancel();
}
