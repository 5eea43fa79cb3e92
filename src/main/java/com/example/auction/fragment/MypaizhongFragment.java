package com.example.auction.fragment;

import com.example.auction.dao.AuctionDao;
import com.example.auction.utils.UIHandler;

/**
 * 拍中: the lots the user won, listed like the favourites.
 */
public class MypaizhongFragment extends FocusFragment {

    @Override
    protected void getList(UIHandler handler) {
        AuctionDao.getPaizhongList(handler);
    }
}
