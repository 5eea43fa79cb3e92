/*
 * Drives the app end to end in one Robolectric test. Robolectric only records the activities an
 * activity starts, so each next screen is built by hand from the intent the previous one left
 * behind. Waits go through idleUntil, which alternates running queued main-looper work with short
 * real sleeps, so replies that arrive on other threads can post their callbacks. save renders a
 * window into a PNG, and find searches a view tree depth-first.
 */
package com.example.auction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.auction.act.LoginActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.backend.Backend;
import com.example.auction.view.layout.HomeHotDynamicLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: launches MainActivity under Robolectric against the backend stand-in on loopback. With
 * nobody logged in it opens the login screen, saved as target/login.png; a user name and password
 * are typed and 登录 tapped, then on the main screen 同意并继续 is tapped. Once the home page has
 * loaded the screen is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1620dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be started first so the base URLs point at it before any activity sends
        // a request.
        Backend backend = Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity takes the intent off the recorded queue, so it can be read only
        // once.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        save(login, "target/login.png");
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.bt_login).performClick();
        // Both waits share this one deadline, so the home page gets only what is left of the 20 s
        // after the login.
        long end = System.currentTimeMillis() + 20000;
        idleUntil("the login did not finish", end, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in the queue, which the build below still needs.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // This expects the dialog that holds bt_confirm to be the most recently shown one; if no
        // dialog was shown, the call is made on null.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_confirm).performClick();
        final View decor = main.getWindow().getDecorView();
        idleUntil("the home page did not load", end, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(decor, HomeHotDynamicLayout.class) != null;
            }
        });
        // Gives background work half a second to post its results, then runs them so the capture
        // shows them.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "target/home.png");
        backend.shutdown();
    }

    /** Runs the main looper until done holds, failing with what once end has passed. */
    private static void idleUntil(String what, long end, Callable<Boolean> done) throws Exception {
        while (!done.call()) {
            // The condition is checked before each idle, so a condition that already holds returns
            // at once, even after the deadline.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the window must already be laid out,
        // which setup() does.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static View find(View view, Class<?> type) {
        // Checks the view itself before its children, so the first match in child order wins, and
        // the root can match too.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
