/*
 * A home-page header that combines an auto-advancing banner gallery, a live-auction entry image
 * and a scrolling notice ticker. The constructor copies the banner and live lists from the entity.
 * init then inflates the layout, starts the gallery with the banner picture URLs, shows the live
 * entry only when a live item exists, and requests the notices asynchronously. Tapping the live
 * image routes by the user state held in LoginManager. The context is cast to BaseActivity to show
 * a toast and to run notice results on the UI thread.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.act.RealNameActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.HomeAdGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerLayout extends LinearLayout {

    private HomeAdGallery home_ad_viewpager;
    private LinearLayout home_tips_viewgroup;
    /**
     * Banner picture URLs in banner order, filled in init and passed to the gallery.
     */
    private List<String> list=new ArrayList<String>();
    private int[] imageId;
    private View view;
    private Context mcontext;
    private List<HomeEntity.DataBean.BannerListBean> bean;
    /**
     * Starts empty so the live entry stays hidden when the entity has no data; the constructor may
     * replace it with the entity's list, even null, which init checks.
     */
    private List<HomeEntity.DataBean.LiveListBean> bean2= new ArrayList<>();
    private LinearLayout ll_view;
    private ViewFlipper view_flipper;
    private RelativeLayout rl_live;
    private ImageView live_img;
    public HomeBannerLayout(Context context, HomeEntity entity) {
        super(context);
        // Both lists are read only when the banner list is non-null, so a live list without
        // banners is not used.
        if(entity!=null&&entity.getData()!=null&&entity.getData().getBannerList()!=null)
        {
            bean=entity.getData().getBannerList();
            bean2=entity.getData().getLiveList();
        }
        init(context);
    }
    private void init(Context context)
    {
        mcontext=context;
        view = LayoutInflater.from(context).inflate(R.layout.home_banner_layout, this);
        home_ad_viewpager= view.findViewById(R.id.home_ad_viewpager);
        home_tips_viewgroup= view.findViewById(R.id.home_tips_viewgroup);
        live_img= view.findViewById(R.id.live_img);
        rl_live=findViewById(R.id.rl_live);
        ll_view=findViewById(R.id.ll_view);
        view_flipper=findViewById(R.id.view_flipper);
        // The gallery starts only when there is at least one banner; for example, three banners
        // give a three-URL list and a three-element imageId.
        if(bean!=null&&bean.size()>0) {
            for (int i = 0; i < bean.size(); i++) {
                list.add(bean.get(i).getPicUrl());
            }
            imageId = new int[bean.size()];
            home_ad_viewpager.start(bean, mcontext, list, imageId, 3000, home_tips_viewgroup,R.drawable.shape_cricle_gray,R.drawable.shape_cricle_wite,true);
        }
        if(bean2!=null&&bean2.size()>0)
        {
            // Only the first live item's image is shown; later items are not used here.
            ImageLoader.getInstance().displayImage(bean2.get(0).getHfileIds(), live_img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            rl_live.setVisibility(View.VISIBLE);
        }else
            rl_live.setVisibility(View.GONE);
        live_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // User state 0 or 3 opens real-name verification, 1 shows a toast, and any other
                // value opens the live screen for the first live item.
                if(LoginManager.getInstance().getUserEntity().getUserState()==0||LoginManager.getInstance().getUserEntity().getUserState()==3)
                {
                    mcontext.startActivity(new Intent(mcontext,RealNameActivity.class));
                }else if(LoginManager.getInstance().getUserEntity().getUserState()==1)
                {
                    ((BaseActivity)mcontext).showToast("您还未通过实名认证");
                }else {
                    Intent intent=new Intent(context, LiveActivity.class);
                    intent.putExtra("specId",bean2.get(0).getSpecId());
                    // auctionId is sent as a String by joining it with an empty string, while the
                    // other ids keep their own types.
                    intent.putExtra("auctionId", ""+bean2.get(0).getAuctionId());
                    intent.putExtra("specNum", bean2.get(0).getSpecNum());
                    intent.putExtra("islive",true);
                    context.startActivity(intent);
                }
            }
        });
        // Notices are requested once per construction, after the views are bound so the callback
        // can fill the flipper.
        getData();
    }
    private void getData()
    {
        HomeDao.getNotice(new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> rs) throws Exception {
                ((BaseActivity)mcontext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response is read as a JSON object holding a "data" array; each
                            // element's string form becomes one ticker line, and an empty array
                            // hides the whole notice row.
                            JSONObject jsonObject=new JSONObject(rs.getData().toString());
                            JSONArray jsonArray=jsonObject.getJSONArray("data");
                            if(jsonArray.length()==0)
                            {
                                ll_view.setVisibility(GONE);
                            }else {
                                // Clearing first keeps earlier lines from staying alongside the
                                // new ones.
                                view_flipper.removeAllViews();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    view_flipper.addView(addTextView(jsonArray.get(i).toString()));
                                }
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged, and the ticker keeps what it showed
                            // before.
                            e.printStackTrace();
                        }

                    }
                });
            }

            // Errors are ignored, so the notice row keeps its initial state from the layout.
            @Override
            public void onError(Result<String> rs) {

            }
        });
    }
    private View addTextView(String title) {
        TextView txt = new TextView(mcontext);
        // Left padding is 20 px, and setTextSize(12) is in sp.
        txt.setPadding(20, 0, 0, 0);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(title);
        txt.setTextSize(12);
        txt.setTextColor(Color.parseColor("#000000"));
        return txt;
    }
}
