/*
 * Turns each parent-side backend call into one static method. The method packs its arguments into
 * a HashMap, turns that into a JSON body with JsonUtil.map2json, and passes the body, a fixed
 * endpoint, the caller's CallBackListener and a response class to OkHttpClientUtils.postRequest.
 * The response class is the type callers expect back in onSuccess, as the instanceof checks in
 * LoginActivity show. Nothing is stored between calls; each method returns at once, and the
 * outcome reaches the caller only through the listener. queryRelationList is the only method that
 * wraps the listener, and uploadUserHeadImage is the only one that sends a File instead of JSON.
 */
package com.cylaza.mtalk.information.url;

import android.text.TextUtils;

import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.information.model.CheckCodeResponse;
import com.cylaza.mtalk.information.model.CheckSMBindStatusResponse;
import com.cylaza.mtalk.information.model.CheckStudentInformationResponse;
import com.cylaza.mtalk.information.model.GradeAndClassResponse;
import com.cylaza.mtalk.information.model.IsBindStudentResponse;
import com.cylaza.mtalk.information.model.ModifyFaceResponse;
import com.cylaza.mtalk.information.model.ModifyParentFaceResponse;
import com.cylaza.mtalk.information.model.ParentBindResponse;
import com.cylaza.mtalk.information.model.RelationListResponse;
import com.cylaza.mtalk.information.model.SchoolResponse;
import com.cylaza.mtalk.information.model.SendCodeResponse;
import com.cylaza.mtalk.information.model.StudentParStuResponse;
import com.cylaza.mtalk.information.model.UserHeadImageResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so any screen can call these methods with no setup and in any order.
 */
public class InformationHttpUtils {

