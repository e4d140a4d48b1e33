/*
 * Stand-in for a device: starts the app's launcher activity, as the manifest declares it, under
 * Robolectric against the stand-in ApiServer, and prints what the screen shows. With
 * -Dinput=a,b it types those values into the screen's text fields, taps its first button and
 * prints the screen that follows. Run from the README.
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a single Robolectric test. It starts ApiServer on a free port, publishes its URL as
 * api.url, resolves the launcher activity through the package manager and prints it. When input is
 * set it fills the EditTexts in tree order with the comma-split values, clicks the first visible
 * Button, waits for the looper and the server to settle, then prints either the same screen or the
 * activity that was started. collect walks only visible views, depth first.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(0);
        // Set before the first activity is built, so it is in place for anything that reads
        // api.url during setup.
        System.setProperty("api.url", "http://127.0.0.1:" + server.port() + ApiServer.ROOT);
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The resolved launcher activity's class name goes into the intent so show can load that
        // class.
        Activity screen = show(main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name));

        String input = System.getProperty("input");
        if (input != null) {
            List<TextView> views = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), views);
            String[] values = input.split(",");
            int typed = 0;
            for (TextView view : views) {
                // Extra values are ignored; with fewer values than fields, the later fields stay
                // as they were.
                if (view instanceof EditText && typed < values.length) view.setText(values[typed++]);
            }
            for (TextView view : views) {
                if (view instanceof Button) {
                    view.performClick();
                    break;
                }
            }
            settle();
            // null means no activity was started, so the same screen is printed again, for example
            // with a toast.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) print(screen);
            else show(next);
        }
        server.stop();
    }

    static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        print(screen);
        return screen;
    }

    /**
     * Forty rounds of running main-looper tasks with 25 ms sleeps, about one second, so replies
     * coming back from other threads get posted and run.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static void collect(View view, List<TextView> views) {
        // A hidden view drops its whole subtree; a Button is also a TextView, so both kinds land
        // in the list.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) views.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    static void print(Activity screen) {
        List<TextView> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (TextView view : views) {
            String text = view.getText().toString();
            if (view instanceof EditText) System.out.println("[" + view.getHint() + ": " + text + "]");
            else if (view instanceof Button) System.out.println("(" + text + ")");
            else if (!text.isEmpty()) System.out.println(text);
        }
        // The latest toast of the whole run is printed, so it may have come from an earlier
        // screen.
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
