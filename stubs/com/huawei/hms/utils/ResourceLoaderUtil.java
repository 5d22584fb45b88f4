// Stand-in for HMS's resource loader, which only keeps the context that it is given.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {

    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }
}
