/*
 * Follows a parent through binding a uniform to a student against the Backend rule. Step one
 * covers the student's name, school, class and number, the relation and an SMS-checked phone.
 * Steps two and three are the child's and the parent's face photos. The saved bind is followed by
 * the service offer, the success page, and the child appearing in other screens. A second test
 * checks that Next stays blocked while the student's details are unverified. Helpers work on the
 * activity's content view, wait out the one-second Next guard, and answer the camera intent by
 * writing a JPEG into its output Uri. Each step depends on the previous one's server state, so the
 * order inside a test matters.
 */
package com.cylaza.mtalk.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.R;
import com.cylaza.mtalk.Reply;
import com.cylaza.mtalk.bind.utils.ScannerUtil;
import com.cylaza.mtalk.family.activity.InviteFamilyActivity;
import com.cylaza.mtalk.guardianship.SwitchChildrenActivity;
import com.cylaza.mtalk.home.HomeActivity;
import com.cylaza.mtalk.information.dialog.ChoiceRelationDialog;
import com.cylaza.mtalk.information.dialog.NoClassDialog;
import com.cylaza.mtalk.information.dialog.SchoolListDialog;
import com.cylaza.mtalk.login.model.UserInfoResponse;
import com.cylaza.mtalk.login.utils.HttpUtil;
import com.cylaza.mtalk.pay.util.WeChatPayUtil;
import com.cylaza.mtalk.pinganxin.activity.OpeningServicesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class BindStudentTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fourStepsSaveTheBindThenSkippingTheOfferShowsSuccessAndTheChildJoinsMyChildrenAndTheFamily() throws Exception {
        Backend.loginAs("token-parent-3");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // a uniform not yet bound starts binding
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Handling a scan of an unbound uniform starts InformationActivity. Backend.started hands
        // back that intent, and the activity is then built from it.
        ScannerUtil.handleScannerResult(home, "https://qr.example/u?l=002S0001");
        InformationActivity bind = Robolectric.buildActivity(InformationActivity.class, Backend.started(InformationActivity.class)).setup().get();
        // The activity opens with a dialog. Confirming it is needed before the form can be filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();

        // 1: the student, checked by the server, and the parent's phone checked by SMS code
        ((EditText) bind.findViewById(R.id.et_student_name)).setText("张小华");
        bind.findViewById(R.id.rb_boy).performClick();
        bind.findViewById(R.id.tv_school_name).performClick();
        Dialog schools = ShadowDialog.getLatestDialog();
        assertTrue(schools instanceof SchoolListDialog);
        ((EditText) schools.findViewById(R.id.et_name)).setText("南山");
        AdapterView<?> schoolList = schools.findViewById(R.id.listView);
        Backend.idleUntil(() -> schoolList.getCount() == 1);
        schoolList.performItemClick(null, 0, 0);
        bind.findViewById(R.id.tv_class).performClick();
        // The class dialog appears asynchronously after the school is picked. It is told apart
        // from the school dialog by identity, and confirmed with its first class.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != schools);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("三年级一班", text(bind, R.id.tv_class));
        // two students of that name in the class: pick by number
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoClassDialog);
        Dialog numbers = ShadowDialog.getLatestDialog();
        // Two students share the name, so the number dialog lists them. Its tv_1 entry is read
        // from the dialog's own decor view, because the dialog is not part of the activity's
        // content.
        assertEquals("20260201", text(numbers.getWindow().getDecorView(), R.id.tv_1));
        numbers.findViewById(R.id.tv_1).performClick();
        numbers.findViewById(R.id.tv_sure).performClick();
        // The verification-code row becomes visible only after the server has checked the student,
        // and the relation and phone fields follow it.
        Backend.idleUntil(() -> bind.findViewById(R.id.ll_verification_code).getVisibility() == View.VISIBLE);
        bind.findViewById(R.id.et_choice_relation).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceRelationDialog);
        Dialog relations = ShadowDialog.getLatestDialog();
        ((AdapterView<?>) relations.findViewById(R.id.gv_choice_relation)).performItemClick(null, 0, 0);
        relations.findViewById(R.id.tv_sure).performClick();
        assertEquals("爸爸", text(bind, R.id.et_choice_relation));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000003");
        bind.findViewById(R.id.tv_verification_code).performClick();
        Backend.idleUntil(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_verification_code)).setText(backend.server.lastSmsCode("13800000003"));
        Backend.idleUntil(() -> "电话号码验证成功！".equals(ShadowToast.getTextOfLatestToast()));
        // a code checked while signed in ties the phone to no later WeChat sign-in
        Reply signIn = new Reply();
        HttpUtil.queryWXToken("wx-code-parent-2", signIn);
        // WeChat sign-in with parent 2's code must still yield parent 2's token, not parent 3's.
        assertEquals("token-parent-2", ((UserInfoResponse) signIn.await().result).getData().getToken());
        next(bind);

        // 2 and 3: the student's face, then the parent's, each photographed, compressed and uploaded
        takeFaceAndGoOn(bind, "孩子");
        takeFaceAndGoOn(bind, "家长");

        // the bind is saved, then the "平安信" offer for the new child, which can be skipped
        Intent offerIntent = Backend.started(OpeningServicesActivity.class);
        assertTrue(bind.isFinishing());
        assertEquals(4, WeChatPayUtil.PAY_ORIGINAL);
        assertEquals("2001", offerIntent.getStringExtra("studentId"));
        OpeningServicesActivity offer = Robolectric.buildActivity(OpeningServicesActivity.class, offerIntent).setup().get();
        offer.findViewById(R.id.tv_skip_service).performClick();
        Intent successIntent = Backend.started(BindSuccessActivity.class);
        assertTrue(offer.isFinishing());

        // 4: the success page: invite the family, or go home
        BindSuccessActivity success = Robolectric.buildActivity(BindSuccessActivity.class, successIntent).setup().get();
        // Both lines are built from the student's name, and the first also from the chosen school
        // and class.
        assertEquals("张小华已经加入深圳市南山阳光小学三年级一班", text(success, R.id.tv_message));
        assertEquals("一起邀请家人守护张小华，", text(success, R.id.tv_small_title));
        success.findViewById(R.id.tv_invite_family).performClick();
        Intent invite = Backend.started(InviteFamilyActivity.class);
        assertTrue(invite.getBooleanExtra("isFromBindSuccess", false));
        assertEquals("2001", invite.getStringExtra("studentId"));
        assertTrue(success.isFinishing());
        // Inviting the family finished the success page, so a second one is built from the same
        // intent to test the go-home button. That button must clear the stack above HomeActivity.
        success = Robolectric.buildActivity(BindSuccessActivity.class, successIntent).setup().get();
        success.findViewById(R.id.tv_back_to_home).performClick();
        assertTrue((Backend.started(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the child now shows in My children and in the family circle
        SwitchChildrenActivity children = Robolectric.buildActivity(SwitchChildrenActivity.class).setup().get();
        // shows() forces a layout pass, so rows that the list adds during layout exist before the
        // name is searched for.
        Backend.idleUntil(() -> shows(children, "张小华"));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) again.findViewById(R.id.home_bnv)).setSelectedItemId(R.id.navigation_family);
        Backend.idleUntil(() -> shows(again, "张小华"));
    }

    @Test
    public void nextWaitsForTheStudentToBeVerifiedAgainAfterTheNameOrTheSchoolChanges() throws Exception {
        Backend.loginAs("token-parent-1");
        Intent intent = new Intent(app, InformationActivity.class).putExtra("schoolUniformId", "001S0001");
        InformationActivity bind = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        // Parent 1 is already bound, so verifying the student also fills the relation. The waits
        // below rely on that instead of on an SMS step.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        EditText name = bind.findViewById(R.id.et_student_name);
        name.setText("王小明");
        bind.findViewById(R.id.rb_boy).performClick();
        pickSchool(bind, "文三");
        Dialog schools = ShadowDialog.getLatestDialog();
        bind.findViewById(R.id.tv_class).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != schools);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // this parent is bound already: relation and phone come with the verified student
        Backend.idleUntil(() -> "爸爸".equals(text(bind, R.id.et_choice_relation)));

        // An empty name must keep Next on the first page, so faceTips finds no face page and
        // returns null.
        name.setText("");
        next(bind);
        assertEquals(null, faceTips(bind));

        // Re-entering the name verifies the student again. Changing the school afterwards must
        // block Next once more until the student is verified again.
        name.setText("王小明");
        Backend.idleUntil(() -> "爸爸".equals(text(bind, R.id.et_choice_relation)));
        pickSchool(bind, "南山");
        next(bind);
        assertEquals(null, faceTips(bind));
    }

    private static void pickSchool(Activity bind, String name) {
        // Opens the school dialog, searches for the name, waits until exactly one school matches,
        // and picks it.
        bind.findViewById(R.id.tv_school_name).performClick();
        Dialog schools = ShadowDialog.getLatestDialog();
        ((EditText) schools.findViewById(R.id.et_name)).setText(name);
        AdapterView<?> schoolList = schools.findViewById(R.id.listView);
        Backend.idleUntil(() -> schoolList.getCount() == 1);
        schoolList.performItemClick(null, 0, 0);
    }

    /** The face page's tips, once the fragment change that Next asks for has run. */
    private static String faceTips(Activity bind) {
        // Runs the main looper's pending work so the fragment change requested by Next has taken
        // place. The text read is null when no face page is present.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return text(bind, R.id.tv_face_tips);
    }

    /** On the face page of whom: answers the camera app's photo intent with a picture as the camera app would, then Next once uploaded. */
    private void takeFaceAndGoOn(Activity bind, String whom) throws Exception {
        // String.valueOf turns a missing tips view into the string "null", so the wait keeps going
        // instead of throwing before the face page appears.
        Backend.idleUntil(() -> String.valueOf(text(bind, R.id.tv_face_tips)).contains("录入" + whom + "人脸信息"));
        bind.findViewById(R.id.iv_head_background).performClick();
        ShadowActivity.IntentForResult photo = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 640×480 JPEG at quality 90 to the EXTRA_OUTPUT Uri, which is where a camera app
        // puts its photo.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent, because the photo is already at the output Uri, as
        // with a real camera app.
        shadowOf(bind).receiveResult(photo.intent, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> "上传成功".equals(text(bind, R.id.tv_head_image_tip_information)));
        next(bind);
    }

    /** Next, which ignores a tap within a second of the last tap on a Next. */
    private static void next(Activity bind) throws InterruptedException {
        // Sleeps a real second before each tap, so the guard on Next never drops it, even right
        // after the previous Next.
        Thread.sleep(1000);
        bind.findViewById(R.id.tv_next).performClick();
    }

    private static String text(Activity activity, int id) {
        // Searches from the content view, so the ids of dialogs shown over the activity are not
        // found here.
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null instead of throwing when the id is absent. The tests use this to tell that
        // a page is not shown.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Whether the screen, laid out, shows the text. */
    private static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor at an exact 1080×1920, so list rows exist even when
        // nothing else has laid the screen out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return contains(root, text);
    }

    private static boolean contains(View view, String text) {
        // Matches by substring, on shown TextViews only, depth-first. It stops at the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
