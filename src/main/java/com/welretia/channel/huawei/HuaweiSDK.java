/*
 * Connects a host game to Huawei Mobile Services: it starts the Huawei game SDK, signs the player
 * in, runs in-app purchases and reports each outcome to WelretiaSDK. initSDK must run first,
 * because every other path reads the activity and HuaweiTask it stores. Sign-in results arrive
 * through HuaweiTask callbacks or through LifeCallback.onActivityResult, and both paths end in
 * onChannelLogin. Purchase data is held in shared fields and handed to HuaweiThread jobs on the
 * executor. Those jobs are given MyHandler and a LifeCallback code, and the handler later
 * completes the payment or the restored order.
 */
package com.welretia.channel.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welretia.channel.huawei.common.HuaweiThread;
import com.welretia.channel.huawei.common.ILifecycleFragment;
import com.welretia.channel.huawei.common.SPUtils;
import com.welretia.channel.huawei.task.HuaweiTask;
import com.welretia.channel.huawei.task.LoadingDialog;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.LifecycleFragment;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.log.LogUtil;
import com.welretia.sdk.server.Inventory;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.server.json.ProductInfo;
import com.welretia.sdk.server.json.PurchaseInfo;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class HuaweiSDK {

    /**
     * Tagged logger used for the init, pay and HMS-check messages; some other lines log straight
     * to android.util.Log under the "HuaweiSDK" tag.
     */
    private LogUtil HuaweiLog = LogUtil.of("WelretiaHuaweiSDK");

    private Activity activity;
    private HuaweiTask task;

    /**
     * Runs the HuaweiThread jobs submitted for payment results and restored orders, at most three
     * at a time.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    private LoadingDialog mLoadingDialog;

    /**
     * Becomes true only in the init success callback; showFloatWindowNewWay and the onResume
     * sign-in retry both check it.
     */
    private boolean hasInit = false;

    private PackageManagerHelper.PackageStates hmsCoreState;
    /**
     * Result of isHuaweiMobileServicesAvailable taken once at init, where 0 means usable; onResume
     * compares it with a fresh check.
     */
    private int hmsServicesAvailable;

    /**
     * These two lists grow on every onSupplement call and are never cleared, so each onQuery
     * report carries all entries gathered since the process started.
     */
    private List<ProductInfo> productInfos = new ArrayList<>();
    private List<PurchaseInfo> purchaseInfos = new ArrayList<>();

    /**
     * Hex MD5 of the Huawei player id rather than the raw id; pay also sends it as the role id.
     */
    private String userId;
    private boolean isLogin = false;
    private static final String RESPONSE_STATUS_SUCCESS = "success";

    /**
     * JSON of the latest purchase from onPayResult or the restore loop; onPaid and onSupplement
     * parse whatever value it holds when they run.
     */
    private String inAppPurchaseData;

    private Fragment fragment;

    /**
     * Order from the latest pay call; onPaid builds its PayResult and price from it.
     */
    private PayParams payParams;

    /**
     * The instance is built when getInstance first touches Holder, so the MyHandler field is
     * created on the thread that made that first call.
     */
    private static class Holder {
        private static final HuaweiSDK instance = new HuaweiSDK();
    }

    public static HuaweiSDK getInstance() {
        return Holder.instance;
    }

    /**
     * The activity and task must be set before initHuawei, which reads both; the LifeCallback
     * registered here receives the host activity's lifecycle and result events.
     */
    public void initSDK(Activity activity, SDKParams params) {
        this.activity = activity;
        this.task = new HuaweiTask(activity);
        WelretiaSDK.getInstance().setActivityCallback(new LifeCallback());
        initHuawei();
    }

    public void initHuawei() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The headless lifecycle fragment is added only once; commitAllowingStateLoss lets the add
        // go through even after the activity has saved its state.
        if (fragment == null) {
            fragment = LifecycleFragment.newInstance(new ILifecycleFragment(activity));
            fragmentManager.beginTransaction().add(fragment, "lifecycle").commitAllowingStateLoss();
        }

        //检查HMS是否已安装，且版本符合要求
        hmsCoreState = HMSPackageManager.getInstance(activity).getHMSPackageStates();
        // Saved so that onResume can tell that HMS was unusable at init (non-zero) and has since
        // become usable (0).
        hmsServicesAvailable = isHuaweiMobileServicesAvailable(activity);

        //初始化华为渠道
        JosAppsClient client = JosApps.getJosAppsClient(activity);

        // Gives the HMS resource loader this activity as its context before client.init runs.
        ResourceLoaderUtil.setmContext(activity);

        client.init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // The anti-addiction exit callback ends the whole process.
                System.exit(0);
            }
        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void successResponse) {
                        HuaweiLog.d("init success");
                        // The update check reports back through CheckUpdate.
                        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdate(activity));
                        // hasInit must be set before showFloatWindowNewWay, which does nothing
                        // while the flag is false.
                        hasInit = true;
                        showFloatWindowNewWay();
                        WelretiaSDK.getInstance().onChannelInitialized();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only ApiException failures are handled; any other exception type is
                        // ignored, and hasInit stays false.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int statusCode = apiException.getStatusCode();
                            // As the log text says, this code means the user rejected the
                            // protocol, and the app exits.
                            if(statusCode == 7401) {
                                HuaweiLog.e("has reject the protocol");
                                System.exit(0);
                            } else if(statusCode == 7002){
                                HuaweiLog.e("network error");
                                Toast.makeText(activity, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                            } else if(statusCode == 907135003){
                                HuaweiLog.e("init statusCode=" + statusCode);
                                new AlertDialog.Builder(activity)
                                        .setTitle("温馨提示")
                                        .setMessage("请先安装或升级HMS Core后再打开游戏")
                                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                System.exit(0);
                                            }
                                        })
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            } else {
                                HuaweiLog.e("init statusCode=" + statusCode);
                                // Any other status code is only logged.
                                if(statusCode == 30){
                                    new AlertDialog.Builder(activity)
                                            .setTitle("温馨提示")
                                            .setMessage("您未安装HMS Core，请安装好HMS Core后再打开游戏")
                                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    System.exit(0);
                                                }
                                            })
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                }
                            }
                        }
                    }
                });
    }

    private void showFloatWindowNewWay() {
        if (hasInit) {
            Games.getBuoyClient(activity).showFloatWindow();
        }
    }

    private void hideFloatWindowNewWay() {
        // Unlike showFloatWindowNewWay, this does not check hasInit.
        Games.getBuoyClient(activity).hideFloatWindow();
    }

    /**
     * The loading dialog cannot be dismissed by the user; the sign-in callback in loginApi or the
     * SIGNIN result in onActivityResult closes it.
     */
    public void login() {
        mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
        loginApi();
    }

    private void loginApi() {
        // The account passed to the callback is not used; onChannelLogin(null) skips the intent
        // check and asks HuaweiTask for the player info.
        task.signInNewWay(new HuaweiTask.SignCallback() {
            @Override
            public void onResult(AuthHuaweiId huaweiAccount) {
                Log.d("HuaweiSDK", "隐式登录");
                onChannelLogin(null);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public void exit() {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("您是否要退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming the dialog only signs out through HuaweiTask; nothing here
                        // ends the activity.
                        task.signOut();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void pay(final PayParams payParams) {
        HuaweiLog.d("pay");
        // login() only starts sign-in and returns; pay goes on at once with the current userId.
        if (!isLogin) {
            login();
        }
        // Marks the order with a fixed JSON extension naming the channel before it is sent to the
        // server.
        payParams.setExtension("{\"other\":\"huawei\"}");
        payParams.setRoleId(userId);
        // Kept so that onPaid can report this order once the purchase result returns.
        this.payParams = payParams;
        WelretiaSDK.getInstance().newOrder(payParams, new INewOrderListener() {
            @Override
            public void onFailure(String errMsg) {
                onPayFailed(errMsg);
            }

            @Override
            public void onSuccess(NewOrderData newOrderData) {
                // 建单成功，处理华为支付
                SharedPreferences sp = SPUtils.getSP(activity);
                // Saving product id, price and order id in SharedPreferences lets onSupplement
                // rebuild an order record later, even in another session.
                SPUtils.putInfo(sp, "productId", payParams.getProductId());
                SPUtils.putInfo(sp, "price", payParams.getPrice());
                SPUtils.putInfo(sp, "cpOrderId", payParams.getCpOrderId());
                // Uses the product id and order id returned by the server, not the ones in
                // payParams: first it fetches the product detail, then it starts the purchase with
                // that detail.
                task.obtainProductInfo(0, newOrderData.getProductId(), new HuaweiTask.IapCallback() {
                    @Override
                    public void onSuccess(String productDetail) {
                        task.createPurchase(0, productDetail, newOrderData.getCpOrderId());
                    }

                    @Override
                    public void onFailed(String msg) {
                        onPayFailed(msg);
                    }
                });
            }
        });
    }

    private void onChannelLogin(Intent huaweiLoginData) {
        // An intent is checked only when one is given, as with explicit sign-in; if the check
        // fails, the method stops without reporting anything.
        if (huaweiLoginData != null && !task.checkInfo(huaweiLoginData)) {
            return;
        }
        task.obtainPlayerInfo(new HuaweiTask.PlayerInfoCallback() {
            @Override
            public void onResult(UserInfo userInfo) {
                // A missing player is reported as a channel init failure, and isLogin stays false.
                if (userInfo == null) {
                    WelretiaSDK.getInstance().onChannelInitializeFailed("user info is null!");
                    return;
                }
                // Example: the player id is hashed to 32 lowercase hex characters, which replace
                // the id inside userInfo before WelretiaSDK sees it.
                userId = md5(userInfo.getUserId());
                userInfo.setUserId(userId);
                Log.d("HuaweiSDK", "user:" + userInfo.toString());
                WelretiaSDK.getInstance().onChannelLogin(userInfo);
                // isLogin is set only after WelretiaSDK has been told of the login, so onResume
                // can keep retrying sign-in until this point.
                isLogin = true;

                //检查补单
                task.supplementOrder(new HuaweiTask.SupplyCallback() {
                    @Override
                    public void onResult(OwnedPurchasesResult ownedPurchasesResult) {
                        HashMap<String, String> map = new HashMap<>();
                        // After sign-in, each owned purchase Huawei returns is sent to a
                        // HuaweiThread job with PAY_SUPPLEMENT, so that orders paid but not yet
                        // delivered can be completed.
                        if (null != ownedPurchasesResult && null != ownedPurchasesResult.getInAppPurchaseDataList()) {
                            for (int i = 0; i < ownedPurchasesResult.getInAppPurchaseDataList().size(); i++) {
                                inAppPurchaseData = ownedPurchasesResult.getInAppPurchaseDataList().get(i);
                                // Purchase data and signature lists are read at the same index, so
                                // the code treats them as parallel lists.
                                String inAppSignature = ownedPurchasesResult.getInAppSignature().get(i);
                                map.put("statusUpdateNotification", inAppPurchaseData);
                                map.put("notifycationSignature", inAppSignature);
                                executor.submit(new HuaweiThread(map, MyHandler, LifeCallback.PAY_SUPPLEMENT));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sorts messages by msg.what: a PAY_COMPLETE or PAY_SUPPLEMENT message counts as success only
     * if msg.obj equals "success", and every other code goes to onPayFailed with msg.obj as the
     * text.
     */
    Handler MyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LifeCallback.PAY_COMPLETE: {
                    // 支付成功
                    if (RESPONSE_STATUS_SUCCESS.equals(msg.obj)) {
                        onPaid();
                    }
                    break;
                }
                case LifeCallback.PAY_SUPPLEMENT: {
                    // 补单
                    if (RESPONSE_STATUS_SUCCESS.equals(msg.obj)) {
                        onSupplement();
                    }
                    break;
                }
                default: {
                    onPayFailed((String) msg.obj);
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private void onPayFailed(String msg) {
        WelretiaSDK.getInstance().onPayFailed(msg);
    }

    /**
     * Parses the stored purchase JSON, consumes its token, then adds a product and a purchase
     * entry rebuilt from the values pay saved in SharedPreferences. Missing keys become empty
     * strings, and the currency is fixed to CNY.
     */
    private void onSupplement() {
        try {
            InAppPurchaseData purchaseData = new InAppPurchaseData(
                    inAppPurchaseData);
            task.consumePurchase(purchaseData.getPurchaseToken());
            SharedPreferences sp = SPUtils.getSP(activity);
            productInfos.add(new ProductInfo("IAP", sp.getString("productId", ""), sp.getString("price", ""), "CNY", "", "", false));
            purchaseInfos.add(new PurchaseInfo("IAP", sp.getString("cpOrderId", ""), "", sp.getString("productId", "")));
            if (productInfos.size() > 0) {
                // onQuery receives the whole accumulated inventory, not just the entry added in
                // this call.
                WelretiaSDK.getInstance().onQuery(new Inventory(productInfos, purchaseInfos));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPaid() {
        try {
            // Payment is reported to WelretiaSDK and the token consumed only when the parsed
            // purchase state is 0; any other state gets no report at all.
            InAppPurchaseData purchaseData = new InAppPurchaseData(
                    inAppPurchaseData);
            // 核对参数后执行消耗
            if (purchaseData.getPurchaseState() == 0) {
                PayResult payResult = new PayResult(payParams.getProductId(), payParams.getCpOrderId(), payParams.getProductDesc(), null);
                // The price string from payParams is parsed as a double; a non-numeric price
                // throws NumberFormatException here, before the token is consumed.
                WelretiaSDK.getInstance().onPaid(payResult, Double.parseDouble(payParams.getPrice()));
                // The purchase is consumed only after the payment has been reported.
                task.consumePurchase(purchaseData.getPurchaseToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the IAP result intent into a return code, and only code 0 goes on to verification.
     */
    private void onPayResult(Intent data) {
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseResultInfo.getReturnCode()) {
            // Stores the purchase JSON for onPaid and sends data plus signature to a HuaweiThread
            // job with PAY_COMPLETE; the payment is reported only when the handler receives
            // "success".
            case 0:
                inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                HashMap<String, String> map = new HashMap<>();
                map.put("statusUpdateNotification", inAppPurchaseData);
                map.put("notifycationSignature", inAppDataSignature);
                executor.submit(new HuaweiThread(map, MyHandler, LifeCallback.PAY_COMPLETE));
                // 支付成功后，校验数据
                break;
            // Code 60000 is the user cancelling, as the existing comment says.
            case 60000:
                // 用户取消支付
                onPayFailed("用户取消支付");
                break;
            // Codes -1 and 60051 are both reported as a failure with a message about undelivered
            // items.
            case -1:
            case 60051:
                // 检查该商品是否有未发货的订单
                onPayFailed("检查是否存在未发货的商品");
                break;
            // Other return codes report nothing to WelretiaSDK.
            default:
                break;
        }
    }

    /**
     * An empty or null input returns "" rather than a hash, and so does a missing MD5 algorithm.
     */
    private String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // The string is encoded with the platform default charset before hashing.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -16 becomes 240, which is "f0";
                // the padding below turns 10, "a", into "0a", giving a fixed 32-character result.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void Supplement() {
        //构造消耗商品结构体
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // If the stored JSON cannot be parsed, the consume request is still sent with an empty
        // token.
        String purchaseToken = "";
        try {
            InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = purchaseData.getPurchaseToken();
        } catch (JSONException e) {
        }
        // Neither listener below acts on the result; the failure branch reads the status and
        // discards it.
        req.setPurchaseToken(purchaseToken);
        //调用消耗商品接口
        Iap.getIapClient(activity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    iapException.getStatus();
                    iapException.getStatusCode();
                }
            }
        });
    }


    /**
     * Returns 0 when HMS is usable; otherwise, per the log messages, 5 below Android 4.1, 1 not
     * installed, 4 spoofed, 3 disabled, 2 below the required version. The first matching check
     * wins.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        Checker.checkNonNull(context, "context must not be null.");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            HuaweiLog.i("HMS can not be supported under android 4.1");
            return 5;
        }

        HMSPackageManager mgr = HMSPackageManager.getInstance(context);
        PackageManagerHelper.PackageStates hmsState = mgr.getHMSPackageStates();
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(hmsState)) {
            HuaweiLog.i("HMS is not installed");
            return 1;
        } else if (PackageManagerHelper.PackageStates.SPOOF.equals(hmsState)) {
            HuaweiLog.i("HMS is spoofed");
            return 4;
        } else if (PackageManagerHelper.PackageStates.DISABLED.equals(hmsState)) {
            HuaweiLog.i("HMS is disabled");
            return 3;
        } else if (mgr.isApkUpdateNecessary(40000000)) {
            HuaweiLog.i("The current version does not meet the minimum version requirements");
            return 2;
        }
        return 0;
    }

    /**
     * Receives the update-check callbacks started after a successful init; only onUpdateInfo does
     * any work.
     */
    class CheckUpdate implements CheckUpdateCallBack {

        /**
         * Holding the activity weakly means a pending update callback does not keep a finished
         * activity alive, and later code then sees null.
         */
        private WeakReference<Activity> weakActivity;

        public CheckUpdate(Activity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        /**
         * 状态检查返回码回调
         *
         * @param rtnCode 状态码
         */
        @Override
        public void onMarketStoreError(int rtnCode) {
        }

        /**
         * 获取升级详细信息的回调
         *
         * @param intent 升级信息
         */
        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent is ignored.
            if (intent == null) {
                return;
            }

            Activity activity = null;
            if (weakActivity != null && weakActivity.get() != null) {
                activity = weakActivity.get();
            }

            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // The built-in upgrade dialog is shown only when the extra really is an ApkUpgradeInfo
            // and the activity still exists; the dialog is given WelretiaSDK's context.
            if (info instanceof ApkUpgradeInfo && activity != null) {
                // 如果info为ApkUpgradeInfo类型，则调用sdk内做好的展示方法，直接展示升级弹框
                JosApps.getAppUpdateClient(activity).showUpdateDialog(WelretiaSDK.getInstance().getContext(), (ApkUpgradeInfo) info, false);
            }

            if (activity != null) {
                // Missing extras read as -1 or null; these values are only logged.
                int status = intent.getIntExtra("status", -1);
                int failcause = intent.getIntExtra("failcause", -1);
                String errMsg = intent.getStringExtra("failreason");
                Log.d("HuaweiSDK", "check status:" + status);
                Log.d("HuaweiSDK", "check rtnCode:" + failcause);
                Log.d("HuaweiSDK", "check reason:" + errMsg);
                if (status == 3) {
                    if (hasInit) {
                    }
                }
            }
        }

        /**
         * 可升级目标应用市场信息回调
         *
         * @param intent 目标应用市场信息
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        /**
         * 下载失败错误码回调
         *
         * @param failCode 状态码
         */
        @Override
        public void onUpdateStoreError(int failCode) {
        }
    }

    /**
     * Its constants double as activity request codes in onActivityResult and as message codes for
     * MyHandler.
     */
    class LifeCallback implements IActivityCallback {
        /**
         * PAY_COMPLETE serves both roles: the purchase result request code and the handler code
         * for a verified payment.
         */
        public static final int PAY_COMPLETE = 400;
        public static final int PAY_ERROR = 401;
        public static final int PAY_SUPPLEMENT = 500;
        public static final int SIGNIN = 200;

        @Override
        public void onStart() {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onRestart() {

        }

        @Override
        public void onResume() {
            Log.d("HuaweiSDK", "onResume");
            Log.d("HuaweiSDK", "onResume" + hmsServicesAvailable + "now" + isHuaweiMobileServicesAvailable(activity));
            if (hasInit && !isLogin) {
                // Retries silent sign-in when HMS was unusable at init but is usable now, for
                // example after the user installs HMS Core and returns to the game.
                if (hmsServicesAvailable > 0 && isHuaweiMobileServicesAvailable(activity) == 0) {
                    loginApi();
                }
            }
        }

        @Override
        public void onPause() {
            Log.d("HuaweiSDK", "onPause");
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        }

        /**
         * resultCode is not checked; each branch works only from the request code and the intent.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            HuaweiLog.e("requestCode:" + requestCode);
            switch (requestCode) {
                // The explicit sign-in result closes the loading dialog and passes the intent on,
                // so onChannelLogin checks it with task.checkInfo.
                case SIGNIN: {
                    Log.d("HuaweiSDK", "显示登录");
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    onChannelLogin(data);
                    break;
                }
                // A null intent ends handling here, so no failure is reported for that case.
                case PAY_COMPLETE: {
                    if (null == data) {
                        return;
                    }
                    onPayResult(data);
                    break;
                }
                case PAY_ERROR: {
                    onPayFailed("支付发生异常");
                    break;
                }
            }
        }

        @Override
        public void onNewIntent(Intent intent) {

        }

        @Override
        public void attachBaseContext(Context newBase) {

        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onBackPressed() {

        }
    }
}
