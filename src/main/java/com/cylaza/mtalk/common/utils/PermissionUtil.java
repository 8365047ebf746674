/*
 * Requests Android runtime permissions through XXPermissions and reports the outcome to the user.
 * Nothing happens when checkPermission is false or every permission is already held. Otherwise the
 * request callback shows a toast, or, for a permanent denial, can show a dialog that leads to the
 * system settings page.
 */
package com.cylaza.mtalk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.CommonDialog;

import java.util.List;

public class PermissionUtil {
    public static void getPermission(final Context context, boolean checkPermission, boolean isHandOpen, String[] permissions) {
        if (!checkPermission) {
            return;
        }
        if (!XXPermissions.isHasPermission(context, permissions)) {
            // The context is cast to Activity, so callers must pass an Activity here; an
            // application context would throw ClassCastException.
            XXPermissions.with((Activity) context).permission(permissions).request(new OnPermission() {
                @Override
                public void noPermission(List<String> denied, boolean never) {
                    if (never) {
                        // When isHandOpen is false, a permanent denial ends silently, with neither
                        // a dialog nor a toast.
                        if (isHandOpen) {
                            //如果是被永久禁止
                            CommonDialog dialog = new CommonDialog(context, "被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                            dialog.setTitle("开启权限引导");
                            dialog.setCancelShow(true);
                            dialog.setPositiveButton("好的");
                            dialog.setNegativeButton("下一次");
                            dialog.setListener(new CommonDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, int confirm) {
                                    // A confirm value of 1 opens the permission settings and 2
                                    // only closes the dialog; any other value leaves the dialog
                                    // showing.
                                    if (confirm == 1) {
                                        XXPermissions.gotoPermissionSettings(context);
                                        dialog.dismiss();
                                    } else if (confirm == 2) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        //提示失败，无权限
                        CommonToast.showToast(context, "获取权限失败");
                    }
                }

                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    // all is false when only some of the requested permissions were granted; a
                    // full grant shows nothing.
                    if (!all) {
                        CommonToast.showToast(context, "获取权限成功，部分权限未正常授予");
                    }
                }
            });
        }
    }
}
