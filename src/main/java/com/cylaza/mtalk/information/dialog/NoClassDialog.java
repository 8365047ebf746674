/*
 * Shows up to four student numbers as tappable labels and reports which one the user picked when
 * confirm is pressed. Labels tv_1 to tv_4 map to type values 0 to 3. Tapping one stores its index
 * in type, and changeColor highlights that label and greys the other three. onCreate sets the
 * label texts and visibility from the size of the bean list. type stays -1 until a label is
 * tapped, which the listener must handle. Tapping outside does not close the dialog.
 */
package com.cylaza.mtalk.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.information.model.CheckStudentInformationBean;

import java.util.List;

public class NoClassDialog extends Dialog {

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    /**
     * Index of the tapped label, 0 to 3, or -1 when none has been tapped; the confirm button sends
     * it as it is.
     */
    private int type = -1;

    private Context mContext;

    /**
     * Read once in onCreate for the label texts; the list order fixes which type value means which
     * entry.
     */
    private List<CheckStudentInformationBean> mBeanData;

    /**
     * Centred, content-sized and not closed by outside taps.
     */
    public NoClassDialog(@NonNull Context context, List<CheckStudentInformationBean> beanData) {
        super(context, R.style.BaseDialogTheme);

        mContext = context;
        mBeanData = beanData;

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_select);

        TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick(NoClassDialog.this, type);
                }
            }
        });

        LinearLayout ll_2 = findViewById(R.id.ll_2);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        // Each listener sets type before recolouring, since changeColor reads only that field.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                changeColor();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                changeColor();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                changeColor();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                changeColor();
            }
        });

        // Hidden for one or two entries; the three-entry branch below hides only tv_4 instead.
        if (mBeanData.size() <= 2) {
            ll_2.setVisibility(View.GONE);
        }

        // Each entry's number goes to the label with the same index; for example, three entries
        // fill tv_1 to tv_3 with entries 0 to 2. Sizes outside 1 to 4 set no label text.
        if (mBeanData.size() == 1) {
            tv_1.setText(mBeanData.get(0).getNo());
        } else if (mBeanData.size() == 2) {
            tv_1.setText(mBeanData.get(0).getNo());
            tv_2.setText(mBeanData.get(1).getNo());
        } else if (mBeanData.size() == 3) {
            tv_1.setText(mBeanData.get(0).getNo());
            tv_2.setText(mBeanData.get(1).getNo());
            tv_3.setText(mBeanData.get(2).getNo());
            tv_4.setVisibility(View.GONE);
        } else if (mBeanData.size() == 4) {
            tv_1.setText(mBeanData.get(0).getNo());
            tv_2.setText(mBeanData.get(1).getNo());
            tv_3.setText(mBeanData.get(2).getNo());
            tv_4.setText(mBeanData.get(3).getNo());
        }
    }

    /**
     * Keeps exactly one label in the highlight drawable and the rest in grey; with type -1 nothing
     * changes. Example: type 2 paints tv_3 highlighted and tv_1, tv_2 and tv_4 grey.
     */
    private void changeColor() {
        if (type == 0) {
            tv_1.setBackgroundResource(R.drawable.bg_ff7272_half_circle_solid_shape);
            tv_2.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_3.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_4.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
        } else if (type == 1) {
            tv_2.setBackgroundResource(R.drawable.bg_ff7272_half_circle_solid_shape);
            tv_1.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_3.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_4.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
        } else if (type == 2) {
            tv_3.setBackgroundResource(R.drawable.bg_ff7272_half_circle_solid_shape);
            tv_1.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_2.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_4.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
        } else if (type == 3) {
            tv_4.setBackgroundResource(R.drawable.bg_ff7272_half_circle_solid_shape);
            tv_1.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_2.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
            tv_3.setBackgroundResource(R.drawable.bg_dddddd_half_circle_solid_shape);
        }
    }

    private OnDialogListener listener;

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    /**
     * pos is the type value at the moment confirm is pressed.
     */
    public interface OnDialogListener {
        void onSureClick(Dialog dialog, int pos);
    }
}
