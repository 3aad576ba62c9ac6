/*
 * Full-screen player fragment that plays one channel from the shared list in
 * Config.proListPOJOList and lets the user change channels by remote keys, typed digits or a menu,
 * and toggle favorites. channelSelection is the hub: the initial pick in onActivityCreated,
 * up/down keys, the delayed digit switch and the traffic watchdog all call it, and it swaps the
 * child Player fragment, restarts the traffic poll and updates the static offset into that list.
 * One Handler schedules the number-overlay hide, the once-per-second traffic poll and the delayed
 * digit switch. onCreateView must bind the views and point the list at the first category before
 * onActivityCreated makes the first selection.
 */
package charge.unood.maaa.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.MainActivity;
import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.OnKeyPressDownListener;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.db.FavoritesDB;
import charge.unood.maaa.pojo.AdvertisingPOJO;
import charge.unood.maaa.pojo.MarqueePOJO;
import charge.unood.maaa.pojo.ProCategoryPOJO;
import charge.unood.maaa.pojo.ProListPOJO;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Gets key presses through MainActivity's callback list, registered in onCreateView and removed in
 * onDestroyView, rather than through view focus.
 */
public class PlayerUI extends Base implements OnKeyPressDownListener {

    @Bind(R.id.channelnumber) TextView channelnumber;
    @Bind(R.id.traffic) TextView traffic;
    /**
     * Shared by the three runnables below; each is cancelled by removeCallbacks with its own
     * reference, so the instance that was posted is the one that must be removed.
     */
    Handler handler = new Handler();

    /**
     * Empties the overlay 8 s after a selection; an empty overlay is also how
     * clearChannelNumberOnFirstKey tells that no entry is in progress.
     */
    Runnable runHideChannelNumber = new Runnable() {
        @Override
        public void run() {
            channelnumber.setText("");
        }
    };

