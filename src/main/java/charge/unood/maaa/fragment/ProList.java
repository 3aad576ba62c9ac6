/*
 * Shows one category's channels in a ListView inside the player menu and drives playback and the
 * EPG pane from it. Clicking a row stores its position in PlayerUI.current_channel_offset, closes
 * the menu and passes the row to playerUI.channelSelection. Moving the selection clears the menu's
 * right-hand fragment, requests that channel's EPG and shows it through EpgList if the row is
 * still the selected one when the answer arrives. The list must be set before onCreateView, and
 * the menu and player must be set before rows are clicked or selected, because both handlers
 * dereference them. Each row shows a quality icon, a logo loaded from local storage and a star
 * when the channel is in FavoritesDB.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.Loadlocalimage;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.db.FavoritesDB;
import charge.unood.maaa.pojo.EPGPOJO;
import charge.unood.maaa.pojo.ProListPOJO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for item clicks and selection changes on its own list.
 */
public class ProList extends Base implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {

    PlayerUI playerUI;
    PlayerMenu playerMenu;

    List<ProListPOJO> proListPOJOs;
    ListView listView;
    ProListAdapter proListAdapter;
    /**
     * Holds the channel number of the most recently selected row and stays empty until the first
     * selection, so an EPG answer can be checked against the row that is selected now.
     */
    public String currentSelectChannelnumber = "";
    /**
     * Set to the position on each selection change.
     */
    public int listview_index;
    /**
     * Set before onCreateView. When true, the new view selects and focuses
     * PlayerUI.current_channel_offset. When false, the list starts with a selector that does not
     * highlight.
     */
    public boolean is需要選擇最後頻道 = false;

    /**
     * Builds a fresh adapter from the current proListPOJOs. A list passed to setProListPOJOs after
     * the view exists appears only after this call, and the call needs listView, so it has to come
     * after onCreateView.
     */
    public void reloadListView(){
        proListAdapter = new ProListAdapter(proListPOJOs);
        listView.setAdapter(proListAdapter);
    }

    public void setPlayerMenu(PlayerMenu playerMenu) {
        this.playerMenu = playerMenu;
    }

    public void setPlayerUI(PlayerUI playerUI) {
        this.playerUI = playerUI;
    }

