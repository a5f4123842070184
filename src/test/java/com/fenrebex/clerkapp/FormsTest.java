/*
 * Drives three forms reached from the me tab, the password change, the return request and the
 * feedback screen, through their checks and their calls to the server, and judges them by field
 * errors, toasts and what server recorded. fromMeTab logs in first, so those tests run with a real
 * login, while the tests that only need local checks build the screen directly with Robolectric.
 * Case tables hold the typed values followed by the name of the field expected to carry the error
 * and the error text.
 */
package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.fenrebex.clerkapp.Activity.MainActivity;
import com.fenrebex.clerkapp.Activity.changecolde;
import com.fenrebex.clerkapp.Activity.shenfankuiactivity;
import com.fenrebex.clerkapp.Activity.yijactivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The forms opened from the me tab: change the password, request a return, send feedback. */
public class FormsTest extends ClerkTest {
    /**
     * The me tab's rows are looked up only after the tab has switched, so the row is waited for
     * before it is clicked.
     */
    static <T extends Activity> T fromMeTab(int row, Class<T> screen) {
        MainActivity main = login(SELLER, PASSWORD);
        click(main, R.id.tab_me);
        waitFor(() -> main.findViewById(row) != null);
        click(main, row);
        return next(screen);
    }

    static void waitUntilClosed(Activity screen) {
        waitFor(screen::isFinishing);
    }

    /** Checks the error shown on the field with the given id name. */
    static void assertError(Activity screen, String field, String error) {
        // Resolving the id from its resource name lets the case tables hold field names as plain
        // strings. An unknown name gives 0, which matches no field. String.valueOf turns a missing
        // error into the text null, so a failed case reports a mismatch instead of throwing.
        int id = screen.getResources().getIdentifier(field, "id", screen.getPackageName());
        assertEquals(error, String.valueOf(((EditText) screen.findViewById(id)).getError()));
    }

    @Test
    public void passwordChangeNeedsTheRightOldPasswordAndTakesEffect() {
        changecolde screen = fromMeTab(R.id.passlayout, changecolde.class);
        type(screen, R.id.oldcode, "wrong");
        type(screen, R.id.newcode, "abcdef");
        type(screen, R.id.owlnewcode, "abcdef");
        // All three fields are filled and the two new entries match, so the form gets past its own
        // checks. The error on the old field and the toast must then come from the server's reply,
        // which is why the error is waited for before it is read.
        click(screen, R.id.querenbtn);
        EditText old = (EditText) screen.findViewById(R.id.oldcode);
        waitFor(() -> old.getError() != null);
        assertEquals("密码有误，请输入正确密码！", old.getError().toString());
        assertEquals("修改失败...旧密码有误", toast());

        // Only the old password is retyped; both new-password fields still hold abcdef from the
        // first attempt.
        type(screen, R.id.oldcode, PASSWORD);
        click(screen, R.id.querenbtn);
        waitFor(() -> "修改成功".equals(toast()));
        waitUntilClosed(screen);
        // Logging in with the new password shows that the change reached the server, not just that
        // a success toast appeared.
        login(SELLER, "abcdef");
    }

    @Test
    public void passwordFieldsAreCheckedInOrder() {
        // Each row leaves exactly one rule broken, and the rows follow the order in which the
        // screen checks its fields. For example, row two fills the old field and the confirmation,
        // so the only empty field is the new one and the error must land on newcode.
        changecolde screen = Robolectric.buildActivity(changecolde.class).setup().get();
        String[][] cases = {
                {"", "n", "n", "oldcode", "请正确输入原密码"},
                {"o", "", "n", "newcode", "请输入新密码"},
                {"o", "n", "", "owlnewcode", "请确认新密码"},
                {"o", "n", "m", "owlnewcode", "新密码错误！请重新输入"},
        };
        int[] fields = {R.id.oldcode, R.id.newcode, R.id.owlnewcode};
        for (String[] each : cases) {
            for (int i = 0; i < fields.length; i++) {
                EditText field = (EditText) screen.findViewById(fields[i]);
                // Errors are cleared before each case, so an error left by the previous row cannot
                // pass the next assertion.
                field.setError(null);
                field.setText(each[i]);
            }
            click(screen, R.id.querenbtn);
            assertError(screen, each[3], each[4]);
        }
        // The screen's dialog is still hidden after all four rows, so none of them got as far as
        // showing it.
        assertTrue(!screen.dialog.isShowing());
    }

