/*
 * Abstract base that redeclares both callback methods as abstract, so every concrete subclass
 * implements each.
 */
package com.cylaza.mtalk.common.utils.sharelogin;

public abstract class ShareLoginCallBack implements IShareLoginCallBack {
    @Override
    public abstract void onCancel();

    @Override
    public abstract void onError(String errorString);

}
