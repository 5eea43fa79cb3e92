/*
 * Starts MainActivity from the given activity with a plain intent that carries no extras or flags,
 * leaving the caller open.
 */
package com.example.auction.utils;

import android.app.Activity;
import android.content.Intent;

import com.example.auction.act.MainActivity;

public class IntentUtils {
    /**
     * Opens the main screen.
     */
    public static void tomain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
