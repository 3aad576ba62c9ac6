/*
 * Shows the start screen: nine server tiles, two marquee lines, a countdown and an advertising
 * area, and opens the program list of the server the user picks. onCreateView binds the views and
 * gives every tile a highlight on touch or focus. onActivityCreated then starts three independent
 * requests that load the ads, load the marquees and check the remaining days. A tile click goes
 * ahead only when counter is zero or below and no program-list request is running (isLock). It
 * then saves the tile number, fetches that server's list and replaces this fragment with PlayerUI.
 * One handler drives both the one-second countdown and the three-second image rotation.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.unood.maaa.MainActivity;
import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.MySingleton;
import charge.unood.maaa.base.OnKeyPressDownListener;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.pojo.AdvertisingPOJO;
import charge.unood.maaa.pojo.MarqueePOJO;
import charge.unood.maaa.pojo.ProCategoryPOJO;

import com.android.volley.toolbox.ImageLoader;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Receives key events from MainActivity only while its view exists. It registers in onCreateView
 * and unregisters in onDestroyView.
 */
public class Main extends Base implements OnKeyPressDownListener {
    /**
     * marquee1 and marquee2 get the notices whose position is 登入上方 and 登入下方. colddown shows the
     * countdown and is hidden when the countdown ends.
     */
    @Bind(R.id.marquee1)
    TextView marquee1;
    @Bind(R.id.marquee2)
    TextView marquee2;
    @Bind(R.id.colddown)
    TextView colddown;

    /**
     * Fields sharing a digit form one server tile: the layout here, the image in iN and the text
     * in tN. All three call the same click method.
     */
    @Bind(R.id.l1)
    LinearLayout l1;
    @Bind(R.id.l2)
    LinearLayout l2;
    @Bind(R.id.l3)
    LinearLayout l3;
    @Bind(R.id.l4)
    LinearLayout l4;
    @Bind(R.id.l5)
    LinearLayout l5;
    @Bind(R.id.l6)
    LinearLayout l6;
    @Bind(R.id.l7)
    LinearLayout l7;
    @Bind(R.id.l8)
    LinearLayout l8;
    @Bind(R.id.l9)
    LinearLayout l9;

