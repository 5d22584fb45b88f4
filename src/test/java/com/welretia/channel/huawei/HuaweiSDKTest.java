/*
 * Each test starts the example activity on a device state set through Robolectric shadows. It
 * presses the game's buttons by their text and reads the results from the messages logged under
 * the WelretiaSDK tag. setUp resets the HuaweiSDK singleton and starts a game server on a free
 * port before any game starts, and tearDown stops that server. Verification runs off the main
 * thread, so pay and recovery tests must call awaitVerifications before they read the log.
 * Purchases are signed with a key pair whose public half the server holds.
 */
package com.welretia.channel.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravedor.Bacterial.huawei.ExampleActivity;
import com.dravedor.Bacterial.huawei.GameServer;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.welretia.sdk.PayParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The channel's jobs, run from the example game as it joins HuaweiSDK, on the HMS and core
 * stand-ins, with the game server stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiSDKTest {

    /**
     * The Huawei ID added to the device; the expected user id is this name's MD5 as 32 hex digits.
     */
    private static final String PLAYER = "player@huawei";
    /**
     * With the package enabled, this version makes isHuaweiMobileServicesAvailable return 0, while
     * HMS_VERSION_OLD makes it return 2.
     */
    private static final long HMS_VERSION_OK = 60000000L;
    private static final long HMS_VERSION_OLD = 30000000L;
    /**
     * Made once per test class and shared by every test. Purchases signed with its private half
     * pass the server's check, and a freshly made pair fails it, as
     * purchaseWithABadSignatureIsNotRecovered shows.
     */
    private static final KeyPair IAP_KEYS = newKeyPair();

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer gameServer;
    /**
     * Replaced on every startGame, so after a reset the helpers act on the latest start.
     */
    private ActivityController<ExampleActivity> game;

    @Before
    public void setUp() throws Exception {
        resetChannel();
        // Port 0 asks for any free loopback port. The server gets the public key as Base64 of its
        // encoded form.
        gameServer = new GameServer(0, Base64.getEncoder().encodeToString(IAP_KEYS.getPublic().getEncoded()));
        // Set before any test calls startGame, so the game started later can reach this server's
        // URL.
        System.setProperty(ExampleActivity.VERIFY_URL_PROPERTY, gameServer.getVerifyUrl());
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that already stopped the server.
        gameServer.stop();
    }

    // Initialise.

    @Test
    public void initSucceedsWithHms() {
        installHms(HMS_VERSION_OK, true);
        startGame();
        // Requires both the core's init callback and the float window that HMS logs under its own
        // tag.
        assertTrue(coreLog().contains("onChannelInitialized"));
        assertTrue(ShadowLog.getLogsForTag("HMS").stream().anyMatch(log -> log.msg.equals("float window shown")));
    }

    @Test
    public void initFailuresTellThePlayer() {
        // No HMS package is installed yet, so the first start fails at the HMS check.
        startGame();
        assertEquals("您未安装HMS Core，请安装好HMS Core后再打开游戏", exitOnlyDialogMessage());

        // Each later case needs a reset, because the singleton still holds the state of the start
        // before it.
        resetChannel();
        installHms(HMS_VERSION_OK, false);
        startGame();
        assertEquals("请先安装或升级HMS Core后再打开游戏", exitOnlyDialogMessage());

        resetChannel();
        installHms(HMS_VERSION_OK, true);
        // With no active network, the failure is shown as a toast rather than a dialog, and
        // initialisation is not reported.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startGame();
        assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(coreLog().contains("onChannelInitialized"));
    }

    // Log in.

    @Test
    public void silentSignInAfterAConfirmedOne() throws Exception {
        readyDevice();
        // The test relies on this parsed result being kept, so the later silent sign-in succeeds.
        HuaweiIdAuthManager.parseAuthResultFromIntent(new Intent().putExtra(HuaweiIdAuthManager.EXTRA_ACCOUNT, PLAYER));
        startGame();
        click("登录");
        // No started screen means the login came from silent sign-in, not from the sign-in screen.
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
        assertEquals("onChannelLogin UserInfo{userId=" + md5(PLAYER) + ", userName=" + PLAYER + "}", lastCoreLog());
    }

    @Test
    public void signInScreenResultLogsIn() throws Exception {
        readyDevice();
        startGame();
        click("登录");
        ShadowActivity.IntentForResult signIn = shadowOf(game.get()).getNextStartedActivityForResult();
        // 200 is HuaweiTask's SIGNIN request code.
        assertEquals(200, signIn.requestCode);
        // The sign-in intent is handed back as its own result data, carrying the account.
        shadowOf(game.get()).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        assertTrue(lastCoreLog().startsWith("onChannelLogin UserInfo{userId=" + md5(PLAYER)));
    }

    @Test
    public void cancelledSignInReportsNothing() {
        readyDevice();
        startGame();
        click("登录");
        ShadowActivity.IntentForResult signIn = shadowOf(game.get()).getNextStartedActivityForResult();
        shadowOf(game.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        // The last log is still the init message, meaning no login was reported.
        assertEquals("onChannelInitialized", lastCoreLog());
        assertNull(HuaweiIdAuthManager.getAuthResult());
    }

    // Pay.

    @Test
    public void paidPurchaseIsVerifiedReportedAndConsumed() throws Exception {
        loggedInGame();
        click("支付");
        ShadowActivity.IntentForResult cashier = shadowOf(game.get()).getNextStartedActivityForResult();
        // 400 is the cashier's request code in HuaweiTask.
        assertEquals(400, cashier.requestCode);
        String cpOrderId = cashier.intent.getStringExtra(IapClient.EXTRA_DEVELOPER_PAYLOAD);
        Intent paid = paidResult("token-1", cashier.intent.getStringExtra(IapClient.EXTRA_PRODUCT_ID), cpOrderId, IAP_KEYS.getPrivate());
        shadowOf(game.get()).receiveResult(cashier.intent, Activity.RESULT_OK, paid);
        // Without this wait, the log would not yet show the verification's outcome.
        awaitVerifications();
        assertEquals("onPaid PayResult{productId=coins_60, cpOrderId=" + cpOrderId + ", productDesc=60 coins, extension=null} price=6.0",
                lastCoreLog());
        // An empty owned list after the payment shows that the purchase was consumed once it was
        // verified.
        assertTrue(ownedPurchases().getInAppPurchaseDataList().isEmpty());
    }

    @Test
    public void cashierResultsThatAreNotPaidFail() {
        loggedInGame();
        click("支付");
        ShadowActivity.IntentForResult cashier = shadowOf(game.get()).getNextStartedActivityForResult();
        shadowOf(game.get()).receiveResult(cashier.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("onPayFailed 用户取消支付", lastCoreLog());

        click("支付");
        cashier = shadowOf(game.get()).getNextStartedActivityForResult();
        // RESULT_OK alone is not enough: a nonzero return code such as 60051 still reports a
        // failed payment.
        shadowOf(game.get()).receiveResult(cashier.intent, Activity.RESULT_OK, new Intent().putExtra(IapClient.EXTRA_RETURN_CODE, 60051));
        assertEquals("onPayFailed 检查是否存在未发货的商品", lastCoreLog());
    }

    @Test
    public void payWithoutSignInFailsThroughRequest401() {
        readyDevice();
        startGame();
        click("支付");
        // Latest first: pay() starts the login, whose sign-in screen opens before the purchase fails.
        ShadowActivity.IntentForResult resolution = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(401, resolution.requestCode);
        assertEquals(200, shadowOf(game.get()).getNextStartedActivityForResult().requestCode);
        shadowOf(game.get()).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
        // The cancelled 401 screen becomes a payment failure, with no data needed.
        assertEquals("onPayFailed 支付发生异常", lastCoreLog());
    }

    @Test
    public void unknownProductFails() {
        loggedInGame();
        PayParams payParams = new PayParams();
        // An empty id matches no product, so the payment fails before any cashier opens.
        payParams.setProductId("");
        payParams.setPrice("6.00");
        payParams.setCpOrderId("order-empty");
        HuaweiSDK.getInstance().pay(payParams);
        assertTrue(lastCoreLog().startsWith("onPayFailed 商品不存在"));
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
    }

    @Test
    public void unreachableGameServerFailsThePayment() throws Exception {
        loggedInGame();
        // With the server gone, HuaweiThread's POST throws a ConnectException, and the error
        // message it sends becomes onPayFailed.
        gameServer.stop();
        click("支付");
        ShadowActivity.IntentForResult cashier = shadowOf(game.get()).getNextStartedActivityForResult();
        shadowOf(game.get()).receiveResult(cashier.intent, Activity.RESULT_OK,
                paidResult("token-2", "coins_60", "order-2", IAP_KEYS.getPrivate()));
        awaitVerifications();
        assertTrue(lastCoreLog().startsWith("onPayFailed verify failed: java.net.ConnectException"));
        // The failed verification leaves the purchase unconsumed, so it stays owned.
        assertEquals(1, ownedPurchases().getInAppPurchaseDataList().size());
    }

    // Recover unfinished orders.

    @Test
    public void ownedPurchaseIsRecoveredAtLogin() throws Exception {
        readyDevice();
        startGame();
        // Parsing a paid result before login leaves an owned purchase, which the login that
        // follows should find.
        Iap.getIapClient(game.get()).parsePurchaseResultInfoFromIntent(paidResult("token-3", "coins_60", "order-3", IAP_KEYS.getPrivate()));
        logIn();
        awaitVerifications();
        // The recovered purchase is reported through onQuery rather than onPaid, and it is then
        // consumed.
        assertTrue(lastCoreLog().startsWith("onQuery Inventory{"));
        assertTrue(ownedPurchases().getInAppPurchaseDataList().isEmpty());
    }

    @Test
    public void purchaseWithABadSignatureIsNotRecovered() throws Exception {
        readyDevice();
        startGame();
        // Signed with an unrelated key, so the signature check rejects it. The purchase stays
        // owned, and login is the last thing logged.
        Iap.getIapClient(game.get()).parsePurchaseResultInfoFromIntent(paidResult("token-4", "coins_60", "order-4", newKeyPair().getPrivate()));
        logIn();
        awaitVerifications();
        assertTrue(lastCoreLog().startsWith("onChannelLogin"));
        assertEquals(1, ownedPurchases().getInAppPurchaseDataList().size());
    }

    // Exit.

    @Test
    public void exitAsksAndEndsTheGame() {
        loggedInGame();
        click("退出");
        // The negative button only closes the dialog, keeping the game running and the sign-in in
        // place.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(game.get().isFinishing());
        assertTrue(HuaweiIdAuthManager.getAuthResult() != null);

        click("退出");
        // The positive button signs out and ends the activity, so the auth result is cleared.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.get().isFinishing());
        assertNull(HuaweiIdAuthManager.getAuthResult());
    }

    // HMS check.

    @Test
    public void hmsAvailabilityFollowsTheInstalledPackage() {
        HuaweiSDK sdk = HuaweiSDK.getInstance();
        // Each installHms call installs the package under the same name, and the result tracks the
        // latest call. With nothing installed the result is 1, disabled gives 3, the old version
        // gives 2, and an enabled current version gives 0.
        assertEquals(1, sdk.isHuaweiMobileServicesAvailable(app));
        installHms(HMS_VERSION_OK, false);
        assertEquals(3, sdk.isHuaweiMobileServicesAvailable(app));
        installHms(HMS_VERSION_OLD, true);
        assertEquals(2, sdk.isHuaweiMobileServicesAvailable(app));
        installHms(HMS_VERSION_OK, true);
        assertEquals(0, sdk.isHuaweiMobileServicesAvailable(app));
    }

    // Update check.

    @Test
    public void updateInfoShowsTheUpdateDialog() {
        installHms(HMS_VERSION_OK, true);
        startGame();
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        info.setVersion_("2.0.1");
        // CheckUpdate is an inner class, so it is created through the singleton. The dialog must
        // show the version carried in the update info.
        HuaweiSDK.getInstance().new CheckUpdate(game.get())
                .onUpdateInfo(new Intent().putExtra("updatesdk_update_info", info).putExtra("status", 7));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0.1"));
    }

    // Retry on resume.

    @Test
    public void signInIsRetriedOnResumeOnceHmsIsUpdated() {
        installHms(HMS_VERSION_OLD, true);
        addHuaweiId();
        HuaweiIdAuthManager.parseAuthResultFromIntent(new Intent().putExtra(HuaweiIdAuthManager.EXTRA_ACCOUNT, PLAYER));
        startGame();
        // While HMS is too old, a resume does not reach a login, so init is still the last log.
        game.pause().resume();
        assertEquals("onChannelInitialized", lastCoreLog());

        game.pause();
        // Updating HMS while the game is paused lets the next resume retry the sign-in and log in.
        installHms(HMS_VERSION_OK, true);
        game.resume();
        assertTrue(lastCoreLog().startsWith("onChannelLogin"));
    }

    // The example game, on a device whose state the test sets.

    private void resetChannel() {
        // HuaweiSDK is a singleton that lives as long as the process; each test is a new start.
        // MyHandler stays: its callback belongs to the instance that made it.
        HuaweiSDK fresh = new HuaweiSDK();
        // Copies the value of each instance field from a newly made HuaweiSDK into the singleton,
        // skipping static fields and Handler fields.
        try {
            for (Field field : HuaweiSDK.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getType() != Handler.class) {
                    field.setAccessible(true);
                    field.set(HuaweiSDK.getInstance(), field.get(fresh));
                }
            }
        } catch (IllegalAccessException e) {
            // A failed copy stops the test, rather than letting it run on leftover state.
            throw new AssertionError(e);
        }
    }

    private void installHms(long versionCode, boolean enabled) {
        PackageInfo hms = new PackageInfo();
        // The package name is the same constant used as the account type in addHuaweiId.
        hms.packageName = HuaweiIdAuthManager.ACCOUNT_TYPE;
        hms.setLongVersionCode(versionCode);
        hms.applicationInfo = new ApplicationInfo();
        hms.applicationInfo.packageName = hms.packageName;
        // The enabled flag decides between the disabled-HMS case and a working device.
        hms.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(hms);
    }

    private void addHuaweiId() {
        shadowOf(AccountManager.get(app)).addAccount(new Account(PLAYER, HuaweiIdAuthManager.ACCOUNT_TYPE));
    }

    private void readyDevice() {
        installHms(HMS_VERSION_OK, true);
        addHuaweiId();
    }

    private void startGame() {
        // setup() takes the activity through create, start and resume, so the game is on screen
        // and initialisation has begun.
        game = Robolectric.buildActivity(ExampleActivity.class).setup();
    }

    private void logIn() {
        click("登录");
        ShadowActivity.IntentForResult signIn = shadowOf(game.get()).getNextStartedActivityForResult();
        shadowOf(game.get()).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
    }

    private void loggedInGame() {
        readyDevice();
        startGame();
        logIn();
    }

    /**
     * Clicks the first view showing this text, which must be a Button. Idling the main looper then
     * runs whatever the click posted, so callers can assert right away.
     */
    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        game.get().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0) instanceof Button);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the dialog is showing, can't be cancelled, and has 退出 on its positive button,
     * then returns its message.
     */
    private String exitOnlyDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Collects the core's log messages in the order they were logged.
     */
    private List<String> coreLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelretiaSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException if the core has logged nothing.
     */
    private String lastCoreLog() {
        List<String> messages = coreLog();
        return messages.get(messages.size() - 1);
    }

    private OwnedPurchasesResult ownedPurchases() {
        OwnedPurchasesResult[] owned = new OwnedPurchasesResult[1];
        // owned[0] is read right after the listener is added, so this returns a result only if the
        // listener has already run; otherwise it returns null.
        Iap.getIapClient(game.get()).obtainOwnedPurchases(new OwnedPurchasesReq()).addOnSuccessListener(result -> owned[0] = result);
        return owned[0];
    }

    /** Waits for the verifications that the channel sent to the game server, then handles their answers. */
    private void awaitVerifications() throws InterruptedException {
        // shutdown stops new submissions but lets queued verifications finish. awaitTermination
        // fails the test if they take more than 20 seconds. Idling afterwards delivers the
        // messages they posted.
        HuaweiSDK.getInstance().executor.shutdown();
        assertTrue(HuaweiSDK.getInstance().executor.awaitTermination(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cashier's result of a paid purchase, signed with the given key. */
    private static Intent paidResult(String token, String productId, String cpOrderId, PrivateKey key) throws Exception {
        // A purchaseState of 0 and the cpOrderId as developerPayload make up the purchase data
        // that gets signed.
        String data = new JSONObject()
                .put("purchaseToken", token)
                .put("productId", productId)
                .put("developerPayload", cpOrderId)
                .put("purchaseState", 0)
                .toString();
        // The signature is SHA256withRSA over the UTF-8 bytes of the JSON text and is sent as
        // Base64, so changing either the key or the data breaks verification.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // A return code of 0 plus the data and signature make the cashier's answer a paid one.
        return new Intent()
                .putExtra(IapClient.EXTRA_RETURN_CODE, 0)
                .putExtra(IapClient.EXTRA_PURCHASE_DATA, data)
                .putExtra(IapClient.EXTRA_PURCHASE_SIGNATURE, Base64.getEncoder().encodeToString(signature.sign()));
    }

    /**
     * A 2048-bit RSA pair. Checked exceptions are rethrown as AssertionError so the static field
     * can use this method.
     */
    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The BigInteger with sign 1 keeps the digest positive, and %032x pads with zeros. For
        // example, a digest whose first byte is 0 still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
