/*
 * Shows the cached login's head, name and phone, and logs out. Values are read from User once in
 * initView, so later changes show only when the page is opened again. Logout calls the server
 * first, drops the cached login only when the server reports success, and then closes the page.
 */
package com.cylaza.mtalk.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.common.image.glide.ImageLoaderUtil;
import com.cylaza.mtalk.common.okhttp.listener.CallBackListener;
import com.cylaza.mtalk.common.utils.StringUtil;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.usercenter.model.User;
import com.cylaza.mtalk.usercenter.url.UserCenterHttpUtils;

/**
 * 个人信息, opened from the user centre's header when logged in: the user's head, name and phone,
 * and logout.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

  @Override
  public void initView(Bundle savedInstanceState) {
    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.tv_logout).setOnClickListener(this);

    User user = User.getInstance();
    ImageView ivHead = findViewById(R.id.iv_head);
    // Falls back to the WeChat head image when faceUrl is null or empty. The name that follows
    // does the same, using nickName when name is empty.
    ImageLoaderUtil.getInstance().loadCircleImage(StringUtil.isEmpty(user.getFaceUrl()) ? user.getHeadImgUrl() : user.getFaceUrl(), ivHead);
    ((TextView) findViewById(R.id.tv_name)).setText(StringUtil.isEmpty(user.getName()) ? user.getNickName() : user.getName());
    ((TextView) findViewById(R.id.tv_phone)).setText(user.getPhone());
  }

  @Override
  protected void initData() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_logout:
        logout();
        break;
    }
  }

  /**
   * 退出登录：成功后删除保存的登录信息
   */
  private void logout() {
    UserCenterHttpUtils.userLogout(new CallBackListener() {
      @Override
      public void onBegin() {

      }

      @Override
      public void onSuccess(Object object, int requestType) {
        BaseResponse response = (BaseResponse) object;
        if (response.isSuccess()) {
          // After removal User.getInstance returns an empty user, so other screens see no login.
          ACacheUtil.getInstance().remove(User.CACHE_KEY);
          finish();
        } else {
          CommonToast.showToast(UserInfoActivity.this, response.getMessage());
        }
      }

      @Override
      public void onFailure(Object object) {
        // A network failure keeps the cached login and leaves the page open.
        CommonToast.showToast(UserInfoActivity.this, "退出登录失败，请稍候重试！");
      }

      @Override
      public void onFinish() {

      }
    });
  }

  @Override
  public int getContentViewResId() {
    return R.layout.activity_user_info;
  }
}
