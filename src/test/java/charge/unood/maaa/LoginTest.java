/*
 * Covers the login flows against Backend: sign-up stores the issued password, a typed serial logs
 * in or is refused, and a saved serial logs in by itself on reboot. It also checks that a missing
 * password reply times out, an expired serial shows the expiry screen, and transfer login accepts
 * an old serial only with the right password. relaunchToLogin clears the saved serial and reboots,
 * so a test starts from the login screen.
 */
package charge.unood.maaa;

import android.os.Looper;

import backend.Backend;

import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 6: sign up, log in with a serial, transfer login. */
public class LoginTest extends AppTest {
    @Test
    public void signUpSavesTheIssuedAccountAndLogsIn() throws Exception {
        String serial = signUp(0);
        // The password must be both saved in preferences and held in Config.password.
        assertEquals(Backend.password(serial), Tools.getInstance().readData(Config.KEY_PASSWORD));
        assertEquals(Backend.password(serial), Config.password);
        see("倒數計時");
    }

    /** Boots again with the saved serial cleared, on the login screen. */
    private void relaunchToLogin() throws Exception {
        Tools.getInstance().saveData(Config.KEY_USERNAME, "");
        reboot(true);
        box.answerPermission(true);
        see("[signup]");
    }

    @Test
    public void serialLogsInOrIsRefused() throws Exception {
        String serial = signUp(0);
        relaunchToLogin();
        box.type("sn", "99999999");
        box.tap("login");
        see("登入失敗");
        // A refused serial is not saved.
        assertEquals("", Tools.getInstance().readData(Config.KEY_USERNAME));
        box.pass(1000);
        box.type("sn", serial);
        box.tap("login");
        see("倒數計時");
        assertEquals(Backend.password(serial), Config.password);
    }

    @Test
    public void savedSerialLogsInByItself() throws Exception {
        String serial = signUp(0);
        reboot(true);
        box.answerPermission(true);
        see("倒數計時");
        assertEquals(serial, Tools.getInstance().readData(Config.KEY_USERNAME));
    }

    @Test
    public void passwordThatNeverComesTimesOut() throws Exception {
        signUp(0);
        reboot(true);
        // One main-thread task at a time, up to the one that sends check_user.
        for (int i = 0; i < 500 && !box.screen().contains("登入中"); i++) {
            Thread.sleep(10);
            // Runs main-thread tasks one at a time so the loop stops just after 登入中 appears,
            // before later tasks can run.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // check_user gets its answer, then the backend stops, so the password request that follows
        // gets none.
        backendGoesAfterThisAnswer();
        box.pass(300);
        // Twenty fake seconds pass at once, letting the login timeout expire.
        skip(20);
        see("登入逾時，請重試");
        assertFalse(box.screen().contains("登入中"));
    }

    @Test
    public void expiredSerialShowsTheExpiryScreen() throws Exception {
        String serial = signUp(0);
        relaunchToLogin();
        Backend.expire(serial);
        box.type("sn", serial);
        box.tap("login");
        see("註冊帳號:" + serial);
        box.pass(500);
        // The login message must be gone once the expiry screen shows.
        assertFalse(box.screen().contains("登入中"));
    }

    @Test
    public void transferLoginMovesAnOldSerial() throws Exception {
        box.answerPermission(true);
        see("[signup]");
        box.type("sn1", "20160001");
        box.type("pwd", "9999");
        box.tap("login2");
        see("轉移登入失敗");
        box.pass(1000);
        box.type("pwd", "1234");
        box.tap("login2");
        see("倒數計時");
        assertEquals("20160001", Tools.getInstance().readData(Config.KEY_USERNAME));
        // The typed transfer password becomes the account's password.
        assertEquals("1234", Config.password);
    }
}
