/*
 * Drives the player menu through AppTest's box helper. Each test starts playback with watch() and
 * opens the menu with the centre key through openMenu. It then checks the screen dump and the
 * Player's stream path. The tests cover the account rows and category tabs, playing and switching
 * channels from a list or by digits, and the menu closing when left alone. They also cover EPG
 * rows following the cursor, a favourite added with MENU, the password-guarded adult list under
 * 其他, and the settings rows that talk to the Backend stub: top-up, news, bad-channel report and
 * update.
 */
package charge.unood.maaa;

import android.widget.ListView;

import backend.Backend;

import charge.unood.maaa.base.Config;
import charge.unood.maaa.db.FavoritesDB;
import charge.unood.maaa.pojo.ProListPOJO;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 11 to 18: the player menu, its lists, the adult list and the settings rows. */
public class MenuTest extends AppTest {
    private void openMenu() throws InterruptedException {
        // Waits for the dialog marker to appear in the screen text, then gives box.pass(200)
        // before the caller reads the menu's rows.
        box.key("DPAD_CENTER");
        see("== 對話框");
        box.pass(200);
    }

    /** The programme rows on the menu's right. */
    private String epg() {
        String screen = box.screen();
        // The result runs from the first "[text1]" to the end of the dump, so it also holds any
        // text after the programme rows. With no "[text1]" it is "", which the polling loop in the
        // second test treats as not loaded yet.
        return screen.contains("[text1]") ? screen.substring(screen.indexOf("[text1]")) : "";
    }

    @Test
    public void menuShowsAccountListsAndEpgAndCloses() throws Exception {
        watch();
        openMenu();
        String screen = box.screen();
        // Only the date's leading "20" is checked, so the day it is run on does not matter.
        assertTrue(screen.contains("[days_reming] 30"));
        assertTrue(screen.contains("[uid] " + serial()));
        see("[system_date] 20");
        // The tab 收藏 is expected to be absent while no favourite has been added.
        assertTrue(screen.contains("全部") && screen.contains("新聞") && screen.contains("設定"));
        assertFalse(screen.contains("收藏"));
        see("晨光新聞台");
        press("新聞");
        // Row 1 of the 新聞 list is expected to be channel 102, and choosing it closes the menu.
        box.row("listView", 1);
        box.pass(300);
        assertNull(box.frontDialog());
        assertTrue(player().mVideoPath.contains("/stream/102?"));
        // The digits 1, 0, 4 followed by skip(3) switch to 104 without the menu.
        box.key("1");
        box.key("0");
        box.key("4");
        skip(3);
        assertTrue(player().mVideoPath.contains("/stream/104?"));
        assertEquals(4, Config.proListPOJOList.size());
        openMenu();
        // The menu is still up after 3000 ms but gone after a further skip(7), so it closes by
        // itself when left alone.
        box.pass(3000);
        assertTrue(box.frontDialog() != null);
        skip(7);
        assertNull(box.frontDialog());
    }

    @Test
    public void selectedRowShowsItsProgrammesAndMenuKeyTogglesIt() throws Exception {
        watch();
        openMenu();
        // The first programme rows are taken as the baseline that the next selection must change.
        see("[text1]");
        String before = epg();
        box.key("DPAD_DOWN");
        box.key("DPAD_DOWN");
        // The item under the cursor after two downs is the one that MENU acts on.
        ProListPOJO selected = (ProListPOJO) ((ListView) box.find("listView")).getSelectedItem();
        // Polls up to 100 times, box.pass(50) each, until the EPG rows exist and differ from the
        // baseline. If that never happens, the asserts below fail.
        for (int i = 0; i < 100 && (epg().isEmpty() || epg().equals(before)); i++) box.pass(50);
        assertTrue(epg().startsWith("[text1] "));
        assertFalse(epg().equals(before));
        box.key("MENU");
        see("已加入收藏");
        // MENU inside the menu stores the selected channel in FavoritesDB exactly once.
        assertEquals(1, FavoritesDB.count(FavoritesDB.class, "channelnumber=?", new String[]{selected.getChannelnumber()}));
        see("[star]");
        // The first and last index of "[star]" are equal, so only one row carries the star.
        assertEquals(box.screen().indexOf("[star]"), box.screen().lastIndexOf("[star]"));
        press("收藏");
        box.pass(300);
        ListView favourites = (ListView) box.find("listView");
        // The 收藏 tab now lists just that channel, and its row 0 plays that channel's stream.
        assertEquals(1, favourites.getCount());
        assertTrue(box.screen().contains(selected.getFilmname()));
        box.row("listView", 0);
        box.pass(300);
        assertTrue(player().mVideoPath.contains("/stream/" + selected.getChannelnumber() + "?"));
    }