    /**
     * Only stores the reference. The adapter copies the list when it is built in onCreateView or
     * reloadListView.
     */
    public void setProListPOJOs(List<ProListPOJO> proListPOJOs) {
        this.proListPOJOs = proListPOJOs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.pro_list, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Each scroll callback resets the menu's close timer, so the menu stays open while the
        // user is browsing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PlayerMenu.reset等待關閉時間();
            }
        });
        listView.setOnItemSelectedListener(this);

        // With a null proListPOJOs the adapter is empty rather than failing.
        proListAdapter = new ProListAdapter(proListPOJOs);
        listView.setAdapter(proListAdapter);
        listView.setSelected(false);
        if( is需要選擇最後頻道 ){
            // Selects the row last played through onItemClick. focus only acts on row views that
            // getView has already built.
            listView.setSelection(PlayerUI.current_channel_offset);
            listView.requestFocus();
            proListAdapter.focus(PlayerUI.current_channel_offset);
        }else{
            // The non-highlighting selector stays until the list gains focus. The listener then
            // swaps in selector_prolist, so a highlight appears only once the user moves into the
            // list.
            listView.setSelector(R.drawable.unselector_prolist);
            listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v.equals(listView) && hasFocus) {
                        listView.setSelector(R.drawable.selector_prolist);
                    }
                }
            });
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Storing the offset lets the next menu opened with is需要選擇最後頻道 set return to this row.
        PlayerUI.current_channel_offset = position;
        playerMenu.dismiss();
        ProListPOJO _proListPOJO = (ProListPOJO) parent.getItemAtPosition(position);
        playerUI.channelSelection( _proListPOJO );
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        listview_index = position;
        // Removes the EPG fragment of the previous row right away, so the old guide is not shown
        // while the new request is pending.
        FragmentHandler.remove( playerMenu.getChildFragmentManager(), playerMenu.getChildFragmentManager().findFragmentById(R.id.player_menu_right_Fragment) );
        final ProListPOJO _proListPOJO = (ProListPOJO) parent.getItemAtPosition(position);
        currentSelectChannelnumber = _proListPOJO.getChannelnumber();
        // The EPG request is keyed by the row's tvlogo value, not its channel number. The item is
        // final so the callback can compare its number with currentSelectChannelnumber.
        RESTful.get_epg(_proListPOJO.getTvlogo(), new BaseWebService.OnRestRequestDoneListener<List<EPGPOJO>>() {
            @Override
            public void onDone(List<EPGPOJO> json) {
                // An answer for a channel that is no longer selected is dropped.
                if( !_proListPOJO.getChannelnumber().equals(currentSelectChannelnumber) ) return;
                EpgList.change( json );
                EpgList.show( playerMenu.getChildFragmentManager(), getActivity() );
            }

            // A failed EPG request shows nothing, and the right pane stays empty after the removal
            // above.
            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Caches a row's subviews in its tag, so a recycled row skips findViewById.
     */
    static class ViewHolder{
        ImageView icon,quality,star;
        TextView title,number;
    }

    /**
     * Keeps its own copy of the channels. items records each row view when it is first inflated,
     * in creation order, and recycled views are not added again.
     */
    class ProListAdapter extends BaseAdapter{

        List<ProListPOJO> array = new ArrayList<ProListPOJO>();
        List<View> items = new ArrayList<View>();

        /**
         * Copying keeps later changes to the caller's list out of the adapter. A null argument
         * leaves the adapter empty.
         */
        ProListAdapter(List<ProListPOJO> array_){
            if( array_ != null ) {
                array.addAll(array_);
            }
        }

        /**
         * Indexes items by creation order, not by row. For example, with 8 inflated views and p =
         * 10, nothing is focused.
         */
        public void focus( int p ){
            if( items.size() > p ){
                items.get(p).requestFocus();
            }
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public ProListPOJO getItem(int i) {
            return array.get(i);
        }

        /**
         * Returns 0 for every row, so ids cannot tell rows apart. Click handlers use the position
         * instead.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            if( v == null ) {
                v = getActivity().getLayoutInflater().inflate(R.layout.list_prolist, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) v.findViewById(R.id.title);
                holder.icon = (ImageView) v.findViewById(R.id.icon);
                holder.quality = (ImageView) v.findViewById(R.id.quality);
                holder.number = (TextView) v.findViewById(R.id.number);
                holder.star = (ImageView) v.findViewById(R.id.star);
                v.setTag(holder);
                items.add(v);
            }else{
                holder = (ViewHolder) v.getTag();
            }
            holder.title.setText(array.get(position).getFilmname());
            holder.number.setText(array.get(position).getChannelnumber());
            // The exact string "HD" picks the h drawable and any other value picks s. A null dpi
            // throws, because equals is called on it.
            if( array.get(position).getDpi().equals("HD") ){
                holder.quality.setImageResource(R.drawable.h);
            }else{
                holder.quality.setImageResource(R.drawable.s);
            }
            // Try the logo as .jpg, then .png, then .gif
            File f = new File(Config.TVLOGO+"/tvlogo/" + array.get(position).getTvlogo() + ".jpg");
            if( !f.exists() ) {
                f = new File(Config.TVLOGO+"/tvlogo/" + array.get(position).getTvlogo() + ".png");
            }
            if( !f.exists() ){
                f = new File(Config.TVLOGO+"/tvlogo/" + array.get(position).getTvlogo() + ".gif");
            }
            // Each bind starts a new asynchronous load into the row's icon, including on recycled
            // rows.
            Loadlocalimage li = new Loadlocalimage( holder.icon, f );
            li.execute();
            // Runs one database count per row bind. The star is hidden with INVISIBLE so the row
            // layout keeps its width.
            if( is加入收藏( array.get(position).getChannelnumber() ) ){
                holder.star.setVisibility(View.VISIBLE);
            }else{
                holder.star.setVisibility(View.INVISIBLE);
            }
            return v;
        }

        /**
         * True when at least one FavoritesDB record has this channel number. Duplicates still
         * count as a single favorite.
         */
        private boolean is加入收藏( String channelnumber ){
            long count = FavoritesDB.count(FavoritesDB.class, "channelnumber=?", new String[]{channelnumber});
            if( count != 0 ){
                return true;
            }
            return false;
        }
    }

}
