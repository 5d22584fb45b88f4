// Stand-in for HMS's Huawei ID sign-in. The Huawei ID is the first account of type com.huawei.hwid
// in Android's AccountManager. Once the player has confirmed it on the sign-in screen, it is kept
// in the app's own preferences as signed in, and silent sign-in works.
package com.huawei.hms.support.hwid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

    public static final String ACCOUNT_TYPE = "com.huawei.hwid";
    public static final String EXTRA_ACCOUNT = "account";

    private static final String SIGNED_IN = "signedIn";
    private static final int SIGN_IN_CANCELLED = 2012;

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /** The signed-in Huawei ID, or null while the player has not confirmed one still on the device. */
    public static AuthHuaweiId getAuthResult() {
        String name = signIns().getString(SIGNED_IN, null);
        return name != null && hasAccount(name) ? new AuthHuaweiId(name) : null;
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null || !hasAccount(name)) {
            return Tasks.fromException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled", null)));
        }
        signIns().edit().putString(SIGNED_IN, name).apply();
        return Tasks.fromResult(new AuthHuaweiId(name));
    }

    /** The first Huawei ID on the device, or null. */
    public static String firstAccount() {
        Account[] accounts = huaweiIds();
        return accounts.length == 0 ? null : accounts[0].name;
    }

    public static void forget() {
        signIns().edit().remove(SIGNED_IN).apply();
    }

    private static boolean hasAccount(String name) {
        for (Account account : huaweiIds()) {
            if (account.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Account[] huaweiIds() {
        return AccountManager.get(ActivityThread.currentApplication()).getAccountsByType(ACCOUNT_TYPE);
    }

    private static SharedPreferences signIns() {
        return ActivityThread.currentApplication().getSharedPreferences("hms_hwid", Context.MODE_PRIVATE);
    }
}
