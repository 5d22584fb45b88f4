// Stand-in for HMS JOS's callback that ends a game for anti-addiction; the stand-in never calls it.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {

    void onExit();
}
