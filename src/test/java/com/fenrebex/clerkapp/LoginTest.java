package com.fenrebex.clerkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.widget.EditText;

import com.fenrebex.clerkapp.Activity.Login;
import com.fenrebex.clerkapp.Activity.guanyufenbao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login and its copyright line, against the shop server stand-in. */
public class LoginTest extends ClerkTest {
    @Test
    public void rightAccountLogsInSavesTheLoginAndFillsItInNextTime() {
        login(SELLER, PASSWORD);
        assertEquals("登录成功", toast());
        assertEquals("王小店", MyApplication.name);
        assertEquals("images/header.png", MyApplication.header);
        // The token kept in MyApplication.uuid must match the one saved under uuid, must not be
        // empty, and no password entry may be saved.
        assertEquals(MyApplication.uuid, RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", 0).getString("uuid", null));
        assertFalse(MyApplication.uuid.isEmpty());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).contains("password"));

        // Clearing the in-memory username and running the application's onCreate again acts like a
        // restart. The account shown on the new Login therefore has to be restored from storage,
        // not left over in memory.
        MyApplication.username = "";
        RuntimeEnvironment.getApplication().onCreate();
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(SELLER, text(again.getWindow().getDecorView(), R.id.loginNumber));
    }

    @Test
    public void mistakesAreCheckedInOrderAndSendNothing() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText number = (EditText) login.findViewById(R.id.loginNumber);
        EditText password = (EditText) login.findViewById(R.id.loginPassword);
        // The rows follow the check order: an empty or blank account comes first, then an empty
        // password, then a ten-digit account that fails the format check. Each row expects its own
        // error on the field it names.
        String[][] cases = {
                {"", "x", "number", "请输入账号"},
                {"   ", "x", "number", "请输入账号"},
                {SELLER, "", "password", "请输入密码"},
                {"1380000000", "x", "number", "请输入正确的账户"},
        };
        for (String[] each : cases) {
            number.setError(null);
            password.setError(null);
            number.setText(each[0]);
            password.setText(each[1]);
            click(login, R.id.Login);
            EditText wrong = each[2].equals("number") ? number : password;
            assertEquals(each[3], String.valueOf(wrong.getError()));
        }
        // No dialog was ever created, so none of the rows reached the request step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.loginNumber, SELLER);
        type(login, R.id.loginPassword, "wrong");
        click(login, R.id.Login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the rejection no activity is started, so the user stays on Login.
        assertNull(nextStarted());
    }

    @Test
    public void oneBackAsksForASecond() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Only one back press is sent, which must give the prompt toast rather than close the
        // screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
    }

    @Test
    public void copyrightLineOpensAbout() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.banquan);
        next(guanyufenbao.class);
    }
}
