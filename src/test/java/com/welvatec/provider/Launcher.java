package com.welvatec.provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.timessquare.CalendarCellView;
import com.welvatec.provider.activity.splash.SplashActivity;
import com.welvatec.provider.apiserver.ProviderApiServer;
import com.welvatec.provider.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app under Robolectric, the host here: the provider API stand-in server on this machine, then
 * MyApplication (from the manifest) and the launcher activity SplashActivity. It plays the host's part: starts each
 * activity that the app starts, hands a finishing activity's result to the one below and runs the main looper while
 * the app's background work goes on; it grants the permissions that the app asks for. After each step it prints the
 * screen and saves it as a PNG under target/screens. Commands on standard input are listed in README.md. The screen
 * is a common phone's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class Launcher {

    /**
     * Open activities, bottom first, with top() as the last entry; requestCodes holds at the same
     * index the code each was started with, -1 for the launcher activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * The pending request the app sent outside itself, and the activity that sent it; result()
     * answers and clears it, and a newer external request replaces an unanswered one.
     */
    private ShadowActivity.IntentForResult external;
    private Activity externalCaller;
    /**
     * The last permission request already answered; getLastRequestedPermission keeps returning it,
     * so this stops host() from granting it on every pass.
     */
    private ShadowActivity.PermissionsRequest permission;
    /**
     * toasts is how many toasts have been printed, so show() reports only new ones; shots numbers
     * the saved PNGs.
     */
    private int toasts;
    private int shots;

    public static void main(String[] args) {
        // Goes through JUnitCore so the Robolectric runner sets up the Android environment first;
        // the exit code is 0 only when the run passed.
        Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // A busy port throws here and ends the run at once; after a successful start, the finally
        // below stops the server on every exit.
        ProviderApiServer server = ProviderApiServer.start(ProviderApiServer.PORT);
        try {
            // -1 marks that no activity waits for the launcher's result.
            open(new Intent(Intent.ACTION_MAIN), SplashActivity.class, -1);
            // A longer first settle gives the splash time for its startup exchange with the
            // server.
            settle(2500);
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                // At most three words, so the last keeps its spaces: "type text_input_email a b"
                // gives the id text_input_email and the text "a b".
                String[] w = line.trim().split("\\s+", 3);
                if (w[0].isEmpty()) continue;
                if (w[0].equals("quit")) break;
                // A command that throws prints its exception and the session goes on; an unknown
                // or failed command echoes the line after "?".
                try {
                    if (!command(w)) System.out.println("? " + line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                // "wait N" settles for N ms instead of the usual 500.
                settle(w[0].equals("wait") ? Long.parseLong(w[1]) : 500);
                // Robolectric only records that the process was killed rather than exiting, so
                // this check ends the loop.
                if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                    System.out.println("(the app ended its process)");
                    break;
                }
                show();
            }
        } finally {
            server.stop();
        }
    }

    private boolean command(String[] w) throws Exception {
        Activity top = top();
        Dialog dialog = dialog();
        // Commands act on a showing dialog first and otherwise on the top activity's window.
        View root = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        switch (w[0]) {
            case "click": find(root, w[1]).performClick(); return true;
            // type with no text clears the field.
            case "type": ((TextView) find(root, w[1])).setText(w.length > 2 ? w[2] : ""); return true;
            case "item":
                // The third word holds a row number and optional text: "item list 2 Delete" clicks
                // the view named Delete in row 2 of the view with id list.
                String[] rowAndText = w[2].split("\\s+", 2);
                return item(find(root, w[1]), Integer.parseInt(rowAndText[0]), rowAndText.length > 1 ? rowAndText[1] : null);
            // pick clicks row n of the first visible ListView, such as the list inside a dialog
            // that has no known id.
            case "pick": return item(first(root, ListView.class), Integer.parseInt(w[1]), null);
            case "day":
                // Looks up the calendar cell for a date typed as yyyy-MM-dd; if no cell shows it,
                // the command reports failure.
                CalendarCellView day = RentalOpsTestBase.findCell(root, new java.text.SimpleDateFormat("yyyy-MM-dd").parse(w[1]));
                return day != null && day.performClick();
            case "button":
                // button1, button2 and button3 are the framework ids of an alert's positive,
                // negative and neutral buttons, so any other word selects neutral.
                int id = w[1].equals("positive") ? android.R.id.button1
                        : w[1].equals("negative") ? android.R.id.button2 : android.R.id.button3;
                return dialog != null && dialog.findViewById(id).performClick();
            case "date":
                String[] d = w[1].split("-");
                ((DatePickerDialog) dialog).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                return dialog.findViewById(android.R.id.button1).performClick();
            case "time":
                String[] t = w[1].split(":");
                ((TimePickerDialog) dialog).updateTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                return dialog.findViewById(android.R.id.button1).performClick();
            case "back":
                // Back closes a showing dialog first; otherwise a key-down and a key-up go to the
                // activity, since Activity handles back only on the up that follows a tracked
                // down.
                if (dialog != null) { dialog.onBackPressed(); return true; }
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return true;
            case "result": return result(w);
            case "push":
                MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
                // The text travels in the data map under the key message: "push hello big world"
                // sends "hello big world".
                service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", w.length > 2 ? w[1] + " " + w[2] : w[1])));
                return true;
            case "token":
                // Hands the service a new messaging token, as the library does when the token
                // changes.
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(w[1]);
                return true;
            // wait and shot do nothing themselves; they rely on the settle and show that follow
            // every command.
            case "wait": return true;
            case "shot": return true;
            default: return false;
        }
    }

    /** Answers the last activity that the app started for a result outside itself (picker, places search). */
    private boolean result(String[] w) {
        if (external == null) return false;
        // ok and canceled map to RESULT_OK (-1) and RESULT_CANCELED (0); any other word must parse
        // as an integer code.
        int code = w[1].equals("ok") ? Activity.RESULT_OK : w[1].equals("canceled") ? Activity.RESULT_CANCELED : Integer.parseInt(w[1]);
        Intent data = new Intent();
        // Each key=value pair becomes an extra, and quotes allow spaces: lat=1.5 name="A B" gives
        // a double extra 1.5 and a string extra "A B".
        Matcher kv = Pattern.compile("([^\\s=]+)=(?:\"([^\"]*)\"|(\\S*))").matcher(w.length > 2 ? w[2] : "");
        while (kv.find()) {
            String value = kv.group(2) != null ? kv.group(2) : kv.group(3);
            // The key data sets the intent's URI instead of an extra; a number without a decimal
            // point, such as 12, stays a string.
            if (kv.group(1).equals("data")) data.setData(Uri.parse(value));
            else if (value.matches("-?\\d+\\.\\d+")) data.putExtra(kv.group(1), Double.parseDouble(value));
            else data.putExtra(kv.group(1), value);
        }
        // Delivered to the activity that made the request, even if it is no longer on top.
        shadowOf(externalCaller).receiveResult(external.intent, code, data);
        external = null;
        return true;
    }

    /** Clicks row n, or in row n the view that shows text, is described by it or has it as id name, or else the nearest
     * clickable view around that one. */
    private boolean item(View view, int n, String text) {
        View row;
        if (view instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(n);
            row = holder == null ? null : holder.itemView;
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            row = list.getChildAt(n - list.getFirstVisiblePosition());
            // AdapterView children are counted from the first visible position, so a row scrolled
            // out of view gives null and the command fails; with no text and an item listener, the
            // list performs the click itself, as a user's tap would.
            if (text == null && list.getOnItemClickListener() != null) return list.performItemClick(row, n, list.getAdapter().getItemId(n));
        }
        if (row == null) return false;
        if (text == null) return row.performClick();
        View button = named(row, text);
        while (button != null && button != row && !button.isClickable()) button = (View) button.getParent();
        if (button != null) button.performClick(); // a check box's own toggle counts as done
        return button != null;
    }

    private View named(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (text.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        // Only ids with a nonzero top byte are resource ids; ids from generateViewId stay below
        // that range and have no entry name.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0 && text.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            // Searches depth first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = named(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper for at least ms, and on while a progress dialog shows (up to 20 s). */
    private void settle(long ms) throws Exception {
        long start = System.currentTimeMillis();
        while (true) {
            // Moves the looper clock 10 ms and runs what falls due; with the 10 ms sleep below,
            // delays the app schedules pass at about wall-clock speed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the app's clock runs with ours
            host();
            long spent = System.currentTimeMillis() - start;
            // Returns after ms once no progress dialog shows, at once if the stack empties, and
            // after 20 s regardless: settle(500) with a spinner up for 3 s returns after about 3
            // s.
            if (stack.isEmpty() || spent >= 20000 || (spent >= ms && !busy())) return;
            Thread.sleep(10);
        }
    }

    /** A dialog with a progress indicator shows while the app waits for the server. */
    private boolean busy() {
        Dialog dialog = dialog();
        // Only a visible ProgressBar counts, since first skips hidden views and their children.
        return dialog != null && first(dialog.getWindow().getDecorView(), ProgressBar.class) != null;
    }

    /** The host's part: start what the app started, close what finished. */
    private void host() {
        if (stack.isEmpty()) return;
        ShadowActivity.IntentForResult next;
        // Drains every activity started since the last pass; after one opens, the new top is
        // queried next, so a chain of starts is followed within one pass.
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            Class<? extends Activity> target = appActivity(intent);
            // A permission request shows up as a started activity too; it is skipped here and
            // answered below through getLastRequestedPermission.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue; // answered below
            } else if (target == null) {
                // No class of that name could be loaded, so the request is held for a result
                // command, and the user is told how to answer.
                System.out.println("(the app opens " + intent + " outside itself; answer it with: result ok|canceled [key=value…])");
                external = next;
                externalCaller = top();
            } else {
                // Either clear flag empties the whole stack without resuming anything or passing
                // results down, and the target then opens alone.
                if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)) != 0) {
                    while (!stack.isEmpty()) close(false);
                }
                open(intent, target, next.requestCode);
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) close(true);
        ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        // Compared by identity, so the same request object is granted only once.
        if (asked != null && asked != permission) {
            permission = asked;
            System.out.println("(the host grants " + String.join(", ", asked.requestedPermissions) + ")");
            // Granting at the application shadow first makes permission checks agree with the
            // result delivered next.
            shadowOf(top().getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length]; // PERMISSION_GRANTED is 0
            top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> appActivity(Intent intent) {
        // An intent without a component names no class to load, so it is treated as external.
        if (intent.getComponent() == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void open(Intent intent, Class<? extends Activity> target, int requestCode) {
        // The old top is paused and stopped but not destroyed, as when a new screen covers it.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        // setup() runs create, start, post-create, resume and visible, so the new screen is ready
        // to draw.
        stack.add(Robolectric.buildActivity(target, intent).setup());
        requestCodes.add(requestCode);
    }

    private void close(boolean resumeBelow) {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        // The controller and its code are removed together so the two lists stay aligned.
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Activity finished = done.get();
        // finished was taken before destroy, so its result code and data can still be read from
        // its shadow.
        done.pause().stop().destroy();
        if (resumeBelow && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // Restart, then the result, then resume: onActivityResult runs before onResume, and
            // only a screen started with a code of 0 or more passes its result down.
            below.restart();
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                // receiveResult finds the request code by matching the finished activity's own
                // start intent, then calls onActivityResult.
                shadowOf(below.get()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            below.resume();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after dismissal, so only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void show() throws Exception {
        if (stack.isEmpty()) return;
        File shot = save(); // drawing first also lets a drawer or pager finish its slide
        System.out.println("=== " + top().getClass().getSimpleName());
        print(top().getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Only the newest toast is printed, even when several appeared since the last step.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (shot != null) System.out.println("(screen saved: " + shot + ")");
    }

    /** Visible views with an id name or a text, indented by depth. */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0) { // a resource id, not a generated one
            line.append(idName(view));
        }
        // Text wins over the content description, so a described TextView with text prints only
        // its text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" desc \"").append(view.getContentDescription()).append('"');
        }
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        // The count is the adapter's total, including rows not on screen.
        if (view instanceof AdapterView) line.append(" (").append(((AdapterView<?>) view).getCount()).append(" rows)");
        // A view with nothing to print is skipped, but its children still print at the same
        // indent.
        if (line.length() > 0) System.out.println(indent + line.toString().trim() + " <" + view.getClass().getSimpleName() + ">");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), line.length() > 0 ? indent + "  " : indent);
        }
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return ""; // an id without a name
        }
    }

    private View find(View root, String idName) {
        // getIdentifier returns 0 for an unknown name, which is reported as a missing view without
        // any search.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    private <T> T first(View view, Class<T> type) {
        // A hidden view hides its whole subtree, so a ListView inside a gone layout is not found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private File save() throws Exception {
        View decor = top().getWindow().getDecorView();
        // Width 0 means the window has not been laid out yet, so no file is written and show
        // prints no path.
        if (decor.getWidth() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // The dialog window is drawn centred over the activity, as on screen: 1233 px wide
            // with a 1000 px dialog gives a 116.5 px offset, and a dialog larger than the screen
            // starts at the edge.
            canvas.translate(Math.max(0, (decor.getWidth() - d.getWidth()) / 2f), Math.max(0, (decor.getHeight() - d.getHeight()) / 2f));
            d.draw(canvas);
        }
        // Numbering starts from 001 on every run, so a new run overwrites the earlier screens.
        File file = new File("target/screens", String.format("%03d.png", ++shots));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
