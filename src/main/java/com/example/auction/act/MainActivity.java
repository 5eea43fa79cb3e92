package com.example.auction.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.fragment.ArticleFragment;
import com.example.auction.fragment.AuctionFragment;
import com.example.auction.fragment.HomeFragment;
import com.example.auction.fragment.MyFragment;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.view.layout.AllDialogView;

/**
 * The main screen: the home, auction, article and my pages, switched by the bottom bar. A page is
 * added the first time its tab is tapped and then only shown or hidden, so it keeps its state.
 * With nobody logged in it opens the login screen instead; the first time after a login it shows
 * the privacy terms.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabs[] = new TextView[4];
    private Fragment fragments[] = {new HomeFragment(), new AuctionFragment(), new ArticleFragment(), new MyFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LoginUserInfo user = LoginManager.getInstance().getUserEntity();
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.main_layout);
        tabs[0] = findViewById(R.id.txt_home);
        tabs[1] = findViewById(R.id.txt_auction);
        tabs[2] = findViewById(R.id.txt_article);
        tabs[3] = findViewById(R.id.txt_my);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
            // After a restart the manager brings back the pages it had; they stand in for new ones.
            Fragment added = getSupportFragmentManager().findFragmentByTag("" + i);
            if (added != null) {
                fragments[i] = added;
            }
        }
        onClick(tabs[0]);
        if (user.isOneOpen()) {
            final AllDialogView dialog = new AllDialogView(1, this);
            dialog.setdata(new Dialoginterface() {
                @Override
                public void confirm() {
                    dialog.dismissdialog();
                    user.setOneOpen(false);
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), user);
                }

                @Override
                public void cancel() {
                    dialog.dismissdialog();
                    finish();
                }
            });
            dialog.showdialog();
        }
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(tabs[i] == view ? "#A57A43" : "#000000"));
            if (tabs[i] != view) {
                if (fragments[i].isAdded()) {
                    transaction.hide(fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.show(fragments[i]);
            } else {
                transaction.add(R.id.container, fragments[i], "" + i);
            }
        }
        transaction.commitNow();
    }
}
