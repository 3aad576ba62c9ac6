/*
 * Login screen with three paths, each showing a progress indicator while a RESTful call runs: a
 * login that first saves the sn field as the username, sign-up of a new account, and a transfer
 * login with the sn1 and pwd fields. On success each path stores the username (sign-up also stores
 * the password) and calls MainActivity.login(). A login reply with code "2" instead swaps in the
 * AccountExpire fragment. The soft keyboard shows and hides as the sn1 and pwd fields gain and
 * lose focus.
 */
package charge.unood.maaa.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.unood.maaa.MainActivity;
import charge.unood.maaa.R;
import charge.unood.maaa.base.AESEncrypt;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.OnKeyPressDownListener;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

public class Login extends Base implements OnKeyPressDownListener {
    @Bind(R.id.sn1) EditText sn1;
    @Bind(R.id.pwd) EditText pwd;
    @Bind(R.id.sn) EditText sn;
    @Bind(R.id.signup)
    View signup;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login,container,false);
        ButterKnife.bind(this,view);
        // Registers with MainActivity for key events, but onKeyDown below always returns false, so
        // this fragment claims no key.
        MainActivity.addKeyDownCallback(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus starts on the sign-up view rather than an input field, so the keyboard listener
        // below does not fire on entry.
        signup.requestFocus();
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the
                    // lost-focus branch does through the view's window token.
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }else{
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        };
        sn1.setOnFocusChangeListener(onFocusChangeListener);
        pwd.setOnFocusChangeListener(onFocusChangeListener);
    }

    @OnClick(R.id.login)
    void mm登入(){
        // The username is saved before the request and cleared again in onError, so a failed
        // attempt leaves no stored username.
        Tools.getInstance().saveData(Config.KEY_USERNAME,sn.getText().toString());
        Tools.showProgress("登入中");
        RESTful.check_user(new BaseWebService.OnRestRequestDoneListener<HashMap<String,String>>(){
            @Override
            public void onDone(HashMap<String,String> json) {
                // Code "2" leads to the AccountExpire screen; any other reply stores sid as the
                // dynamic AES key before entering the app.
                if (json.get("code").equals("2")) {
                    Tools.hideProgress();
                    getFragmentManager().beginTransaction().replace(R.id.mainFragment,new AccountExpire()).commit();
                }else{
                    AESEncrypt.getInstance().setDynamic_key(json.get("sid"));
                    Tools.hideProgress();
                    ((MainActivity) getActivity()).login();
                }
            }

            @Override
            public void onError(String msg) {
                Tools.getInstance().saveData(Config.KEY_USERNAME,"");
                Tools.hideProgress();
                Tools.getInstance().crouton("登入失敗", Style.ALERT);
            }
        });
    }
    @OnClick(R.id.login2)
    void mm轉移登入(){
        Tools.showProgress("轉移登入中");
        RESTful.old_user(sn1.getText().toString(), pwd.getText().toString(),new BaseWebService.OnRestRequestDoneListener<String>() {
            @Override
            public void onDone(String json) {
                // Stores the sn1 text as the username only after the server accepts the transfer;
                // the pwd text is not stored.
                Tools.getInstance().saveData(Config.KEY_USERNAME,sn1.getText().toString());
                Tools.hideProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).login();
                    }
                },1000);
            }

            @Override
            public void onError(String msg) {
                Tools.hideProgress();

                Tools.getInstance().crouton("轉移登入失敗", Style.ALERT);
            }
        });
    }

    @OnClick(R.id.signup)
    void mm註冊(){
        Tools.showProgress("註冊中");
        RESTful.reg_new_user(new BaseWebService.OnRestRequestDoneListener<HashMap<String, String>>() {
            @Override
            public void onDone(HashMap<String, String> json) {
                // The server-issued UID and PWD become the stored credentials, and login() follows
                // one second later, as in the transfer path.
                Tools.getInstance().saveData(Config.KEY_USERNAME,json.get("UID"));
                Tools.getInstance().saveData(Config.KEY_PASSWORD,json.get("PWD"));
                Tools.hideProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).login();
                    }
                },1000);
            }

            @Override
            public void onError(String msg) {
                // Registration failure only hides the progress indicator; unlike the other two
                // paths, no message is shown.
                Tools.hideProgress();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }
}
