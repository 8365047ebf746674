/*
 * Drives the face re-recording screens end to end against the local test backend. The `@Before`
 * step prepares a fake camera, permissions and mounted storage. Each test opens a screen and goes
 * through `recordFace` or `takePhoto`, which tap the face, write a JPEG where the camera intent
 * asks and deliver the result. It then checks what the server stored through `FamilyHttpUtil` and
 * `assertUploadedPhoto`. The tests also cover a screen recreated while the camera is in front, a
 * reply arriving after the screen is destroyed, and a photo file that cannot be created.
 */
package com.cylaza.mtalk.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.Reply;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.family.model.FamilyMemberListBean;
import com.cylaza.mtalk.family.model.OtherFamilyMemberResponse;
import com.cylaza.mtalk.family.util.FamilyHttpUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ModifyFaceTest {

    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cameraApp() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so reflection has to lift access before the map can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registering this `ResolveInfo` makes an `ACTION_IMAGE_CAPTURE` intent resolve to an
        // activity in Robolectric's package manager, even though no camera app is installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void guardianReRecordsTheStudentsFaceThenHisOwn() throws Exception {
        Backend.loginAs("token-parent-1");
        Activity activity = open(ModifyStudentAndParentFaceActivity.class, "r1");
        // The guardian screen asks for the student's face first and the parent's second; each
        // `recordFace` waits for its own save toast, so the two steps must run in this order.
        recordFace(activity, "重录学生人脸信息成功");
        recordFace(activity, "重录家长人脸信息成功");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Reply reply = new Reply();
        FamilyHttpUtil.queryFamily(reply);
        FamilyMemberListBean family = (FamilyMemberListBean) reply.await().result;
        assertEquals("1001", family.getStudentId());
        String parentFace = member(family.getParentList(), "r1").getFaceUrl();
        assertUploadedPhoto(family.getImg());
        assertUploadedPhoto(parentFace);
        // Distinct URLs show the second upload did not overwrite or reuse the student's photo.
        assertNotEquals(family.getImg(), parentFace);
    }

    @Test
    public void parentReRecordsOnlyHerOwnFace() throws Exception {
        Backend.loginAs("token-parent-2");
        Activity activity = open(ModifyParentFaceActivity.class, "r2");
        recordFace(activity, "重录家长人脸信息成功");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Reply reply = new Reply();
        FamilyHttpUtil.queryFamilyMember("1001", reply);
        List<FamilyMemberBean> members = ((OtherFamilyMemberResponse) reply.await().result).getData();
        assertUploadedPhoto(member(members, "r2").getFaceUrl());
    }

    @Test
    public void aPhotoOutlivesTheScreensRecreationAndAReplyToAClosedScreenIsDropped() throws Exception {
        Backend.loginAs("token-parent-2");
        Intent intent = new Intent(app, ModifyParentFaceActivity.class).putExtra("id", "r2").putExtra("studentId", "1001");
        ActivityController<ModifyParentFaceActivity> first = Robolectric.buildActivity(ModifyParentFaceActivity.class, intent).setup();
        ShadowActivity.IntentForResult camera = takePhoto(first.get());
        // the system takes the screen down while the camera app is in front, then brings it back for the photo
        Bundle saved = new Bundle();
        // `saveInstanceState` runs before `destroy`, so `saved` holds whatever the screen kept
        // about the pending photo, and `setup(saved)` hands it to the new instance.
        first.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<ModifyParentFaceActivity> second = Robolectric.buildActivity(ModifyParentFaceActivity.class, intent).setup(saved);
        // The second instance never started the camera intent itself, so the result is delivered
        // by request code instead of being matched against that instance's started intents.
        shadowOf(second.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        TextView tip = second.get().findViewById(R.id.tv_head_image_tip_information);
        Backend.idleUntil(() -> "上传成功".equals(tip.getText().toString()));

        // another photo, and the screen closes while it uploads
        shadowOf(second.get()).receiveResult(takePhoto(second.get()).intent, Activity.RESULT_OK, null);
        second.pause().stop().destroy();
        // No assertion follows, so the test passes as long as letting the late upload reply arrive
        // after `destroy` raises nothing.
        Backend.idleFor(2000);
    }

    @Test
    public void noCameraStartsWhenThePhotoFileCantBeMade() throws Exception {
        Backend.loginAs("token-parent-1");
        // a plain file stands where the photos' folder would go
        new File(app.getFilesDir(), "isus").delete();
        assertTrue(new File(app.getFilesDir(), "isus").createNewFile());
        Activity activity = open(ModifyStudentAndParentFaceActivity.class, "r1");
        activity.findViewById(R.id.iv_head_background).performClick();
        assertEquals("照片文件创建失败", ShadowToast.getTextOfLatestToast());
        // Nothing must have been started for result: `getNextStartedActivityForResult` gives null
        // when the queue is empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    private Activity open(Class<? extends Activity> screen, String id) {
        Intent intent = new Intent(app, screen).putExtra("id", id).putExtra("studentId", "1001");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the tasks the screen posted during `setup` before the test starts tapping.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the face, and writes a photo where the camera app it starts is told to. */
    private ShadowActivity.IntentForResult takePhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.iv_head_background).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output `Uri` comes from the screen's own intent, so the photo lands exactly where
        // the screen will look; the content resolver resolves the `FileProvider` `Uri` to the
        // file.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A blank 64x48 RGB image is enough, since only the JPEG encoding matters to the later
            // checks.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        return camera;
    }

    /**
     * Takes a photo on the visible face page as the camera app would answer it, waits for the upload,
     * taps next and waits for the save.
     */
    private void recordFace(Activity activity, String saved) throws Exception {
        ShadowActivity.IntentForResult camera = takePhoto(activity);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // `receiveResult` matches the camera intent to its request code and calls
        // `onActivityResult` with `RESULT_OK`.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TextView tip = activity.findViewById(R.id.tv_head_image_tip_information);
        Backend.idleUntil(() -> "上传成功".equals(tip.getText().toString()));
        // the camera's photo was kept in the app's own files, and is gone once compressed
        assertEquals("files", output.getPathSegments().get(0));
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(output));

        // the next button ignores a tap within a second of the last one: the user looks at the photo first
        Thread.sleep(1000);
        activity.findViewById(R.id.tv_next).performClick();
        Backend.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The face is a JPEG that the screen uploaded to this server. */
    private void assertUploadedPhoto(String url) throws Exception {
        // The URL itself is the failure message, so a wrong host or path shows up in the report.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.server.port() + "/user/upload/files/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] head = in.readNBytes(2);
            // JPEG streams begin with the bytes FF D8. Masking with `0xFF` stops the signed byte
            // FF from widening to -1: (0xFF << 8) | 0xD8 = 0xFFD8.
            assertEquals(0xFFD8, (head[0] & 0xFF) << 8 | head[1] & 0xFF);
        }
    }

    /**
     * Linear search by id; the first match wins if ids repeat.
     */
    private static FamilyMemberBean member(List<FamilyMemberBean> members, String id) {
        for (FamilyMemberBean member : members) {
            if (id.equals(member.getId())) {
                return member;
            }
        }
        // Fails the test with the missing id rather than returning null.
        throw new AssertionError("no member " + id);
    }
}
