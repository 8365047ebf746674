/*
 * Static helpers that post family-circle requests and adapt the replies for a single
 * CallBackListener supplied by the caller. Each helper builds a small parameter map, serialises it
 * to JSON (queryFamily sends an empty body), posts it with OkHttpClientUtils together with the
 * class to parse the reply into, and wraps the caller's listener. The wrapper passes begin,
 * failure and finish through unchanged, turns a parsed response that is not successful into
 * onFailure with its message, and reports success with a type code: 0 for queryFamily,
 * queryFamilyMember and modifyFamilyMember, 1 for deleteFamilyMember and 2 for quitFamily. A null
 * listener still sends the request but drops every callback.
 */
package com.cylaza.mtalk.family.util;

import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.okhttp.OkHttpClientUtils;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.JsonUtil;
import com.cylaza.mtalk.family.model.FamilyMemberResponse;
import com.cylaza.mtalk.family.model.OtherFamilyMemberResponse;

import java.util.HashMap;
import java.util.Map;

public class FamilyHttpUtil {


    /**
     * 获取家庭圈
     */
    public static void queryFamily(final CallBackListener listener) {
        String url = "https://api.campus-app.example/attendance/isus/web/family/family?";
        OkHttpClientUtils.postRequest(url, "", new CallBackListener() {
            @Override
            public void onBegin() {
                if ( listener != null ) {
                    listener.onBegin();
                }
            }

            @Override
            public void onSuccess(Object t, int type) {
                if ( listener != null ) {
                    // A result of any other class reaches neither the caller's onSuccess nor its
                    // onFailure.
                    if ( t instanceof FamilyMemberResponse ) {
                        FamilyMemberResponse response = (FamilyMemberResponse) t;
                        if ( response.isSuccess() ) {
                            // Unlike the other helpers, this one hands over only the payload, a
                            // FamilyMemberListBean, not the response itself.
                            listener.onSuccess(response.getData(), 0);
                        } else {
                            // The UNBOUND_STUDENTS code, matched case-insensitively, is passed on
                            // in place of the message, so the caller can recognise that state by
                            // comparing the failure string with the code.
                            if ( "UNBOUND_STUDENTS".equalsIgnoreCase(response.getCode()) ) {
                                listener.onFailure(response.getCode());
                            } else {
                                listener.onFailure(response.getMessage());
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if ( listener != null ) {
                    listener.onFailure(o);
                }
            }

            @Override
            public void onFinish() {
                if ( listener != null ) {
                    listener.onFinish();
                }
            }
        }, FamilyMemberResponse.class);
    }


    /**
     * 查看其他人查看家庭成员
     */
    public static void queryFamilyMember(String studentId, final CallBackListener listener) {
        Map<String, String> params = new HashMap<>(1);
        // The map becomes the JSON request body, so its keys are the parameter names the endpoint
        // receives.
        params.put("studentId", studentId);
        String url = "https://api.campus-app.example/attendance/isus/web/family/otherFamily?";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(params), new CallBackListener() {
            @Override
            public void onBegin() {
                if ( listener != null ) {
                    listener.onBegin();
                }
            }

            @Override
            public void onSuccess(Object t, int type) {
                if ( listener != null ) {
                    if ( t instanceof OtherFamilyMemberResponse ) {
                        OtherFamilyMemberResponse response = (OtherFamilyMemberResponse) t;
                        if ( response.isSuccess() ) {
                            // The whole response is passed on, and the caller reads the member
                            // list through getData(); ModifyFamilyActivity uses it to word its
                            // confirmation dialog.
                            listener.onSuccess(response, 0);
                        } else {
                            // A response that is not successful becomes onFailure with the server
                            // message, so callers handle it the same way as a network error.
                            listener.onFailure(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if ( listener != null ) {
                    listener.onFailure(o);
                }
            }

            @Override
            public void onFinish() {
                if ( listener != null ) {
                    listener.onFinish();
                }
            }
        }, OtherFamilyMemberResponse.class);
    }


    /**
     * 删除家庭成员
     */
    public static void deleteFamilyMember(String id, String studentId, final CallBackListener listener) {
        Map<String, String> params = new HashMap<>(2);
        // Both the member id and the student id are sent, naming the member to remove and the
        // student whose circle it belongs to.
        params.put("id", id);
        params.put("studentId", studentId);
        String url = "https://api.campus-app.example/attendance/isus/web/family/deleteFamily?";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(params), new CallBackListener() {
            @Override
            public void onBegin() {
                if ( listener != null ) {
                    listener.onBegin();
                }
            }

            @Override
            public void onSuccess(Object t, int type) {
                if ( listener != null ) {
                    if ( t instanceof BaseResponse ) {
                        BaseResponse response = (BaseResponse) t;
                        if ( response.isSuccess() ) {
                            // Type 1 lets a listener shared with other helpers, as in
                            // ModifyFamilyActivity, recognise a removal.
                            listener.onSuccess(response, 1);
                        } else {
                            listener.onFailure(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if ( listener != null ) {
                    listener.onFailure(o);
                }
            }

            @Override
            public void onFinish() {
                if ( listener != null ) {
                    listener.onFinish();
                }
            }
        }, BaseResponse.class);
    }


    /**
     * 退出家庭
     */
    public static void quitFamily(String id, String studentId, final CallBackListener listener) {
        Map<String, String> params = new HashMap<>(2);
        // Sends the same id and studentId pair as deleteFamilyMember; only the endpoint and the
        // success type differ.
        params.put("id", id);
        params.put("studentId", studentId);
        String url = "https://api.campus-app.example/attendance/isus/web/family/outFamily?";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(params), new CallBackListener() {
            @Override
            public void onBegin() {
                if ( listener != null ) {
                    listener.onBegin();
                }
            }

            @Override
            public void onSuccess(Object t, int type) {
                if ( listener != null ) {
                    if ( t instanceof BaseResponse ) {
                        BaseResponse response = (BaseResponse) t;
                        if ( response.isSuccess() ) {
                            // Type 2 marks leaving the circle, and ModifyFamilyActivity returns to
                            // the home screen on it.
                            listener.onSuccess(response, 2);
                        } else {
                            listener.onFailure(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if ( listener != null ) {
                    listener.onFailure(o);
                }
            }

            @Override
            public void onFinish() {
                if ( listener != null ) {
                    listener.onFinish();
                }
            }
        }, BaseResponse.class);
    }


    /**
     * 修改家庭成员的显示关系
     */
    public static void modifyFamilyMember(String id, String relationName, final CallBackListener listener) {
        Map<String, String> params = new HashMap<>(2);
        // Sends the member id with the new relation text; unlike delete and quit, no student id is
        // sent.
        params.put("id", id);
        params.put("relationName", relationName);
        String url = "https://api.campus-app.example/attendance/isus/web/family/checkIdentity?";
        OkHttpClientUtils.postRequest(url, JsonUtil.map2json(params), new CallBackListener() {
            @Override
            public void onBegin() {
                if ( listener != null ) {
                    listener.onBegin();
                }
            }

            @Override
            public void onSuccess(Object t, int type) {
                if ( listener != null ) {
                    if ( t instanceof BaseResponse ) {
                        BaseResponse response = (BaseResponse) t;
                        if ( response.isSuccess() ) {
                            // Shares type 0 with queryFamily and queryFamilyMember, so a listener
                            // used for several of them has to check the object's class or use
                            // separate listeners.
                            listener.onSuccess(response, 0);
                        } else {
                            listener.onFailure(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                if ( listener != null ) {
                    listener.onFailure(o);
                }
            }

            @Override
            public void onFinish() {
                if ( listener != null ) {
                    listener.onFinish();
                }
            }
        }, BaseResponse.class);
    }
}
