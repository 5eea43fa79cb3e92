/*
 * Loads a paged list of messages from MessageDao into a pull-to-refresh list and opens a detail
 * screen when a row is tapped. Pulling down reloads page 1 and pulling up asks for the next page.
 * Both paths go through messageList, and its callback parses the JSON with Gson on the UI thread.
 * The list field is shared between that callback and ListAdapter, which reads it on every bind. A
 * row tap passes that row's title and content to MessageDetailActivity.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.MessageDao;
import com.example.auction.entity.MessageEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity{

    private PullToRefreshListView listview;
    private ListAdapter listAdapter;
    /**
     * Only page 1 replaces the list. Any other page appends to it.
     */
    private int pageNo = 1;
    /**
     * ListAdapter reads this field directly rather than holding its own copy, so replacing the
     * reference on page 1 takes effect at the next notifyDataSetChanged without attaching a new
     * adapter.
     */
    List<MessageEntity.DataBean.RecordsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);

        init();
    }

    private void init() {

        setTitle(this,"消息列表");

        listview = findViewById(R.id.listview);
        // BOTH turns on pull down and pull up, which drive the two callbacks below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listAdapter = new ListAdapter();
        listview.setAdapter(listAdapter);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                messageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                messageList();
            }
        });
        // The first load uses pageNo 1, so the list is replaced rather than appended.
        messageList();
    }




    /**
     * The request uses the pageNo that is current when it is sent, but onSuccess reads pageNo
     * again when it runs to choose between replace and append.
     */
    private void messageList() {

        MessageDao.getMessageList(pageNo, new UIHandler() {
            @Override
            public void onError(final Result result) {
                // A failed next page is asked for again by the next pull up.
                if (pageNo > 1) {
                    pageNo--;
                }
                // onRefreshComplete touches views, so it is posted to the UI thread whichever
                // thread the handler calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The refresh indicator is stopped before parsing, so it also stops
                            // when the parse throws or the code is not 0.
                            listview.onRefreshComplete();
                            // A parse failure or missing data lands in the catch below. It is only
                            // logged, and the list shown stays as it was.
                            MessageEntity messageEntity = new Gson().fromJson(rs.getData().toString(),MessageEntity.class);

                            // Only code 0 with non-null data and records changes the list. Any
                            // other reply leaves it untouched.
                            if (messageEntity.getCode() == 0) {
                                if (messageEntity.getData() != null) {
                                    if (messageEntity.getData().getRecords() != null) {
                                        List<MessageEntity.DataBean.RecordsBean> records = messageEntity.getData().getRecords();
                                        if (pageNo == 1) {
                                            // Page 1 drops the old entries and takes the parsed
                                            // list as the new backing list. For example, 10
                                            // records on page 1 and then 10 on page 2 give 20
                                            // rows, because addAll grows that same parsed list.
                                            list.clear();
                                            list = records;
                                            listAdapter.notifyDataSetChanged();
                                        } else {
                                            list.addAll(records);
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    }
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


    /**
     * Binds rows from the outer list field, so getCount follows the latest reference and size.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the message entity.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            viewHolder holder = null;

            // Rows are recycled. A new row is inflated once and its TextViews are cached in a
            // viewHolder tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.message_item, null);
                holder = new viewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // If binding throws, it is logged, and a recycled row may keep the text from its
            // earlier position.
            try {
                holder.title.setText(list.get(position).getTitle());
                holder.content.setText(list.get(position).getContent());

            }
            catch (Exception e){
                e.printStackTrace();
            }
            // The listener is set again on every bind so that a recycled row opens the entry at
            // its current position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMessageActivity.this,MessageDetailActivity.class);
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("content",list.get(position).getContent());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class viewHolder {
            private TextView title;
            private TextView content;
        }

    }
}
