/*
 * Holds one picture record for a school: the owning school id, the picture's own id and the image
 * string. Because it is Serializable, an instance can be put into an Intent extra or a Bundle.
 */
package com.cylaza.mtalk.school.model;

import java.io.Serializable;

public class SchoolPicBean implements Serializable {

        private String schoolId;
        private String schoolPicId;
        private String img;

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolPicId() {
            return schoolPicId;
        }

        public void setSchoolPicId(String schoolPicId) {
            this.schoolPicId = schoolPicId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
}
