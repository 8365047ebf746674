/*
 * Takes Home's AttendanceStateBean from the intent and fills in a blank one when none came. It
 * copies the bean's image into faceUrl and maps its state onto the three states the fragment
 * knows. It then adds AttendanceRecordFragment with the bean as its "data" argument; the layout
 * itself only supplies a back button and the fragment's container.
 */
package com.cylaza.mtalk.attendance;

import android.os.Bundle;
import android.view.View;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.guardianship.AttendanceRecordFragment;
import com.cylaza.mtalk.home.model.AttendanceStateBean;

/**
 * 考勤记录: the attendance record of the child that Home shows (extra "data", Home's AttendanceStateBean),
 * shown by AttendanceRecordFragment.
 */
public class AttendanceActivity extends BaseActivity {

    @Override
    public int getContentViewResId() {
        return R.layout.activity_attendance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Back arrow drawn from a mipmap; a tap anywhere on the ll_back_btn row closes the screen.
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        AttendanceStateBean data = (AttendanceStateBean) getIntent().getSerializableExtra("data");
        if (data == null) {
            // Home has no child loaded yet: the unbound view, no requests.
            data = new AttendanceStateBean();
            // The blank bean starts in state "0", so the mapping below keeps it unbound.
            data.setAttenceState("0");
        }
        // Home's bean carries the face as img; the fragment reads faceUrl.
        if (!StringUtil.isEmpty(data.getImg())) {
            data.setFaceUrl(data.getImg());
        }
        // The fragment knows "0" unbound, "1" no record today and "2" recorded. Home also gives "" (no record
        // today) and "3" (service not open): both load as "1", whose service check shows the "平安信" offer.
        String state = data.getAttenceState();
        if (StringUtil.isEmpty(state) || "3".equals(state)) {
            data.setAttenceState("1");
        } else if (!"1".equals(state) && !"2".equals(state)) {
            // Any other value, such as "4", falls to "0", the unbound view.
            data.setAttenceState("0");
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        AttendanceRecordFragment fragment = new AttendanceRecordFragment();
        fragment.setArguments(arguments);
        // The fragment reads the mapped bean from its arguments under the same "data" key.
        getSupportFragmentManager().beginTransaction().add(R.id.attendance_fl, fragment).commit();
    }
}
