/*
 * Shows only a password prompt for the gated channel list. After the password is sent through
 * RESTful.pro_list_av, a successful answer is written to ProListAV.proListPOJOs and the current
 * PlayerMenu is replaced by a new one for the same playerUI, which can then show the unlocked
 * list. setPlayerMenu must be called before a success arrives, because the callback calls isAdded
 * on playerMenu. setPlayerUI supplies the player that is handed to the new menu.
 */
package charge.unood.maaa.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.pojo.ProListPOJO;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class ProListAVInput extends Base {

    String TAG="指令";
    PlayerUI playerUI;
    PlayerMenu playerMenu;

    @Bind(R.id.passwd_view)
    View passwd_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pro_list_av_input, container, false);
        // Binds passwd_view and the active_av click handler. The handler does nothing until this
        // has run.
        ButterKnife.bind(this, v);
        return v;
    }
    @OnClick(R.id.active_av)
    void mm輸入成人密碼按鈕(){
        AlertDialog.Builder alert = new AlertDialog.Builder( getActivity());
        alert.setTitle("請輸入密碼");
        final EditText input = new EditText(getActivity());
        input.setInputType( InputType.TYPE_CLASS_TEXT );
        alert.setView(input);
        alert.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String password = input.getText().toString();
                RESTful.pro_list_av(password, new BaseWebService.OnRestRequestDoneListener<List<ProListPOJO>>() {
                    @Override
                    public void onDone(List<ProListPOJO> json) {
                        // Written before the isAdded check, so the list is kept even when no menu
                        // is open to reopen.
                        ProListAV.proListPOJOs = json;
                        // A menu closed meanwhile stays closed; the next one finds the list.
                        if( !playerMenu.isAdded() ) return;
                        // The old menu is dismissed first. The new one is created with the same
                        // playerUI and shown through the old menu's fragment manager, tagged with
                        // the PlayerMenu class name.
                        playerMenu.dismiss();
                        PlayerMenu dialog = new PlayerMenu();
                        dialog.setPlayerUI(playerUI);
                        dialog.show( playerMenu.getFragmentManager(), PlayerMenu.class.toString());
                    }

                    @Override
                    public void onError(String msg) {
                        // Any failure is shown as a wrong password, and the menu stays as it was.
                        Tools.getInstance().crouton("密碼錯誤",Style.ALERT);
                    }
                });
            }
        });

        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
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

}
