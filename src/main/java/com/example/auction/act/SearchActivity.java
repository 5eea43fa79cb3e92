/*
 * Searches sessions by keyword and lists their names; tapping a row opens LiveActivity for that
 * session. search asks for page 1 with 20 records. Each reply replaces records and the list
 * adapter together, so row positions stay aligned with records. The tap handler reads the record
 * at the tapped position and passes its ids, number and name as extras.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.SearchDao;
import com.example.auction.entity.AuctionLIstEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索: sessions whose name holds the keyword; a tap opens the session.
 */
public class SearchActivity extends BaseActivity {

    private EditText edit_search;
    private TextView txt_search;
    private ListView listview;
    /**
     * Row i of the list shows records.get(i); each reply replaces this list rather than adding to
     * it.
     */
    private List<AuctionLIstEntity.DataBean.RecordsBean> records = new ArrayList<AuctionLIstEntity.DataBean.RecordsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        setTitle(this, "搜索");
        edit_search = findViewById(R.id.edit_search);
        txt_search = findViewById(R.id.txt_search);
        listview = findViewById(R.id.listview);
        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, LiveActivity.class);
                // islot is left unset, so LiveActivity treats the page as a session: it shows
                // specNum and specId and opens with the session notice, and it does not read id.
                intent.putExtra("id", records.get(position).getSpecId());
                intent.putExtra("specId", records.get(position).getSpecId());
                intent.putExtra("specNum", records.get(position).getSpecNum());
                // LiveActivity stores this in its static auctionId, which the margin payment later
                // reads.
                intent.putExtra("auctionId", records.get(position).getAuctionId());
                intent.putExtra("title", records.get(position).getSpecName());
                startActivity(intent);
            }
        });
    }

    private void search() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyWord", edit_search.getText().toString());
        // Pages are numbered from 1, and only the first page of 20 is requested, so at most 20
        // matches are asked for.
        map.put("current", 1);
        map.put("size", 20);
        SearchDao.getSpecList(map, new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                AuctionLIstEntity entity = new Gson().fromJson(result.getData(), AuctionLIstEntity.class);
                records = entity.getData().getRecords();
                List<String> names = new ArrayList<String>();
                for (AuctionLIstEntity.DataBean.RecordsBean record : records) {
                    names.add(record.getSpecName());
                }
                // A new adapter is set for each reply; when the reply has no records the list is
                // left blank.
                listview.setAdapter(new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onError(Result<String> result) {
            }
        });
    }
}
