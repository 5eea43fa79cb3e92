package com.example.auction.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.example.auction.R;
import com.example.auction.act.AuctionRecordActivity;
import com.example.auction.act.EditorAddressActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;

/**
 * The my page: one row per screen of the user's own, each opening its screen. The address row
 * opens the address form with no address, so it adds a new one.
 */
public class MyFragment extends BaseFragment {
    private int ids[] = {R.id.txt_order, R.id.txt_message, R.id.txt_address, R.id.txt_record, R.id.txt_margin};
    private Class<?> screens[] = {MyOrderListActivity.class, MyMessageActivity.class, EditorAddressActivity.class,
            AuctionRecordActivity.class, MyMarginActivity.class};

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.my_fragment_layout, null);
        for (int i = 0; i < ids.length; i++) {
            final Class<?> screen = screens[i];
            rootView.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        return rootView;
    }
}
