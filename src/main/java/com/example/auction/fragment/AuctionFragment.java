/*
 * Shows a pull-to-refresh list of auction sessions fetched by page, plus a calendar panel that,
 * once a date is picked, filters the list by that day. init wires views and listeners, then loads
 * calendar marks for the current date and the first list page. Each successful reply replaces the
 * list's adapter with a new one built only from that reply's records. Every row starts its own
 * one-second Timer that posts to a Handler, which counts down days, hours, minutes and seconds
 * until start. The Handler stops that Timer at zero, when the list's adapter changes, or when the
 * fragment's view is gone.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.act.SearchActivity;
import com.example.auction.calendar.calendar.CalendarUtils;
import com.example.auction.calendar.calendar.SaveData;
import com.example.auction.calendar.calendar.SelectCalendar;
import com.example.auction.dao.HomeDao;
import com.example.auction.entity.AuctionLIstEntity;
import com.example.auction.entity.CalendarEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.auction.view.layout.SelectLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖专场
 * */
public class AuctionFragment extends BaseFragment implements View.OnClickListener, SelectCalendar.CalendarTime {

    private View rootView;
    private PullToRefreshListView pulltorefresh;
    private TextView calendar;
    private SelectCalendar selectcalendar;
    /**
     * Page sent with each list request: reset to 1 on pull-down, incremented on pull-up, with no
     * upper bound checked.
     */
    private int pageNo=1;
    private SelectLayout select_layout;
    private TextView txt_all,txt_online;
    private ImageView img_search;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.auction_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        pulltorefresh = rootView.findViewById(R.id.pulltorefresh);
        calendar = rootView.findViewById(R.id.calendar);
        selectcalendar = rootView.findViewById(R.id.selectcalendar);
        select_layout= rootView.findViewById(R.id.select_layout);
        txt_all=rootView.findViewById(R.id.txt_all);
        txt_online=rootView.findViewById(R.id.txt_online);
        img_search=rootView.findViewById(R.id.img_search);
        selectcalendar.setOnTimeListener(this);
        calendar.setOnClickListener(this);
        txt_online.setOnClickListener(this);
        txt_all.setOnClickListener(this);
        img_search.setOnClickListener(this);
        // The mode name sets pulling from the list's start as the enabled gesture.
        pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pulltorefresh.getListView().setDividerHeight(0);
        // time must hold a date before getCalendarAdapter runs below, since that request is built
        // from it.
        time= CalendarUtils.getCurrentDate();
        pulltorefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the start of a fling, hides the calendar
                // panel.
                selectcalendar.setVisibility(View.GONE);
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo=1;
                num=0;
                getAuctionList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++pageNo;
                getAuctionList();
            }
        });
        // Both requests are asynchronous; neither waits for the other.
        getCalendarAdapter();
        getAuctionList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.calendar:
                // The calendar label toggles the panel between shown and gone.
                if(selectcalendar.getVisibility()==View.VISIBLE){
                    selectcalendar.setVisibility(View.GONE);
                }else{
                    selectcalendar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_all:
                select_layout.setAllSelect();
            break;
            case R.id.txt_online:
                select_layout.setOnlineSelect();
                break;
            case R.id.img_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showData(SaveData saveLeftData, SaveData saveRightData) {
        //获取点击的时间
        Log.d("SelectCalendar", "" + saveLeftData.getYear() + saveLeftData.getMonth() + saveLeftData.getDay()
                + " : " + saveRightData.getYear() + saveRightData.getMonth() + saveRightData.getDay() + "");
        // Joins the left-hand year, month and day with hyphens exactly as the getters return them;
        // the right-hand date is only logged.
        time=saveLeftData.getYear()+"-"+saveLeftData.getMonth()+"-"+saveLeftData.getDay() ;
        // Setting day makes later list requests, including this one, filter by the picked date.
        day=time;
        getAuctionList();
    }

    //获取日历 类型
    private void getCalendarAdapter(){
        // Queries calendar marks for the date in time, which is the current date when called from
        // init.
        HomeDao.getCalendarList(time, new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                try {
                    // The reply's "data" is an object keyed by item; each value is an object with
                    // "num" and "type", read into one CalendarEntity per key.
                    JSONObject jsonObject=new JSONObject(result.getData()).getJSONObject("data");
                    List<CalendarEntity > mList=new ArrayList<CalendarEntity>();
                    Iterator<String> iterator=jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key=iterator.next();
                        CalendarEntity entity=new CalendarEntity();
                        entity.setItem(key);
                        JSONObject jsonObject1=jsonObject.getJSONObject(key);
                        entity.setNum(jsonObject1.getInt("num"));
                        entity.setType(jsonObject1.getString("type"));
                        mList.add(entity);
                    }
                    // Replaces the panel's data with the entries collected in key iteration order.
                    selectcalendar.setData(mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Result<String> result) {

            }
        });
    }
    private String time;
    private int num=0;//标记
    /**
     * Stays null until showData runs.
     */
    private String day;//选中的日期，选中前列表不按日期筛选
    //获取专场信息
    private void getAuctionList() {
        // Sends the current pageNo and day; a null day means the request is not filtered by date.
        HomeDao.getauctionList2(pageNo, day, new UIHandler<String>() {
            @Override
            public void onError(Result<String> result) {
                // A page left before the reply has no activity and no list to update.
                if (getActivity() == null) {
                    return;
                }
                // View calls are posted to the UI thread, since the spinner and list belong to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pulltorefresh.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(Result<String> result) throws Exception {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The spinner is stopped before parsing, so it ends even if parsing
                            // throws.
                            pulltorefresh.onRefreshComplete();
                            Gson gson = new Gson();
                            AuctionLIstEntity entity = gson.fromJson(result.getData().toString(), AuctionLIstEntity.class);
                            // Code 0 is treated as success; any other code shows the reply's msg
                            // as a toast, which needs the host activity to be a BaseActivity.
                            if (entity.getCode() == 0) {
                                // A new adapter per reply replaces the whole list; rows of the old
                                // adapter see the mismatch on their next tick and cancel their
                                // timers.
                                auctionAdapter adapter = new auctionAdapter(entity.getData().getRecords(),getActivity());
                                pulltorefresh.setAdapter(adapter);
                            }else{
                                ((BaseActivity)getActivity()).showToast(entity.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12"; values of 100 or more stay as they are.
     */
    private String getTv(long con) {
        if (con >= 10) {
            return con+"";
        }else{
            return "0"+con;
        }
    }

    /**
     * Holds the records list passed in, which must be non-null since getCount calls size on it.
     */
    public class auctionAdapter extends BaseAdapter{

        private List<AuctionLIstEntity.DataBean.RecordsBean> list=new ArrayList<AuctionLIstEntity.DataBean.RecordsBean>();
        private Context context;
        public auctionAdapter(List<AuctionLIstEntity.DataBean.RecordsBean> records, FragmentActivity activity) {
            this.context=activity;
            this.list=records;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are inflated only when no recycled row is given; the holder is kept as the
            // view's tag so recycled rows skip the lookups.
            if(convertView== null){
                convertView=  View.inflate(context,R.layout.auction_item,null);
                holder=new ViewHolder();

                holder.img_hid=convertView.findViewById(R.id.img_hid);
                holder.name=convertView.findViewById(R.id.name);
                holder.time=convertView.findViewById(R.id.time);
                holder.state=convertView.findViewById(R.id.state);
                holder.txt_time=convertView.findViewById(R.id.txt_time);
                holder.hot_zhuanchang=convertView.findViewById(R.id.hot_zhuanchang);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            try {
                ImageLoader.getInstance().displayImage(list.get(position).getHfileIds(),
                        holder.img_hid,
                        ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                holder.name.setText(list.get(position).getSpecName());
                holder.time.setText(list.get(position).getStartTime());

                // Status "1" is labelled pending, "2" in progress and "3" ended; any other value
                // leaves whatever text a recycled row already showed.
                if(list.get(position).getStatus().equals("1")){
                    holder.state.setText("待拍卖");
                }else if(list.get(position).getStatus().equals("2")){
                    holder.state.setText("拍卖中");
                }else if(list.get(position).getStatus().equals("3")){
                    holder.state.setText("已结束");
                }
                // The countdown line is shown only for sessions that have not started.
                if(list.get(position).getStatus().equals("1")){
                    holder.txt_time.setVisibility(View.VISIBLE);
                }else{
                    holder.txt_time.setVisibility(View.GONE);
                }
                // The count is split as seconds: 90061 gives 1 day (86400), then 3661 gives 1
                // hour, 61 gives 1 minute, and 1 second.
                long time_con=list.get(position).getCountDown();
                holder.mDay=time_con/( 24 * 60 * 60L);
                holder.mHour=( time_con % (24 * 60 * 60L)/ (60 * 60L));              //时
                holder.mMin=  time_con % (60 * 60L) / 60L;      //分
                holder.mSecond= time_con % 60L;  //秒
                final ViewHolder finalHolder = holder;
                // Created during getView on the UI thread, so messages are handled there and the
                // row's text can be changed safely.
                final Handler timeHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1){
                            // A row of a replaced list or of a closed page stops its timer.
                            if (AuctionFragment.this.getView() == null || pulltorefresh.getListView().getAdapter() != auctionAdapter.this) {
                                finalHolder.timer.cancel();
                                return;
                            }
                            // Decrements with borrowing: 1d 0h 0m 0s becomes 0d 23h 59m 59s. Going
                            // below zero days clamps every field to 0.
                            finalHolder.mSecond--;
                            if (finalHolder.mSecond <0){
                                finalHolder.mMin--;
                                finalHolder.mSecond=59;
                                if (finalHolder.mMin<0){
                                    finalHolder.mMin=59;
                                    finalHolder.mHour--;

                                    if (finalHolder.mHour<0) {
                                        finalHolder.mHour=23;
                                        finalHolder.mDay--;
                                        if(finalHolder.mDay<0){
                                            //倒计时结束
                                            finalHolder.mDay=0;
                                            finalHolder.mHour = 0;
                                            finalHolder.mMin = 0;
                                            finalHolder.mSecond =0;
                                        }
                                    }
                                }
                            }

                            // Shows the time left before the auction starts as two-digit day,
                            // hour, minute and second fields. The first tick fires immediately, so
                            // the first value shown is one second below the server count.
                            finalHolder.txt_time.setText(Html.fromHtml("距拍卖开始"+getTv(finalHolder.mDay) +"天"+ getTv(finalHolder.mHour) +"时"+ getTv(finalHolder.mMin) +"分" + getTv(finalHolder.mSecond)+"秒"));
                            // Reaching all zeros ends the timer; a count of 0 borrows down to day
                            // -1 on its first tick, clamps to zeros, and stops there.
                            if(finalHolder.mSecond==0&&finalHolder.mDay==0&&finalHolder.mHour==0&&finalHolder.mMin==0){
                                finalHolder.timer.cancel();
                            }
                        }
                    }
                };
                // Runs on the Timer's own thread, so it only posts a message and leaves UI work to
                // the Handler.
                TimerTask timeTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        timeHandler.sendMessage(msg);
                    }
                };
                // A recycled holder may still carry the previous row's timer; cancelling it leaves
                // one timer driving this holder.
                if(holder.timer!=null){
                    holder.timer.cancel();
                    holder.timer=null;
                }
                holder.timer=new Timer();
                // Starts at once and repeats every 1000 ms, giving each bound row its own timer
                // thread.
                holder.timer.schedule(timeTask, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(list.get(position).isIsshow()){
                holder.hot_zhuanchang.setVisibility(View.VISIBLE);
            }else{
                holder.hot_zhuanchang.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the live screen with the session's data; "id" and "specId" both carry
                    // the same spec id.
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    intent.putExtra("id", list.get(position).getSpecId());
                    intent.putExtra("specId", list.get(position).getSpecId());//列表id
                    intent.putExtra("specNum", list.get(position).getSpecNum());
                    intent.putExtra("auctionId", list.get(position).getAuctionId());
                    intent.putExtra("title", list.get(position).getSpecName());
                    startActivity(intent);
                }
            });
            return convertView;
        }


        /**
         * The countdown fields and timer live on the recycled row view, not on the record, so
         * rebinding resets them from the new record's count.
         */
        private class ViewHolder{
            private ImageView img_hid;
            private TextView name,time,state,txt_time,hot_zhuanchang;
            private Timer timer;//定义一个定时器
            private long mDay = 0;
            private long mHour = 0;
            private long mMin = 0;
            private long mSecond =0;
        }
    }
}
