/*
 * Builds small JSON request bodies for the user-center calls and passes each one to
 * OkHttpClientUtils.postRequest, along with the caller's listener and the response class the reply
 * is parsed into. Every method is static and keeps no state. Nothing is returned, so the caller
 * receives the result only through the listener.
 */
package com.cylaza.mtalk.usercenter.url;

import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.usercenter.model.NoticeReadResponse;
import com.cylaza.mtalk.usercenter.model.NoticeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心请求方法
 */
public class UserCenterHttpUtils {

    /**
     * 查询公告
     *
     * @param rType     类型
     * @param readState 已读筛选，"1" 已读，"0" 未读
     * @param pageIndex 页码
     * @param listener  返回回调
     */
    public static void queryNoticeList(String rType, String readState, String pageIndex, CallBackListener listener) {
        // The capacity of 4 matches the four keys put below. Every value in the map is a String,
        // so the page number and page size are stored as strings.
        Map<String, String> map = new HashMap<>(4);
        map.put("type", rType);
        // The read filter goes out under the key "cut".
        map.put("cut", readState);
        map.put("pageNo", pageIndex);
        // The page size is fixed at 10 here, so callers choose only the page number.
        map.put("pageSize", "10");
        OkHttpClientUtils.postRequest("https://api.example/attendance/isus/web/parent/messageList",
                JsonUtil.map2json(map), listener, NoticeResponse.class);
    }

    /**
     * 通知已读
     *
     * @param messageId 消息ID
     * @param listener  返回回调
     */
    public static void queryReadNotice(String messageId, CallBackListener listener) {
        Map<String, String> map = new HashMap<>(1);
        map.put("messageId", messageId);
        OkHttpClientUtils.postRequest("https://api.example/attendance/isus/web/parent/messageRead",
                JsonUtil.map2json(map), listener, NoticeReadResponse.class);
    }


    /**
     * 退出登录
     *
     * @param listener 返回回调
     */
    public static void userLogout(CallBackListener listener) {
        // Logout sends an empty string as the body and parses the reply as the generic
        // BaseResponse.
        OkHttpClientUtils.postRequest("https://api.example/user/user/logout",
                "", listener, BaseResponse.class);
    }

    /**
     * 检查更新
     *
     * @param listener 返回回调
     */
    public static void checkUpdate(CallBackListener listener) {
        Map<String, String> map = new HashMap<>(1);
        // The version sent is a fixed literal rather than a value read at runtime, so it changes
        // only when this line is edited.
        map.put("versionNo", "5.0.4");
        OkHttpClientUtils.postRequest("https://api.example/user/user/logout",
                JsonUtil.map2json(map), listener, BaseResponse.class);
    }
}
