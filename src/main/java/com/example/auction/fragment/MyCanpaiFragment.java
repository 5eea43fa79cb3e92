package com.example.auction.fragment;

import com.example.auction.dao.AuctionDao;
import com.example.auction.utils.UIHandler;

/**
 * 参拍: the lots the user bid on, listed like the favourites.
 */
public class MyCanpaiFragment extends FocusFragment {

    @Override
    protected void getList(UIHandler handler) {
        AuctionDao.getCanpaiList(handler);
    }
}
