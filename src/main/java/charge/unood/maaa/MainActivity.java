/*
 * Runs the app's startup sequence. It sets up crash reporting, the shared helpers and the cipher,
 * then requires a network connection and write-storage permission before comparing the installed
 * version with the server's. An older install downloads and opens the new APK; otherwise station
 * logos are refreshed and the user is sent either to login (when a username is stored) or to the
 * Login fragment. Login calls check_user, stores the returned sid as the dynamic key and fetches
 * the password, while a Handler-posted runnable polls each second for that fetch to succeed. Key
 * presses go first to statically registered listeners.
 */
package charge.unood.maaa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Button;

import charge.unood.maaa.base.AESEncrypt;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.MySingleton;
import charge.unood.maaa.base.OnKeyPressDownListener;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.base.Version;
import charge.unood.maaa.fragment.AccountExpire;
import charge.unood.maaa.fragment.Login;
import charge.unood.maaa.fragment.Main;
import charge.unood.maaa.fragment.PlayerMenuOther;
import charge.unood.maaa.pojo.VersionAppXml;

import com.splunk.mint.Mint;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance. onKeyDown walks it in registration order and
     * stops at the first listener that returns true. A listener stays referenced here until
     * removeKeyDownCallback is called with the same object.
     */
    static List<OnKeyPressDownListener> onKeyPressDownListenerList = new ArrayList<OnKeyPressDownListener>();
    public static boolean isNeedWait = false;
    public static void addKeyDownCallback(OnKeyPressDownListener callback) {
        onKeyPressDownListenerList.add(callback);
    }
    public static void  removeKeyDownCallback(OnKeyPressDownListener callback) {
        onKeyPressDownListenerList.remove(callback);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Config.isDestory is false while the activity is between onStart and onStop and true
        // after onStop, so other code can tell whether the activity is stopped.
        Config.isDestory = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Config.isDestory = true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These init calls run before setContentView and before any request, so later calls to
        // MySingleton, Tools.getInstance and AESEncrypt.getInstance find their instances set up.
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        MySingleton.init(this);
        Tools.init(this);
        AESEncrypt.init("maaaBoxToken2026", "maaaBoxIvString1");
        setContentView(R.layout.activity_main);

        // Without a network connection, neither the permission request nor the version check runs.
        // The dialog cannot be cancelled, so leaving is the only choice.
        if(Tools.getInstance().isNetworkAvailable(this)) {
            requestStoragePermission();
        }else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("錯誤");
            dialog.setMessage("請一定要有網路連線!");
            dialog.setCancelable(false);
            dialog.setNegativeButton("離開", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Request code 100 links this request to the case handled in onRequestPermissionsResult. If
     * the permission is already granted, the version check starts at once and no callback is
     * involved.
     */
    void requestStoragePermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }else {
            checkAppVersion();
        }
    }

    Activity getActivity() {
        return this;
    }
    /**
     * compareTo returns a negative result when the installed version is older. For example, an
     * installed 1.2 against an online 1.3 gives result < 0, so the new APK is downloaded. An equal
     * or newer install refreshes the logos instead, then continues to login. On a lookup failure
     * the exception is only printed, and the progress stays on screen.
     */
    void checkAppVersion(){
        Tools.showProgress("檢查版本");
        RESTful.get_app_version(new BaseWebService.OnRestRequestDoneListener<VersionAppXml>() {
            @Override
            public void onDone(VersionAppXml json) {
                try {
                    String v = MainActivity.this.getPackageManager()
                            .getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
                    Version currentVersion = new Version(v);
                    Version latestVersion = new Version(json.getUrl().getVersion());
                    Tools.log("檢查版本 >> 當前:" + v + " 線上:" + json.getUrl().getVersion());
                    int result = currentVersion.compareTo(latestVersion);
                    if(result < 0) {
                        Tools.showProgress("下載新版APP");
                        downloadAndInstallApk(json);
                    }else {
                        PlayerMenuOther.mm更新台標(MainActivity.this,false,new BaseWebService.OnRestRequestDoneListener<String>() {
                            @Override
                            public void onDone(String json) {
                                // An empty stored username means no saved account, so the Login
                                // fragment is shown instead of logging in automatically.
                                if (!Tools.getInstance().readData(Config.KEY_USERNAME).equals("")) {
                                    login();
                                } else {
                                    FragmentHandler.replace(MainActivity.this.getSupportFragmentManager(), R.id.mainFragment, new Login());
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Tools.getInstance().crouton("檢查台標失敗", Style.ALERT);
                            }
                        });
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                Tools.hideProgress();
                Tools.getInstance().crouton("檢查版號失敗", Style.ALERT);
            }
        });
    }

    /**
     * After a successful download, the APK is expected at Config.TVLOGO plus /cctv.apk.
     * ACTION_VIEW with the package-archive MIME type hands that file to the system installer.
     * FLAG_ACTIVITY_NEW_TASK is set because the activity finishes just before startActivity is
     * called.
     */
    private void downloadAndInstallApk(VersionAppXml ver) {
        RESTful.download_app(this, ver.getUrl().getLink(), new BaseWebService.OnRestRequestDoneListener<Boolean>() {
            @Override
            public void onDone(Boolean json) {
                Tools.hideProgress();
                File myDir = new File(Config.TVLOGO);
                File myFile = new File(myDir.getAbsolutePath() + "/cctv.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(myFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.finish();
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                Tools.hideProgress();
                Tools.getInstance().crouton("下載新版APP失敗",Style.ALERT);
            }
        });
    }
    /**
     * Login starts the poller one second ahead at the same time as check_user, so polling and the
     * request run side by side. A code of "2" shows AccountExpire; any other code goes on to the
     * password fetch.
     */
    public void login() {
        Tools.showProgress("登入中");
        handler.postDelayed(runWaitLogin,1000);
        RESTful.check_user(new BaseWebService.OnRestRequestDoneListener<HashMap<String, String>>() {
            @Override
            public void onDone(HashMap<String, String> json) {
                if(json.get("code").equals("2")) {
                    Tools.hideProgress();
                    // Cancels the pending poll. Without this, the poller would later replace
                    // AccountExpire with Login or Main.
                    handler.removeCallbacks(runWaitLogin);
                    FragmentHandler.replace(getSupportFragmentManager(), R.id.mainFragment, new AccountExpire());
                }else {
                    // The sid is stored as the dynamic key before fetchPassword is called, so the
                    // key is in place when the password request is made.
                    AESEncrypt.getInstance().setDynamic_key(json.get("sid"));
                    fetchPassword();
                }
            }
            @Override
            public void onError(String msg) {
                Tools.hideProgress();
                Tools.getInstance().crouton("登入失敗", Style.ALERT);
            }
        });
    }
    /**
     * Raised by each successful password fetch. runWaitLogin moves on only when it equals exactly
     * 1.
     */
    Integer success_counter = 0;

    /**
     * On success, the returned string is stored in Config.password and the counter goes up.
     * onError does nothing, so a failed fetch leaves the counter unchanged and the poller times
     * out.
     */
    void fetchPassword(){
        RESTful.get_password(new BaseWebService.OnRestRequestDoneListener<String>() {
            @Override
            public void onDone(String json) {
                synchronized (success_counter) {
                    success_counter++;
                }
                Config.password = json;
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
    /**
     * Created when the activity is constructed. It posts runWaitLogin back onto the activity's
     * thread.
     */
    Handler handler = new Handler();
    // polls once per second until the password has been fetched, giving up after 20 tries
    Runnable runWaitLogin = new Runnable() {
        // A field of the single runnable instance, so it counts misses across every run and is
        // never reset inside run. Example: each post fires after 1000 ms; while the counter is
        // still 0, fail goes 1, 2 and so on. On the 20th miss, the timeout crouton shows and no
        // further post is made.
        int fail = 0;
        @Override
        public void run() {
            if (success_counter != 1) {
                fail++;
                if(fail >= 20){
                    Tools.hideProgress();
                    Tools.getInstance().crouton("登入逾時，請重試", Style.ALERT);
                }else {
                    handler.postDelayed(runWaitLogin,1000);
                }
            }else{
                Tools.hideProgress();
                // The password has arrived. The fragment now depends on the stored username: an
                // empty value leads to Login, and any other value leads to Main.
                if(Tools.getInstance().readData(Config.KEY_USERNAME).equals("")) {
                    FragmentHandler.replace(getSupportFragmentManager(), R.id.mainFragment, new Login());
                }else {
                    FragmentHandler.replace(getSupportFragmentManager(), R.id.mainFragment, new Main());
                }
            }
        }
    };
    /**
     * A back key that no listener consumes shows the exit dialog and returns true. Any other
     * unconsumed key falls through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // loop through all listeners and stop when one consumes the key event
        for (OnKeyPressDownListener listener:onKeyPressDownListenerList) {
          if( listener.onKeyDown(keyCode, event) ) {
              return true;
          }
        }

        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("確定離開?");
            builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Cancel has no action; the dialog just dismisses and the activity keeps running.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            final AlertDialog dialog = builder.create();
            // Focus is requested once the dialog is shown, because the buttons exist only then.
            // Key navigation then starts on the confirm button.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positive.setFocusable(true);
                    positive.setFocusableInTouchMode(true);
                    positive.requestFocus();
                }
            });
            dialog.show();
        } else
            return super.onKeyDown(keyCode, event);
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                boolean isOk = true;
                // Every result must be granted. An empty grantResults array never enters the loop,
                // so isOk stays true and the version check runs.
                for(int i=0;i<grantResults.length;i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isOk = false;
                        break;
                    }
                }

                if (isOk) {
                    checkAppVersion();

                } else {
                    // Refusal ends in a non-cancelable dialog whose only button finishes the
                    // activity.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("錯誤");
                    dialog.setMessage("請一定要同意請求所有權限!");
                    dialog.setCancelable(false);
                    dialog.setNegativeButton("離開", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    dialog.show();
                }
                return;
            }
        }
    }
}
