/*
 * Lists the user's margin payments. getContentView creates a ListView, requests the margin orders
 * through PayDao.getxeMoney and returns the still-empty list. On success the reply text is parsed
 * with org.json, and only code 0 goes on. Each element of the data array becomes an Order row
 * showing "¥" plus the amount, then the payment time. Errors are ignored.
 */
package com.example.auction.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.PayDao;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 限额保证金: the user's margin orders, amount and time of payment.
 */
public class MyxeFragment extends BaseFragment {

    private ListView listview;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        listview = new ListView(getActivity());
        PayDao.getxeMoney(new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                // The reply data is taken as raw text. A non-JSON reply throws JSONException out
                // of onSuccess, which is declared to throw.
                JSONObject json = new JSONObject(rs.getData().toString());
                // Only code 0 fills the list.
                if (json.getInt("code") != 0) {
                    return;
                }
                // getJSONArray throws if data is missing or is not an array, so a code 0 reply has
                // to carry an array here.
                JSONArray data = json.getJSONArray("data");
                List<Order> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    Order order = new Order();
                    // optString gives "" for a missing key, so such a row shows just "¥" or a
                    // blank time.
                    order.depositAmount = data.getJSONObject(i).optString("depositAmount");
                    order.payTime = data.getJSONObject(i).optString("payTime");
                    list.add(order);
                }
                listview.setAdapter(new ListAdapter(list));
            }

            @Override
            public void onError(Result rs) {
            }
        });
        return listview;
    }

    /**
     * One margin order as the list shows it.
     */
    private static class Order {
        private String depositAmount;
        private String payTime;
    }

    private class ListAdapter extends ArrayAdapter<Order> {

        ListAdapter(List<Order> list) {
            super(getActivity(), 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a null convertView is inflated, and both texts are set on every call so
                // reused rows show their own order.
                convertView = View.inflate(getActivity(), R.layout.item_xe_layout, null);
            }
            ((TextView) convertView.findViewById(R.id.txt_money)).setText("¥" + getItem(position).depositAmount);
            ((TextView) convertView.findViewById(R.id.txt_time)).setText(getItem(position).payTime);
            return convertView;
        }
    }
}
