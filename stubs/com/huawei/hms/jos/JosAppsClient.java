// Stand-in for HMS JOS's client. Init fails as HMS Core does when it is not installed (30), is
// disabled (907135003) or has no connected network (7002), and succeeds otherwise, whatever the
// HMS Core version.
package com.huawei.hms.jos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;

public class JosAppsClient {

    private static final int HMS_NOT_INSTALLED = 30;
    private static final int HMS_DISABLED = 907135003;
    private static final int NO_NETWORK = 7002;

    private final Context context;

    JosAppsClient(Context context) {
        this.context = context;
    }

    /**
     * The parameters are ignored.
     */
    public Task<Void> init(AppParams appParams) {
        PackageManagerHelper.PackageStates state = HMSPackageManager.getInstance(context).getHMSPackageStates();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (state == PackageManagerHelper.PackageStates.NOT_INSTALLED) {
            return Tasks.fromException(new ApiException(new Status(HMS_NOT_INSTALLED, "HMS Core is not installed", null)));
        } else if (state == PackageManagerHelper.PackageStates.DISABLED) {
            return Tasks.fromException(new ApiException(new Status(HMS_DISABLED, "HMS Core is disabled", null)));
        } else if (network == null || !network.isConnected()) {
            return Tasks.fromException(new ApiException(new Status(NO_NETWORK, "no network", null)));
        }
        // Success carries a null result.
        return Tasks.fromResult(null);
    }
}
