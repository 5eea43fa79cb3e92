/*
 * Builds a page with two tab labels above a custom pager holding a news page and a focus page;
 * tapping a label moves the pager to the matching page and restyles both labels and their
 * indicator views.
 */
package com.example.auction.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.auction.Adapter.NewsFragmentAdapter;
import com.example.auction.R;
import com.example.auction.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseFragment implements View.OnClickListener {

    private MyViewPager my_viewpager;
    /**
     * txt and views are parallel arrays: index 0 belongs to the first tab and index 1 to the
     * second.
     */
    private TextView txt[]=new TextView[2];
    private View views[]=new View[2];
    private List<Fragment> fragmentList;
    private NewsFragmentAdapter adapter; // viewpager的适配器
    private View rootView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // rootView must be assigned before init, because init looks up every child view on it.
        rootView = inflater.inflate(R.layout.article_fragment_layout,null);
        init();
        return rootView;
    }
    private void init() {
        my_viewpager=rootView.findViewById(R.id.my_viewpager);
        txt[0] = rootView.findViewById(R.id.txt1);
        txt[1] = rootView.findViewById(R.id.txt2);
        views[0] = rootView.findViewById(R.id.view1);
        views[1] = rootView.findViewById(R.id.view2);
        txt[0].setOnClickListener(this);
        txt[1].setOnClickListener(this);
        // List order fixes pager positions: NewsFragment at 0 and FocusFragment at 1, matching
        // setCurrentItem(0) and setCurrentItem(1) in onClick.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new NewsFragment());
        fragmentList.add(new FocusFragment());
        // The child fragment manager makes the two inner pages belong to this fragment rather than
        // to the activity.
        adapter = new NewsFragmentAdapter(getChildFragmentManager(),
                fragmentList);
        my_viewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt1:
                my_viewpager.setCurrentItem(0);
                views[0].setVisibility(View.VISIBLE);
                views[1].setVisibility(View.GONE);
                // The tapped tab gets the accent color and a visible indicator, and the other is
                // reset to black with its indicator gone.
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
