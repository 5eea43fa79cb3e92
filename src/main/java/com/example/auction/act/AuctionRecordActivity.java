/*
 * Shows the user's auction history as two fragment pages, MypaizhongFragment and MyCanpaiFragment,
 * in a MyViewPager switched by two tab labels. The indexes of txt and views match pager positions.
 * onClick moves the pager to the tapped tab, shows that tab's underline view and colours the tab
 * texts.
 */
package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.fragment.MyCanpaiFragment;
import com.example.auction.fragment.MypaizhongFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class AuctionRecordActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * Index 0 is the first pager page and index 1 the second. The underline views below use the
     * same indexes.
     */
    private TextView[] txt = new TextView[2];
    private View[] views = new View[2];
    private MyViewPager my_viewpager;
    private NewsFragmentAdapter adapter;
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_record_layout);
        init();
    }

    private void init() {
        setTitle2(this, "历史竞拍");
        my_viewpager = findViewById(R.id.my_viewpager);
        txt[0] = findViewById(R.id.txt1);
        txt[1] = findViewById(R.id.txt2);
        views[0] = findViewById(R.id.view1);
        views[1] = findViewById(R.id.view2);
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(new MypaizhongFragment());
        fragmentList.add(new MyCanpaiFragment());
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Pager position 0 is MypaizhongFragment and position 1 is MyCanpaiFragment, matching the
        // order fragmentList was built in.
        my_viewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Each case selects its page, shows only its own underline and makes its label gold
        // (#A57A43) and the other black.
        switch (view.getId()) {
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                txt[0].setTextColor(Color.parseColor("#A57A43"));
                txt[1].setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                views[1].setVisibility(View.VISIBLE);
                views[0].setVisibility(View.GONE);
                txt[1].setTextColor(Color.parseColor("#A57A43"));
                txt[0].setTextColor(Color.parseColor("#000000"));
                break;
        }
    }
}
