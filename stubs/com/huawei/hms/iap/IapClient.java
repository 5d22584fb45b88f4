// Stand-in for HMS IAP's client, answering as a store where nothing is paid unless a cashier's
// result carries a paid purchase (only tests build one). Paid purchases are kept as owned, in the
// app's own preferences, until they are consumed.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IapClient {

    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_PURCHASE_SIGNATURE = "inAppPurchaseDataSignature";

    private static final int ORDER_STATE_CANCEL = 60000;
    private static final int ORDER_STATE_FAILED = -1;
    private static final int ORDER_HWID_NOT_LOGIN = 60050;
    private static final int ORDER_PRODUCT_NOT_OWNED = 60052;

    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        // Every non-empty ID becomes a product with no price or name, whereas HMS returns only
        // products configured for the app; the price type is ignored.
        for (String productId : req.getProductIds()) {
            if (!TextUtils.isEmpty(productId)) {
                products.add(new ProductInfo(productId));
            }
        }
        return Tasks.fromResult(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            Intent signIn = HuaweiIdAuthManager.getService(context, null).getSignInIntent();
            return Tasks.fromException(new IapApiException(new Status(ORDER_HWID_NOT_LOGIN, "not signed in", signIn)));
        }
        Intent cashier = new Intent("com.huawei.hms.iap.CASHIER")
                .setPackage("com.huawei.hwid")
                .putExtra(EXTRA_PRODUCT_ID, req.getProductId())
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return Tasks.fromResult(new PurchaseIntentResult(new Status(0, "success", cashier)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchaseData = data.getStringExtra(EXTRA_PURCHASE_DATA);
        String signature = data.getStringExtra(EXTRA_PURCHASE_SIGNATURE);
        // A missing return code counts as a cancel.
        int returnCode = data.getIntExtra(EXTRA_RETURN_CODE, ORDER_STATE_CANCEL);
        if (returnCode == 0) {
            if (purchaseData == null || signature == null) {
                returnCode = ORDER_STATE_CANCEL;
            } else {
                try {
                    String token = new InAppPurchaseData(purchaseData).getPurchaseToken();
                    // A paid purchase is stored under its token in the app's preferences, whereas
                    // HMS keeps ownership on its own side.
                    owned("data").edit().putString(token, purchaseData).apply();
                    owned("signature").edit().putString(token, signature).apply();
                } catch (JSONException e) {
                    returnCode = ORDER_STATE_FAILED;
                }
            }
        }
        return new PurchaseResultInfo(returnCode, purchaseData, signature);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> dataList = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        SharedPreferences signatureByToken = owned("signature");
        // The price type is ignored, and every stored purchase comes back in the preferences map's
        // order; a missing signature becomes an empty string.
        for (Map.Entry<String, ?> entry : owned("data").getAll().entrySet()) {
            dataList.add((String) entry.getValue());
            signatures.add(signatureByToken.getString(entry.getKey(), ""));
        }
        return Tasks.fromResult(new OwnedPurchasesResult(dataList, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String token = req.getPurchaseToken();
        if (!owned("data").contains(token)) {
            return Tasks.fromException(new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED, "not owned", null)));
        }
        owned("data").edit().remove(token).apply();
        owned("signature").edit().remove(token).apply();
        return Tasks.fromResult(new ConsumeOwnedPurchaseResult());
    }

    private SharedPreferences owned(String part) {
        return context.getSharedPreferences("hms_iap_owned_" + part, Context.MODE_PRIVATE);
    }
}
