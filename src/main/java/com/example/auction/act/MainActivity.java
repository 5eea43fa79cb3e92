package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.auction.R;
import com.example.auction.fragment.ArticleFragment;
import com.example.auction.fragment.AuctionFragment;
import com.example.auction.fragment.HomeFragment;

/**
 * The main screen: the home, auction and article pages, switched by the bottom bar. A page is
 * added the first time its tab is tapped and then only shown or hidden, so it keeps its state.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabs[] = new TextView[3];
    private Fragment fragments[] = {new HomeFragment(), new AuctionFragment(), new ArticleFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        tabs[0] = findViewById(R.id.txt_home);
        tabs[1] = findViewById(R.id.txt_auction);
        tabs[2] = findViewById(R.id.txt_article);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        onClick(tabs[0]);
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
                transaction.add(R.id.container, fragments[i]);
            }
        }
        transaction.commitNow();
    }
}
