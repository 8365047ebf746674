/*
 * Plays a video URL full screen in a VideoView with standard media controls and offers to share
 * the URL with its title. initView reads url and title from the intent, falls back to saved state,
 * and finishes with a toast when no url is found. The loading dialog shown at setup is dismissed
 * either when the player is prepared, which also starts playback, or on error, which finishes the
 * activity. The play position is saved with the instance state and sought back on restore, and
 * playback stops in onStop.
 */
package com.cylaza.mtalk.home.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.base.activity.BaseActivity;
import com.cylaza.mtalk.common.image.ImageTools;
import com.cylaza.mtalk.common.loadingdialog.CommonLoadingDialog;
import com.cylaza.mtalk.common.view.CommonToast;
import com.cylaza.mtalk.common.view.dialog.SharedDialogBuilder;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, View.OnClickListener {

    private final static String TAG = "VideoPlayActivity";

    private static final String KEY_PLAY_POSITION = "paly_position";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    /**
     * Milliseconds subtracted from the saved position so playback resumes slightly before where it
     * stopped.
     */
    private static final int PLAY_RETURN = 2000;  // 返回播放进度修正值
    private static final String TOAST_ERROR_PLAY = "Paly error, please check url exist!";
    private static final String TOAST_ERROR_URL = "Paly url is null, please check parameter:url";

    private VideoView videoView;
    private MediaController mc;
    private String url;
    private CommonLoadingDialog mLoadingDialog;
    private String title;

    @Override
    protected void initWindow() {
        // requestWindowFeature must be called before the content view is set, so the no-title and
        // fullscreen flags are applied here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        title = intent.getStringExtra(KEY_TITLE);
        // Intent extras take priority; saved state is used only for values the intent lacks.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
        }
        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
        }
        if (url == null) {
            CommonToast.showToast(this, TOAST_ERROR_URL);
            finish();
            return;
        }
        ((TextView)findViewById(R.id.tv_web_title)).setText(title);
        ImageTools.setViewBackground(findViewById(R.id.v_back), R.mipmap.left_arrow, this);
        findViewById(R.id.ll_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_web_share).setOnClickListener(this);
        videoView = findViewById(R.id.web_video);
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        // The controller is anchored to the video view and keeps the screen on while it is shown.
        mc = new MediaController(this);
        mc.setAnchorView(videoView);
        mc.setKeepScreenOn(true);
        videoView.setMediaController(mc);
        // The dialog stays up until onPrepared or onError dismisses it.
        initDialog();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_web_video_play;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int position = videoView.getCurrentPosition();
        // 保存的进度回退一段修正值
        if (position > PLAY_RETURN) {
            position -= PLAY_RETURN;
        }
        outState.putInt(KEY_PLAY_POSITION, position);
        outState.putString(KEY_URL, url);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing position key reads as 0, so playback restarts from the beginning.
        videoView.seekTo(savedInstanceState.getInt(KEY_PLAY_POSITION));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mLoadingDialog.dismiss();
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError:" + url);
        CommonToast.showToast(this, TOAST_ERROR_PLAY + "\n" + url);
        mLoadingDialog.dismiss();
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and calls no completion listener.
        finish();
        return true;
    }

    private void initDialog() {
        CommonLoadingDialog.Builder builder = new CommonLoadingDialog.Builder(this);
        builder.setMessage("努力加载中，请稍候");
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
    }

    @Override
    protected void onStop() {
        if (videoView != null) {
            // stopPlayback releases the media player when the activity leaves the screen.
            videoView.stopPlayback();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView = null;
        }
        if (mc != null) {
            mc = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_btn:
                VideoPlayActivity.this.finish();
                break;
            case R.id.tv_web_share:
                handleShare();
                break;
        }
    }

    private void handleShare() {
        // Only the title, the description and the video url are set, with no icon or image
        // attached.
        SharedDialogBuilder builder = new SharedDialogBuilder(this);
        builder.setSharedTitle("示例智能考勤系统");
        builder.setSharedDescription(title);
        builder.setSharedUrl(url);
        builder.show();
    }
}
