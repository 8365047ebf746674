/*
 * Sends the school detail request as a JSON POST, and the result goes to the listener the caller
 * passes in.
 */
package com.cylaza.mtalk.school.url;

import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.school.model.SchoolDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：获取学校内网络通信
 */
public class SchoolHttpUtils {

    /**
     *获取学校详情
     *
     */
    public static void querySchoolDetail(String schoolId, CallBackListener callBackListener) {
        // The map has a single entry, hence capacity 1, and becomes a JSON object such as
        // {"schoolId":"7"}.
        Map<String, Object> params = new HashMap<>(1);
        params.put("schoolId", schoolId);
        // SchoolDetailResponse is handed over together with the listener as the class for the
        // reply.
        OkHttpClientUtils.postRequest("https://prod.mtalk.example/attendance/isus/web/parent/mySchool",
                JsonUtil.map2json(params), callBackListener, SchoolDetailResponse.class);
    }
}
