// Stand-in for the game SDK core's logger: it writes to Android's log under its tag.
package com.welretia.sdk.log;

import android.util.Log;

public class LogUtil {

    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    public static LogUtil of(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }
}
