// Stand-in for HMS's Huawei ID sign-in service (see HuaweiIdAuthManager).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {

    private static final int SIGN_IN_REQUIRED = 2001;

    /**
     * The task is already finished, read from stored preferences, unlike HMS, whose task completes
     * later through HMS Core.
     */
    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId huaweiId = HuaweiIdAuthManager.getAuthResult();
        if (huaweiId == null) {
            return Tasks.fromException(new ApiException(new Status(SIGN_IN_REQUIRED, "sign-in required", null)));
        }
        return Tasks.fromResult(huaweiId);
    }

    /** The sign-in screen, showing the device's Huawei ID for the player to confirm. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN")
                .setPackage(HuaweiIdAuthManager.ACCOUNT_TYPE)
                .putExtra(HuaweiIdAuthManager.EXTRA_ACCOUNT, HuaweiIdAuthManager.firstAccount());
    }

    public Task<Void> signOut() {
        HuaweiIdAuthManager.forget();
        return Tasks.fromResult(null);
    }
}
