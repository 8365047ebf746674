/*
 * Lets the user pick the relationship label to offer and sends a family invitation as a WeChat
 * mini-program card. When it starts, it reads the student and the relation from the extras and
 * starts two requests with itself as listener: the list of relations to choose from and the user's
 * own relation to the child. onSuccess tells the two apart by response class. invite builds the
 * card's page path from the resulting fields. The share result is read in onResume from the static
 * WXEntryActivity.shareResult, and the static bitmap helpers do not depend on activity state.
 */
package com.cylaza.mtalk.family.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.ButtonUtils;
import com.cylaza.mtalk.common.utils.ListUtils;
import com.cylaza.mtalk.common.utils.ShareUtils;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.utils.SwipeBackUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.guardianship.http.GuardingShipHttpUtil;
import com.cylaza.mtalk.guardianship.model.ChildrenInfo;
import com.cylaza.mtalk.guardianship.model.ChildrenInfoResponse;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.dialog.ChoiceRelationDialog;
import com.cylaza.mtalk.information.model.RelationBean;
import com.cylaza.mtalk.information.model.RelationListResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;
import com.cylaza.mtalk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.List;

/**
 * Receives view clicks and the results of both HTTP requests; the loading dialog is shared between
 * the requests.
 */
public class InviteFamilyActivity extends BaseActivity implements View.OnClickListener,CallBackListener {

    private CommonLoadingDialog mLoadingDialog;

    private String studentName;
    private String studentId;

    private TextView relationTv;
    /**
     * Starts from the "relationName" extra (or the default kin label) and changes only when the
     * relation dialog is confirmed.
     */
    private String relationName;
    private String selfRelationName;//自己当前与孩子关系的名称

    /**
     * Stays null until the relation list arrives; until then initRelationDialog only shows a
     * toast.
     */
    private RelationListResponse relationListResponse;
    /**
     * Decides in handleBackListener whether going back also restarts HomeActivity.
     */
    private boolean isFromBindSuccess;

