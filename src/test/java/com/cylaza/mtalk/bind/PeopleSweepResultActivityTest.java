/*
 * Checks that the case panel starts hidden, and that each tap on fling_ll toggles it between shown
 * and hidden while swapping the label between its close and expand strings.
 */
package com.cylaza.mtalk.bind;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.activity.PeopleSweepResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleSweepResultActivityTest {

    @Test
    public void theCasePanelFoldsOpenAndShut() {
        PeopleSweepResultActivity activity = Robolectric.buildActivity(PeopleSweepResultActivity.class).setup().get();
        View panel = activity.findViewById(R.id.case_detail_rl);
        TextView label = activity.findViewById(R.id.tv_up_slow_check_case);
        View fling = activity.findViewById(R.id.fling_ll);
        assertEquals(View.GONE, panel.getVisibility());

        // Two taps are made so that both directions of the toggle are checked, including the
        // return to the starting state.
        fling.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.sweep_check_case_close_str), label.getText().toString());
        fling.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(activity.getString(R.string.sweep_check_case_expand_str), label.getText().toString());
    }
}
