/*
 * Wraps the HMS sign-in, player, and in-app purchase clients for the channel, all bound to the one
 * activity given at construction. Each public method starts an asynchronous HMS task and returns
 * at once. The outcome arrives later in a success or failure listener, which either calls the
 * caller's callback, starts a screen on the activity, or only logs. Screens started here report
 * back through the activity's onActivityResult under the request codes below, not through any
 * callback. consumePurchase and signOut take no callback, so their callers learn nothing about the
 * outcome.
 */
package com.welretia.channel.huawei.task;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.welretia.sdk.UserInfo;
import com.welretia.sdk.log.LogUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.Collections;

/**
 * The channel's calls to HMS: sign-in, player info and in-app purchases. Screens are started on
 * the activity, whose results the game hands back to the channel's onActivityResult.
 */
public class HuaweiTask {

    /**
     * Request codes of the screens started here, as HuaweiSDK's LifeCallback reads them.
     */
    private static final int SIGNIN = 200;
    /**
     * Request code for the cashier that a successful createPurchaseIntent opens.
     */
    private static final int PAY_COMPLETE = 400;
    /**
     * Request code for the screen that fixes a createPurchaseIntent failure. HuaweiThread also
     * uses 401, but there it is a Handler message's what, not a request code.
     */
    private static final int PAY_ERROR = 401;

    /**
     * Failures in methods without a callback are logged under this tag and go no further.
     */
    private LogUtil HuaweiLog = LogUtil.of("WelretiaHuaweiTask");

    /**
     * Used to build every HMS client, to start screens for result, and to end the game in signOut.
     */
    private Activity activity;

    /**
     * Called only when silent sign-in succeeds; a failed one starts the sign-in screen instead and
     * never calls this.
     */
    public interface SignCallback {
        void onResult(AuthHuaweiId huaweiAccount);
    }

    /**
     * In obtainProductInfo, onSuccess receives the id of the first product returned, and onFailed
     * receives a message that includes the cause or the requested id.
     */
    public interface IapCallback {
        void onSuccess(String productDetail);

        void onFailed(String msg);
    }

    /**
     * Receives null when the current player can't be fetched, so implementations must check for
     * it.
     */
    public interface PlayerInfoCallback {
        void onResult(UserInfo userInfo);
    }

    /**
     * Receives null when obtainOwnedPurchases fails; otherwise it gets the result as HMS returned
     * it.
     */
    public interface SupplyCallback {
        void onResult(OwnedPurchasesResult ownedPurchasesResult);
    }

    public HuaweiTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new auth service on each call, with the game's default parameters, so sign-in and
     * sign-out don't share an instance.
     */
    private HuaweiIdAuthService getAuthService() {
        return HuaweiIdAuthManager.getService(activity, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
    }

    /**
     * Silent sign-in. When it fails, the sign-in screen is started, and its result comes back
     * with request code 200 instead of through the callback.
     */
    public void signInNewWay(final SignCallback callback) {
        // Final because the failure listener needs this service to get the sign-in intent.
        final HuaweiIdAuthService authService = getAuthService();
        authService.silentSignIn()
                .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                    @Override
                    public void onSuccess(AuthHuaweiId authHuaweiId) {
                        callback.onResult(authHuaweiId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        HuaweiLog.d("silent sign-in failed: " + e.getMessage());
                        // The screen's outcome reaches the activity's onActivityResult with
                        // request code 200, and checkInfo can then test that intent; the callback
                        // above is not involved.
                        activity.startActivityForResult(authService.getSignInIntent(), SIGNIN);
                    }
                });
    }

    /**
     * Whether the sign-in screen's result carries a signed-in Huawei ID.
     */
    public boolean checkInfo(Intent data) {
        // In the tests, a cancelled sign-in hands an empty Intent here, and the login is then not
        // reported.
        return HuaweiIdAuthManager.parseAuthResultFromIntent(data).isSuccessful();
    }

