/*
 * Shows a programme list held in a static field. change stores the list, show puts a new EpgList
 * in the menu's right pane, and onCreateView makes one text row per entry. change must therefore
 * come before show for the new list to appear.
 */
package charge.unood.maaa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import charge.unood.maaa.R;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.pojo.EPGPOJO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The programme list of the selected channel (time and title), shown in the menu's right pane.
 */
public class EpgList extends Base {
    static List<EPGPOJO> epgpojoList = new ArrayList<>();

    public static void change(List<EPGPOJO> list) {
        epgpojoList = list;
    }

    public static void show(FragmentManager fm, Activity activity) {
        FragmentHandler.replace(fm, R.id.player_menu_right_Fragment, new EpgList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows read like "20:00-21:00 News", with times in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        List<String> rows = new ArrayList<>();
        for (EPGPOJO epg : epgpojoList) {
            rows.add(format.format(epg.getStartTime()) + "-" + format.format(epg.getEndTime()) + " " + epg.getText());
        }
        ListView listView = new ListView(getActivity());
        // Kept unfocusable so key navigation is not pulled into the list.
        listView.setFocusable(false);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
