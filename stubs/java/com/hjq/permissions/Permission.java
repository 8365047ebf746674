package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for the old permission helper's permission names.
 */
public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
