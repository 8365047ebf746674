package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 browser's geolocation answer; hands on to the platform's callback.
 */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
