/*
 * Checks the school picker dialog against the test backend. The test types names into the search
 * field and waits for the list to fill from the server. It confirms that a stale reply is dropped,
 * that the loading view hides, and that tapping a row passes that school to `onSureClick`. The
 * listener stores the pick in a one-element array so the test can read it afterwards.
 */
package com.cylaza.mtalk.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.information.dialog.SchoolListDialog;
import com.cylaza.mtalk.information.model.SchoolBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolListDialogTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void searchesSchoolsByNameAndPicksOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolListDialog dialog = new SchoolListDialog(activity);
        // A one-element array lets the anonymous listener write the result, since it can only
        // capture effectively final locals.
        SchoolBean[] picked = new SchoolBean[1];
        dialog.setOnDialogListener(new SchoolListDialog.OnDialogListener() {
            @Override
            public void onCancelClick(Dialog d) {
                d.dismiss();
            }

            @Override
            public void onSureClick(Dialog d, SchoolBean schoolBean) {
                picked[0] = schoolBean;
                d.dismiss();
            }
        });
        dialog.show();
        ListView list = dialog.findViewById(R.id.listView);
        EditText name = dialog.findViewById(R.id.et_name);

        // a reply for a name the user has already cleared is dropped
        name.setText("南山");
        name.setText("");
        // Both edits happen before any idling, so a reply for the first name can only arrive after
        // the field is already empty.
        Backend.idleFor(1500);
        assertEquals(0, list.getCount());

        name.setText("实验");
        Backend.idleUntil(() -> list.getCount() > 0);
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_loading).getVisibility());
        // `getView` builds the row for position 1 straight from the adapter, with no layout pass
        // needed.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name);
        assertEquals("北京市建国门外实验小学", row.getText().toString());

        // Position 1 and id 1 select the second result, the same row whose name was just checked.
        list.performItemClick(row, 1, 1);
        // The school id comes from the backend's data for that row.
        assertEquals("3", picked[0].getSchoolId());
        assertFalse(dialog.isShowing());
    }
}