    @Test
    public void adultListNeedsTheAccountPassword() throws Exception {
        watch();
        openMenu();
        press("其他");
        box.tap("active_av");
        see("請輸入密碼");
        box.type("-", "0000");
        // The stub's pro_list_av refuses any pwd that is not the account's, which shows as 密碼錯誤.
        box.tap("button1");
        see("密碼錯誤");
        // The menu is closed before the list arrives: the next menu has it.
        box.tap("active_av");
        box.type("-", Config.password);
        // The stub's call() is static synchronized on Backend.class, so holding that lock keeps
        // the answer back until BACK has closed the menu. The late list must then not bring back a
        // dialog.
        synchronized (Backend.class) {
            box.tap("button1");
            box.key("BACK");
        }
        box.pass(500);
        assertNull(box.frontDialog());
        openMenu();
        press("其他");
        // The next menu shows 成人一台 under 其他 without asking for the password again.
        see("成人一台");
        // Home and back: the password again, this time with the menu open.
        box.key("BACK");
        box.key("BACK");
        see("伺服器1");
        box.pass(1000);
        box.tap("l1");
        see("[channelnumber] 101");
        openMenu();
        press("其他");
        box.tap("active_av");
        box.type("-", Config.password);
        box.tap("button1");
        // This time the list arrives with the menu open, and its row 0 plays stream 991.
        see("成人一台");
        box.row("listView", 0);
        box.pass(300);
        assertTrue(player().mVideoPath.contains("/stream/991?"));
        loaded();
        assertFalse(box.screen().contains("節目載入中"));
    }

    @Test
    public void settingsRowsAndPlaybackSettingsForTheNextPlayer() throws Exception {
        watch();
        openMenu();
        press("設定");
        box.row("listView", 0);
        see("[serial] " + serial());
        see("[password] " + Config.password);
        see("[days_reming] 30");
        box.row("listView", 1);
        // The stub answers every stored_value call with 403, so any card ends in 儲值失敗.
        box.type("cardnum", "1234");
        box.type("cardpwd", "5678");
        box.tap("send");
        see("儲值失敗");
        box.row("listView", 2);
        see("系統公告：本月十五日");
        see("[version] 1.0");
        // Row 3 sends channel 102 as a bad channel, and the stub records {logo, name, uid} as
        // news2, 環球新聞台 and the box's serial.
        box.row("listView", 3);
        box.type("channelnumber", "102");
        box.tap("send");
        see("報修完成!");
        assertEquals(Arrays.asList("news2", "環球新聞台", serial()), Arrays.asList(Backend.reports().get(0)));
        // Once the news is emptied, row 2 shows no announcement but still shows the version.
        Backend.clearNews();
        box.row("listView", 2);
        box.pass(500);
        assertFalse(box.screen().contains("系統公告："));
        see("[version] 1.0");
        // Row 4 runs the update check, and row 5 holds the two switches that are flipped before
        // leaving.
        box.row("listView", 4);
        see("更新成功");
        box.row("listView", 5);
        box.tap("switch1");
        box.tap("switch2");
        box.key("BACK");
        box.pass(300);
        box.key("DPAD_DOWN");
        see("軟體");
        assertTrue(box.screen().contains("狀態"));
    }
}
