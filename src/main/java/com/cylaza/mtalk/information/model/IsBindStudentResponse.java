/*
 * Adds the bind check's data to BaseResponse; read status first, since schoolId and schoolName
 * only matter when it is "1".
 */
package com.cylaza.mtalk.information.model;

import com.cylaza.mtalk.common.base.model.BaseResponse;

/**
 * 校服是否已绑定学生: status "0" not bound, "1" bound (then schoolId and schoolName name the school).
 */
public class IsBindStudentResponse extends BaseResponse {

    /**
     * Stays null unless the response carries a data object, so check it before reading status.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String status;
        private String schoolId;
        private String schoolName;

        public String getStatus() {
            return status;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
