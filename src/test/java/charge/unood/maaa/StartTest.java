/*
 * Covers the start screens. Without network or storage permission the app asks to leave. With
 * permission it checks the app and logo versions against the Backend stub before showing the login
 * screen. It downloads and hands over a newer APK, shows failures of the download and of the
 * version check, and asks before BACK leaves.
 */
package charge.unood.maaa;

import android.content.Intent;

import backend.Backend;

import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 20: the start, the app and logo updates, leaving. */
public class StartTest extends AppTest {
    @Test
    public void noNetworkAsksToLeave() throws Exception {
        reboot(false);
        see("請一定要有網路連線!");
        box.tap("button2");
        assertTrue(box.activity().isFinishing());
    }

    @Test
    public void refusedStorageAsksToLeave() throws Exception {
        box.answerPermission(false);
        see("請一定要同意請求所有權限!");
    }

    @Test
    public void grantedStorageChecksVersionsThenShowsLogin() throws Exception {
        box.answerPermission(true);
        see("更新成功");
        see("[signup] 註冊");
        assertTrue(new File(Config.TVLOGO + "/tvlogo/news1.png").exists());
        // Granting storage unpacks the stub's tvlogo.zip under Config.TVLOGO and stores logo
        // version "1".
        assertEquals("1", Tools.getInstance().readData(Config.KEY_TVLOGO_VERSION));
    }

    @Test
    public void storedCurrentLogosAreKept() throws Exception {
        // With "1" already stored, no logo download happens and no 更新成功 is shown.
        Tools.getInstance().saveData(Config.KEY_TVLOGO_VERSION, "1");
        box.answerPermission(true);
        see("[signup]");
        assertFalse(box.screen().contains("更新成功"));
    }

    @Test
    public void newerAppIsDownloadedAndInstalled() throws Exception {
        // The stub then serves app version 1.10 from get_app_version.
        Backend.setAppVersion("1.10");
        box.answerPermission(true);
        Intent install = null;
        // getNextStartedActivity hands out started intents one at a time, so for up to 100 rounds
        // of 50 ms the loop drops any that come before the install VIEW.
        for (int i = 0; i < 100 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            box.pass(50);
            install = shadowOf(box.activity()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved as cctv.apk, the name in the stub's version link.
        assertEquals(new File(Config.TVLOGO, "cctv.apk").getAbsolutePath(), install.getData().getPath());
        assertTrue(new File(Config.TVLOGO, "cctv.apk").length() > 0);
        assertTrue(box.activity().isFinishing());
    }

    @Test
    public void failedAppDownloadIsShown() throws Exception {
        Backend.setAppVersion("1.10");
        box.answerPermission(true);
        backendGoesAfterThisAnswer();
        see("下載新版APP失敗");
        assertFalse(box.activity().isFinishing());
    }

    @Test
    public void versionCheckFailureIsShown() throws Exception {
        // With the stub stopped, the version request fails.
        Backend.stop();
        box.answerPermission(true);
        see("檢查版號失敗");
        assertFalse(box.screen().contains("檢查版本"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        box.answerPermission(true);
        see("[signup]");
        box.key("BACK");
        see("確定離開?");
        // button2 keeps the app open, and button1 finishes it.
        box.tap("button2");
        assertFalse(box.activity().isFinishing());
        box.key("BACK");
        box.tap("button1");
        assertTrue(box.activity().isFinishing());
    }
}
