/*
 * Static helpers that send the parent-side attendance requests. Each method picks a fixed endpoint
 * and packs its arguments into a string map. It turns the map into JSON with JsonUtil.map2json and
 * posts it through OkHttpClientUtils.postRequest, along with the response class to parse the reply
 * into. Results and errors reach the caller only through the CallBackListener passed in; no method
 * returns a value or keeps state between calls. The save-student call is the only one that wraps
 * the caller's listener, so that it can change the success code it reports.
 */
package com.cylaza.mtalk.guardianship.http;

import com.cylaza.mtalk.attendance.model.AttendanceDetailListResponse;
import com.cylaza.mtalk.attendance.model.AttendanceStatusResponse;
import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.guardianship.model.AttendanceCalendarRequest;
import com.cylaza.mtalk.guardianship.model.AttendancePercentResponse;
import com.cylaza.mtalk.guardianship.model.ChildrenInfoResponse;
import com.cylaza.mtalk.guardianship.model.ChildrenListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 家长http请求类
 */
public class GuardingShipHttpUtil {

    /**
     * 获取我的子女列表数据
     *
     * @param listener
     */
    public static void requestMyGuardingShipListData(CallBackListener listener) {
        // The custody list takes no parameters, so the body sent is empty; the reply is parsed as
        // ChildrenListResponse, which UserCenterFragment checks with instanceof before using it.
        String url = "https://prod.attendance-api.example/attendance/isus/web/parent/myCustodyList?";
        String content = "";

        OkHttpClientUtils.postRequest(url, content, listener, ChildrenListResponse.class);
    }

    /**
     * 获取我的某个学生数据
     *
     * @param studentId
     * @param listener
     */
    public static void requestMyGuardingShipStudentData(String studentId, CallBackListener listener) {
        String url = "https://prod.attendance-api.example/attendance/isus/web/family/headInfo?";
        // The body is a JSON object with the single key studentId, sent exactly as the caller
        // passed it.
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("studentId", studentId);

        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, ChildrenInfoResponse.class);
    }

    /**
     * 选中学生结果保存
     *
     * @param studentId
     * @param listener
     */
    public static void requestSaveStudentData(String studentId, final CallBackListener listener) {
        String url = "https://prod.attendance-api.example/attendance/isus/web/parent/changeStudent?";
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("studentId", studentId);

        // The wrapper passes begin, failure and finish through unchanged and does nothing when
        // listener is null; onSuccess passes the parsed response on but always reports code 1,
        // whatever code the client gave.
        CallBackListener backListener = new CallBackListener() {
            @Override
            public void onBegin() {
                if (listener != null) {
                    listener.onBegin();
                }
            }

            @Override
            public void onSuccess(Object response, int code) {
                if (listener != null) {
                    listener.onSuccess(response, 1);
                }
            }

            @Override
            public void onFailure(Object response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };

        // The change reply is parsed with the same ChildrenListResponse type as the custody list.
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), backListener, ChildrenListResponse.class);
    }

    /**
     * 某个学生考勤日历信息
     *
     * @param request
     * @param listener
     */
    public static void requestStudentAttendanceCalendarData(AttendanceCalendarRequest request, CallBackListener listener) {
        String url = "https://prod.attendance-api.example/attendance/isus/web/parent/status?";
        //公共参数
        Map<String, String> map = new HashMap<String, String>(3);
        // request must be non-null; its studentId, year and month strings are sent as given, with
        // no check on format or range.
        map.put("studentId", request.getStudentId());
        map.put("year", request.getYear());
        map.put("month", request.getMonth());

        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, AttendanceStatusResponse.class);
    }

    /**
     * 获取某个学生某天的考勤状态
     *
     * @param studentId
     * @param dayTime
     * @param listener
     */
    public static void requestStudentAttendanceData(String studentId, String dayTime, CallBackListener listener) {
        String url = "https://prod.attendance-api.example/attendance/isus/web/parent/checkInfo?";
        //公共参数
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("studentId", studentId);
        // dayTime is passed through untouched, so its format is whatever the caller supplies.
        map.put("dayTime", dayTime);

        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, AttendanceDetailListResponse.class);
    }

    /**
     * 请求学生考勤占比
     */
    public static void requestStudentAttendancePercent(String studentId, CallBackListener listener) {
        String url = "https://prod.attendance-api.example/attendance/isus/web/parent/checkStatistics?";
        //公共参数
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("studentId", studentId);

        // Only studentId is sent; the reply is parsed as AttendancePercentResponse, whose data is
        // an AttendancePercentBean.
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, AttendancePercentResponse.class);
    }

}
