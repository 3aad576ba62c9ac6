/*
 * A fragment that lists menu entries from a string resource and, on click, either swaps the
 * fragment in the right-hand pane or starts a TV logo refresh. The static mm更新台標 fetches the
 * online logo version and compares it with the stored one. It downloads the logo package when
 * needed, saves the new version and reports back through a listener. The last selected list
 * position is kept in a static field that every instance shares.
 */
package charge.unood.maaa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.base.Version;
import charge.unood.maaa.pojo.VersionTvLogoXml;

import de.keyboardsurfer.android.widget.crouton.Style;

public class PlayerMenuOther extends Base implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    ListView listView;

    private PlayerMenu playerMenu;

    public void setPlayerMenu(PlayerMenu playerMenu) {
        this.playerMenu = playerMenu;
    }

    String TAG = "指令";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_menu_other, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(this);
        // The adapter's row order comes from the player_menu_other array, so the positions handled
        // in onItemClick depend on that array keeping its order.
        listView.setAdapter(new OtherListAdapter(getResources().getStringArray(R.array.player_menu_other)));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 to 5 map to rows of the string array; any other position falls through and
        // does nothing.
        switch (position) {
            case 0:
                getFragmentManager().beginTransaction().replace(R.id.player_menu_right_Fragment, new UserInfo()).commit();
                break;
            case 1:
                getFragmentManager().beginTransaction().replace(R.id.player_menu_right_Fragment, new PaidGift()).commit();
                break;
            case 2:
                getFragmentManager().beginTransaction().replace(R.id.player_menu_right_Fragment, new SystemNotice()).commit();
                break;
            case 3:
                getFragmentManager().beginTransaction().replace(R.id.player_menu_right_Fragment, new RepairProgram()).commit();
                break;
            case 4:
                // Passing true makes the refresh skip the version check and always download. Both
                // callbacks are empty, so the user sees only the progress and crouton messages
                // shown inside mm更新台標.
                mm更新台標(getActivity(), true, new BaseWebService.OnRestRequestDoneListener<String>() {
                    @Override
                    public void onDone(String json) {

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
            case 5:
                FragmentHandler.replace(getFragmentManager(), R.id.player_menu_right_Fragment, new CacheSetting());
                break;
        }
    }

    /**
     * The version request comes first. The download runs only from its success callback, so the
     * progress dialog stays up across both requests, and every path ends with hideProgress and
     * exactly one listener call.
     */
    public static void mm更新台標(final Activity context, final boolean isIgoneVersion, final BaseWebService.OnRestRequestDoneListener<String> onRestRequestDoneListener) {
        //更新台標
        Tools.showProgress("下載台標中");
        RESTful.get_tvlogo_version(new BaseWebService.OnRestRequestDoneListener<VersionTvLogoXml>() {
            @Override
            public void onDone(final VersionTvLogoXml versionTvLogoXml) {
                String v = Tools.getInstance().readData(Config.KEY_TVLOGO_VERSION);
                // An empty stored value means no logo was saved yet. It becomes "0", which in the
                // check below always forces a download.
                if (v.equals("")) {
                    v = "0";
                }

                final Version 本地版本 = new Version(v);
                Version 線上版本 = new Version(versionTvLogoXml.getUrl().getVersion());

                Tools.log("檢查台標 >> 當前:" + v + " 線上:" + versionTvLogoXml.getUrl().getVersion());

                int result = 本地版本.compareTo(線上版本);
                // The stored logo is kept only when all three hold: local is not older (compareTo
                // >= 0), the caller did not set isIgoneVersion, and a version was stored. For
                // example, local "3" against online "2" with the flag false skips the download,
                // while the same versions with the flag true still download.
                if (result >= 0 && !isIgoneVersion && !v.equals("0")) {//可使用舊的
                    Tools.hideProgress();
                    onRestRequestDoneListener.onDone("");
                } else {//使用新的
                    //下載新版TVLOGO
                    Tools.showProgress("下載新版TVLogo");
                    RESTful.download_tvlogo(context, versionTvLogoXml.getUrl().getLink(), new BaseWebService.OnRestRequestDoneListener<Boolean>() {
                        @Override
                        public void onDone(Boolean json) {
                            // The online version is saved only after the download reports done. A
                            // failed download leaves the old value, so the next call tries again.
                            Tools.getInstance().saveData(Config.KEY_TVLOGO_VERSION, versionTvLogoXml.getUrl().getVersion());
                            Tools.hideProgress();
                            Tools.getInstance().crouton("更新成功", Style.INFO);
                            onRestRequestDoneListener.onDone("");
                        }

                        @Override
                        public void onError(String msg) {
                            Tools.hideProgress();
                            Tools.getInstance().crouton("更新失敗", Style.ALERT);
                            // The listener gets an empty string rather than the request's message.
                            onRestRequestDoneListener.onError("");
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                Tools.hideProgress();
                // A failed version request hides the progress without a crouton and forwards an
                // empty message.
                onRestRequestDoneListener.onError("");
            }
        });
    }

    /**
     * Updated on selection changes, such as moving through the list with a remote or keys, and
     * shared by every instance because it is static.
     */
    static public int listview_index = 0;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        listview_index = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    class OtherListAdapter extends BaseAdapter {
        String[] array;

        OtherListAdapter(String[] array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length;
        }

        @Override
        public String getItem(int position) {
            return array[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers must rely on position rather than id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled. The holder kept in the tag avoids
            // repeating findViewById on each bind.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_player_menu_other, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(array[position]);

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView title;
        }
    }

}