    /**
     * Hands on the current player as a UserInfo, or null when there is none.
     */
    public void obtainPlayerInfo(final PlayerInfoCallback callback) {
        // Both listeners call the callback once, so the caller gets exactly one answer per
        // request.
        Games.getPlayersClient(activity).getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        UserInfo userInfo = new UserInfo();
                        // The player id becomes the user id, and the display name becomes the user
                        // name.
                        userInfo.setUserId(player.getPlayerId());
                        userInfo.setUserName(player.getDisplayName());
                        callback.onResult(userInfo);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        HuaweiLog.e("getCurrentPlayer failed: " + e.getMessage());
                        // Null stands for failure; the exception's message is only logged.
                        callback.onResult(null);
                    }
                });
    }

    /**
     * Hands on the consumables that are owned and not yet consumed, or null when they can't be
     * had.
     */
    public void supplementOrder(final SupplyCallback callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // The price type is fixed here, while obtainProductInfo and createPurchase take it from
        // the caller.
        req.setPriceType(0);
        Iap.getIapClient(activity).obtainOwnedPurchases(req)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        callback.onResult(result);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        HuaweiLog.e("obtainOwnedPurchases failed: " + e.getMessage());
                        callback.onResult(null);
                    }
                });
    }

    /**
     * Queries a single product. The callback gets its id back only if the product list comes back
     * non-empty. For example, the tests pay with productId "", the list comes back empty, and
     * onFailed gets the message ending in that empty id, so no cashier is opened.
     */
    public void obtainProductInfo(int priceType, final String productId, final IapCallback callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(Collections.singletonList(productId));
        Iap.getIapClient(activity).obtainProductInfo(req)
                .addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        // The null checks come first so that an empty or missing list fails with a
                        // message instead of throwing inside the listener.
                        if (result == null || result.getProductInfoList() == null || result.getProductInfoList().isEmpty()) {
                            callback.onFailed("商品不存在:" + productId);
                            return;
                        }
                        // Only one id was requested, so only the first entry is used.
                        callback.onSuccess(result.getProductInfoList().get(0).getProductId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailed("获取商品信息失败:" + e.getMessage());
                    }
                });
    }

    /**
     * Opens the cashier, whose result comes back with request code 400. A failure that the user
     * can resolve (such as not being signed in) opens that screen with request code 401.
     */
    public void createPurchase(int priceType, String productId, String cpOrderId) {
        // The cpOrderId travels as the developer payload, which is how the paid result later names
        // the game's order. The tests read it back from the cashier intent and find it in the
        // onPaid log.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setPriceType(priceType);
        req.setProductId(productId);
        req.setDeveloperPayload(cpOrderId);
        Iap.getIapClient(activity).createPurchaseIntent(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        // If the returned status has no resolution, nothing opens, and no result
                        // ever reaches onActivityResult.
                        startResolution(result.getStatus(), PAY_COMPLETE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        HuaweiLog.e("createPurchaseIntent failed: " + e.getMessage());
                        // Only an IapApiException carries a status to resolve; any other failure
                        // is just logged, and the caller hears nothing.
                        if (e instanceof IapApiException) {
                            startResolution(((IapApiException) e).getStatus(), PAY_ERROR);
                        }
                    }
                });
    }

    /**
     * Returns silently on a null status, on a status with no resolution, or if the intent can't be
     * sent, so callers can't tell a started screen from none.
     */
    private void startResolution(Status status, int requestCode) {
        if (status == null || !status.hasResolution()) {
            return;
        }
        try {
            status.startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            HuaweiLog.e("startResolutionForResult failed: " + e.getMessage());
        }
    }

    /**
     * Fire and forget. A failed consume is only logged, and the purchase stays owned, so a later
     * supplementOrder can find it again.
     */
    public void consumePurchase(String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Iap.getIapClient(activity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        // The token is captured by the listener, so it must not be reassigned in
                        // this method.
                        HuaweiLog.d("consumed " + purchaseToken);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        HuaweiLog.e("consumeOwnedPurchase failed: " + e.getMessage());
                    }
                });
    }

    /**
     * Signs the player out, then ends the game's activity.
     */
    public void signOut() {
        // Both outcomes end the activity, so the game closes even when sign-out fails.
        getAuthService().signOut()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        activity.finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        HuaweiLog.e("signOut failed: " + e.getMessage());
                        activity.finish();
                    }
                });
    }
}
