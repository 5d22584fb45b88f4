// Stand-in for the game SDK's core, which loads this channel and cannot be had here. It keeps what
// the game gave in init and logs each result that the game would receive.
package com.welretia.sdk;

import android.app.Activity;
import android.content.Context;

import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.server.Inventory;
import com.welretia.sdk.server.json.NewOrderData;

public class WelretiaSDK {

    private static final WelretiaSDK instance = new WelretiaSDK();

    private final LogUtil log = LogUtil.of("WelretiaSDK");

    private Activity context;
    private SDKParams sdkParams;
    private IActivityCallback activityCallback;

    public static WelretiaSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, SDKParams params) {
        this.context = activity;
        this.sdkParams = params;
    }

    public Context getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    public IActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void newOrder(PayParams payParams, INewOrderListener listener) {
        listener.onSuccess(new NewOrderData(payParams.getProductId(), payParams.getCpOrderId()));
    }

    public void onChannelInitialized() {
        log.i("onChannelInitialized");
    }

    public void onChannelInitializeFailed(String msg) {
        log.i("onChannelInitializeFailed " + msg);
    }

    public void onChannelLogin(UserInfo userInfo) {
        log.i("onChannelLogin " + userInfo);
    }

    public void onPaid(PayResult payResult, double price) {
        log.i("onPaid " + payResult + " price=" + price);
    }

    public void onPayFailed(String msg) {
        log.i("onPayFailed " + msg);
    }

    public void onQuery(Inventory inventory) {
        log.i("onQuery " + inventory);
    }
}
