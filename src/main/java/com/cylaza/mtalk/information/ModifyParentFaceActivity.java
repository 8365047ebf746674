/*
 * Same screen as its parent, but it starts on the parent face page; a page restored with the
 * screen is kept as it is.
 */
package com.cylaza.mtalk.information;

/**
 * 重录自己（家长）的人脸信息：只有家长人脸页。ModifyParentFaceFragment casts its host to
 * ModifyStudentAndParentFaceActivity, hence the subclass. Extras: "id", and "studentId" from some callers.
 */
public class ModifyParentFaceActivity extends ModifyStudentAndParentFaceActivity {

    @Override
    protected void initData() {
        if (mFragment == null) {
            changeFragmentParentPage();
        }
    }
}
