/*
 * Shows a full-width dialog where typing a school name runs a paged server search and tapping a
 * result hands that SchoolBean to the listener. The text watcher and the load-more callback each
 * set mType and call connNetGetSchoolList, which turns the mode into a page number: mode 0 or 1
 * restarts at page 1, and mode 2 asks for the next page. The reply then replaces or extends
 * schoolBeans, the list shared with the adapter, and may update pageCount. The loading and end
 * footers (llLoading, llEnd) are switched along the way to show whether more results are coming.
 */
package com.cylaza.mtalk.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.information.adapter.CommonAdapter;
import com.cylaza.mtalk.information.adapter.ViewHolder;
import com.cylaza.mtalk.information.model.SchoolBean;
import com.cylaza.mtalk.information.model.SchoolResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校选择弹框
 *
 */
public class SchoolListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context mContext;

    /**
     * Request mode: 0 before any search, 1 for a new search from the text field, 2 for a load-more
     * from the refresh layout.
     */
    private int mType;
    private RefreshLayout mRefreshLayout;
    /**
     * Both are set to 1 for a new search; currentPage is raised before a load-more is sent, and
     * pageCount is set only from a page-1 reply.
     */
    private int currentPage;//当前页数
    private int pageCount;//总页数
    private ListView listView;
    private EditText etName;
    private LinearLayout llLoading;
    private LinearLayout llEnd;


    /**
     * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<SchoolBean> schoolBeans;

    private CommonAdapter<SchoolBean> commonAdapter;

    public SchoolListDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogTheme);

        mContext = context;

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_school_list);

        ImageView iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(SchoolListDialog.this);
                }
            }
        });

        etName = findViewById(R.id.et_name);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new search from page 1. Clearing the field empties
                // the list, ends the paging and shows the end footer without sending a request.
                if (!TextUtils.isEmpty(etName.getText().toString())) {
                    mType = 1;
                    llLoading.setVisibility(View.VISIBLE);
                    llEnd.setVisibility(View.GONE);
                    connNetGetSchoolList(etName.getText().toString());
                } else {
                    currentPage = 1;
                    pageCount = 1;
                    schoolBeans.clear();
                    commonAdapter.notifyDataSetChanged();
                    llLoading.setVisibility(View.GONE);
                    llEnd.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starting mode; the watcher and the load-more callback each set their own mode before
        // calling connNetGetSchoolList.
        mType = 0;
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page for the name now in the field. Pages remain only after a
                // search reply: before any search, or after the field is cleared, currentPage
                // equals pageCount and the call ends at once.
                mType = 2;
                connNetGetSchoolList(etName.getText().toString());
            }
        });

        listView = findViewById(R.id.listView);
        schoolBeans = new ArrayList<>();

        commonAdapter = new CommonAdapter<SchoolBean>(mContext, schoolBeans, R.layout.item_school_list_dialog) {
            @Override
            public void convert(ViewHolder viewHolder, SchoolBean dataBean) {
                TextView tv = viewHolder.getView(R.id.tv_name);
                tv.setText(dataBean.getSchoolName());
            }
        };

        llLoading = findViewById(R.id.ll_loading);
        llEnd = findViewById(R.id.ll_end);


        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 联网获取学校列表
     */
    private void connNetGetSchoolList(String schoolName) {
        if (mType == 0 || mType == 1) {
            currentPage = 1;
            pageCount = 1;
        } else {
            // Example: with pageCount 3, load-more calls fetch pages 2 and 3. The next call finds
            // 3 >= 3, shows the end footer and closes the load-more spinner without sending a
            // request.
            if (currentPage >= pageCount) {
                llLoading.setVisibility(View.GONE);
                llEnd.setVisibility(View.VISIBLE);
                mRefreshLayout.finishLoadMore();
                return;
            } else {
                currentPage++;
            }
        }

        // The reply is read with the mode of its own request, and dropped once the field no longer
        // holds the name it was for.
        final int type = mType;
        InformationHttpUtils.querySimpleSchoolList(String.valueOf(currentPage), schoolName, new CallBackListener() {
            @Override
            public void onBegin() {

            }

            // Hides the loading footer and closes the load-more spinner; neither step depends on
            // what the reply contains.
            @Override
            public void onFinish() {
                llLoading.setVisibility(View.GONE);
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object t, int id) {
                if (!schoolName.equals(etName.getText().toString())) {
                    return;
                }
                if (t instanceof SchoolResponse) {
                    SchoolResponse response = (SchoolResponse) t;
                    if (response.isSuccess()) {
                        // Only a page-1 reply sets the total that later load-more calls compare
                        // against; Integer.parseInt throws if the server's page count is not a
                        // plain number.
                        if (type == 0 || type == 1) {
                            pageCount = Integer.parseInt(response.getPageCount());
                        }

                        // A new search replaces the list and a load-more appends to it; either way
                        // the adapter is then told to redraw.
                        if (type == 0 || type == 1) {
                            schoolBeans.clear();
                            schoolBeans.addAll(response.getData());
                        } else {
                            schoolBeans.addAll(response.getData());
                        }

                        commonAdapter.notifyDataSetChanged();
                    } else {
                        CommonToast.showToast(mContext, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Object t) {
                // A failed request only shows a toast; the list stays as it was.
                CommonToast.showToast(mContext, "数据获取失败，请稍候重试！");
            }
        });
    }

    private OnDialogListener listener;

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    /**
     * position indexes schoolBeans directly, since the adapter was built on that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSureClick(SchoolListDialog.this, schoolBeans.get(position));
        }
    }

    /**
     * onSureClick carries the tapped bean; neither callback closes the dialog itself.
     */
    public interface OnDialogListener {
        void onCancelClick(Dialog dialog);

        void onSureClick(Dialog dialog, SchoolBean schoolBean);
    }
}
