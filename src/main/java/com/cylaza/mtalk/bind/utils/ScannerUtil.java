/*
 * Routes the text read from a scanned QR code. The part after "l=" picks the path: a school code
 * starts a server query whose reply opens the information form, the school detail page or the home
 * screen; a "la", "lb", "lc" or "00001" prefix opens a WeChat mini program, or the login screen
 * when no user is ready; anything else shows a toast. Network replies come back through the
 * callback in checkStudent.
 */
package com.cylaza.mtalk.bind.utils;

import android.content.Context;
import android.content.Intent;

import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.InformationActivity;
import com.cylaza.mtalk.information.model.IsBindStudentResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.login.LoginActivity;
import com.cylaza.mtalk.school.SchoolDetailActivity;
import com.cylaza.mtalk.usercenter.model.User;

public class ScannerUtil {

    /**
     * 用来处理二维码扫描后的结果
     */
    public static void handleScannerResult(Context context, String result){
        if(!StringUtil.isEmpty(result)){
            // Exactly one "l=" is needed: "abc?l=123" gives ["abc?", "123"]. No "l=", a second
            // "l=", or a string ending in "l=" (split drops the trailing empty part) gives a
            // length other than 2 and falls to the toast.
            String[] half = result.split("l=");
            if(half.length == 2){
                // Checked before the prefixes, so a value that passes isSchoolCode and also starts
                // with "la" goes to checkStudent.
                if (StringUtil.isSchoolCode(half[1])) {// 如果是学校编号
                    checkStudent(context, half[1]);
                }else if(half[1].startsWith("la") || half[1].startsWith("lb") || half[1].startsWith("lc") || half[1].startsWith("00001")){
                    handleQinJiaAntiStray(context);
                } else {// 不是学校编号提示用户
                    CommonToast.showToast(context, "请扫描正确的二维码！");
                }
            }else{
                CommonToast.showToast(context, "请扫描正确的二维码！");
            }
        }
    }

    private static void handleQinJiaAntiStray(Context context){
        // Without a ready user only the login screen opens; the scan is not replayed after login.
        if(User.getInstance().isReady()){
            ShareUtils.setUpWXMiniProgram("YOUR_MINI_PROGRAM_ID","pages/index/index");
        }else{
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }



    /**
     * Asks the server whether a student is bound for this school ID; the reply arrives later in
     * the callback, which holds on to the context to start the next screen.
     */
    private static void checkStudent(final Context context, final String schoolUniformId) {
        InformationHttpUtils.queryIsBindStudent(schoolUniformId, new CallBackListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object response, int page) {
                // Replies of any other type are ignored, so no screen opens.
                if (response instanceof IsBindStudentResponse) {
                    IsBindStudentResponse bindResponse = (IsBindStudentResponse) response;
                    String status = bindResponse.getData().getStatus();
                    // Status "0" opens the information form with the scanned school ID, "1" opens
                    // that school's detail page with its ID and name, and any other status, null
                    // included, returns to the home screen.
                    if ("0".equals(status)) {
                        Intent intent = new Intent(context, InformationActivity.class);
                        intent.putExtra("schoolUniformId", schoolUniformId);
                        context.startActivity(intent);
                    } else if ("1".equals(status)) {
                        Intent intent = new Intent(context, SchoolDetailActivity.class);
                        intent.putExtra("schoolId", bindResponse.getData().getSchoolId());
                        intent.putExtra("name", bindResponse.getData().getSchoolName());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, HomeActivity.class);
                        // If HomeActivity is already in the task, the activities above it are
                        // closed instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // On failure only a toast asking to retry is shown; the user must scan again.
                CommonToast.showToast(context, "数据获取失败，请稍候重试！");
            }
        });
    }
}
