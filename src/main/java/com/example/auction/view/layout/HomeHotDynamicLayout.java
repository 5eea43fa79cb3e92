/*
 * Builds the home-screen section that lists info articles from a HomeEntity's info list in a
 * vertical list, with a more area that opens ArticleListActivity. The constructor sets the list
 * before init inflates the layout, attaches InnerAdapter and wires the more click. Each row shows
 * a time, a title and an image. Tapping a row opens TextWebViewActivity with the title plus either
 * a link or the article text, depending on the item's show type. The layout manager reports that
 * it cannot scroll vertically, so the list itself never scrolls.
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
import com.example.auction.act.ArticleListActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门动态
 */
public class HomeHotDynamicLayout extends LinearLayout {
    private Context mcontext;
    private View view;
    private RecyclerView recyclerview;
    private List<HomeEntity.DataBean.InfoListBean> infoListBeans;
    private RelativeLayout rl_more;

    public HomeHotDynamicLayout(Context context, HomeEntity homeEntity) {
        super(context);
        // The field starts as an empty list, but the next lines may replace it with whatever
        // getInfoList returns, including null, which getItemCount treats as zero items.
        infoListBeans = new ArrayList<>();
        if (homeEntity != null) {
            if (homeEntity.getData() != null) {
                infoListBeans = homeEntity.getData().getInfoList();
            }
        }
        init(context);
    }

    private void init(Context context) {
        mcontext = context;
        view = LayoutInflater.from(context).inflate(R.layout.home_hot_dynamic_layout, this);
        recyclerview = view.findViewById(R.id.recyclerview);
        rl_more=view.findViewById(R.id.rl_more);
        // Because canScrollVertically returns false, the RecyclerView does not scroll vertically,
        // and its rows move only with the enclosing view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(new InnerAdapter());
        // The more area opens the full article list and passes no extras.
        rl_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, ArticleListActivity.class);
                mcontext.startActivity(intent);
            }
        });
    }

    public class InnerAdapter extends RecyclerView.Adapter<Holder> {
        DisplayImageOptions dio = new DisplayImageOptions.Builder()
                .cacheOnDisk(false).cacheInMemory(false).build();

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return infoListBeans == null ? 0 : infoListBeans.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_ attributes are not applied
            // against the RecyclerView.
            View inflate = View.inflate(mcontext, R.layout.item_hot_dynamic, null);
            return new Holder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            try {
                // The time and title strings are shown exactly as the entity returns them.
                holder.txt_time.setText(infoListBeans.get(position).getInfoTime());
                holder.txt_title.setText(infoListBeans.get(position).getInfoTitle());
                ImageLoader.getInstance().displayImage(infoListBeans.get(position).getInfoPicUrl(),
                        holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // A listener is set on every bind, replacing the one from any earlier item shown
                // in this holder.
                holder.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mcontext, TextWebViewActivity.class);
                        intent.putExtra("title",infoListBeans.get(position).getInfoTitle());
                        // Show type 1 sends the link URL under info_Text with isurl true; any
                        // other value, such as 0, sends the article body under the same key
                        // without isurl.
                        if(infoListBeans.get(position).getInfoShowType()==1){
                            intent.putExtra("info_Text",infoListBeans.get(position).getInfoLinkUrl());
                            intent.putExtra("isurl",true);
                        }else{
                            intent.putExtra("info_Text",infoListBeans.get(position).getInfoText());
                        }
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
     * Holds the row's root view as the click target, along with its image, title and time views.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title;
        private TextView txt_time;
        private View view;

        public Holder(View inflate) {
            super(inflate);
            this.view=inflate;
            txt_title = inflate.findViewById(R.id.txt_title);
            txt_time = inflate.findViewById(R.id.txt_time);
            img = inflate.findViewById(R.id.img);
        }
    }
}
