package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the old permission helper's result callback.
 */
public interface OnPermission {
    /** The permissions granted; all tells whether every asked permission was. */
    void hasPermission(List<String> granted, boolean all);

    /** The permissions denied; never tells whether the system will no longer ask for one of them. */
    void noPermission(List<String> denied, boolean never);
}
