/*
 * Shows a paged list of auction sessions, reloads or extends it on pull gestures, and opens
 * LiveActivity for a tapped row. init sets the heading from the "title" extra, wires the refresh
 * listener and loads page 1. getAuctionList parses each response with Gson inside runOnUiThread
 * and either replaces or extends the shared list field that the inner adapter reads. pageNo is
 * shared state: pull-down sets it to 1, pull-up raises it and a failure lowers it again, and the
 * response handler reads it to choose between replace and append. Each bound row starts a
 * one-second Timer whose ticks pass through a Handler to count down a day/hour/minute/second value
 * held in that row's ViewHolder.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.AuctionLIstEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuctionListActivity extends BaseActivity {
    /**
     * Rows the adapter renders. It is replaced on page 1 and extended on later pages, and it is
     * only changed inside runOnUiThread.
     */
    private List<AuctionLIstEntity.DataBean.RecordsBean> list = new ArrayList<>();
    private PullToRefreshListView auction_list_refresh;
    /**
     * Built with the activity as its context when the field is initialised, but attached to the
     * list view only once page 1 arrives.
     */
    private auctionAdapter auctionAdapter = new auctionAdapter(this);
    /**
     * Page sent in the next request; the value at response time decides whether the list is
     * replaced (1) or extended.
     */
    private int pageNo = 1;
    /**
     * Holds the "title" extra, which is null when the caller set none, so init then falls back to
     * the default heading.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction_list_layout);
        init();
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        if (title == null) {
            setTitle(this, "拍卖专场");
        } else {
            setTitle(this, title);
        }
        auction_list_refresh = findViewById(R.id.auction_list_refresh);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page), and both are
        // handled by the listener below.
        auction_list_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        auction_list_refresh.getListView().setDividerHeight(0);
        auction_list_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                getAuctionList();
            }
        });
        // First load, with pageNo still 1, so the response clears the list and attaches the
        // adapter.
        getAuctionList();
    }

    /**
     * Pads a countdown part to two digits: 5 becomes "05", while 12 or a 120-day value stay as
     * they are.
     */
    private String getTv(long i) {
        if (i >= 10) {
            return i + "";
        } else {
            return "0" + i;
        }
    }

    //获取专场列表
    private void getAuctionList() {
        // HomeDao returns the body as a string in Result; every UI change below is posted with
        // runOnUiThread.
        HomeDao.getauctionList(pageNo, new UIHandler<String>() {
            @Override
            public void onError(Result<String> rs) {
               // A failed next page is asked for again by the next pull up.
               if (pageNo > 1) {
                   pageNo--;
               }
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       auction_list_refresh.onRefreshComplete();
                   }
               });
            }

            @Override
            public void onSuccess(Result<String> rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        auction_list_refresh.onRefreshComplete();
                        // Parses the body into AuctionLIstEntity. Code 0 means success; any other
                        // code shows the server's msg as a toast and leaves the list as it was.
                        AuctionLIstEntity auctionLIstEntity = new Gson().fromJson(rs.getData().toString(), AuctionLIstEntity.class);
                        if (auctionLIstEntity.getCode() == 0) {
                            // Page 1 clears the list and attaches the adapter. Later pages
                            // only append records.
                            if (pageNo == 1) {
                                list.clear();
                                list.addAll(auctionLIstEntity.getData().getRecords());
                                // The adapter is attached again on every page-1 reload, which also
                                // resets the list view to the new data.
                                auction_list_refresh.setAdapter(auctionAdapter);
                                auctionAdapter.notifyDataSetChanged();
                            } else {
                                list.addAll(auctionLIstEntity.getData().getRecords());
                                auctionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(auctionLIstEntity.getMsg());
                        }
                    }
                });
            }
        });
    }
    public class auctionAdapter extends BaseAdapter {
        private Context context;

        public auctionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids shift when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row view builds and tags its holder, and a recycled view
            // reuses the tagged one together with its timer and countdown fields.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.auction_item, null);
                viewHolder = new ViewHolder();
                viewHolder.img_hid = convertView.findViewById(R.id.img_hid);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.time = convertView.findViewById(R.id.time);
                viewHolder.state = convertView.findViewById(R.id.state);
                viewHolder.txt_time = convertView.findViewById(R.id.txt_time);
                viewHolder.hot_zhuanchang = convertView.findViewById(R.id.hot_zhuanchang);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // Loads the image URL from getHfileIds into the thumbnail, with a gray drawable as
                // placeholder.
                ImageLoader.getInstance().displayImage(list.get(position).getHfileIds(), viewHolder.img_hid, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                viewHolder.name.setText(list.get(position).getSpecName());
                viewHolder.time.setText(list.get(position).getStartTime());
                // Status "1" is pending, "2" in progress and "3" ended. Any other value leaves
                // whatever text the recycled view already showed.
                if (list.get(position).getStatus().equals("1")) {
                    viewHolder.state.setText("待拍卖");
                } else if (list.get(position).getStatus().equals("2")) {
                    viewHolder.state.setText("拍卖中");
                } else if (list.get(position).getStatus().equals("3")) {
                    viewHolder.state.setText("已结束");
                }

                // The countdown line is shown only for pending sessions, though the timer below
                // runs for every row.
                if (list.get(position).getStatus().equals("1")) {
                    viewHolder.txt_time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txt_time.setVisibility(View.GONE);
                }


                // countDown is in seconds and is split into parts: 90061 gives 1 day, 1 hour, 1
                // minute and 1 second (90061/86400=1, 3661/3600=1, 61/60=1, 61%60=1).
                long countDown = list.get(position).getCountDown();
                viewHolder.mDay = countDown / 86400;   //计算天数
                viewHolder.mHour = countDown % 86400 / 3600;   //计算小时
                viewHolder.mMin = countDown % 3600 / 60;
                viewHolder.mSecond = countDown % 60;
                // A final copy for the Handler closure, which keeps updating this holder after
                // getView returns.
                ViewHolder finalViewHolder = viewHolder;
                // Built on the UI thread during getView, so handleMessage runs there and may touch
                // the TextView.
                final Handler handler = new Handler() {
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        switch (message.what) {
                            case 1:
                                // A closed screen stops the row's timer.
                                if (isDestroyed()) {
                                    finalViewHolder.timer.cancel();
                                    break;
                                }
                                // Borrows down the units: 0d 0h 1m 0s becomes 00天00时00分59秒. If
                                // every part is already 0, the chain wraps to day -1 and the
                                // innermost branch sets all parts back to 0.
                                finalViewHolder.mSecond--;
                                if (finalViewHolder.mSecond < 0) {
                                    finalViewHolder.mMin--;
                                    finalViewHolder.mSecond = 59;
                                    if (finalViewHolder.mMin < 0) {
                                        finalViewHolder.mMin =59;
                                        finalViewHolder.mHour--;
                                        if (finalViewHolder.mHour < 0) {
                                            finalViewHolder.mHour = 23;
                                            finalViewHolder.mDay--;
                                            if (finalViewHolder.mDay < 0) {
                                                finalViewHolder.mSecond = 0;
                                                finalViewHolder.mMin = 0;
                                                finalViewHolder.mHour = 0;
                                                finalViewHolder.mDay = 0;
                                            }
                                        }
                                    }
                                }
                                finalViewHolder.txt_time.setText(Html.fromHtml("距拍卖开始" + getTv(finalViewHolder.mDay) + "天" + getTv(finalViewHolder.mHour) + "时" + getTv(finalViewHolder.mMin) + "分" + getTv(finalViewHolder.mSecond) + "秒"));

                                // Stops the ticks once the count reaches all zeros, so the text
                                // stays at 00天00时00分00秒.
                                if (finalViewHolder.mSecond == 0 && finalViewHolder.mDay == 0 && finalViewHolder.mHour == 0 && finalViewHolder.mMin == 0) {
                                    finalViewHolder.timer.cancel();
                                }
                                break;
                        }
                    }
                };
                // Runs on the Timer's own background thread, so it only posts message 1 and lets
                // the Handler update the view.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // A recycled holder still has the timer from its previous row. Cancelling it keeps
                // one timer per TextView, since two would count the same fields down twice as
                // fast.
                if (viewHolder.timer != null) {
                    viewHolder.timer.cancel();
                    viewHolder.timer = null;
                }
                viewHolder.timer = new Timer();
                // No initial delay, so the first tick lands at once and the first text shown is
                // one second below countDown: 61 shows 00天00时01分00秒.
                viewHolder.timer.schedule(timerTask, 0, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The hot badge comes from isIsshow. It sits outside the try, so it is set even if the
            // countdown setup throws.
            if (list.get(position).isIsshow()) {
                viewHolder.hot_zhuanchang.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hot_zhuanchang.setVisibility(View.GONE);
            }


            // The listener captures this bind's position. specId is sent under both "id" and
            // "specId", along with specNum, auctionId and the session name as "title".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AuctionListActivity.this, LiveActivity.class);
                    intent.putExtra("id", list.get(position).getSpecId());
                    intent.putExtra("specId", list.get(position).getSpecId());
                    intent.putExtra("specNum", list.get(position).getSpecNum());
                    intent.putExtra("auctionId", list.get(position).getAuctionId());
                    intent.putExtra("title", list.get(position).getSpecName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views together with its live countdown parts and Timer. This state
         * belongs to the recycled row view, not to a data record.
         */
        private class ViewHolder {
            private ImageView img_hid;
            private TextView name,time,state,txt_time,hot_zhuanchang;
            private long mDay = 0;
            private long mHour = 0;
            private long mMin = 0;
            private long mSecond = 0;
            private Timer timer;
        }
    }
}