    /**
     * All three fields are retyped on every call, so each case can vary just one of them.
     */
    static void fillReturn(shenfankuiactivity screen, String orderSn, String name, String phone) {
        type(screen, R.id.dingdanhao, orderSn);
        type(screen, R.id.nametext, name);
        type(screen, R.id.phonetext, phone);
        click(screen, R.id.tuih);
    }

    @Test
    public void returnNeedsItsFieldsInOrderThenTwoPhotos() throws Exception {
        shenfankuiactivity screen = fromMeTab(R.id.tuilayout, shenfankuiactivity.class);
        String[][] cases = {
                {"", "王五", "13600000003", "dingdanhao", "请输订单号"},
                {"2026120100000003", "", "13600000003", "nametext", "请输入姓名"},
                {"2026120100000003", "王五", "", "phonetext", "请输入手机号"},
        };
        for (String[] each : cases) {
            fillReturn(screen, each[0], each[1], each[2]);
            assertError(screen, each[3], each[4]);
        }
        // With every field valid but no photos, the refusal toast is read straight after the
        // click, with no wait.
        fillReturn(screen, "2026120100000003", "王五", "13600000003");
        assertEquals("请上传商品照片", toast());

        click(screen, R.id.shengentext);
        photo(screen, R.id.lview1, false, false);
        photo(screen, R.id.lview2, false, false);
        // An order number the server rejects is sent first, so its parameter error is seen. The
        // same form is then sent again with the known order number.
        fillReturn(screen, "2026120100000099", "王五", "13600000003");
        waitFor(() -> "商品信息上传参数错误".equals(toast()));
        fillReturn(screen, "2026120100000003", "王五", "13600000003");
        waitUntilClosed(screen);
        // Entry 1 of server.returns must hold both photos, and each stored photo must fetch as
        // non-empty bytes.
        List<?> photos = (List<?>) server.returns.get(1).get("photos");
        assertEquals(2, photos.size());
        for (Object photo : photos) {
            assertTrue(fetch(photo).length > 0);
        }
        assertEquals("王五", server.returns.get(1).get("name"));
    }

    @Test
    public void returnWithMorePhotosSendsThemInASecondStep() throws Exception {
        // Two photos are added directly, and the third slot goes through the camera choice in the
        // dialog. That choice first requests the camera permission. The test grants the permission
        // on the shadow application and then calls onRequestPermissionsResult itself.
        shenfankuiactivity screen = Robolectric.buildActivity(shenfankuiactivity.class).setup().get();
        photo(screen, R.id.lview1, false, false);
        photo(screen, R.id.lview2, false, false);
        click(screen, R.id.lview3);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        // Activity.requestPermissions starts an activity with ACTION_REQUEST_PERMISSIONS, so the
        // request shows up as the next started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(shenfankuiactivity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        develop(screen, true, false);
        photo(screen, R.id.lview4, true, false);
        // The fourth photo is deleted and replaced. The final count of four shows that the deleted
        // photo is not sent as well.
        click(screen, R.id.layout_delt4);
        photo(screen, R.id.lview4, false, false);
        fillReturn(screen, "2026120100000006", "孙八", "13600000006");
        waitUntilClosed(screen);
        Map<String, Object> record = server.returns.get(1);
        assertEquals(4, ((List<?>) record.get("photos")).size());
    }

    @Test
    public void feedbackIsSentWithTheLoginAndNotWhenEmpty() {
        yijactivity screen = fromMeTab(R.id.yijlayout, yijactivity.class);
        // Sending with an empty message gives the refusal toast at once, and server.feedback stays
        // empty, so nothing reached the server.
        click(screen, R.id.fasong);
        assertEquals("您的反馈还没写呢？写完在来吧", toast());
        assertTrue(server.feedback.isEmpty());

        type(screen, R.id.contextsw, "扫码很快");
        click(screen, R.id.fasong);
        waitFor(() -> "发送成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitUntilClosed(screen);
        // The stored entry carries SELLER, the account fromMeTab logged in with, next to the typed
        // content.
        assertEquals("扫码很快", server.feedback.get(0).get("content"));
        assertEquals(SELLER, server.feedback.get(0).get("account"));
    }
}
