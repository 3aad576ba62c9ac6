/*
 * Exercises the player screen through AppTest's box. watch() starts playback, on channel 101 in
 * these tests. Each test then drives keys, swipes, the clock and the activity lifecycle, and
 * checks the screen dump, the fragments and the Player's mVideoPath. The tests cover the overlays
 * and when they go, the logo, and reloading a stream whose traffic stands still (through the
 * StalledTraffic shadow of TrafficStats). They also cover a single player under the channel ad,
 * the last-watched channel and user type 3, wrapping arrows and digit entry, favourites by key and
 * volume by swipe.
 */
package charge.unood.maaa;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.widget.ImageView;


import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.db.FavoritesDB;
import charge.unood.maaa.fragment.Main;
import charge.unood.maaa.fragment.Player;
import charge.unood.maaa.fragment.PlayerAD;

import org.junit.Test;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 9, 10, 11 and 19: watching, changing channels, favourites, volume. */
public class PlayerTest extends AppTest {
    @Test
    public void channelPlaysWithOverlays() throws Exception {
        watch();
        see("[channelnumber] 101");
        see("[marquee1] 本週新增");
        see("無法監測網速");
        // Right after the start, the channel number, the marquee and the speed notice are up with
        // no loading text, and PlayerAD is attached under its class-string tag.
        assertFalse(box.screen().contains("節目載入中"));
        assertNotNull(box.activity().getSupportFragmentManager().findFragmentByTag(PlayerAD.class.toString()));
        skip(9);
        // skip(9) later, the channel number overlay is gone.
        assertFalse(box.screen().contains("[channelnumber]"));
        box.key("DPAD_DOWN");
        see("正在播放:");
        see("即將播放:");
        // DPAD_DOWN moves to 102, whose now/next overlay shows the title 環球新聞台.
        see("[title] 環球新聞台");
        // The URL carries uid and pwd, which the stub's /stream handler requires for channels with
        // noaccount "0".
        assertTrue(player().mVideoPath.endsWith("/stream/102?uid=" + serial() + "&pwd=" + Config.password));
        loaded();
        assertFalse(box.screen().contains("節目載入中"));
        // Waits up to 40 rounds of box.pass(50) for the logo to load.
        for (int i = 0; i < 40 && logoWidth() != 32; i++) box.pass(50);
        assertEquals(32, logoWidth());
        skip(6);
        assertFalse(box.screen().contains("正在播放"));
    }

    /** The EPG overlay's logo: 32 px wide when it is the channel's own file, not the error image. */
    private int logoWidth() {
        Object logo = ((ImageView) box.find("icon")).getDrawable();
        // A drawable that is not a BitmapDrawable counts as width 0, which keeps the wait loop
        // going.
        return logo instanceof BitmapDrawable ? ((BitmapDrawable) logo).getBitmap().getWidth() : 0;
    }

    /** A device whose traffic counter stands still. */
    @Implements(TrafficStats.class)
    public static class StalledTraffic {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            // A fixed received-byte count means the counter never grows, so the test expects a
            // speed of 0 kb/s.
            return 5000;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = StalledTraffic.class)
    public void stalledStreamIsReloadedAfterCountSec() throws Exception {
        watch();
        Player first = player();
        skip(4);
        see("[traffic] 0kb/s");
        // After skip(4) the stall is shown, but the same Player instance is still in place.
        assertTrue(first == player());
        skip(5);
        box.pass(200);
        // A further skip(5) and box.pass(200) bring a new Player, still on channel 101.
        assertFalse(first == player());
        assertTrue(player().mVideoPath.contains("/stream/101"));
        // In the background the player stays dropped; back in front, the stall reload returns it.
        box.controller.pause().stop();
        skip(10);
        assertNull(player());
        box.controller.restart().resume();
        skip(9);
        box.pass(200);
        assertNotNull(player());
    }

