package com.example.auction.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {
    /**
     * Options that show resId while loading, for an empty URI and on failure.
     */
    public static DisplayImageOptions getDisplayImageOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
