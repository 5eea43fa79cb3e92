/*
 * Shows a list of lots, one row each with picture, name and author, and opens the tapped lot in
 * LiveActivity. getContentView builds the ListView, sets the tap handler, then starts the request
 * through getList. The reply is parsed as FavLotEntity and fills the list only when its data is
 * not null. Subclasses replace only getList, so the lists they request must share the FavLotEntity
 * reply shape. Request errors are ignored and leave the list empty.
 */
package com.example.auction.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.LiveActivity;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.FavLotEntity;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 关注: the favourite lots, one row each; a tap opens the lot.
 */
public class FocusFragment extends BaseFragment {

    private ListView listview;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        listview = new ListView(getActivity());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavLotEntity.DataBean lot = (FavLotEntity.DataBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), LiveActivity.class);
                // The id is always sent as a String extra, so LiveActivity has to read it with
                // getStringExtra. islot is true for every row here.
                intent.putExtra("id", "" + lot.getLotId());
                intent.putExtra("islot", true);
                intent.putExtra("title", lot.getLotName());
                startActivity(intent);
            }
        });
        getList(new UIHandler<String>() {
            @Override
            public void onSuccess(Result<String> result) throws Exception {
                FavLotEntity entity = new Gson().fromJson(result.getData(), FavLotEntity.class);
                if (entity.getData() != null) {
                    // Each successful reply sets a new adapter. A null data leaves whatever the
                    // list already shows.
                    listview.setAdapter(new FocusAdapter(entity.getData()));
                }
            }

            @Override
            public void onError(Result<String> result) {
            }
        });
        return listview;
    }

    /**
     * Requests the lots; subclasses list other lots of the same reply shape.
     */
    protected void getList(UIHandler handler) {
        // The default source is the favourite lots. MyCanpaiFragment and MypaizhongFragment
        // override this to list bid and won lots.
        PayDao.getFocusList(handler);
    }

    private class FocusAdapter extends ArrayAdapter<FavLotEntity.DataBean> {

        FocusAdapter(List<FavLotEntity.DataBean> list) {
            super(getActivity(), 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: only a null convertView is inflated, and every field is set again
            // on each call so a recycled row shows its new lot.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_focus, null);
            }
            ImageLoader.getInstance().displayImage(getItem(position).getHpicUrls(),
                    (ImageView) convertView.findViewById(R.id.img),
                    ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
            ((TextView) convertView.findViewById(R.id.txt_name)).setText(getItem(position).getLotName());
            ((TextView) convertView.findViewById(R.id.txt_author)).setText(getItem(position).getLotAuthor());
            return convertView;
        }
    }
}
