// Stand-in for the game SDK core's result of a payment, as the game receives it.
package com.welretia.sdk;

public class PayResult {

    private final String productId;
    private final String cpOrderId;
    private final String productDesc;
    private final String extension;

    public PayResult(String productId, String cpOrderId, String productDesc, String extension) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productDesc = productDesc;
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "PayResult{productId=" + productId + ", cpOrderId=" + cpOrderId + ", productDesc=" + productDesc
                + ", extension=" + extension + "}";
    }
}
