package cn.selmetor.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options shared by the list rows and the movie poster.
 */
public class ImageOption {

    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
