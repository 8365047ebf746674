/*
 * Checks that the video screen shows the title and plays the URL passed as intent extras, and
 * starts playing once the player reports it is prepared. It also checks that a second
 * VideoPlayActivity, started with another URL, does not change what the first one shares. Sharing
 * is read back from the latest SharedDialogBuilder.
 */
package com.cylaza.mtalk.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylaza.mtalk.R;
import com.cylaza.mtalk.common.view.dialog.SharedDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheVideoGivenAndSharesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", "https://video.example/open-day.mp4").putExtra("title", "校园开放日");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals("校园开放日", ((TextView) activity.findViewById(R.id.tv_web_title)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.web_video));
        assertEquals("https://video.example/open-day.mp4", video.getVideoURIString());

        // the player has the video ready: the loading dialog goes and playing starts
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(activity.isFinishing());

        // a second video opened over the first leaves the first one sharing its own
        Intent second = new Intent(intent).putExtra("url", "https://video.example/sports-day.mp4");
        // Builds a second activity from a copy of the first intent that differs only in url. The
        // first activity's share must still carry open-day.mp4, so its URL cannot come from
        // anything the second launch overwrites.
        Robolectric.buildActivity(VideoPlayActivity.class, second).setup();
        activity.findViewById(R.id.tv_web_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharedDialogBuilder);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://video.example/open-day.mp4", ((SharedDialogBuilder) ShadowDialog.getLatestDialog()).getSharedUrl());
    }
}
