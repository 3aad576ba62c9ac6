/*
 * Stand-in for the TV box, the device the app runs on: it runs MainActivity under Robolectric (its
 * host) against the backend stand-in, started in-process on 127.0.0.1. It answers the app's
 * storage-permission request, reads remote-control lines from standard input and prints, after each
 * step, the visible texts of the activity window and of any dialog in front, croutons included.
 * Lines: allow | deny | key NAME | tap ID | type ID TEXT | row ID N | swipe up | swipe down |
 * wait N | quit.  -Dbox.network=off starts it with no network. Tests drive the app through it too.
 */
package box;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import charge.unood.maaa.MainActivity;
import charge.unood.maaa.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unlike a real box, the app's main looper only moves when this class idles it. So each input line
 * is followed by half a second of real time and looper time before the window texts are printed,
 * and work posted by the backend or player threads waits for the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class TvBox {
    private static final long STEP_MILLIS = 20;

    public ActivityController<MainActivity> controller;
    private ShadowActivity.PermissionsRequest answered;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(TvBox.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start: plays the box's part until the end of input or quit. */
    @Test
    public void start() throws Exception {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        System.setProperty("backend.host", Backend.start());
        TvBox box = boot(!"off".equals(System.getProperty("box.network")));
        box.pass(500);
        System.out.println(box.screen());
        while (true) {
            String line = lines.poll(STEP_MILLIS, TimeUnit.MILLISECONDS);
            box.pass(STEP_MILLIS);
            if (line == null || line.trim().isEmpty()) continue;
            if (line.trim().equals("quit")) break;
            System.out.println("> " + line.trim());
            try {
                box.command(line.trim());
                box.pass(500);
            } catch (Exception e) {
                System.out.println("!! " + e);
            }
            System.out.println(box.screen());
        }
        box.close();
    }

    /** Starts MainActivity, with or without a network. */
    public static TvBox boot(boolean network) {
        if (!network) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        // The box's music volume starts in the middle, as a TV's would.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        TvBox box = new TvBox();
        box.controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(box.activity()).setIsTaskRoot(true);
        box.controller.setup();
        return box;
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Time passes at the real rate for the given milliseconds. */
    public void pass(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(STEP_MILLIS);
            // Each 20 ms step first sleeps in real time so other threads make progress. It then
            // runs the main-looper tasks due in that span, so a task posted from another thread
            // runs on a later step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        }
    }

    /** Lets time pass until the screen shows the text, at most the given seconds; true if it did. */
    public boolean until(String text, int seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            if (screen().contains(text)) return true;
            pass(100);
        }
        return screen().contains(text);
    }

    public void command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "allow":
            case "deny":
                answerPermission(words[0].equals("allow"));
                break;
            case "key":
                key(words[1]);
                break;
            case "tap":
                tap(words[1]);
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "row":
                row(words[1], Integer.parseInt(words[2]));
                break;
            case "swipe":
                swipe(words[1].equals("up"));
                break;
            case "wait":
                pass(Long.parseLong(words[1]) * 1000);
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    public void answerPermission(boolean allow) {
        // A real box shows a system dialog for the request. Here the latest request is answered by
        // an allow or deny line, and a second answer to the same request is ignored.
        if (shadowOf(activity()).getLastRequestedPermission() == answered) return;
        answered = shadowOf(activity()).getLastRequestedPermission();
        String[] permissions = answered.requestedPermissions;
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity().onRequestPermissionsResult(answered.requestCode, permissions, results);
    }

    /** The dialog in front, or null when the activity's window is in front. */
    public Dialog frontDialog() {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) front = dialog;
        }
        return front;
    }

    List<View> windows() {
        List<View> roots = new ArrayList<>();
        roots.add(activity().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** Sends the key down and up to the window in front; unhandled arrows move the focus. */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        Dialog dialog = frontDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        boolean handled = false;
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, code, 0);
            handled |= dialog != null ? dialog.dispatchKeyEvent(event) : activity().dispatchKeyEvent(event);
        }
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = root.findFocus();
        // On a device the system moves focus for arrow keys no view handled. Here it is done by
        // hand, and only when neither the down event nor the up event was handled and some view in
        // the front window has focus.
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        idle();
    }

    /** The view with that id name in the window in front, else in any window. */
    public View find(String idName) {
        int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
        if (id == 0) id = activity().getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = frontDialog();
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        for (View root : windows()) {
            if (view == null || !view.isShown()) view = root.findViewById(id);
        }
        if (view == null) throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    public void tap(String idName) {
        find(idName).performClick();
        idle();
    }

    public void type(String idName, String text) {
        EditText editText = null;
        if (idName.equals("-")) {
            for (View view : all(frontDialog().getWindow().getDecorView())) {
                if (view instanceof EditText) editText = (EditText) view;
            }
        } else {
            editText = (EditText) find(idName);
        }
        editText.setText(text);
    }

    public void row(String idName, int position) throws InterruptedException {
        ListView list = (ListView) find(idName);
        list.setSelection(position);
        pass(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        AdapterView.OnItemSelectedListener selected = list.getOnItemSelectedListener();
        if (list.getSelectedItemPosition() != position && selected != null) {
            selected.onItemSelected(list, row, position, list.getItemIdAtPosition(position));
        }
        pass(100);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Runs what the step posted for now, as the device would before the next key. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fling on the player; the system's volume panel shows the music volume. */
    public void swipe(boolean up) {
        View player = activity().getSupportFragmentManager().findFragmentById(R.id.mainFragment).getView();
        long start = SystemClock.uptimeMillis();
        float from = up ? 400 : 100;
        float to = up ? 100 : 400;
        player.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, from, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 100, to, 0));
        AudioManager audio = (AudioManager) activity().getSystemService(Context.AUDIO_SERVICE);
        // Instead of showing the system's volume panel, the music volume left after the fling is
        // printed.
        System.out.println("音量: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** The visible texts of each window, one a line: "[id] text" for views with an id. */
    public String screen() {
        StringBuilder screen = new StringBuilder();
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request != null && request != answered) {
            screen.append("== 權限要求: ").append(String.join(", ", request.requestedPermissions)).append(" (allow / deny)\n");
        }
        for (View root : windows()) {
            screen.append(root == activity().getWindow().getDecorView() ? "== 畫面\n" : "== 對話框\n");
            for (View view : all(root)) {
                String text = null;
                if (!view.isShown()) continue;
                if (view instanceof EditText) {
                    text = ((EditText) view).getText().length() > 0 ? ((EditText) view).getText().toString() : "(" + ((EditText) view).getHint() + ")";
                } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    text = ((TextView) view).getText().toString();
                } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                    text = "(圖片)";
                }
                if (text == null) continue;
                String id = view.getId() > 0xffffff ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
                screen.append(view.isFocused() ? "* " : "  ").append(id).append(text.replace("\n", " ")).append('\n');
            }
        }
        return screen.toString();
    }

    /** Ends the activity, as its process would end, so its screens and croutons let go. */
    public void close() throws InterruptedException {
        pass(100);
        controller.pause().stop().destroy();
        Crouton.cancelAllCroutons();
    }
}
