/*
 * Checks that tapping rows of the address list moves its single selection tick: at first no row is
 * ticked, then only the row last tapped.
 */
package com.cylaza.mtalk.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cylaza.mtalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Test
    public void theTickMovesToTheTappedAddress() {
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals("", ticked(list));
        // performItemClick takes the row view, its position and its id; positions 2 and 5 are also
        // passed as the ids.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("2", ticked(list));
        list.performItemClick(list.getChildAt(5), 5, 5);
        assertEquals("5", ticked(list));
    }

    /**
     * Idles the looper so the list redraws, then joins the indices of rows whose tick is visible.
     * No tick gives an empty string and a tick on row 5 gives "5", while ticks on rows 2 and 5
     * together would give "25".
     */
    private static String ticked(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_address_select).getVisibility() == View.VISIBLE) {
                rows.append(i);
            }
        }
        return rows.toString();
    }
}
