/*
 * Shows a three-tab header above a paging view and keeps the tab highlight in step with the page
 * chosen by a click. Each label in txts has an underline in views at the same index. A click first
 * resets every tab through setColor and then marks the chosen one. The pager's adapter is given a
 * list holding one MyxeFragment.
 */
package com.example.auction.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.fragment.MyxeFragment;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyMarginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Index i pairs a tab's label with its underline in views, so both arrays must stay the same
     * length and order.
     */
    private TextView[]  txts = new TextView[3];
    private View[]  views = new View[3];
    private NewsFragmentAdapter adapter;
    private List<Fragment> fragmentList;
    private MyViewPager my_viewpager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_margin_layout);

        init();
    }

    private void init() {

        setTitle2(this,"限额保证金");

        my_viewpager = findViewById(R.id.my_viewpager);

        txts[0] = findViewById(R.id.txt1);
        txts[1] = findViewById(R.id.txt2);
        txts[2] = findViewById(R.id.txt3);

        views[0] = findViewById(R.id.view1);
        views[1] = findViewById(R.id.view2);
        views[2] = findViewById(R.id.view3);

        // The activity handles all three clicks itself, and onClick tells them apart by view id.
        txts[0].setOnClickListener(this);
        txts[1].setOnClickListener(this);
        txts[2].setOnClickListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MyxeFragment());

        // The fragment list is shared with the adapter, so the pager shows whatever pages the list
        // holds when it binds.
        adapter = new NewsFragmentAdapter(getSupportFragmentManager(),fragmentList);
        my_viewpager.setAdapter(adapter);

    }

    /**
     * Each case resets all tabs first and then colours its own. Doing these in the other order
     * would wipe out the highlight that was just set.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                setColor();
                txts[0].setTextColor(Color.parseColor("#BE0D23"));
                views[0].setVisibility(View.VISIBLE);
                break;

            case R.id.txt2:
                my_viewpager.setCurrentItem(1);
                setColor();
                txts[1].setTextColor(Color.parseColor("#BE0D23"));
                views[1].setVisibility(View.VISIBLE);
                break;

            case R.id.txt3:
                my_viewpager.setCurrentItem(2);
                setColor();
                txts[2].setTextColor(Color.parseColor("#BE0D23"));
                views[2].setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * GONE takes the hidden underlines out of the layout rather than keeping their space.
     */
    private void setColor() {

        txts[0].setTextColor(Color.parseColor("#000000"));
        txts[1].setTextColor(Color.parseColor("#000000"));
        txts[2].setTextColor(Color.parseColor("#000000"));

        views[0].setVisibility(View.GONE);
        views[1].setVisibility(View.GONE);
        views[2].setVisibility(View.GONE);
    }
}
