package com.example.auction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.backend.Backend;
import com.example.auction.entity.LoginUserInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in around each test and offers the waits that OkHttp's threads need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        backend.shutdown();
    }

    /**
     * Stores a verified user with token "tok" and id 7, as a login would.
     */
    protected static void login() {
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), new Gson().fromJson(
                "{\"access_token\":\"tok\",\"userState\":2,\"user_info\":{\"id\":7}}", LoginUserInfo.class));
    }

    /**
     * Runs the main looper until the condition holds, failing after 5 s.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Lets real time pass while running the main looper, so timer threads and replies reach it. */
    protected static void ticks(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
