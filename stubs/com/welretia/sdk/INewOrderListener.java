// Stand-in for the game SDK core's listener of a new order.
package com.welretia.sdk;

import com.welretia.sdk.server.json.NewOrderData;

public interface INewOrderListener {

    void onFailure(String errMsg);

    void onSuccess(NewOrderData newOrderData);
}
