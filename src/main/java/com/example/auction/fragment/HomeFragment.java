/*
 * Builds the home page. getContentView inflates the layout and starts the home data request. On
 * success the reply is parsed as HomeEntity and four section layouts are appended to ll_home in a
 * fixed order, each built from the activity and the whole entity. A code other than 0 shows msg as
 * a toast and adds no section. Request errors are ignored.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.HomeBannerLayout;
import com.example.auction.view.layout.HomeHotAuctionLayout;
import com.example.auction.view.layout.HomeHotDynamicLayout;
import com.example.auction.view.layout.HomeHotzcLayout;
import com.google.gson.Gson;

/**
 * 首页: loads the home data and stacks the banner, hot session, hot lot and news parts.
 */
public class HomeFragment extends BaseFragment {
    private View rootView;
    private LinearLayout ll_home;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.home_fragment_layout, null);
        ll_home = rootView.findViewById(R.id.ll_home);
        // The request starts before the view is returned and its callback fills ll_home later, so
        // the page first appears empty.
        getData();
        return rootView;
    }

    private void getData() {
        HomeDao.getHomeData(new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                HomeEntity entity = new Gson().fromJson(result.getData(), HomeEntity.class);
                // The banner casts its context to BaseActivity, so the parts get the activity.
                BaseActivity activity = (BaseActivity) getActivity();
                if (entity.getCode() != 0) {
                    activity.showToast(entity.getMsg());
                    return;
                }
                // addView appends, so the order of these four calls is the top-to-bottom order on
                // screen.
                ll_home.addView(new HomeBannerLayout(activity, entity));
                ll_home.addView(new HomeHotzcLayout(activity, entity));
                ll_home.addView(new HomeHotAuctionLayout(activity, entity));
                ll_home.addView(new HomeHotDynamicLayout(activity, entity));
            }

            @Override
            public void onError(Result<String> result) {

            }
        });
    }
}
