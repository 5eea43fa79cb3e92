/*
 * start turns a list of image URLs into pager pages and matching dots. It builds each ImageView
 * once and serves those same views through a PagerAdapter. A page-change listener repaints the
 * dots. With autoPlay, it posts a runnable that moves one page and then reposts itself. That
 * runnable is kept in next, which onDetachedFromWindow removes from the queue.
 */
package com.example.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.auction.R;
import com.example.auction.entity.HomeEntity;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager of the home page: one image per URL, one dot per image with the current one
 * marked, moving to the next image every interval while auto play is on.
 */
public class HomeAdGallery extends ViewPager {
    /**
     * Auto-play step; it stays null when start runs with autoPlay off.
     */
    private Runnable next;

    public HomeAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the images of urls with their dots in dotsGroup. The pictures come from urls alone;
     * banners and imageIds are not read.
     */
    public void start(List<HomeEntity.DataBean.BannerListBean> banners, Context context, List<String> urls,
                      int[] imageIds, final int intervalMs, final LinearLayout dotsGroup, final int dotDrawable,
                      final int currentDotDrawable, boolean autoPlay) {
        final List<ImageView> images = new ArrayList<>();
        // Clears the dots of an earlier call so the dot count matches urls.
        dotsGroup.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(urls.get(i), img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            images.add(img);
            ImageView dot = new ImageView(context);
            dot.setPadding(6, 0, 6, 0);
            // The pager opens on page 0, so the first dot starts as current.
            dot.setImageResource(i == 0 ? currentDotDrawable : dotDrawable);
            dotsGroup.addView(dot);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            // Pages are the prebuilt views, returned as their own key, which is why
            // isViewFromObject compares by identity.
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Repaints every dot so that only the selected position shows currentDotDrawable.
                for (int i = 0; i < dotsGroup.getChildCount(); i++) {
                    ((ImageView) dotsGroup.getChildAt(i)).setImageResource(i == position ? currentDotDrawable : dotDrawable);
                }
            }
        });
        if (autoPlay) {
            next = new Runnable() {
                @Override
                public void run() {
                    // Wraps to the first page after the last: with 3 images, (2 + 1) % 3 = 0.
                    setCurrentItem((getCurrentItem() + 1) % images.size());
                    // Reposts itself, so the pager keeps moving every intervalMs until the
                    // callback is removed.
                    postDelayed(this, intervalMs);
                }
            };
            // The first move comes one interval after start.
            postDelayed(next, intervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto play of a gallery that left the screen.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
