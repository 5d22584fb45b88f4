// Stand-in for HMS IAP's purchase data, parsed from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final String purchaseToken;
    private final int purchaseState;

    public InAppPurchaseData(String jsonData) throws JSONException {
        JSONObject json = new JSONObject(jsonData);
        purchaseToken = json.getString("purchaseToken");
        // Only the token and the state are parsed; an absent state gives -1.
        purchaseState = json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
