package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser's SSL error: the callers only pass it on, so it carries nothing.
 */
public interface SslError {
}
