/*
 * Checks the main screen after login: tab switching and its highlight colour, the name and avatar
 * on the me tab, the about and disclaimer screens, logout, a few screens opened directly, which
 * screens get a toolbar, and UuidUtil's save, restore and logout cycle. Most tests start from the
 * shared login helper, and the rest build activities with Robolectric. Avatars are told apart by
 * the colour at the centre of their drawable. Login state is read both from UuidUtil and from the
 * config shared preferences.
 */
package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.clerkapp.Activity.BaseActivity;
import com.fenrebex.clerkapp.Activity.Login;
import com.fenrebex.clerkapp.Activity.MainActivity;
import com.fenrebex.clerkapp.Activity.changecolde;
import com.fenrebex.clerkapp.Activity.dad;
import com.fenrebex.clerkapp.Activity.dingdanxiangq;
import com.fenrebex.clerkapp.Activity.guanyufenbao;
import com.fenrebex.clerkapp.Activity.mianze;
import com.fenrebex.clerkapp.Activity.saoyisao;
import com.fenrebex.clerkapp.Activity.tihuotiaoz2;
import com.fenrebex.clerkapp.Unilt.UuidUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen and the me tab, the leftover screens; the toolbar and login-state rules. */
public class MainTest extends ClerkTest {
    @Test
    public void tabsShowScanOrdersAndMe() {
        MainActivity main = login(SELLER, PASSWORD);
        assertEquals(main, MainActivity.instance);
        assertNotNull(main.findViewById(R.id.saoyisao));
        // The scan tab is the one selected after login, so its text colour is taken as the chosen
        // colour and must differ from the me tab's. After the switch, the orders tab must show
        // that same colour.
        int chosen = ((TextView) main.findViewById(R.id.tab_scan)).getCurrentTextColor();
        assertFalse(chosen == ((TextView) main.findViewById(R.id.tab_me)).getCurrentTextColor());

        click(main, R.id.tab_orders);
        waitFor(() -> main.findViewById(R.id.swip) != null);
        assertEquals(chosen, ((TextView) main.findViewById(R.id.tab_orders)).getCurrentTextColor());
        click(main, R.id.tab_me);
        waitFor(() -> main.findViewById(R.id.passlayout) != null);
        // swip exists only inside the orders tab, so its absence shows that the tab's content was
        // replaced, not added to.
        assertNull(main.findViewById(R.id.swip));
    }

    @Test
    public void meTabShowsNameAndAvatarOrTheBundledPortrait() {
        MainActivity main = login(SELLER, PASSWORD);
        click(main, R.id.tab_me);
        waitFor(() -> main.findViewById(R.id.herded) != null);
        assertEquals("王小店", text(main.getWindow().getDecorView(), R.id.name));
        ImageView avatar = (ImageView) main.findViewById(R.id.herded);
        // The avatar is waited for, because its drawable arrives after the name; each account must
        // end up with a different centre colour.
        waitFor(() -> avatar.getDrawable() != null
                && colorAtCentre(avatar.getDrawable()) == Color.rgb(142, 36, 170));

        MainActivity other = login("13900000002", "654321");
        click(other, R.id.tab_me);
        waitFor(() -> other.findViewById(R.id.herded) != null);
        ImageView portrait = (ImageView) other.findViewById(R.id.herded);
        waitFor(() -> portrait.getDrawable() != null
                && colorAtCentre(portrait.getDrawable()) == Color.rgb(120, 144, 156));
    }

    @Test
    public void aboutAndDisclaimerShowTheirTitlesAndGoBack() {
        MainActivity main = login(SELLER, PASSWORD);
        click(main, R.id.tab_me);
        waitFor(() -> main.findViewById(R.id.fenbaolayout) != null);
        // Each row holds the me-tab row id, the screen class it opens and the toolbar title
        // expected there.
        Object[][] rows = {{R.id.fenbaolayout, guanyufenbao.class, "关于示例应用"}, {R.id.mianze, mianze.class, "免责声明"}};
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            BaseActivity screen = next((Class<? extends BaseActivity>) row[1]);
            assertEquals(row[2], text(screen.toolbar, R.id.toolbar_title));
            assertFalse(text(screen.getWindow().getDecorView(), R.id.lv_fenbao).isEmpty());
            // The platform Toolbar's navigation button is an ImageButton child. Clicking every
            // ImageButton presses it without knowing its id, and the screen must then be
            // finishing.
            for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
                if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                    screen.toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void logoutDialogCancelsOrReturnsToLogin() {
        MainActivity main = login(SELLER, PASSWORD);
        click(main, R.id.tab_me);
        waitFor(() -> main.findViewById(R.id.tuichu) != null);
        click(main, R.id.tuichu);
        // As the assertions show, upload_from_local in this dialog only closes it, while
        // pic_cancel goes on with logout and opens Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_from_local).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());

        click(main, R.id.tuichu);
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_cancel).performClick();
        next(Login.class);
        assertTrue(main.isFinishing());
        assertFalse(UuidUtil.checkLoginState());
        // Logout stores an empty uuid rather than removing it: a read with a null default still
        // returns the empty string.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("uuid", null));
    }

    @Test
    public void leftoverScreensOpen() {
        // dingdanxiangq is built without extras and must still open tihuotiaoz2 from tihuo. dad is
        // only checked for a layout that contains tihuo.
        dingdanxiangq order = Robolectric.buildActivity(dingdanxiangq.class).setup().get();
        click(order, R.id.tihuo);
        next(tihuotiaoz2.class);
        assertNotNull(Robolectric.buildActivity(dad.class).setup().get().findViewById(R.id.tihuo));
    }

    @Test
    public void toolbarOnlyForScreensNotExcludedByName() {
        // Login, saoyisao and MainActivity get no toolbar, while changecolde gets one with its
        // title. The last check shows that the toolbar and the form share a parent, two levels
        // above querenbtn.
        assertNull(Robolectric.buildActivity(Login.class).setup().get().toolbar);
        assertNull(Robolectric.buildActivity(saoyisao.class).setup().get().toolbar);
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().toolbar);
        BaseActivity titled = Robolectric.buildActivity(changecolde.class).setup().get();
        assertEquals("修改密码", text(titled.toolbar, R.id.toolbar_title));
        assertEquals(titled.toolbar.getParent(), titled.findViewById(R.id.querenbtn).getParent().getParent());
    }

    @Test
    public void loginInfoIsSavedRestoredAndCleared() {
        // The activity is created but not set up, because it only serves as a Context for the
        // preferences.
        Activity context = Robolectric.buildActivity(dad.class).get();
        MyApplication.username = SELLER;
        MyApplication.uuid = "token";
        MyApplication.name = "王小店";
        UuidUtil.saveLoginInfo(context);
        // Memory is cleared before getLoginInfo, so the values asserted next must come from
        // storage.
        MyApplication.uuid = "";
        MyApplication.name = "";
        UuidUtil.getLoginInfo(context);
        assertEquals("token", UuidUtil.getUuid());
        assertEquals("王小店", MyApplication.name);
        assertTrue(UuidUtil.checkLoginState());

        UuidUtil.logout(context);
        assertFalse(UuidUtil.checkLoginState());
        // Reading back through the application context after logout gives an empty username and
        // uuid, so logout wrote empty values where getLoginInfo reads them.
        UuidUtil.getLoginInfo(RuntimeEnvironment.getApplication());
        assertEquals("", MyApplication.username);
        assertEquals("", MyApplication.uuid);
    }
}
