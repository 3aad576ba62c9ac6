/*
 * Drives the home screen through AppTest's helpers against Backend. An unpaid account's countdown
 * keeps the tiles shut until fake time passes it, while a paid account opens them at once and
 * records the server. Ads rotate, and the stream ad is removed on Home and the screen still works
 * on return. The last tile gets focus back, and request failures and an empty list are shown.
 */
package charge.unood.maaa;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import backend.Backend;

import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.fragment.Player;
import charge.unood.maaa.fragment.Main;
import charge.unood.maaa.fragment.PlayerUI;
import charge.unood.maaa.pojo.ProCategoryPOJO;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 7 and 8: the home screen and the server tiles. */
public class HomeTest extends AppTest {
    @Test
    public void unpaidHomeCountsDownWithTilesLocked() throws Exception {
        signUp(0);
        see("[marquee1] 歡迎使用電視盒");
        see("[marquee2] 儲值請洽客服");
        see("倒數計時:4");
        box.tap("l1");
        // A full second is long enough for the player to open if the tiles were unlocked.
        box.pass(1000);
        assertFalse(screen() instanceof PlayerUI);
        // Advances the main looper's clock so the countdown ends without real waiting.
        skip(46);
        assertFalse(box.screen().contains("倒數計時"));
        box.tap("l1");
        see("[traffic]");
        assertTrue(screen() instanceof PlayerUI);
    }

    @Test
    public void paidHomeOpensTilesAtOnce() throws Exception {
        signUp(30);
        assertFalse(box.screen().contains("倒數計時"));
        box.tap("t2");
        see("[traffic]");
        assertEquals("2", Tools.getInstance().readData(Config.KEY_LAST_SERVER));
        // Tile t2 saves server 2, whose first channel must be numbered 201.
        assertEquals("201", Config.proListPOJOList.get(0).getChannelnumber());
    }

    @Test
    public void adsRotateAndTheStreamAdPlaysUntilHomeIsLeft() throws Exception {
        String serial = signUp(30);
        ImageView ad = (ImageView) box.find("ad_photo");
        // The image is sampled after 3.5 seconds and again 3 seconds later; a different Drawable
        // object shows the rotation moved on.
        box.pass(3500);
        Object first = ad.getDrawable();
        assertNotNull(first);
        box.pass(3000);
        assertFalse(first == ad.getDrawable());
        Player streamAd = (Player) screen().getChildFragmentManager().findFragmentById(R.id.adFragment);
        // The ad's path is the backend's stream/ad link with the account added by
        // Tools.appendAccount.
        assertEquals(System.getProperty("backend.host") + "stream/ad?uid=" + serial + "&pwd=" + Config.password, streamAd.mVideoPath);
        // Home pressed: paused, its state saved, stopped, then back.
        box.controller.pause().saveInstanceState(new Bundle()).stop();
        assertFalse(streamAd.isAdded());
        box.controller.restart().resume();
        box.tap("l3");
        see("[traffic]");
    }

    @Test
    public void lastTileIsRefocusedAndFailuresAreShown() throws Exception {
        signUp(30);
        box.tap("l3");
        see("[traffic]");
        box.key("BACK");
        see("伺服器1");
        // Focus returns after a delay, so this polls for up to five seconds (100 × 50 ms).
        for (int i = 0; i < 100 && !box.find("l3").isFocused(); i++) box.pass(50);
        assertTrue(box.find("l3").isFocused());
        Backend.stop();
        box.tap("l3");
        see("取得節目清單失敗");
        // Waits for the message to go away, so the next check sees a fresh showing rather than the
        // first one still on screen.
        for (int i = 0; i < 100 && box.screen().contains("取得節目清單失敗"); i++) box.pass(100);
        box.tap("l3");
        see("取得節目清單失敗");
    }

    @Test
    public void emptyProgrammeListGoesBackHome() throws Exception {
        signUp(30);
        // With an empty category list, PlayerUI must report 節目載入失敗 and then return to Main.
        Config.setProCategoryPOJOLists(new ArrayList<ProCategoryPOJO>());
        FragmentHandler.replace(box.activity().getSupportFragmentManager(), R.id.mainFragment, new PlayerUI());
        see("節目載入失敗");
        box.pass(300);
        assertTrue(screen() instanceof Main);
    }
}
