/*
 * Lists the user's auction orders, filtered by payment state and paged with pull-to-refresh. Five
 * tabs each set payState, reset pageNo to 1 and call getData. getData sends payState and pageNo to
 * PayDao.getOrderList, parses the JSON reply with Gson and appends the records to beans. On each
 * reply that carries records, it attaches a fresh OrderAdapter. The adapter reads beans directly,
 * turns each order's status code into a label and button text, and sends both the row and its
 * button to OrderDetailsActivity with the order id and status.
 */
package com.example.auction.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderListEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity implements View.OnClickListener{

    public PullToRefreshListView order_refresh;
    private ImageView img_back; //返回
    private Button bt_go_pay;  //去付款
    public OrderAdapter adapter;
    private TextView txt1;     //全部
    private TextView txt2;    //待付款
    private TextView txt3;    //已支付
    private TextView txt4;    //取消拍品
    private TextView txt5;   //已违约
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private RelativeLayout app_pay;//去付款 模块

    /**
     * Shared backing list. getData clears it or appends to it, and OrderAdapter reads it by index
     * on every bind.
     */
    public List<OrderListEntity.DataBean.RecordsBean> beans = new ArrayList<>();

    private int pageNo = 1;
    /**
     * The value is sent to PayDao.getOrderList unchanged together with pageNo. It is set only by
     * the tab clicks.
     */
    private  int payState =0 ;  //全部  0 待付款1   已付款2    取消拍品 5   已违约4


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_order_list_layout);

        init();

    }

    private void init() {
        order_refresh = findViewById(R.id.order_refresh);
        img_back = findViewById(R.id.img_fanhui);
        bt_go_pay = findViewById(R.id.bt_go_pay);
        txt1 = findViewById(R.id.txt1);
        txt2 =   findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        view1 =  findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        app_pay = findViewById(R.id.app_pay);

        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);

        img_back.setOnClickListener(this);
        // BOTH turns on pull down and pull up. A divider height of 0 removes the separator lines
        // between order rows.
        order_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        order_refresh.getListView().setDividerHeight(0);
        order_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always goes back to page 1 for the current payState tab.
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is bumped before the request, and onError takes it back if that page
                // fails.
                pageNo++;
                getData();
            }
        });

        // The first load uses payState 0 and page 1.
        getData();


    }

    private void getData(){
        // The current payState and pageNo are read when the request is built, so any change to
        // them must come before this call.
        PayDao.getOrderList(payState, pageNo, new UIHandler() {
            @Override
            public void onError(final Result result) {
                // A failed next page is asked for again by the next pull up.
                if (pageNo > 1) {
                    pageNo--;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        order_refresh.onRefreshComplete();
                    }
                });
            }
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The refresh indicator is stopped first, so it ends even when parsing
                            // throws.
                            order_refresh.onRefreshComplete();
                            OrderListEntity orderListEntity = new Gson().fromJson(rs.getData().toString(), OrderListEntity.class);

                            // Page 1 clears beans before the null checks, so a first page without
                            // records empties the backing list. Later pages are appended.
                            if (pageNo == 1) {
                                beans.clear();
                            }
                            // Any missing level of the reply skips both the append and the adapter
                            // rebind.
                            if (orderListEntity ==null){
                            }
                            else if (orderListEntity.getData() == null){
                            }
                            else if(orderListEntity.getData().getRecords() == null){

                            }
                            else{

                                // Records are appended in reply order. For example, page 1 with 10
                                // orders followed by page 2 with 10 orders leaves 20 in beans.
                                for (int i=0;i<orderListEntity.getData().getRecords().size();i++){
                                    beans.add(orderListEntity.getData().getRecords().get(i));
                                }
                                if (beans != null) {
                                    // A new adapter is built and set on every reply that has
                                    // records. Because it reads beans directly, it shows the whole
                                    // accumulated list and not just the latest page.
                                    adapter = new OrderAdapter(MyOrderListActivity.this);
                                    order_refresh.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                } else if (pageNo > 1) {
                                    showToast("没有更多数据了...");
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

    }


    @Override
    public void onClick(View view) {

        // Every tab loads from the first page.
        pageNo = 1;
        switch (view.getId()) {

            // The back arrow closes the screen. The pageNo reset above has no further effect on
            // this path.
            case R.id.img_fanhui:
                finish();
                break;

            case R.id.txt1:
                // setTextColor clears every tab before this one is highlighted. Reversing the
                // order would wipe out the new highlight.
                setTextColor();
                txt1.setTextColor(Color.parseColor("#A57A43"));
                view1.setVisibility(View.VISIBLE);
                // payState must be assigned before getData, because getData reads it when it
                // builds the request.
                payState = 0 ;
                getData();
                break;
            case R.id.txt2:
                setTextColor();
                txt2.setTextColor(Color.parseColor("#A57A43"));
                view2.setVisibility(View.VISIBLE);
                payState = 1;
                getData();

                app_pay.setVisibility(View.GONE);
                break;
            case R.id.txt3:
                setTextColor();
                txt3.setTextColor(Color.parseColor("#A57A43"));
                view3.setVisibility(View.VISIBLE);
                payState = 2 ;
                getData();

                break;
            case R.id.txt4:
                setTextColor();
                txt4.setTextColor(Color.parseColor("#A57A43"));
                view4.setVisibility(View.VISIBLE);
                payState = 5 ;
                getData();

                break;
            case R.id.txt5:
                setTextColor();
                txt5.setTextColor(Color.parseColor("#A57A43"));
                view5.setVisibility(View.VISIBLE);
                payState = 4;
                getData();

                break;
        }

    }

    /**
     * Greys out all labels and hides all underlines and the pay panel. INVISIBLE keeps each
     * underline's space, so the tab row does not shift when the highlight moves.
     */
    private void setTextColor(){

        txt1.setTextColor(Color.parseColor("#333333"));
        txt2.setTextColor(Color.parseColor("#333333"));
        txt3.setTextColor(Color.parseColor("#333333"));
        txt4.setTextColor(Color.parseColor("#333333"));
        txt5.setTextColor(Color.parseColor("#333333"));

        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);

        app_pay.setVisibility(View.GONE);
    }

    /**
     * The context is used only to inflate rows. Data comes from the outer beans list.
     */
    public class OrderAdapter extends BaseAdapter {

        private Context context;

        public OrderAdapter(Context context){
            this.context = context;

        }

        @Override
        public int getCount() {
            // An empty or missing beans list gives 0 rows.
            return beans != null ? beans.size():0;
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled. Each row's views are looked up once and cached in a ViewHolder
            // tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_order_layout,null);
                holder = new ViewHolder();

                holder.img = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);
                holder.lot = convertView.findViewById(R.id.lot);
                holder.content = convertView.findViewById(R.id.content);
                holder.content2 = convertView.findViewById(R.id.content2);
                holder.txt_price = convertView.findViewById(R.id.txt_price);
                holder.txt_state = convertView.findViewById(R.id.txt_state);
                holder.check = convertView.findViewById(R.id.check);  //勾选，暂时默认隐藏
                holder.bt_go_detail = convertView.findViewById(R.id.bt_go_detail);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set GONE, so the checkbox is hidden whatever payState is.
            if (payState == 1 ) {
                holder.check.setVisibility(View.GONE);
            }
            else{
                holder.check.setVisibility(View.GONE);
            }

            String min_url  =beans.get(position).getMinUrl();

            // Universal Image Loader fetches the thumbnail into the row, with display options
            // built from the launcher background drawable.
            ImageLoader.getInstance().displayImage(min_url, holder.img, ImageUtil.getDisplayImageOptions(R.drawable.ic_launcher_background));

            holder.title.setText(beans.get(position).getSpecName());
            // The lot number is prefixed with text, so lot 12 shows as "LOT12". The price gets "¥"
            // in the same way.
            holder.lot.setText("LOT"+beans.get(position).getLotNum());
            holder.content.setText(beans.get(position).getLotName());
            holder.content2.setText(beans.get(position).getLotAuthor());

            holder.txt_price.setText("¥"+beans.get(position).getGoodsPrice());

            String vailOrderStatus = beans.get(position).getVailOrderStatus();

            String txt_state = "";


            //v_order_status状态 1待付款，2已付款，3交易进行中,4已完成，5已违约
            switch (vailOrderStatus){
                case "1":
                    txt_state = "待付款";
                    holder.bt_go_detail.setText("去付款");


                    break;
                case "2":
                    txt_state = "货物移交中";
                    holder.bt_go_detail.setText("查看详情");

                    break;
                case "3":
                    txt_state = "货物移交中";
                    holder.bt_go_detail.setText("查看详情");

                    break;
                case "4":
                    txt_state = "已完成";
                    holder.bt_go_detail.setText("查看详情");

                    break;

                case "5":
                    txt_state = "已违约";
                    holder.bt_go_detail.setText("查看详情");

                    break;
            }

            holder.txt_state.setText(txt_state);

            // The button and the whole row open the same details screen with the same order id and
            // status. Both listeners are set again on every bind so that a recycled row points at
            // its current position.
            holder.bt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyOrderListActivity.this,OrderDetailsActivity.class);
                    intent.putExtra("ids",beans.get(position).getOrderId());
                    intent.putExtra("state",beans.get(position).getVailOrderStatus());
                    startActivity(intent);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyOrderListActivity.this,OrderDetailsActivity.class);
                    intent.putExtra("ids",beans.get(position).getOrderId());
                    intent.putExtra("state",beans.get(position).getVailOrderStatus());
                    startActivity(intent);
                }
            });

            return convertView;
        }


        /**
         * Caches one row's child views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private ImageView img;
            private TextView title;
            private TextView lot;
            private TextView content;
            private TextView content2;
            private TextView txt_price;
            private TextView txt_state;
            private CheckBox check;
            private Button bt_go_detail;
        }

    }



}