    /**
     * 家长端查询家长学生列表，成功回调的code固定为3
     */
    public static void queryRelationList(String studentId, CallBackListener listener) {
        // The capacity argument only sizes the map; studentId is the only key sent.
        Map<String, Object> map = new HashMap<>(1);
        map.put("studentId", studentId);
        String url = "https://api.school-service.example/attendance/isus/web/parent/queryRelationList?";
        // The wrapper forwards each of the four callbacks only when the caller's listener is
        // non-null, so this method accepts a null listener.
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), new CallBackListener() {
            @Override
            public void onBegin() {
                if (listener != null) listener.onBegin();
            }

            @Override
            public void onSuccess(Object obj, int code) {
                // The code from OkHttpClientUtils is thrown away and the listener always receives
                // 3, whatever arrived.
                if (listener != null) listener.onSuccess(obj, 3);
            }

            @Override
            public void onFailure(Object obj) {
                if (listener != null) listener.onFailure(obj);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        }, RelationListResponse.class);
    }

    /**
     * 查询学校列表
     * {"pageNo":"","pageSize":"","nameLike":""}
     * "pageSize":"10"
     *
     * @param pageNo   页码
     * @param listener 回调
     */
    public static void querySchoolList(String pageNo, String nameLike, CallBackListener listener) {
        // When both inputs are null or empty, the body is the literal "{}" and no pageSize is sent
        // at all.
        if (TextUtils.isEmpty(pageNo) && TextUtils.isEmpty(nameLike)) {
            OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/querySchoolList",
                    "{}", listener, SchoolResponse.class);
        } else {
            Map<String, Object> map = new HashMap<>(3);
            // Page size is fixed at 10 here; querySimpleSchoolList uses 20.
            map.put("pageSize", "10");
            // Only non-empty filters are added. For example, pageNo "2" with nameLike "" gives a
            // body holding pageSize "10" and pageNo "2", with no nameLike key.
            if (!TextUtils.isEmpty(pageNo)) map.put("pageNo", pageNo);
            if (!TextUtils.isEmpty(nameLike)) map.put("nameLike", nameLike);
            OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/querySchoolList",
                    JsonUtil.map2json(map), listener, SchoolResponse.class);
        }

    }

    /**
     * Same branching as querySchoolList, but against the simple school list endpoint. The result
     * is still parsed as SchoolResponse.
     */
    public static void querySimpleSchoolList(String pageNo, String nameLike, CallBackListener listener) {
        if (TextUtils.isEmpty(pageNo) && TextUtils.isEmpty(nameLike)) {
            OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/simple/schoolList",
                    "{}", listener, SchoolResponse.class);
        } else {
            Map<String, Object> map = new HashMap<>(3);
            // As in querySchoolList, both empty inputs skip this branch and send "{}", so the 20
            // only applies when a page or a name filter is given.
            map.put("pageSize", "20");
            if (!TextUtils.isEmpty(pageNo)) map.put("pageNo", pageNo);
            if (!TextUtils.isEmpty(nameLike)) map.put("nameLike", nameLike);
            OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/simple/schoolList",
                    JsonUtil.map2json(map), listener, SchoolResponse.class);
        }

    }

    /**
     * 是否绑定学生
     *
     * @param listener 回调
     */
    public static void queryIsBindStudent(String schoolUniformId, CallBackListener listener) {
        Map<String, Object> map = new HashMap<>(1);
        // Sends only the uniform id. The reply is parsed as IsBindStudentResponse.
        map.put("schoolUniformId", schoolUniformId);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/checkUniform",
                JsonUtil.map2json(map), listener, IsBindStudentResponse.class);
    }

    /**
     * 查询年级班级列表
     * {"schoolId":""}
     */
    public static void queryGradeClassList(String schoolId, CallBackListener listener) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("schoolId", schoolId);
        String url = "https://api.school-service.example/attendance/isus/web/parent/queryClassList?";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, GradeAndClassResponse.class);
    }

    /**
     * 核对学生信息
     *
     * @param sex      {"schoolId":"","classId":"",“name”:"","sex":""}
     */
    public static void queryStudentInformation(String schoolId, String classId, String name, String sex, CallBackListener listener) {
        // All four keys are put even when a value is null or empty, unlike the school list
        // methods, which drop empty filters.
        Map<String, Object> map = new HashMap<>(4);
        map.put("schoolId", schoolId);
        map.put("classId", classId);
        map.put("name", name);
        // sex is sent as the caller's string, unchanged.
        map.put("sex", sex);
        String url = "https://api.school-service.example/attendance/isus/web/parent/checkStudent?";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, CheckStudentInformationResponse.class);
    }

    /**
     * 验证学生已绑定的家长
     *
     * @param studentId {"studentId":""}
     */
    public static void queryStudentParStu(String studentId, CallBackListener listener) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("studentId", studentId);
        // Unlike most endpoints here, this URL has no trailing "?".
        String url = "https://api.school-service.example/attendance/isus/web/parent/checkParStu";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, StudentParStuResponse.class);
    }

    /**
     * 新增家长端与学生关联关系
     * <p>
     * {"schoolUniformId":"",
     * "studentId":"",
     * "phone":"",
     * "stuFaceUrl":"",
     * "parFaceUrl":"",
     * "relationName":"",
     * "status":""}
     *
     * @param schoolUniformId 学号
     * @param studentId       学生id
     * @param phone           家长手机号
     * @param stuFaceUrl      学生头像URL
     * @param parFaceUrl      家长头像URL
     * @param relationName    与学生关系
     */
    public static void queryParentBind(String schoolUniformId, String studentId, String phone,
                                       String stuFaceUrl, String parFaceUrl,
                                       String relationName, String status, CallBackListener listener) {
        // All seven keys are always put, whatever their values, so the body always has the same
        // shape.
        Map<String, Object> map = new HashMap<>(7);
        map.put("schoolUniformId", schoolUniformId);
        map.put("studentId", studentId);
        map.put("phone", phone);
        map.put("stuFaceUrl", stuFaceUrl);
        map.put("parFaceUrl", parFaceUrl);
        map.put("relationName", relationName);
        map.put("status", status);
        String url = "https://api.school-service.example/attendance/isus/web/parent/save?";
        // The reply is parsed as ParentBindResponse.
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(map), listener, ParentBindResponse.class);
    }

    /**
     * 上传头像
     */
    public static void uploadUserHeadImage(File file, CallBackListener listener) {
        String url = "https://api.school-service.example/user/upload/file";
        // Uses the File overload of postRequest instead of a JSON body. The reply type is
        // UserHeadImageResponse.
        OkHttpClientUtils.postRequest(url, file, listener, UserHeadImageResponse.class);
    }


    /**
     * 查询家长关联的学生列表
     */
    public static void queryRelationList2(String studentId, CallBackListener listener) {
        // Same endpoint and response type as queryRelationList, but the listener is passed
        // straight through. Codes therefore reach it unchanged, and a null listener goes to
        // OkHttpClientUtils as it is.
        Map<String, Object> map = new HashMap<>(2);
        map.put("studentId", studentId);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/queryRelationList?",
                JsonUtil.map2json(map), listener, RelationListResponse.class);
    }

    /**
     * 修改学生头像
     */
    public static void queryModifyStudentHead(String studentId, String stuFaceUrl, CallBackListener listener) {
        // Key order in a HashMap is not kept, so the JSON field order can differ from the order of
        // these puts.
        Map<String, Object> map = new HashMap<>(2);
        map.put("stuFaceUrl", stuFaceUrl);
        map.put("studentId", studentId);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/family/updateStudentAvatar",
                JsonUtil.map2json(map), listener, ModifyFaceResponse.class);
    }


    /**
     * 修改家长头像
     */
    public static void queryModifyParentHead(String parFaceUrl, String id, CallBackListener listener) {
        Map<String, Object> map = new HashMap<>(2);
        // The parent record is identified by id, not by a studentId as in the student avatar call.
        map.put("parFaceUrl", parFaceUrl);
        map.put("id", id);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/family/updateParentAvatar",
                JsonUtil.map2json(map), listener, ModifyParentFaceResponse.class);
    }

    /**
     * 发送验证码
     */
    public static void querySendCode(String phone, CallBackListener listener) {
        // LoginActivity calls this only after StringUtil.isPhone accepts the number, and it passes
        // the raw field text.
        Map<String, Object> map = new HashMap<>(1);
        map.put("phone", phone);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/send/code",
                JsonUtil.map2json(map), listener, SendCodeResponse.class);
    }

    /**
     * 核对验证码
     */
    public static void queryCheckCode(String phone, String code, CallBackListener listener) {
        // The phone is sent together with the code, so both must match the earlier querySendCode
        // request.
        Map<String, Object> map = new HashMap<>(2);
        map.put("phone", phone);
        map.put("code", code);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/check/code",
                JsonUtil.map2json(map), listener, CheckCodeResponse.class);
    }

    /**
     * 学生家校通绑定状态查询
     * {"studentId":""}
     */
    public static void querySMBindStatus(String studentId, CallBackListener listener) {
        Map<String, Object> map = new HashMap<>(1);
        // Sends only the student id; the reply type is CheckSMBindStatusResponse.
        map.put("studentId", studentId);
        OkHttpClientUtils.postRequest("https://api.school-service.example/attendance/isus/web/parent/checkBindSMStatus",
                JsonUtil.map2json(map), listener, CheckSMBindStatusResponse.class);
    }
}
