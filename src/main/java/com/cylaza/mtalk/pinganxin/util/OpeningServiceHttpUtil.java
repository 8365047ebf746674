/*
 * Posts three requests for the service screens. Each one sends a JSON body along with the response
 * class the reply should map to, and hands the result to the caller's CallBackListener.
 */
package com.cylaza.mtalk.pinganxin.util;

import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.pinganxin.model.OpeningServiceResponse;
import com.cylaza.mtalk.pinganxin.model.SMInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description “平安信”及“服务”所需要访问的后台接口
 */
public class OpeningServiceHttpUtil {

    /**
     * 查询平安信信息
     */
    public static void querySMInfoBySchoolId(String schoolId, CallBackListener callBackListener) {
        // The map is sized for its single entry and is turned into JSON by JsonUtil.map2json.
        Map<String, Object> map = new HashMap<>(1);
        map.put("schoolId", schoolId);
        String url = "https://api.example/attendance/isus/web/parent/querySafeMessageInfo";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), callBackListener, SMInfoResponse.class);
    }

    /**
     * 获取开通了平安信服务的孩子列表
     */
    public static void querySMList(CallBackListener callBackListener) {
        String url = "https://api.example/attendance/isus/web/family/myOpening";
        // This query takes no parameters, so the body is an empty string rather than an empty JSON
        // object.
        OkHttpClientUtils.postRequest(url, "", callBackListener, OpeningServiceResponse.class);
    }

    /**
     * 免费开通平安信服务
     */
    public static void openingServiceForFree(String studentId, String schoolId, CallBackListener callBackListener) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("studentId", studentId);
        map.put("schoolId", schoolId);
        String url = "https://api.example/attendance/safe/message/openService";
        // The reply is read as plain BaseResponse, not as a subclass that carries data.
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), callBackListener, BaseResponse.class);
    }
}
