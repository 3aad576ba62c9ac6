/*
 * Shows a password-gated channel list inside the player menu. The list is held in the static
 * proListPOJOs, which this class and ProListAVInput write. While it is null, the view hides the
 * list and leaves the password area. Clicking active_av opens a password dialog and sends the
 * password to RESTful.pro_list_av. On success the answer is stored and the fragment is detached
 * and attached again, so onCreateView builds the list. Once unlocked, clicking a row, scrolling
 * and restoring the last position work as in ProList, but selecting a row does not load an EPG.
 */
package charge.unood.maaa.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Loadlocalimage;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.pojo.ProListPOJO;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProListAV extends Base implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {

    String TAG="指令";
    PlayerUI playerUI;
    PlayerMenu playerMenu;

    /**
     * Static, so an unlocked list outlives this fragment and is seen by every later instance. Null
     * means locked.
     */
    public static List<ProListPOJO> proListPOJOs;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.active_av)
    View active_av;
    @Bind(R.id.passwd_view)
    View passwd_view;
    ProListAdapter proListAdapter;

    public int listview_index;
    public boolean is需要選擇最後頻道 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pro_list_av, container, false);
        // Must run before any bound field is used. listView, active_av and passwd_view are null
        // until then.
        ButterKnife.bind(this, v);
        // The branch depends only on whether a list has been received, not on its size. An empty
        // list still hides the password area.
        if( proListPOJOs != null ){
            listView.setOnItemClickListener(this);
            listView.setOnItemSelectedListener(this);
            // The adapter keeps the static list itself, not a copy.
            proListAdapter = new ProListAdapter(proListPOJOs);
            listView.setAdapter(proListAdapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Keeps the menu from closing while the user scrolls, as in ProList.
                    PlayerMenu.reset等待關閉時間();
                }
            });
            listView.setSelected(false);
            if( is需要選擇最後頻道 ){
                // Restores the row last played through onItemClick. focus acts only on row views
                // that getView has already built.
                listView.setSelection(PlayerUI.current_channel_offset);
                listView.requestFocus();
                proListAdapter.focus(PlayerUI.current_channel_offset);
            }else{
                // Highlighting starts only when the list first gains focus, at which point the
                // listener swaps in selector_prolist.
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
            // The password area is hidden once the list is shown.
            passwd_view.setVisibility(View.GONE);
        }else{
            // Locked state: the list is hidden, and passwd_view and active_av stay as the layout
            // defines them.
            listView.setVisibility(View.GONE);
        }

        return v;
    }
    /**
     * Asks for the password. On success the returned list is stored and this same fragment is
     * detached and attached again, so onCreateView runs again and takes the list branch. A wrong
     * password only shows an alert crouton.
     */
    @OnClick(R.id.active_av)
    void mm輸入成人密碼按鈕(){
        AlertDialog.Builder alert = new AlertDialog.Builder( getActivity() );
        alert.setTitle("請輸入密碼");
        final EditText input = new EditText( getActivity() );
        // Plain text input class, so the field accepts any characters, including an empty
        // password, which is still sent.
        input.setInputType( InputType.TYPE_CLASS_TEXT );
        alert.setView(input);
        alert.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String password = input.getText().toString();
                RESTful.pro_list_av(password, new BaseWebService.OnRestRequestDoneListener<List<ProListPOJO>>() {
                    @Override
                    public void onDone(List<ProListPOJO> json) {
                        // Set before the reattach, because the recreated view reads this static
                        // list.
                        ProListAV.proListPOJOs = json;
                        getFragmentManager().beginTransaction().detach(ProListAV.this).attach(ProListAV.this).commit();
                    }

                    @Override
                    public void onError(String msg) {
                        // Every failure is shown as a wrong password, whatever msg says. The
                        // dialog has already closed, so the user has to tap active_av again.
                        Tools.getInstance().crouton("密碼錯誤",Style.ALERT);
                    }
                });
            }
        });
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling sends no request and leaves the fragment locked.
                dialog.cancel();
            }
        });
        alert.show();
    }
    public void setPlayerMenu(PlayerMenu playerMenu) {
        this.playerMenu = playerMenu;
    }
    public void setPlayerUI(PlayerUI playerUI) {
        this.playerUI = playerUI;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so a menu reopened with is需要選擇最後頻道 set returns to this row. The menu is closed
        // before channelSelection.
        PlayerUI.current_channel_offset = position;
        playerMenu.dismiss();
        ProListPOJO _proListPOJO = (ProListPOJO) parent.getItemAtPosition(position);
        playerUI.channelSelection( _proListPOJO );
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only records the position, with no EPG request.
        listview_index = position;
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Has no star, so rows in this list never show a favorite marker.
     */
    static class ViewHolder{
        ImageView icon,quality;
        TextView title,number;
    }

    class ProListAdapter extends BaseAdapter {

        /**
         * Refers to the caller's list directly. A null list would throw in getCount, but
         * onCreateView builds the adapter only when the list is non-null.
         */
        List<ProListPOJO> array;
        List<View> items = new ArrayList<View>();

        ProListAdapter(List<ProListPOJO> array){
            this.array = array;
        }
        /**
         * Works as in ProList: p is compared against the count of inflated views, not rows.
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

        @Override
        public long getItemId(int i) {
            // The same id, 0, for every row.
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
                v.setTag(holder);
                items.add(v);
            }else{
                holder = (ViewHolder) v.getTag();
            }
            holder.title.setText(array.get(position).getFilmname());
            holder.number.setText(array.get(position).getChannelnumber());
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
            Loadlocalimage li = new Loadlocalimage( holder.icon, f );
            li.execute();
            return v;
        }
    }
}
