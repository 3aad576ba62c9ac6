package charge.unood.maaa;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import backend.Backend;
import box.TvBox;

import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.fragment.Player;
import charge.unood.maaa.fragment.PlayerUI;
import charge.unood.maaa.fragment.ProListAV;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the app in the TV box against the backend stand-in; the helpers walk the jobs' common paths.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TvBox box;

    @Before
    public void setUp() {
        System.setProperty("backend.host", Backend.start());
        newProcess();
        box = TvBox.boot(true);
    }

    /** The box starts the app again in a new process. */
    protected void reboot(boolean network) throws InterruptedException {
        box.close();
        newProcess();
        box = TvBox.boot(network);
    }

    /** A new process: the app's static state starts over. */
    private void newProcess() {
        MainActivity.onKeyPressDownListenerList.clear();
        Config.password = "";
        Config.days_reming = 0;
        Config.user_type = 0;
        Config.lastSelectCategoryId = 1;
        PlayerUI.current_channel_offset = 0;
        ProListAV.proListPOJOs = null;
    }

    @After
    public void tearDown() throws Exception {
        box.close();
    }

    protected void see(String text) throws InterruptedException {
        assertTrue("no " + text + " on\n" + box.screen(), box.until(text, 10));
    }

    protected String serial() {
        return Tools.getInstance().readData(Config.KEY_USERNAME);
    }

    /** Fake time passes at once. */
    protected void skip(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Allows storage, signs up and reaches the home screen; the account gets the days first. */
    protected String signUp(int days) throws InterruptedException {
        box.answerPermission(true);
        see("註冊");
        box.tap("signup");
        for (int i = 0; i < 100 && serial().isEmpty(); i++) box.pass(50);
        if (days != 0) Backend.setDays(serial(), days);
        see("伺服器1");
        for (int i = 0; i < 100 && Config.days_reming != days; i++) box.pass(50);
        return serial();
    }

    /** From a new paid account to server 1's player, its first channel loaded. */
    protected void watch() throws InterruptedException {
        signUp(30);
        box.tap("l1");
        see("[traffic]");
        loaded();
    }

    /**
     * The request in flight is answered while its callback waits for the main thread; then the
     * backend goes away, so the next request the app makes fails.
     */
    protected void backendGoesAfterThisAnswer() throws InterruptedException {
        Thread.sleep(500);
        Backend.stop();
    }

    protected Fragment screen() {
        return box.activity().getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }

    /** The stream playing on the player screen. */
    protected Player player() {
        return (Player) screen().getChildFragmentManager().findFragmentById(R.id.playerFragment);
    }

    /** Taps the last button with that text in the dialog in front: the menu's have no id names. */
    protected void press(String text) {
        Button found = null;
        for (View view : TvBox.all(box.frontDialog().getWindow().getDecorView())) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) found = (Button) view;
        }
        long now = SystemClock.uptimeMillis();
        found.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        found.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void loaded() throws InterruptedException {
        for (int i = 0; i < 100 && box.screen().contains("節目載入中"); i++) box.pass(50);
    }
}
