// Stand-in for HMS game services' float window: it keeps, and logs, whether it is shown.
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {

    private boolean shown;

    public void showFloatWindow() {
        setShown(true);
    }

    public void hideFloatWindow() {
        setShown(false);
    }

    private void setShown(boolean shown) {
        if (this.shown != shown) {
            this.shown = shown;
            Log.i("HMS", shown ? "float window shown" : "float window hidden");
        }
    }
}
