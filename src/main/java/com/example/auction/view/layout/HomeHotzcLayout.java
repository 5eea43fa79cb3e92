/*
 * Builds the home-screen section that lists auction sessions from a HomeEntity's spec list, with a
 * header area that opens AuctionListActivity. The constructor saves the list first, and then init
 * inflates the layout, attaches InnerAdapter to a vertical list and wires the header click. Each
 * row shows a session image, name and start time. Tapping a row opens LiveActivity with the
 * session's id, number, auction id and name. getTv formats a number as at least two characters.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.act.AuctionListActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页 热门专场
 */
public class HomeHotzcLayout extends LinearLayout {
    private Context mcontext;
    private View view;
    private RecyclerView recyclerview;
    private TextView remen;
    private List<HomeEntity.DataBean.SpecListBean> bean;
    private RelativeLayout rl_zc;

    public HomeHotzcLayout(Context context, HomeEntity homeEntity) {
        super(context);
        // The list is kept only when the entity, its data and its spec list are non-null;
        // otherwise bean stays null and no rows are shown.
        if (homeEntity != null && homeEntity.getData() != null) {
            if (homeEntity.getData().getSpecList() != null) {
                bean = homeEntity.getData().getSpecList();
            }
        }
        // init must follow the assignment, because the adapter it creates reads bean.
        init(context);
    }

    private void init(Context context) {
        mcontext = context;
        view = LayoutInflater.from(context).inflate(R.layout.home_hot_zc_layout, this);
        recyclerview = view.findViewById(R.id.recyclerview);
        remen = view.findViewById(R.id.remen);
        // Calling findViewById on this works here because inflate attached the layout to this
        // view.
        rl_zc=findViewById(R.id.rl_zc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not take part in nested scrolling with a
        // parent.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(new InnerAdapter());
        rl_zc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mcontext.startActivity(new Intent(mcontext, AuctionListActivity.class));
            }
        });
    }

    /**
     * Values below 10 get a leading "0"; 7 gives "07", 12 gives "12", and -3 gives "0-3".
     */
    private String getTv(long vax) {
        if (vax < 10) {
            return "0" + vax;
        } else {
            return vax + "";
        }
    }

    private void computeTime(){

    }
    public class InnerAdapter extends RecyclerView.Adapter<Holder> {
        DisplayImageOptions dio = new DisplayImageOptions.Builder()
                .cacheOnDisk(false).cacheInMemory(false).build();

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return bean == null ? 0 : bean.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_ attributes are not applied
            // against the RecyclerView.
            View inflate = View.inflate(mcontext, R.layout.item_hot_zc, null);
            return new Holder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            try {
                // The image URL is taken from getHfileIds and loaded with the gray placeholder
                // options from ImageUtil.
                ImageLoader.getInstance().displayImage(bean.get(position).getHfileIds(),
                        holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                holder.txt_name.setText(bean.get(position).getSpecName());
                // The start time is shown as the string the entity returns, with no formatting.
                holder.txt_time.setText(bean.get(position).getStartTime());
                holder.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mcontext, LiveActivity.class);
                        // The session id is sent twice, under id and under specId, and no islot
                        // extra is added.
                        intent.putExtra("id",bean.get(position).getSpecId());
                        intent.putExtra("specId",bean.get(position).getSpecId());
                        intent.putExtra("specNum",bean.get(position).getSpecNum());
                        intent.putExtra("auctionId",bean.get(position).getAuctionId());
                        intent.putExtra("title",bean.get(position).getSpecName());
                        mcontext.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is printed, and the row keeps whatever was set
                // before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the row's root view as the click target, along with its image, name and time views.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_name;
        private TextView txt_time;
        private View view;

        public Holder(View inflate) {
            super(inflate);
            view = inflate;
            img = inflate.findViewById(R.id.img);
            txt_name = inflate.findViewById(R.id.txt_name);
            txt_time = inflate.findViewById(R.id.txt_time);
        }
    }
}
