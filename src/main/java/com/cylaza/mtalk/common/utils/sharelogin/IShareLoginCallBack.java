/*
 * Callback contract for a login attempt that the user cancels or that fails with a message.
 */
package com.cylaza.mtalk.common.utils.sharelogin;

public interface IShareLoginCallBack {
    void onCancel();

    void onError(String errorString);
}