    @Test
    public void switchingUnderTheChannelAdKeepsOnePlayer() throws Exception {
        watch();
        // Three downs, 200 ms apart, are made while the channel ad is still attached and end on
        // 104.
        for (int i = 0; i < 3; i++) {
            box.key("DPAD_DOWN");
            box.pass(200);
        }
        see("[channelnumber] 104");
        assertNotNull(box.activity().getSupportFragmentManager().findFragmentByTag(PlayerAD.class.toString()));
        // Exactly one child fragment under the screen means the players were replaced, not
        // stacked.
        assertEquals(1, screen().getChildFragmentManager().getFragments().size());
        assertTrue(player().mVideoPath.contains("/stream/104?"));
        // Saving state and stopping with the ad attached is run last, so the test fails if that
        // throws.
        box.controller.pause().saveInstanceState(new Bundle()).stop();
    }

    @Test
    public void lastWatchedChannelPlaysFirstAndNoAdForType3() throws Exception {
        watch();
        box.key("DPAD_DOWN");
        box.key("DPAD_DOWN");
        loaded();
        // Two downs make 103 the last channel watched, and reboot(true) restarts the app after
        // loaded().
        reboot(true);
        Config.user_type = 3;
        see("伺服器1");
        // User type 3 is set on restart, and the loop waits up to 100 rounds for the account's 30
        // days to load.
        for (int i = 0; i < 100 && Config.days_reming != 30; i++) box.pass(50);
        box.tap("l1");
        see("[channelnumber] 103");
        // 103 is at offset 2 in the order 101, 102, 103, 104.
        assertEquals(2, charge.unood.maaa.fragment.PlayerUI.current_channel_offset);
        box.pass(500);
        // Even 500 ms after start, no PlayerAD is attached for user type 3.
        assertEquals(null, box.activity().getSupportFragmentManager().findFragmentByTag(PlayerAD.class.toString()));
    }

    @Test
    public void arrowsWrapDigitsSwitchAndBackGoesHome() throws Exception {
        watch();
        box.key("DPAD_UP");
        see("[channelnumber] 104");
        // UP from 101 wraps to 104, yet right after the switch the stored last channel is still
        // 101.
        assertEquals("101", Tools.getInstance().readData(Config.KEY_LAST_WATCH_PROLIST));
        box.key("DPAD_DOWN");
        see("[channelnumber] 101");
        box.key("DPAD_DOWN");
        box.key("DPAD_DOWN");
        box.key("DPAD_DOWN");
        box.pass(200);
        skip(9);
        box.key("1");
        box.key("0");
        box.key("2");
        see("[channelnumber] 102");
        skip(3);
        // The digits 1, 0, 2 pick 102, and after skip(3) it is also the stored last channel.
        assertEquals("102", Tools.getInstance().readData(Config.KEY_LAST_WATCH_PROLIST));
        assertTrue(player().mVideoPath.contains("/stream/102?"));
        box.key("1");
        box.key("0");
        box.key("3");
        // BACK straight after the digits 1, 0, 3 leads to Main.
        box.key("BACK");
        box.pass(200);
        skip(3);
        assertTrue(screen() instanceof Main);
    }

    @Test
    public void menuKeyTogglesTheFavourite() throws Exception {
        watch();
        box.key("MENU");
        see("已加入收藏");
        assertEquals(1, FavoritesDB.count(FavoritesDB.class, "channelnumber=?", new String[]{"101"}));
        box.pass(4000);
        // After 4000 ms, INFO removes the same favourite, bringing the count back to 0.
        box.key("INFO");
        see("已移除收藏");
        assertEquals(0, FavoritesDB.count(FavoritesDB.class, "channelnumber=?", new String[]{"101"}));
    }

    @Test
    public void swipesChangeTheVolume() throws Exception {
        watch();
        AudioManager audio = (AudioManager) box.activity().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        box.swipe(true);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        box.swipe(false);
        box.swipe(false);
        // One up swipe adds 1, then two down swipes leave the volume one below where it started.
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
