package com.welretia.channel.huawei.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.WelretiaSDK;

/**
 * The callback of the core's lifecycle fragment on the game's activity: it passes each event on to
 * the callback that initSDK registered with the core, looked up at each event.
 */
public class ILifecycleFragment implements IActivityCallback {

    /**
     * The activity is the one whose fragment sends the events; nothing more is needed of it here.
     */
    public ILifecycleFragment(Activity activity) {
    }

    private IActivityCallback callback() {
        return WelretiaSDK.getInstance().getActivityCallback();
    }

    @Override
    public void onStart() {
        callback().onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        callback().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestart() {
        callback().onRestart();
    }

    @Override
    public void onResume() {
        callback().onResume();
    }

    @Override
    public void onPause() {
        callback().onPause();
    }

    @Override
    public void onStop() {
        callback().onStop();
    }

    @Override
    public void onDestroy() {
        callback().onDestroy();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        callback().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        callback().onNewIntent(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        callback().attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        callback().onCreate();
    }

    @Override
    public void onBackPressed() {
        callback().onBackPressed();
    }
}