    @Bind(R.id.i1)
    ImageView i1;
    @Bind(R.id.i2)
    ImageView i2;
    @Bind(R.id.i3)
    ImageView i3;
    @Bind(R.id.i4)
    ImageView i4;
    @Bind(R.id.i5)
    ImageView i5;
    @Bind(R.id.i6)
    ImageView i6;
    @Bind(R.id.i7)
    ImageView i7;
    @Bind(R.id.i8)
    ImageView i8;
    @Bind(R.id.i9)
    ImageView i9;

    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.t3)
    TextView t3;
    @Bind(R.id.t4)
    TextView t4;
    @Bind(R.id.t5)
    TextView t5;
    @Bind(R.id.t6)
    TextView t6;
    @Bind(R.id.t7)
    TextView t7;
    @Bind(R.id.t8)
    TextView t8;
    @Bind(R.id.t9)
    TextView t9;


    String TAG = "指令";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.main, container, false);
        ButterKnife.bind(this, view);
        // Paired with the removal in onDestroyView, so each view creation adds exactly one
        // registration.
        MainActivity.addKeyDownCallback(this);
        ProListAV.proListPOJOs = null; //設定節目清單null

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the highlight on press and release. Returning false leaves the event
                // unconsumed, so the click listeners bound by Main$$ViewBinder still fire.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    v.setBackgroundResource(R.drawable.item_select);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    v.setBackgroundResource(R.drawable.item_unselect);
                return false;
            }
        };

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Set only on l1 to l9, so a tile lights up when focus moves onto it, including
                // focus set by mm預設伺服器.
                if (hasFocus)
                    v.setBackgroundResource(R.drawable.item_select);
                else
                    v.setBackgroundResource(R.drawable.item_unselect);
            }
        };

        l1.setOnFocusChangeListener(onFocusChangeListener);
        l1.setOnTouchListener(onTouchListener);
        i1.setOnTouchListener(onTouchListener);
        t1.setOnTouchListener(onTouchListener);

        l2.setOnFocusChangeListener(onFocusChangeListener);
        l2.setOnTouchListener(onTouchListener);
        i2.setOnTouchListener(onTouchListener);
        t2.setOnTouchListener(onTouchListener);

        l3.setOnFocusChangeListener(onFocusChangeListener);
        l3.setOnTouchListener(onTouchListener);
        i3.setOnTouchListener(onTouchListener);
        t3.setOnTouchListener(onTouchListener);

        l4.setOnFocusChangeListener(onFocusChangeListener);
        l4.setOnTouchListener(onTouchListener);
        i4.setOnTouchListener(onTouchListener);
        t4.setOnTouchListener(onTouchListener);

        l5.setOnFocusChangeListener(onFocusChangeListener);
        l5.setOnTouchListener(onTouchListener);
        i5.setOnTouchListener(onTouchListener);
        t5.setOnTouchListener(onTouchListener);

        l6.setOnFocusChangeListener(onFocusChangeListener);
        l6.setOnTouchListener(onTouchListener);
        i6.setOnTouchListener(onTouchListener);
        t6.setOnTouchListener(onTouchListener);

        l7.setOnFocusChangeListener(onFocusChangeListener);
        l7.setOnTouchListener(onTouchListener);
        i7.setOnTouchListener(onTouchListener);
        t7.setOnTouchListener(onTouchListener);

        l8.setOnFocusChangeListener(onFocusChangeListener);
        l8.setOnTouchListener(onTouchListener);
        i8.setOnTouchListener(onTouchListener);
        t8.setOnTouchListener(onTouchListener);

        l9.setOnFocusChangeListener(onFocusChangeListener);
        l9.setOnTouchListener(onTouchListener);
        i9.setOnTouchListener(onTouchListener);
        t9.setOnTouchListener(onTouchListener);

        // Lets requestFocus in mm預設伺服器 work in touch mode too. As a side effect, a first tap on an
        // unfocused layout only moves focus there, and the click fires on the next tap.
        l1.setFocusableInTouchMode(true);
        l2.setFocusableInTouchMode(true);
        l3.setFocusableInTouchMode(true);
        l4.setFocusableInTouchMode(true);
        l5.setFocusableInTouchMode(true);
        l6.setFocusableInTouchMode(true);
        l7.setFocusableInTouchMode(true);
        l8.setFocusableInTouchMode(true);
        l9.setFocusableInTouchMode(true);
        return view;
    }

    /**
     * True from the start of a program-list request until it fails. Every tile handler checks it
     * to refuse a second request.
     */
    boolean isLock = false;

    /**
     * Stays null until the ad request succeeds, then holds the rotation task that reschedules
     * itself.
     */
    Runnable run下方3秒換圖;
    /**
     * Created with the fragment, so its posts run on the looper of the thread that constructed it.
     */
    Handler handler = new Handler();

    /**
     * Seconds left in the countdown. Any value above zero blocks tile clicks, so entry is refused
     * until mm取得剩餘天數 answers.
     */
    int counter = 45;

    Runnable run廣告倒數 = new Runnable() {
        @Override
        public void run() {
            // Post-decrement shows the old value. Starting at 45, the text reads 45 while counter
            // becomes 44. When the text reads 1, counter becomes 0 and clicks are already allowed.
            colddown.setText("倒數計時:" + (counter--) + "秒");
            // Reached right after the text reads 0. The view is hidden and nothing is reposted, so
            // the countdown stops with counter at -1.
            if (counter == -1) {
                colddown.setVisibility(View.INVISIBLE);
            } else
                handler.postDelayed(run廣告倒數, 1000);
        }
    };

    void mm取得剩餘天數() {
        RESTful.showdate(new BaseWebService.OnRestRequestDoneListener<Integer>() {
            @Override
            public void onDone(Integer json) {
                // The raw day count is kept in Config.days_reming regardless of which branch runs
                // below.
                Config.days_reming = json;
                // Zero or negative days start the 45-second countdown. A positive count skips it
                // and unlocks the tiles at once by setting counter to 0.
                if (json <= 0) {
                    colddown.setText("倒數計時:" + counter + "秒");
                    handler.postDelayed(run廣告倒數, 1000);
                } else {
                    counter = 0;
                }
            }

            // On failure counter keeps its start value of 45, so the tile handlers keep ignoring
            // clicks.
            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because mm初始化廣告 needs getView(), which is set only
        // after onCreateView returns.
        mm初始化廣告();
        mm初始化跑馬燈();
        mm取得剩餘天數();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.removeKeyDownCallback(this);
        // Stops the ad rotation so it no longer posts after the view is gone.
        handler.removeCallbacks(run下方3秒換圖);
        // Cancels any Volley requests queued with the tag "123".
        MySingleton.getInstance().getRequestQueue().cancelAll("123");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Claims no key, so key events always pass on to whatever handles them after this
        // listener.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes whatever child fragment sits in the adFragment container, such as the Player
        // added by mm載入串流廣告.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.adFragment);
        if (fragment != null) {
            FragmentHandler.remove(getChildFragmentManager(), fragment);
        }
    }

    void mm預設伺服器() {
        String last = Tools.getInstance().readData(Config.KEY_LAST_SERVER);
        // Values "2" to "9" focus the matching tile. "1" and any other stored value fall through
        // to l1.
        if (last.equals("2"))
            l2.requestFocus();
        else if (last.equals("3"))
            l3.requestFocus();
        else if (last.equals("4"))
            l4.requestFocus();
        else if (last.equals("5"))
            l5.requestFocus();
        else if (last.equals("6"))
            l6.requestFocus();
        else if (last.equals("7"))
            l7.requestFocus();
        else if (last.equals("8"))
            l8.requestFocus();
        else if (last.equals("9"))
            l9.requestFocus();
        else
            l1.requestFocus();
    }

    /**
     * Image ad URLs in response order. The rotation task cycles through them.
     */
    List<String> mm廣告連結 = new ArrayList<>();

    void mm初始化廣告() {
        // Declared final so the rotation task can capture it. It is looked up once, when the ads
        // are first requested.
        final ImageView ad_photo = (ImageView) getView().findViewById(R.id.ad_photo);
        RESTful.ad(new BaseWebService.OnRestRequestDoneListener<List<AdvertisingPOJO>>() {
            @Override
            public void onDone(List<AdvertisingPOJO> json) {
                // The full list goes into Config, including entries this screen does not use.
                Config.advertisingPOJOList = json;
                for (AdvertisingPOJO ad : json) {
                    // Only picture ads placed at 登入下方 join the rotation. A stream ad is played
                    // whatever its position, and mm載入串流廣告 is called once per stream entry.
                    if (ad.getPosition().equals("登入下方") && ad.getFlag().equals("圖片")) {
                        mm廣告連結.add(ad.getSrc());
                    } else if (ad.getFlag().equals("串流")) {
                        mm載入串流廣告(Tools.appendAccount(ad.getSrc()));
                    }
                }

                run下方3秒換圖 = new Runnable() {
                    // Starts at 0 and lives inside this task, so it resets whenever onDone builds
                    // a new task.
                    int index;

                    @Override
                    public void run() {
                        // no image ads to rotate
                        if (mm廣告連結.isEmpty())
                            return;
                        String url = mm廣告連結.get(index++);
                        // Shows the background drawable while the image loads and again if loading
                        // fails.
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                                ad_photo, R.drawable.application_background, R.drawable.application_background
                        );
                        MySingleton.getInstance().getImageLoader().get(url, listener);
                        // Wraps the index. With three URLs, index runs 0, 1, 2 and then back to 0.
                        if (index == mm廣告連結.size())
                            index = 0;
                        handler.postDelayed(run下方3秒換圖, 3000);
                    }
                };
                // The first image appears only after three seconds. Until then the ImageView shows
                // whatever the layout gives it.
                handler.postDelayed(run下方3秒換圖, 3000);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    void mm載入串流廣告(String url) {
        // Skips the stream ad if the fragment is detached or if its activity is not the root of
        // its task.
        if (getActivity() != null && getActivity().isTaskRoot()) {
            Player player = new Player();
            player.mVideoPath = url;
            // When the ad finishes playing, focus moves to the last used server tile.
            player.mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    mm預設伺服器();
                }
            };
            FragmentHandler.replace(getChildFragmentManager(), R.id.adFragment, player);
        }
    }

    void mm初始化跑馬燈() {
        RESTful.marquee(new BaseWebService.OnRestRequestDoneListener<List<MarqueePOJO>>() {
            @Override
            public void onDone(List<MarqueePOJO> json) {
                // Entries are applied in order, so a later entry with the same position overwrites
                // an earlier notice.
                for (MarqueePOJO mar : json) {
                    if (mar.getPosition().equals("登入上方"))
                        marquee1.setText(mar.getNotice());
                    else if (mar.getPosition().equals("登入下方"))
                        marquee2.setText(mar.getNotice());
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @OnClick({R.id.l1, R.id.i1, R.id.t1})
    void mm服務器1進入() {
        // Both gates must pass: the countdown has reached zero or below, and no program-list
        // request is running. Any other click does nothing.
        if (counter <= 0 && !isLock) {
            // Stores the tile digit under the key that mm預設伺服器 reads to restore focus.
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "1");
            // Server ids are two-digit strings, so tile 1 asks for "01".
            mm取得節目清單("01");
        }
    }

    @OnClick({R.id.l2, R.id.i2, R.id.t2})
    void mm服務器2進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "2");
            // Same flow as tile 1, with the saved digit "2" and server id "02".
            mm取得節目清單("02");
        }
    }

    @OnClick({R.id.l3, R.id.i3, R.id.t3})
    void mm服務器3進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "3");
            mm取得節目清單("03");
        }
    }

    @OnClick({R.id.l4, R.id.i4, R.id.t4})
    void mm服務器4進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "4");
            mm取得節目清單("04");
        }
    }

    @OnClick({R.id.l5, R.id.i5, R.id.t5})
    void mm服務器5進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "5");
            mm取得節目清單("05");
        }
    }

    @OnClick({R.id.l6, R.id.i6, R.id.t6})
    void mm服務器6進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "6");
            mm取得節目清單("06");
        }
    }

    @OnClick({R.id.l7, R.id.i7, R.id.t7})
    void mm服務器7進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "7");
            mm取得節目清單("07");
        }
    }

    @OnClick({R.id.l8, R.id.i8, R.id.t8})
    void mm服務器8進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "8");
            mm取得節目清單("08");
        }
    }

    @OnClick({R.id.l9, R.id.i9, R.id.t9})
    void mm服務器9進入() {
        if (counter <= 0 && !isLock) {
            Tools.getInstance().saveData(Config.KEY_LAST_SERVER, "9");
            mm取得節目清單("09");
        }
    }

    /**
     * Sets isLock before the request so further tile clicks are ignored while it runs. On success
     * the program list goes into Config and PlayerUI replaces this screen; a failure clears isLock.
     */
    void mm取得節目清單(String svid) {
        isLock = true;
        Tools.showProgress("取得節目清單");
        RESTful.pro_list(svid, new BaseWebService.OnRestRequestDoneListener<List<ProCategoryPOJO>>() {
            @Override
            public void onDone(List<ProCategoryPOJO> json) {
                Config.setProCategoryPOJOLists(json);
                Tools.hideProgress();
                // getFragmentManager is the manager that holds this fragment, so PlayerUI takes
                // over the mainFragment container and this screen's view is destroyed.
                FragmentHandler.replace(getFragmentManager(), R.id.mainFragment, new PlayerUI());
            }

            @Override
            public void onError(String msg) {
                isLock = false;
                // The progress indicator is hidden on both paths, so no failure leaves it showing.
                Tools.hideProgress();
                Tools.getInstance().crouton("取得節目清單失敗", Style.ALERT);
            }
        });
    }

}
