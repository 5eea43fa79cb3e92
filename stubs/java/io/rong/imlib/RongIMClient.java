// Stand-in for the RongCloud IM client: keeps the token it was given instead of connecting.
package io.rong.imlib;

public class RongIMClient {

    /** The last token connected with. */
    public static String token;

    public static void connect(String token) {
        RongIMClient.token = token;
    }
}
