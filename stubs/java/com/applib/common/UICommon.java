// Stand-in for the app library's UICommon: only the looping rotation the progress dialog uses.
package com.applib.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class UICommon {

    /** A rotation about the view's centre, one turn a second, repeated without end. */
    public static RotateAnimation getRotateAnimationForLoop(Context context) {
        RotateAnimation anim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
