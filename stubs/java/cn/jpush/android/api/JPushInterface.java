// Stand-in for the JPush client: keeps the alias it was given instead of registering it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The last alias set. */
    public static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