    /**
     * Built on first use and then reused, so its default selection reflects relationName at that
     * first opening.
     */
    private ChoiceRelationDialog choiceRelationDialog;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_invite_family;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(!(bundle==null)){
            relationName = bundle.getString("relationName");
            studentId = bundle.getString("studentId");
            studentName = bundle.getString("studentName");
            // The flag defaults to false when the extra is missing.
            isFromBindSuccess = bundle.getBoolean("isFromBindSuccess",false);
            if(StringUtil.isEmpty(relationName)){
                //默认为亲属
                relationName = "亲属";
            }
            // relationTv is bound in initView, so this line needs initView to have run first; both
            // requests are started only when extras exist.
            relationTv.setText(relationName);
            //查询家长关系列表
            InformationHttpUtils.queryRelationList(studentId,this);
            //获取用户与当前孩子关系
            GuardingShipHttpUtil.requestMyGuardingShipStudentData(studentId,this);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        // Swipe-back is turned off so leaving always goes through handleBackListener.
        SwipeBackUtil.setSwipeBackEnable(this,false);
        ImageTools.setViewBackground(findViewById(R.id.v_back),
                R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        View editView = findViewById(R.id.family_edit_btn);
        ImageTools.setViewBackground(editView,
                R.mipmap.address_edit, this);
        editView.setOnClickListener(this);
        findViewById(R.id.invite_family_btn).setOnClickListener(this);

        relationTv = findViewById(R.id.family_relation_tv);
    }

    @Override
    protected void onResume() {
        // WXEntryActivity leaves the share outcome in a static field. The value 1 leads back to
        // HomeActivity with CLEAR_TOP and finishes this screen, 2 and 3 only show a toast, and
        // each handled value is reset to -1 so the next onResume does not report it again. Any
        // other value is ignored.
        super.onResume();
        //分享结果回调
        if (WXEntryActivity.shareResult ==  1) { //成功
            CommonToast.showToast(this,"分享成功");
            WXEntryActivity.shareResult = -1;
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("isExitFamily",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (WXEntryActivity.shareResult == 2) { //取消
            CommonToast.showToast(this,"取消分享");
            WXEntryActivity.shareResult = -1;
        } else if (WXEntryActivity.shareResult ==  3){ //失败
            CommonToast.showToast(this,"分享失败");
            WXEntryActivity.shareResult = -1;
        }
    }

    @Override
    public void onClick(View view) {
        // Edit and invite are guarded against fast double taps, per view id; back is not.
        switch (view.getId()) {
            case R.id.family_edit_btn:
                if(!ButtonUtils.isFastDoubleClick(R.id.family_edit_btn)){
                    //选择关系
                    initRelationDialog();
                }
                break;
            case R.id.ll_back_btn:
                handleBackListener();
                break;
            case R.id.invite_family_btn:
                if(!ButtonUtils.isFastDoubleClick(R.id.invite_family_btn)){
                    invite();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackListener();
    }

    /**
     * After a bind flow it also starts HomeActivity with CLEAR_TOP; otherwise finish simply
     * returns to the previous screen.
     */
    private void handleBackListener() {
        if(isFromBindSuccess) {
            Intent intent = new Intent(InviteFamilyActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 调起微信分享小程序
     */
    private void invite() {
        // If WeChat is not installed, nothing happens and no message is shown.
        if(ShareUtils.isWXAppInstalled()){
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl="http://www.qq.com"; // 兼容低版本的网页链接
            miniProgramObj.userName="YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
            // The values are concatenated without URL encoding. selfRelationName stays null until
            // the ChildrenInfoResponse arrives, and until then it goes out empty.
            miniProgramObj.path="/pages/family/invitfamily/accept?studentId=" + studentId
                    +"&relationname=" + relationName
                    +"&selfrelationname=" + (selfRelationName == null ? "" : selfRelationName)
                    +"&studentName=" + studentName;            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = "亲友邀请提醒";                     // 小程序消息title
            msg.description = "钦家，一种爱的方式";               // 小程序消息desc

            // The source image is scaled to a fixed 200x200 whatever its shape, so a 400x300
            // resource is distorted, and the full-size bitmap is recycled once the copy exists.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.wx_share_bg);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
            bmp.recycle();
            msg.thumbData = ImageTools.bmpToByteArray(thumbBmp,true);  // 小程序消息封面图片
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction value.
            req.transaction = "" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
            req.scene = SendMessageToWX.Req.WXSceneSession;    // 分享到会话
            req.message = msg;
            // The outcome of the send comes back later through WXEntryActivity.shareResult and is
            // read in onResume.
            ShareUtils.getWXapi().sendReq(req);
        }

    }

    //**************************************Matrix缩放 开始***************************************
    /**
     * 通过Matrix缩放图片，缩放失败时返回原图
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth,
                                      int newHeight) {

        // Returns null for a null or recycled input. The scale factors are float ratios: 400x300
        // to 200x200 gives 0.5 and about 0.667. If createBitmap throws, the original bitmap is
        // returned.
        if (bitmap == null || (bitmap != null && bitmap.isRecycled()))
            return null;
        Bitmap resizeBmp = bitmap;
        try {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(newWidth / width, newHeight / height);
            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                    (int) height, matrix, true);
        } catch (Exception e) {

        }
        return resizeBmp;
    }
    //**************************************Matrix缩放 结束***************************************

    /****************************************Matrix缩放***************************************/
    public static Bitmap matrix(Bitmap bitmap) {
        // Halves both sides, so 400x300 becomes 200x150; the byte array is built only to log its
        // length.
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        byte[] bt = ImageTools.bmpToByteArray(newbm,false);
        System.out.println("XXX压缩后byte.length " + bt.length);
        return newbm;
    }

    /**
     * 获取Bitmap对象所占的字节数
     * */
    public static int getBitmapSize(Bitmap bitmap){
        // API 19 and above report the allocation size, API 12 to 18 the pixel byte count, and
        // older versions row bytes times height.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){    //API 19
            return bitmap.getAllocationByteCount();
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1){   //API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();                //earlier version
    }

    /**
     * 生成指定尺寸的封面图，并将传入的bitmap居中绘制在上面
     * @param bitmap
     * @return
     */
    public static Bitmap drawWXMiniBitmap(Bitmap bitmap, int dp120, int dp190) {
        int bmpw = dp120; //小程序封面尺寸要求px
        int bmph = dp190;

        // The canvas size comes from the two parameters; RGB_565 has no alpha channel.
        Bitmap bitmap2 = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.RGB_565);//生成可修改的位图
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();

        canvas.drawBitmap(bitmap2, 0, 0, paint); //画画布
        int codew = bitmap.getWidth();
        int codeh = bitmap.getHeight();
        // Offsets use integer division: a 100x100 image on a 120x190 canvas lands at (10, 45). A
        // larger image gets negative offsets and is cropped on all sides.
        canvas.drawBitmap(bitmap, (bmpw - codew)/2, (bmph - codeh)/2 , paint); //居中绘制
        canvas.save();
        canvas.restore();
        return bitmap2;
    }



    /**
     *******************************关系选择对话框--S******************************
     */
    private void initRelationDialog() {
        // No dialog can be built until the relation list response has arrived.
        if(null==relationListResponse){
            //提示暂时没有可选择
            CommonToast.showToast(this,"没有可供选择的关系");
            return;
        }
        if (null == choiceRelationDialog) {
            final List<RelationBean> relationBeans = relationListResponse.getData();
            // An empty relation list returns silently, without a message.
            if(ListUtils.isEmpty(relationBeans)){
                return;
            }
            int selectPos = -1;
            //选中当前关系名称对应的项
            int length = relationBeans.size();
            // The first entry whose desc equals relationName becomes the default, and its bean,
            // which belongs to the shared response, is marked with type "2"; with no match the
            // position stays -1.
            for(int i = 0;i < length;i++){
                 if(relationBeans.get(i).getDesc().equals(relationName)){
                     selectPos = i;
                     //选中的关系设置为2
                     relationBeans.get(i).setRelationType("2");
                     break;
                 }
            }
            choiceRelationDialog = new ChoiceRelationDialog(this,relationBeans,studentName);
            choiceRelationDialog.setDefaultSelectedPosition(selectPos);
            choiceRelationDialog.setOnDialogListener(new ChoiceRelationDialog.OnDialogListener() {
                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSureClick(Dialog dialog,int position) {
                    // A position of -1 means nothing is selected, so the dialog stays open with a
                    // prompt.
                    if(position==-1){
                        CommonToast.showToast(InviteFamilyActivity.this,"您还没有选择关系，请选择！");
                        return;
                    }
                    // The chosen desc becomes relationName, which invite then puts in the card
                    // path.
                    relationName = relationBeans.get(position).getDesc();
                    relationTv.setText(relationName);
                    dialog.dismiss();
                }
            });
        }
        choiceRelationDialog.show();
    }
    /**
     ******************************关系选择对话框--E******************************
     */


    @Override
    public void onBegin() {
        // Reuses an existing dialog; onFinish clears the field, so the next request builds a new
        // one.
        if(mLoadingDialog == null){
            final CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(this);
            builder.setCancelOutside(true);
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.show();
    }

    @Override
    public void onSuccess(Object o, int type) {
        // Responses are told apart by class and the type code is ignored; any other response type
        // is dropped.
        if(o instanceof RelationListResponse){
            relationListResponse = (RelationListResponse)o;
        }else if(o instanceof ChildrenInfoResponse){
            ChildrenInfo childrenInfo = ((ChildrenInfoResponse) o).getData();
            if(!(childrenInfo==null)){
                // A null ChildrenInfo leaves selfRelationName null, and invite then sends it as an
                // empty value.
                selfRelationName = childrenInfo.getRelationName();
            }
        }
    }

    @Override
    public void onFailure(Object o) {
        // Only Exception and String failures are shown; other failure objects produce no message.
        if (o instanceof Exception) {
            CommonToast.showToast(this, ((Exception) o).getMessage());
        } else if (o instanceof String) {
            CommonToast.showToast(this, (String) o);
        }
    }

    @Override
    public void onFinish() {
        // With both requests in flight, the first onFinish dismisses the shared dialog and the
        // second finds it null.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

    }
}
