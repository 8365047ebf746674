package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the two-level options picker: a dialog with the builder's custom layout above two lists, the
 * first level's items and the second level's items of the chosen first. Items show their toString(); the
 * chosen row of each list is drawn in the centre colour, the others in the outer colour.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final ListView list1;
    private final ListView list2;
    private List<? extends List<?>> options2Items;
    private int option1;
    private int option2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, content, false);
        content.addView(custom);
        LinearLayout lists = new LinearLayout(builder.context);
        list1 = newList(lists);
        list2 = newList(lists);
        content.addView(lists, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * builder.context.getResources().getDisplayMetrics().density));
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option1 = position;
                option2 = 0;
                refresh();
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option2 = position;
                refresh();
            }
        });
        dialog = new Dialog(builder.context);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        // Always a Dialog here, only moved to the bottom when not in dialog mode; the library's
        // non-dialog picker instead adds its view to the activity's decor view.
        if (!builder.isDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(custom);
        }
    }

    private ListView newList(LinearLayout parent) {
        ListView list = new ListView(builder.context);
        parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options2Items = options2Items;
        option1 = 0;
        option2 = 0;
        list1.setAdapter(new OptionsAdapter(options1Items, 1));
        refresh();
    }

    private void refresh() {
        List<?> items = options2Items == null || option1 >= options2Items.size() ? new ArrayList<>() : options2Items.get(option1);
        list2.setAdapter(new OptionsAdapter(items, 2));
        ((OptionsAdapter) list1.getAdapter()).notifyDataSetChanged();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Reports the chosen indexes to the builder's listener. */
    public void returnData() {
        // Passes a null view and calls the listener without checking it for null; the library
        // passes its clicked view and skips a missing listener.
        builder.selectListener.onOptionsSelect(option1, option2, 0, null);
    }

    private class OptionsAdapter extends ArrayAdapter<Object> {
        private final int level;

        OptionsAdapter(List<?> items, int level) {
            // Rows show only toString() here; the library shows getPickerViewText() for items that
            // implement its IPickerViewData.
            super(builder.context, android.R.layout.simple_list_item_1, new ArrayList<Object>(items));
            this.level = level;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setGravity(Gravity.CENTER);
            view.setLineSpacing(0, builder.lineSpacingMultiplier);
            view.setTextColor(position == (level == 1 ? option1 : option2) ? builder.textColorCenter : builder.textColorOut);
            return view;
        }
    }
}
