// Stand-in for the game SDK core's activity callback: the events that a channel receives.
package com.welretia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

    void onStart();

    void onConfigurationChanged(Configuration newConfig);

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void attachBaseContext(Context newBase);

    void onCreate();

    void onBackPressed();
}
