package com.dravedor.Bacterial.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric, on a device with HMS Core and a Huawei ID, and prints
 * the log: what the core stand-in received. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        hms.setLongVersionCode(60000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hms);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@huawei", "com.huawei.hwid"));
        Robolectric.buildActivity(ExampleActivity.class).setup();
    }
}
