package com.welretia.channel.huawei.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel's own preferences, where pay() keeps the last order for recovered purchases.
 */
public class SPUtils {

    private static final String SP_NAME = "welretia_huawei";

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putInfo(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
