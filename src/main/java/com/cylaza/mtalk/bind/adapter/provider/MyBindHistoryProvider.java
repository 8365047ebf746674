/*
 * Fills one bind-history row from a BindHistoryBean: name, time and description go into their text
 * views, and a red or blue marker is shown depending on whether the row position is even or odd.
 */
package com.cylaza.mtalk.bind.adapter.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.bind.model.BindHistoryBean;
import com.cylaza.mtalk.common.adapter.BaseItemProvider;

public class MyBindHistoryProvider extends BaseItemProvider<BindHistoryBean, BaseViewHolder> {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, BindHistoryBean data, int position) {
        TextView name = helper.getView(R.id.my_bind_name_tv);
        TextView time = helper.getView(R.id.history_time_tv);
        TextView des = helper.getView(R.id.sweep_code_des_tv);
        View redCircle = helper.getView(R.id.history_red_circle_v);
        View blueCircle = helper.getView(R.id.history_blue_circle_v);

        name.setText(data.getName());
        time.setText(data.getTime());
        des.setText(data.getDescription());
        // Alternates colours down the list, e.g. position 0 red, 1 blue, 2 red. Both views are set
        // on every call because recycled rows keep the visibility of their last use.
        if(position % 2 == 0){
            redCircle.setVisibility(View.VISIBLE);
            blueCircle.setVisibility(View.INVISIBLE);
        }else{
            redCircle.setVisibility(View.INVISIBLE);
            blueCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int layout() {
        return R.layout.my_bind_history_item;
    }
}
