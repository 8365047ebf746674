/*
 * Static helpers that post the home screen's requests and hand each response, parsed into the
 * given response class, to a CallBackListener. Parameters are packed into a map and sent as JSON,
 * while the attendance request sends an empty body. The list request wraps the caller's listener
 * so that every callback is forwarded but the success code is replaced.
 */
package com.cylaza.mtalk.home.http;

import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.home.model.AttendanceStateResponse;
import com.cylaza.mtalk.home.model.ConsultationDetailResponse;
import com.cylaza.mtalk.home.model.ConsultationListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页请求方法
 */
public class HomeHttpUtils {

    /**
     * 首页当前孩子的考勤状态; the server knows the current child of the logged-in user.
     */
    public static void requestHomeAttendanceData(CallBackListener listener) {
        // The response is parsed into AttendanceStateResponse, so callers receive that type in
        // onSuccess.
        OkHttpClientUtils.postRequest("https://api.example/attendance/isus/web/parent/homeAttendance",
                "", listener, AttendanceStateResponse.class);
    }

    /**
     * 资讯列表，成功回调的code固定为1
     */
    public static void requestConsultationListData(final CallBackListener listener, String pageNo, String pageSize) {
        // Page number and size are passed through as given, as strings and without checks.
        Map<String, String> map = new HashMap<>(2);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        OkHttpClientUtils.postRequest("https://api.example/attendance/isus/web/consultation/list",
                JsonUtil.map2json(map), new CallBackListener() {
                    @Override
                    public void onBegin() {
                        // Each forward checks for a null listener, so passing null simply drops
                        // the callbacks.
                        if (listener != null) listener.onBegin();
                    }

                    @Override
                    public void onSuccess(Object obj, int code) {
                        // HomeFragment takes the list only with code 1.
                        if (listener != null) listener.onSuccess(obj, 1);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        if (listener != null) listener.onFailure(obj);
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null) listener.onFinish();
                    }
                }, ConsultationListResponse.class);
    }

    /**
     * 资讯详情
     */
    public static void requestConsultationDetailData(CallBackListener listener, int id) {
        // Values are Object here, unlike the list request's String map, so the id keeps its int
        // type when put into the map.
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        OkHttpClientUtils.postRequest("https://api.example/attendance/isus/web/consultation/detail",
                JsonUtil.map2json(map), listener, ConsultationDetailResponse.class);
    }
}
