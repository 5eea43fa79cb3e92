package com.example.auction.act;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.auction.R;
import com.example.auction.view.layout.TitleLyout;

/**
 * Base of the screens: fills the layout's title bar and shows toasts.
 */
public class BaseActivity extends FragmentActivity {

    public void setTitle(Activity activity, String title) {
        ((TitleLyout) activity.findViewById(R.id.title_layout)).setData(activity, title);
    }

    /**
     * The same for the tabbed screens, whose tabs sit right under the title bar.
     */
    public void setTitle2(Activity activity, String title) {
        setTitle(activity, title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
