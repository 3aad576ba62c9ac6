/*
 * Runs the player's category menu as a dialog. It builds a row of buttons in btns (favourites, one
 * per category from Config, an optional "其他" button and "設定") and swaps the matching list fragment
 * into the left pane on each click. Focusing a button clicks it, so moving along the row with the
 * remote switches pages directly. A one-second timer counts the static waitClose down and
 * dismisses the dialog after about six idle seconds unless isWaitIgone is set; touches, keys and
 * checkButton restart the count. onKey toggles favourites with the Menu key and moves focus
 * between the lists and the button row.
 */
package charge.unood.maaa.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.db.FavoritesDB;
import charge.unood.maaa.pojo.ProCategoryPOJO;
import charge.unood.maaa.pojo.ProListPOJO;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerMenu extends DialogFragment implements DialogInterface.OnKeyListener {
    @Bind(R.id.days_reming)
    TextView days_reming;
    @Bind(R.id.system_date)
    TextView system_date;
    @Bind(R.id.uid)
    TextView uid;
    @Bind(R.id.btns)
    LinearLayout btns;
    Handler handler = new Handler();
    Runnable clockRunnable;
    /**
     * Counts Up presses while a list sits on its top row; the second press sends focus back to the
     * category button.
     */
    int up_counter;
    /**
     * When true the close timer keeps ticking but never dismisses; channel lists set it false,
     * "其他" and "設定" set it true.
     */
    boolean isWaitIgone = false;
    Button collectBtn;
    /**
     * Only the first list opened by this instance gets is需要選擇最後頻道 set.
     */
    boolean isFirstShow = true;

    /**
     * Latest channel list shown in the left pane; onKey reads its selected channel number and
     * listview_index.
     */
    ProList proList;
    ProListAV proListAV;
    PlayerUI playerUI;
    Runnable waitCloseRunnable;

    public void setPlayerUI(PlayerUI playerUI) {
        this.playerUI = playerUI;
    }

    /**
     * Seconds left before auto-close. Being static, it is shared by every PlayerMenu and can be
     * restored through reset等待關閉時間 without an instance.
     */
    private static int waitClose = 6;

    public static void reset等待關閉時間() {
        waitClose = 6;
    }

    /**
     * Static switch for the focus-to-click behaviour: set in onDismiss and cleared again in
     * onCreateView.
     */
    public static boolean isFocusIgone = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Config.lastSelectCategoryId is a button id assigned in onCreateView, and it survives
        // between menus. Focusing that button fires its focus listener, which clicks it and so
        // reopens the last category's list.
        Button btn = (Button) getView().findViewById(Config.lastSelectCategoryId);
        if (btn != null) btn.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displaymetrics);
            // Example: a 1920x1080 display gives a 1536x864 dialog; the int cast truncates any
            // fraction.
            int dialogWidth = (int) (displaymetrics.widthPixels * 0.8);
            int dialogHeight = (int) (displaymetrics.heightPixels * 0.8);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both runnables reschedule themselves, so without these removals they would keep touching
        // system_date and the dialog after the view is gone.
        handler.removeCallbacks(clockRunnable);
        handler.removeCallbacks(waitCloseRunnable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // From here on, focus changes among the departing buttons no longer trigger clicks.
        isFocusIgone = true;
    }

    /**
     * Appends a button with the given id, styled like collectBtn and with the focus-to-click rule.
     * Its layout params are read only after addView, because the LinearLayout supplies them there.
     * Width is then set to _40sdp and height fills the row.
     */
    private void addMenuButton(int id, String text, View.OnClickListener click) {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The exact class match means only plain Button or AppCompatButton views are
                // clicked; subclasses are skipped.
                if (!isFocusIgone && hasFocus && (v.getClass() == Button.class || v.getClass() == AppCompatButton.class)) {
                    v.performClick();
                }
            }
        };
        Button button = new Button(getActivity());
        button.setId(id);
        button.setFocusableInTouchMode(true);
        button.setBackgroundResource(R.drawable.playmenu_selector);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        button.setText(text);
        button.setPadding(10, 0, 10, 0);
        button.setOnFocusChangeListener(onFocusChangeListener);
        button.setOnClickListener(click);
        btns.addView(button);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(R.dimen._40sdp);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set. The dialog gets no title and a
        // transparent background, and the player behind it is not dimmed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View view = inflater.inflate(R.layout.player_menu, container, false);
        ButterKnife.bind(this, view);
        // Clears the static flag that onDismiss of an earlier menu left set, so this menu's
        // buttons react to focus again.
        isFocusIgone = false;
        showClock();

        days_reming.setText(String.valueOf(Config.days_reming));
        uid.setText(Tools.getInstance().readData(Config.KEY_USERNAME));
        // Ids count up from 0 in creation order: collectBtn is 0, categories follow, then "其他" if
        // present, then "設定". Example: with three categories these are 1, 2, 3, then "其他" 4 and
        // "設定" 5. onKey's Left/Right moves rely on these consecutive ids.
        int id = 0;
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isFocusIgone && hasFocus && (v.getClass() == Button.class || v.getClass() == AppCompatButton.class)) {
                    v.performClick();
                }
            }
        };

        // Its click listener and visibility are set by initFavoriteCategory, which runs once the
        // button has been added.
        collectBtn = new Button(getActivity());
        collectBtn.setId(id++);
        collectBtn.setBackgroundResource(R.drawable.playmenu_selector);
        collectBtn.setTextColor(Color.WHITE);
        collectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        collectBtn.setText("收藏");
        collectBtn.setPadding(10, 0, 10, 0);
        collectBtn.setOnFocusChangeListener(onFocusChangeListener);

        btns.addView(collectBtn);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) collectBtn.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(R.dimen._40sdp);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        collectBtn.setLayoutParams(lp);
        initFavoriteCategory();

        for (final ProCategoryPOJO pro : Config.getProCategoryPOJOLists()) {
            addMenuButton(id++, pro.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PlayerUI.current_channel_offset is reset only when switching to a different
                    // category; re-clicking the current one keeps it.
                    if (view.getId() != Config.lastSelectCategoryId) PlayerUI.current_channel_offset = 0;
                    Config.lastSelectCategoryId = view.getId();
                    Log.i(getTag(), "類別" + Config.lastSelectCategoryId);
                    isWaitIgone = false;
                    Config.proListPOJOList = pro.getProList();
                    checkButton(view.getId());
                    proList = new ProList();
                    if (isFirstShow) {
                        isFirstShow = false;
                        proList.is需要選擇最後頻道 = true;
                    }
                    proList.setPlayerUI(playerUI);
                    proList.setPlayerMenu(PlayerMenu.this);
                    proList.setProListPOJOs(pro.getProList());
                    // Each click builds a fresh ProList and replaces the left pane, so proList
                    // always points at the list that is currently shown.
                    FragmentHandler.replace(getChildFragmentManager(), R.id.player_menu_left_Fragment, proList);
                }
            });
        }
        // "其他" exists only while days_reming is positive. Without it, "設定" takes the id "其他" would
        // have had.
        if (Config.days_reming > 0)
            addMenuButton(id++, "其他", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.lastSelectCategoryId = view.getId();
                    isWaitIgone = true;
                    checkButton(view.getId());
                    // While the static ProListAV.proListPOJOs is null, the input page is shown in
                    // place of the AV list.
                    if (ProListAV.proListPOJOs == null) {
                        ProListAVInput proListAVInput = new ProListAVInput();
                        proListAVInput.setPlayerUI(playerUI);
                        proListAVInput.setPlayerMenu(PlayerMenu.this);
                        FragmentHandler.replace(getChildFragmentManager(), R.id.player_menu_left_Fragment, proListAVInput);
                    } else {
                        proListAV = new ProListAV();
                        if (isFirstShow) {
                            isFirstShow = false;
                            proListAV.is需要選擇最後頻道 = true;
                        }
                        proListAV.setPlayerUI(playerUI);
                        proListAV.setPlayerMenu(PlayerMenu.this);
                        FragmentHandler.replace(getChildFragmentManager(), R.id.player_menu_left_Fragment, proListAV);
                    }
                }
            });
        addMenuButton(id++, "設定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.lastSelectCategoryId = view.getId();
                isWaitIgone = true;
                checkButton(view.getId());
                PlayerMenuOther playerMenuOther = new PlayerMenuOther();
                playerMenuOther.setPlayerMenu(PlayerMenu.this);
                FragmentHandler.replace(getChildFragmentManager(), R.id.player_menu_left_Fragment, playerMenuOther);
            }
        });
        EpgList.show(getChildFragmentManager(), getActivity());
        //下面時關閉計時
        waitCloseRunnable = new Runnable() {
            @Override
            public void run() {
                // Decrements but floors at 0. Starting from 6 with a tick every 1000 ms, the
                // dialog closes on the sixth tick, about 6 s after the last reset. With
                // isWaitIgone true it keeps ticking at 0, and the next checkButton restores 6.
                waitClose = waitClose > 0 ? (waitClose - 1) : 0;
                if (waitClose == 0 && !isWaitIgone) {
                    getDialog().dismiss();
                } else {
                    handler.postDelayed(waitCloseRunnable, 1000);
                }
            }
        };
        handler.postDelayed(waitCloseRunnable, 1000);
        // Any touch restarts the countdown; returning false leaves the touch unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                waitClose = 6;
                return false;
            }
        });
        // Every key the dialog receives goes through onKey, which restarts the countdown first.
        getDialog().setOnKeyListener(this);

        return view;
    }


    /**
     * Gathers, from each category named "全部", the channels whose channel number matches a
     * FavoritesDB row, in that category's order. It pushes the result into proList when the
     * favourites button (id 0) is selected, and hides collectBtn when nothing matched. It is
     * called from onCreateView and again after each Menu-key toggle.
     */
    private void initFavoriteCategory() {
        final List<ProListPOJO> listPOJOs = new ArrayList<>();
        List<FavoritesDB> favoritesDBs = FavoritesDB.listAll(FavoritesDB.class);
        for (final ProCategoryPOJO pro : Config.getProCategoryPOJOLists()) {
            if (pro.getName().equals("全部")) {
                for (ProListPOJO p : pro.getProList()) {
                    for (FavoritesDB favoritesDB : favoritesDBs) {
                        if (p.getChannelnumber().equals(favoritesDB.getChannelnumber())) {
                            listPOJOs.add(p);
                        }
                    }
                }
            }
        }
        // proList is null on the first call from onCreateView, so only later refreshes update an
        // open favourites list.
        if (Config.lastSelectCategoryId == 0 && proList != null) proList.setProListPOJOs(listPOJOs);
        if (listPOJOs.size() > 0) {
            collectBtn.setVisibility(View.VISIBLE);
            // Each refresh installs a new listener that captures the list just built, so a click
            // always shows the current favourites.
            collectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.lastSelectCategoryId = view.getId();
                    isWaitIgone = false;
                    Config.proListPOJOList = listPOJOs;
                    checkButton(view.getId());
                    proList = new ProList();
                    if (isFirstShow) {
                        isFirstShow = false;
                        proList.is需要選擇最後頻道 = true;
                    }
                    proList.setPlayerUI(playerUI);
                    proList.setPlayerMenu(PlayerMenu.this);
                    proList.setProListPOJOs(listPOJOs);
                    FragmentHandler.replace(getChildFragmentManager(), R.id.player_menu_left_Fragment, proList);
                }
            });
        } else collectBtn.setVisibility(View.GONE);
    }

    /**
     * Matches by view id: the selected button gets a solid grey background and the others get the
     * selector back. Every selection also restarts the 6-second countdown.
     */
    public void checkButton(int id) {
        waitClose = 6;
        for (int i = 0; i < btns.getChildCount(); i++) {
            View v = btns.getChildAt(i);
            if (v.getClass() == Button.class || v.getClass() == AppCompatButton.class) {
                Button button = (Button) v;
                if (button.getId() == id) {
                    button.setBackgroundColor(Color.parseColor("#858585"));
                } else button.setBackgroundResource(R.drawable.playmenu_selector);
            }
        }
    }

    /**
     * The first update comes after 10 ms and then every 60 s. Ticks are not aligned to minute
     * boundaries, so the shown minute can lag by up to a minute.
     */
    private void showClock() {
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm");
                String dateText = dateFormat.format(new Date());
                system_date.setText(dateText);
                handler.postDelayed(clockRunnable, 60000);
            }
        };
        handler.postDelayed(clockRunnable, 10);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        waitClose = 6;
        // On Menu key-down with a list open, toggles the channel selected in proList. A
        // FavoritesDB row is added when none matches it; otherwise every matching row is deleted.
        // Favourites are then rebuilt and the list reloaded.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_DOWN && proList != null) {
            long count = FavoritesDB.count(FavoritesDB.class, "channelnumber=?", new String[]{proList.currentSelectChannelnumber});
            if (count == 0) {
                FavoritesDB favoritesDB = new FavoritesDB();
                favoritesDB.setChannelnumber(proList.currentSelectChannelnumber);
                favoritesDB.save();
                Tools.getInstance().crouton("已加入收藏", Style.INFO);
            } else {
                FavoritesDB.deleteAll(FavoritesDB.class, "channelnumber=?", proList.currentSelectChannelnumber);
                Tools.getInstance().crouton("已移除收藏", Style.INFO);
            }
            initFavoriteCategory();
            proList.reloadListView();
            return true;
        } else {
            // Other keys are routed by the selected page, which is identified from the text of the
            // last selected button.
            Button btn = (Button) getView().findViewById(Config.lastSelectCategoryId);
            if (proListAV != null && btn != null && btn.getText().toString().equals("其他")) {
                // At the top row, Up is always consumed; only key-down counts. Example: first
                // press gives up_counter 1 and focus stays; second press gives 2, resets to 0 and
                // focuses the button, whose focus handler reopens that page.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && proListAV.listview_index == 0) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) up_counter++;
                    if (up_counter == 2) {
                        up_counter = 0;
                        btn.requestFocus();
                    }
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && proListAV.listview_index == 0) {
                    // Down at the top clears the count and is not consumed, so the list still
                    // moves.
                    up_counter = 0;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && proListAV.listview_index > 0
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && proListAV.listview_index > 0) {
                    // Below the top row, Left/Right are consumed so focus cannot leave the AV list
                    // sideways.
                    return true;
                }
            } else if (btn != null && btn.getText().toString().equals("設定")) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && PlayerMenuOther.listview_index == 0) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) up_counter++;
                    if (up_counter == 2) {
                        up_counter = 0;
                        btn.requestFocus();
                    }
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && PlayerMenuOther.listview_index == 0) {
                    up_counter = 0;
                }
            } else if (proList != null) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && proList.listview_index == 0) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) up_counter++;
                    if (up_counter == 2) {
                        up_counter = 0;
                        btn.requestFocus();
                    }
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && proList.listview_index == 0) {
                    up_counter = 0;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && proList.listview_index > 0) {
                    // Left/Right inside a channel list jump straight to the neighbouring button by
                    // id (id - 1 or id + 1), and its focus handler opens that page. Example: from
                    // category id 1, Left reaches collectBtn at id 0.
                    Button btn2 = (Button) getView().findViewById(Config.lastSelectCategoryId - 1);
                    if (btn2 != null)
                        btn2.requestFocus();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && proList.listview_index > 0) {
                    Button btn2 = (Button) getView().findViewById(Config.lastSelectCategoryId + 1);
                    if (btn2 != null)
                        btn2.requestFocus();
                    return true;
                }
            }
        }
        // Keys not consumed above fall through to the dialog's default handling.
        return false;
    }
}
