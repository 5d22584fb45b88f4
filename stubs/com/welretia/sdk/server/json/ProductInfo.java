// Stand-in for the game SDK core's product of an inventory.
package com.welretia.sdk.server.json;

public class ProductInfo {

    private final String type;
    private final String productId;
    private final String price;
    private final String currency;
    private final String title;
    private final String description;
    private final boolean subscription;

    public ProductInfo(String type, String productId, String price, String currency, String title,
                       String description, boolean subscription) {
        this.type = type;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.title = title;
        this.description = description;
        this.subscription = subscription;
    }

    @Override
    public String toString() {
        return "ProductInfo{type=" + type + ", productId=" + productId + ", price=" + price + ", currency="
                + currency + ", title=" + title + ", description=" + description + ", subscription="
                + subscription + "}";
    }
}
