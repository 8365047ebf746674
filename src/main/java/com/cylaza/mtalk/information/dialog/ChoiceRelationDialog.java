/*
 * Shows a centred dialog with the student's name and a grid of relation choices, and reports the
 * chosen grid position to a listener. The grid adapter draws each RelationBean from two fields:
 * isState decides whether it can be picked at all, and a relation type of "2" marks the current
 * pick. Item clicks rewrite those types in the shared bean list and redraw the grid, while
 * mSelectPos tracks the same pick for the confirm button. Cancel and confirm only call the
 * listener, leaving dismissal to it.
 */
package com.cylaza.mtalk.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.adapter.CommonAdapter;
import com.cylaza.mtalk.information.adapter.ViewHolder;
import com.cylaza.mtalk.information.model.RelationBean;
import com.cylaza.mtalk.information.view.GridViewForScrollView;

import java.util.List;

/**
 * 选择关系弹框
 *
 */
public class ChoiceRelationDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context mContext;
    private List<RelationBean> mBeanData;
    private CommonAdapter<RelationBean> commonAdapter;
    private String mStudentName;
    /**
     * -1 means nothing is chosen yet; it is passed unchanged to onSureClick if the user confirms
     * without picking.
     */
    private int mSelectPos = -1; //默认选中的位置索引

    public ChoiceRelationDialog(@NonNull Context context, List<RelationBean> beanData, String studentName) {
        super(context, R.style.BaseDialogTheme);

        mContext = context;
        mBeanData = beanData;
        mStudentName = studentName;

        // Centres the window and sizes it to its content; tapping outside cancels the dialog.
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only moves the index and marks no bean. It should name the bean that already carries
     * relation type "2", because the next pick resets just this position's bean to "1".
     */
    public void setDefaultSelectedPosition(int position) {
        this.mSelectPos = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_relation);

        ImageView iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(ChoiceRelationDialog.this);
                }
            }
        });

        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick(ChoiceRelationDialog.this, mSelectPos);
                }
            }
        });

        TextView tvStudentName = findViewById(R.id.tv_student_name);
        tvStudentName.setText(mStudentName);

        GridViewForScrollView gvChoiceRelation = findViewById(R.id.gv_choice_relation);
        // The adapter reads mBeanData directly, so the type changes made in onItemClick show once
        // notifyDataSetChanged is called.
        commonAdapter = new CommonAdapter<RelationBean>(mContext, mBeanData, R.layout.item_choice_relation_dialog) {
            @Override
            public void convert(ViewHolder viewHolder, RelationBean dataBean) {
                RelativeLayout rl = viewHolder.getView(R.id.rl_relation_name);
                TextView tv = viewHolder.getView(R.id.tv_relation_name);
                viewHolder.setText(R.id.tv_relation_name, dataBean.getDesc());

                // Three looks: selectable and picked (type "2"), selectable but not picked, and
                // unselectable (isState false) in grey.
                if (dataBean.isState()) {
                    if ("2".equals(dataBean.getRelationType())) {
                        tv.setBackgroundResource(R.drawable.bg_round_ff7272_solid_20);
                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                        rl.setBackgroundResource(R.mipmap.choice_relation_dialog_checked);
                    } else {
                        tv.setBackgroundResource(R.mipmap.choice_relation_dialog_unchecked);
                        tv.setTextColor(Color.parseColor("#FF7272"));
                        rl.setBackgroundResource(R.color.white);
                    }
                } else {
                    tv.setBackgroundResource(R.mipmap.choice_relation_dialog_not_check);
                    tv.setTextColor(Color.parseColor("#CCCCCC"));
                    rl.setBackgroundResource(R.color.white);
                }
            }
        };
        gvChoiceRelation.setAdapter(commonAdapter);
        gvChoiceRelation.setOnItemClickListener(this);
    }

    private OnDialogListener listener;

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the current pick does nothing. Example: with pick 1, tapping selectable item 3
        // sets bean 1 to "1" and bean 3 to "2", moves mSelectPos to 3 and redraws. Tapping an
        // unselectable item keeps the pick and only shows a toast.
        if (mSelectPos != position) {
            if (mBeanData.get(position).isState()) {
                if (mSelectPos != -1) {
                    mBeanData.get(mSelectPos).setRelationType("1");
                }
                mSelectPos = position;
                mBeanData.get(mSelectPos).setRelationType("2");
                commonAdapter.notifyDataSetChanged();
            } else {
                CommonToast.showToast(view.getContext(), "此关系已经被绑定，不能选择！");
            }
        }
    }

    /**
     * Callbacks for the two buttons; selectedPos is the grid index of the pick, or -1.
     */
    public interface OnDialogListener {
        void onCancelClick(Dialog dialog);

        void onSureClick(Dialog dialog, int selectedPos);
    }
}
