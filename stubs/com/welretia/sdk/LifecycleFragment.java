// Stand-in for the game SDK core's headless fragment, which hands its activity's lifecycle on to a
// callback.
package com.welretia.sdk;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;

public class LifecycleFragment extends Fragment {

    private IActivityCallback callback;

    public static LifecycleFragment newInstance(IActivityCallback callback) {
        LifecycleFragment fragment = new LifecycleFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        callback.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        callback.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        callback.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        callback.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
