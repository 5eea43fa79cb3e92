/*
 * Builds a home-screen section that shows lots from a HomeEntity's lot list as a two-column grid.
 * The constructor saves the list reference first, and then init inflates the layout and attaches
 * an InnerAdapter that reads that field for its item count and for each cell. Each cell shows an
 * image, a caption joined from author, year and name, and the author alone. Tapping a cell opens
 * LiveActivity with that lot's identifiers. Holder keeps each cell's views so binding does not
 * search for them again.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.act.LiveActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页 热门拍品
 */
public class HomeHotAuctionLayout extends LinearLayout {
    private List<HomeEntity.DataBean.LotListBean> bean;
    private Context mcontext;
    private View view;
    private RecyclerView recyclerview;

    public HomeHotAuctionLayout(Context context, HomeEntity homeEntity) {
        super(context);
        // The list is kept only when the entity, its data and its lot list are all non-null;
        // otherwise bean stays null and the grid shows no cells.
        if (homeEntity != null && homeEntity.getData() != null) {
            if (homeEntity.getData().getLotList() != null) {
                bean = homeEntity.getData().getLotList();
            }
        }
        // init must run after bean is set, because the adapter it creates reads bean.
        init(context);
    }

    private void init(Context context) {
        mcontext = context;
        // Passing this as root attaches the inflated layout to this view, so the returned view is
        // this layout itself.
        view = LayoutInflater.from(context).inflate(R.layout.home_hot_auction_layout, this);
        recyclerview =view.findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid does not take part in nested scrolling with a
        // parent.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(new InnerAdapter());
    }

    public class InnerAdapter extends RecyclerView.Adapter<Holder> {
        DisplayImageOptions dio = new DisplayImageOptions.Builder()
                .cacheOnDisk(false).cacheInMemory(false).build();

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return bean == null ? 0 : bean.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied against the RecyclerView.
            View inflate = View.inflate(mcontext, R.layout.item_hot_auction, null);
            return new Holder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            try {
                // The image goes through the shared ImageLoader, using options from ImageUtil that
                // are built around the gray placeholder drawable.
                ImageLoader.getInstance().displayImage(bean.get(position).getVpicUrls(),
                        holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                String lotAuthor=bean.get(position).getLotAuthor();
                String createYear=bean.get(position).getCreateYear();
                String lotName=bean.get(position).getLotName();
                // Each non-null part gets a trailing space and each null part becomes empty;
                // author "A", year null and name "N" give "A N ".
                if(lotAuthor==null){
                    lotAuthor="";
                }else{
                    lotAuthor+=" ";
                }
                if(createYear==null){
                    createYear="";
                }else{
                    createYear+=" ";
                }
                if(lotName==null){
                    lotName="";
                }else{
                    lotName+=" ";
                }
                holder.txt_name.setText(lotAuthor+createYear+lotName);
                // A new listener is set on every bind, replacing the one left by the previous item
                // when a holder is reused.
                holder.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mcontext, LiveActivity.class);
                        intent.putExtra("id",bean.get(position).getLotId());
                        intent.putExtra("auctionId",bean.get(position).getAuctionId());
                        // islot is sent as true here; HomeHotzcLayout starts the same activity
                        // without this extra.
                        intent.putExtra("islot",true);
                        intent.putExtra("specId",bean.get(position).getSpecId());
                        intent.putExtra("title",bean.get(position).getLotName());
                        mcontext.startActivity(intent);
                    }
                });
                // When the author is null, content is left with whatever text it already had.
                if(bean.get(position).getLotAuthor()!=null){
                    holder.content.setText(bean.get(position).getLotAuthor());
                }
            } catch (Exception e) {
                // Any exception while binding is printed, and the cell keeps whatever was set
                // before the failure.
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the cell's root view, which serves as the click target, plus its image and two text
     * views.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_name;
        private View view;
        private TextView content;

        public Holder(View inflate) {
            super(inflate);
            img = inflate.findViewById(R.id.img);
            txt_name=inflate.findViewById(R.id.txt_name);
            content=inflate.findViewById(R.id.content);
            this.view = inflate;
        }
    }
}
