/*
 * Builds an empty ScrollView, returns it at once and asks SearchDao for news page 1 of 20 items.
 * When the reply comes, its body is parsed with Gson into a HomeEntity, shown through
 * HomeHotDynamicLayout with the rl_more link hidden, and added to the scroll view. On an error
 * nothing is added, so the page stays blank.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.example.auction.R;
import com.example.auction.dao.SearchDao;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.HomeHotDynamicLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯列表: the news rows of the home page, from the first page of SearchDao.getNewsList.
 */
public class NewsFragment extends BaseFragment {

    private ScrollView rootView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is returned before the request completes, so the callback keeps this reference
        // and fills it later.
        rootView = new ScrollView(getActivity());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("current", 1);
        map.put("size", 20);
        SearchDao.getNewsList(map, new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                HomeEntity entity = new Gson().fromJson(result.getData(), HomeEntity.class);
                HomeHotDynamicLayout layout = new HomeHotDynamicLayout(getActivity(), entity);
                // The "more" link opens this very list, so it is hidden here.
                layout.findViewById(R.id.rl_more).setVisibility(View.GONE);
                rootView.addView(layout);
            }

            @Override
            public void onError(Result<String> result) {
            }
        });
        return rootView;
    }
}