    /**
     * Reassigned on every start, and the running tick reposts whatever this field holds, which is
     * why each start is preceded by stopTrafficMonitor.
     */
    Runnable runTrafficMonitor;
    /**
     * Consecutive seconds read as 0 kb/s; reset by any nonzero reading and after each stall
     * reload.
     */
    int fail_counter;
    private GestureDetectorCompat mDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate( R.layout.player_ui, container, false );
        mDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener());
        // With no category there is nothing to play, so the fragment swaps itself for Main and the
        // views are never bound on that path.
        if( Config.getProCategoryPOJOLists() != null && Config.getProCategoryPOJOLists().size() >= 1 ) {
            // Up/down keys, digit entry and getChannelOffset all index this list, so it starts as
            // the first category's channels.
            Config.proListPOJOList = Config.getProCategoryPOJOLists().get(0).getProList();
            ButterKnife.bind(this, v);
            // A tap opens the same PlayerMenu dialog that center/enter opens, handed this
            // fragment.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerMenu dialog = new PlayerMenu();
                    dialog.setPlayerUI( PlayerUI.this );
                    dialog.show(getFragmentManager(), PlayerMenu.class.toString());
                }
            });
            // Touches go to the gesture detector so vertical flings can change volume.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mDetector.onTouchEvent(event);
                }
            });
            MainActivity.addKeyDownCallback( this );
            initMarquee(v);
        }else{
            Tools.getInstance().crouton("節目載入失敗", Style.ALERT);
            getFragmentManager().beginTransaction().replace(R.id.mainFragment, new Main()).commit();
        }
        return v;
    }

    // Polls traffic every second; reloads the current channel after too many zero-traffic seconds.
    private void startTrafficMonitor(){

        runTrafficMonitor = new Runnable() {
            @Override
            public void run() {
                // A reading of -1 shows the message and does not reschedule, so polling stops
                // until the next start.
                final long rx = Tools.getInstance().getAppTrafficList();
                if( rx == -1 ){
                    traffic.setText("無法監測網速");
                }else {
                    // Integer division: rx 2500 shows "2kb/s", while rx 999 gives 0 and counts as
                    // a stalled second.
                    final long k = rx / 1000;
                    traffic.setText(k+"kb/s");
                    // The next tick is queued before the stall check, so a reload below, whose
                    // channelSelection calls stopTrafficMonitor, removes it and starts one fresh
                    // loop instead of two.
                    handler.postDelayed(runTrafficMonitor, 1000);
                    if( k == 0 ){
                        fail_counter++;
                        // The threshold is 8 seconds unless a channel is playing, in which case
                        // its getCountSec is used; with 8, the eighth consecutive zero reading
                        // resets the count and reloads the same channel.
                        int counter_sec = 8;
                        if( currentProListPOJO != null ){
                            counter_sec = currentProListPOJO.getCountSec();
                        }
                        if( fail_counter == counter_sec ){
                            fail_counter = 0;
                            if( currentProListPOJO != null ) channelSelection(currentProListPOJO);
                        }
                    }else{
                        fail_counter = 0;
                    }
                }
            }
        };
        handler.postDelayed(runTrafficMonitor, 1000);

    }

    ProListPOJO currentProListPOJO;
    /**
     * Does nothing while the activity finishes or the fragment is not visible, which also covers
     * watchdog or delayed-switch calls that arrive after the view left the screen.
     */
    public void channelSelection( final ProListPOJO channel ){

        if( getActivity().isFinishing() ) return;
        if( !this.isVisible() ) return;
        stopTrafficMonitor();
        startTrafficMonitor();

        currentProListPOJO = channel;
        // Keeps current_channel_offset matched to this channel so up/down navigation continues
        // from it.
        getChannelOffset(channel.getChannelnumber());

        // Channels listed in the "其他" category are not saved as last watched, so onActivityCreated
        // never resumes on them.
        boolean isAdult = isAdultChannel(channel);
        if( isAdult == false ) {
            Tools.getInstance().saveData(Config.KEY_LAST_WATCH_PROLIST, currentProListPOJO.getChannelnumber() );
        }

        // The old player goes before the new one is added; the progress shown next is hidden when
        // the new player reports completion, or on pause or destroy.
        FragmentHandler.remove( getChildFragmentManager(), getChildFragmentManager().findFragmentById( R.id.playerFragment ) );


        Tools.showProgress("節目載入中", true);
        String streamLink = channel.getChannelUrl();

        // When noaccount is "0" the Epg overlay is shown and the URL goes through
        // Tools.appendAccount before playback.
        if( channel.getNoaccount().equals("0") ){
            Epg.show( getFragmentManager(), channel );
            streamLink = Tools.appendAccount(streamLink);
        }
        Player player = new Player();
        player.mVideoPath = streamLink;
        player.mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Tools.hideProgress();
            }
        };
        FragmentHandler.replace( getChildFragmentManager(), R.id.playerFragment, player);

        // Users with user_type 3 get no ad; the others get one ad picked uniformly from those with
        // position "頻道切換" and flag "圖片", so with three matches each has a one-in-three chance.
        if( Config.user_type != 3 ) {
            List<AdvertisingPOJO> res = new ArrayList<>();
            for (AdvertisingPOJO ad : Config.advertisingPOJOList) {
                if (ad.getPosition().equals("頻道切換") && ad.getFlag().equals("圖片")) {
                    res.add(ad);
                }
            }
            if (res.size() > 0) {
                int index = new Random().nextInt(res.size());
                AdvertisingPOJO ad = res.get(index);
                PlayerAD.show(getFragmentManager(), ad.getSrc());
            }
        }

        // Restarting the 8-second hide keeps the number visible through rapid switches.
        channelnumber.setText(channel.getChannelnumber());
        handler.removeCallbacks(runHideChannelNumber);
        handler.postDelayed(runHideChannelNumber, 8000);

    }

    /**
     * Compares by channel number across every category named "其他", so a channel also listed under
     * another category still counts.
     */
    private boolean isAdultChannel(ProListPOJO channel){
        for (ProCategoryPOJO poj : Config.getProCategoryPOJOLists()) {
            if( poj.getName().equals("其他") == false ) continue;
            for( ProListPOJO p : poj.getProList() ){
                if( p.getChannelnumber().equals( channel.getChannelnumber() ) ){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ){
        super.onActivityCreated( savedInstanceState );
        // Nothing to play when onCreateView fell back to Main.
        if( Config.getProCategoryPOJOLists() == null || Config.getProCategoryPOJOLists().size() < 1 ) return;
        // The last watched channel is stored by number; an empty value means none was saved, so
        // the first channel of the first category plays.
        String lastWatch = Tools.getInstance().readData( Config.KEY_LAST_WATCH_PROLIST );
        if( lastWatch.equals("") ) {
            ProListPOJO s = Config.getProCategoryPOJOLists().get(0).getProList().get(0);
            channelSelection(s);
        }else{
            for( ProCategoryPOJO poj : Config.getProCategoryPOJOLists() ){
                for( ProListPOJO p : poj.getProList() ) {
                    if( p.getChannelnumber().equals(lastWatch) ){
                        channelSelection( p );
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Undoes the key registration from onCreateView and cancels the poll and any pending digit
        // switch, so neither runs against a destroyed view.
        MainActivity.removeKeyDownCallback(this);
        stopTrafficMonitor();
        handler.removeCallbacks(runSwitchChannel);
        Tools.hideProgress();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Dropping the player on pause stops playback in the background; the monitor stops too,
        // so its stall reload cannot bring the player back there.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.playerFragment);
        if( f != null ) FragmentHandler.remove(getChildFragmentManager(), f);
        stopTrafficMonitor();
        Tools.hideProgress();
    }

    /**
     * Starts the monitor that onPause stopped; restarting keeps a single poll loop running.
     */
    @Override
    public void onResume(){
        super.onResume();
        stopTrafficMonitor();
        startTrafficMonitor();
    }

    private void stopTrafficMonitor(){
        handler.removeCallbacks(runTrafficMonitor);
    }

    /**
     * The request completes later; the top marquee view is captured now so the callback can write
     * to it.
     */
    void initMarquee( View v ){
        final TextView marquee1 = (TextView)v.findViewById( R.id.marquee1 );
        RESTful.marquee(new BaseWebService.OnRestRequestDoneListener<List<MarqueePOJO>>() {
            @Override
            public void onDone(List<MarqueePOJO> json) {
                // Every notice with position "上方" is written in turn, so with several the last one
                // stays.
                for( MarqueePOJO mar : json ){
                    if( mar.getPosition().equals("上方") ){
                        marquee1.setText( mar.getNotice() );
                    }
                }
            }

            // A failed request leaves the marquee with whatever text the layout gives it.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Static, so all PlayerUI instances share it; it indexes Config.proListPOJOList and is moved
     * by up/down keys and set directly by runSwitchChannel.
     */
    public static int current_channel_offset;
    /**
     * Scans the whole list without stopping, so with duplicate numbers the last match wins, and
     * with no match the old offset stays.
     */
    void getChannelOffset(String number){
        for(int i = 0; i< Config.proListPOJOList.size(); i++){
            ProListPOJO x = Config.proListPOJOList.get(i);
            if( x.getChannelnumber().equals( number ) ){
                current_channel_offset = i;
                Tools.log("現在頻道 offset = "+current_channel_offset);
            }
        }
    }


    /**
     * Starts a new entry when nothing is typed or the overlay still shows the current channel;
     * later digits append. A pending hide is cancelled, so it cannot clear the typed digits.
     */
    private void clearChannelNumberOnFirstKey(){
        handler.removeCallbacks(runHideChannelNumber);
        if( channelnumber.getText().toString().length() == 0 ) {
            isTypingChannelNumber = true;
            channelnumber.setText("");
        }
        if( isTypingChannelNumber == false && channelnumber.getText().toString().length() > 0) {
            isTypingChannelNumber = true;
            channelnumber.setText("");
        }
    }
    String TAG = "指令";
    /**
     * True from the first typed digit until runSwitchChannel runs, so later digits append instead
     * of starting over.
     */
    boolean isTypingChannelNumber = false;

    /**
     * Runs 3 s after the last digit. The typed number is looked up in the current list first, then
     * in the first category's list; a hit there makes that list current and sets the offset to its
     * position, which is index-1 because index is incremented before the compare. A number found
     * in neither list only clears the entry.
     */
    Runnable runSwitchChannel = new Runnable() {
        @Override
        public void run() {
            boolean isFound = false;
            for(ProListPOJO pro : Config.proListPOJOList) {
                if (channelnumber.getText().toString().equals(pro.getChannelnumber())) {
                    isFound = true;
                    channelSelection(pro);
                    break;
                }
            }
            if( isFound == false ){
                int index = 0;
                List<ProListPOJO> proListPOJO = Config.getProCategoryPOJOLists().get(0).getProList();
                for(ProListPOJO pro : proListPOJO) {
                    index++;
                    if (channelnumber.getText().toString().equals(pro.getChannelnumber())) {
                        current_channel_offset = index-1;
                        Config.lastSelectCategoryId = 1;
                        Config.proListPOJOList = proListPOJO;
                        channelSelection(pro);
                        break;
                    }
                }
            }
            // Entry and typing flag are reset whether or not a channel matched.
            channelnumber.setText("");
            isTypingChannelNumber = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false for keys not listed here, so the caller learns the key was not handled.
        boolean consume = false;
        if( event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
            PlayerMenu dialog = new PlayerMenu();
            dialog.setPlayerUI( PlayerUI.this );
            dialog.show(getFragmentManager(), PlayerMenu.class.toString());
            consume = true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            // Back returns to Main instead of leaving the activity.
            getFragmentManager().beginTransaction().replace(R.id.mainFragment, new Main()).commit();
            consume = true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ) {
            int pre_offset = current_channel_offset;
            // Wraps at the top: with 5 channels, up from offset 0 goes to 4. With one channel the
            // offset does not change and the channel is not reloaded.
            current_channel_offset = (current_channel_offset > 0 ) ? current_channel_offset - 1 : Config.proListPOJOList.size() - 1;
            ProListPOJO channel = Config.proListPOJOList.get( current_channel_offset );
            if( pre_offset != current_channel_offset )channelSelection(channel);
            Tools.log("從"+pre_offset+"跳轉到"+current_channel_offset);
            consume = true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN  ) {
            int pre_offset = current_channel_offset;
            // Wraps at the bottom: with 5 channels, down from offset 4 goes to 0.
            current_channel_offset = (current_channel_offset < Config.proListPOJOList.size() - 1) ? current_channel_offset+1 : 0;
            ProListPOJO channel = Config.proListPOJOList.get(current_channel_offset);
            if( pre_offset != current_channel_offset ) channelSelection(channel);
            Tools.log("從"+pre_offset+"跳轉到"+current_channel_offset);
            consume = true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_1 ) {
            // Each digit key appends and re-arms the 3-second switch, so pressing 1 then 2 within
            // 3 s tunes once, to "12".
            clearChannelNumberOnFirstKey();
            channelnumber.append("1");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_2 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("2");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_3 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("3");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_4 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("4");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_5 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("5");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_6 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("6");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_7 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("7");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_8 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("8");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_9 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("9");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_0 ) {
            clearChannelNumberOnFirstKey();
            channelnumber.append("0");
            handler.removeCallbacks(runSwitchChannel);
            handler.postDelayed(runSwitchChannel, 3000 );
            consume=true;
        }else if( event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_INFO ) {
            // Toggles the playing channel in FavoritesDB by channel number: with no row, one is
            // inserted; otherwise every matching row is deleted. It needs a channel to have been
            // selected first.
            long favoritesCount = FavoritesDB.count(FavoritesDB.class, "channelnumber=?", new String[]{currentProListPOJO.getChannelnumber()});
            if( favoritesCount == 0 ) {
                FavoritesDB db = new FavoritesDB();
                db.setChannelnumber(currentProListPOJO.getChannelnumber());
                db.save();
                Tools.getInstance().crouton("已加入收藏", Style.INFO);
            }else{
                FavoritesDB.deleteAll(FavoritesDB.class, "channelnumber=?", currentProListPOJO.getChannelnumber() );
                Tools.getInstance().crouton("已移除收藏", Style.INFO);
            }
            consume=true;
        }
        return consume;
    }

    /**
     * Vertical flings change the music stream volume by one step with the system volume UI shown.
     * Its fields read the activity when the object is created, so it has to be constructed while
     * the fragment is attached, as onCreateView does.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener{

        private static final int FLING_MIN_DISTANCE = 50;
        private static final int FLING_MIN_VELOCITY = 0;
        AudioManager mgr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // An upward fling starts more than 50 px below where it ends; the velocity threshold
            // of 0 only rules out a fling with no vertical speed.
            if (e1.getY()-e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                Log.i(Config.TAG, "向上手勢");
                int currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume< maxVolume) {
                    currentVolume++;
                } else {
                    currentVolume = maxVolume;
                }
                // ADJUST_RAISE applies the step and the system keeps the volume within its own
                // range.
                mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,  AudioManager.FLAG_SHOW_UI);
                return true;
            }
            else if ((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE  && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                Log.i(Config.TAG, "向下手勢");
                int currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                if(currentVolume > 0) {
                    currentVolume--;
                }
                // ADJUST_LOWER applies the step, and the system keeps the volume from going below
                // its minimum.
                mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,  AudioManager.FLAG_SHOW_UI);
                return true;
            }
            // Horizontal or short flings are not consumed.
            return false;
        }
    }

}
