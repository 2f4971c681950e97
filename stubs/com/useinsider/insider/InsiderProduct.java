// Stand-in for the Insider SDK's product (not served by any registry): a data holder with a summary map.
package com.useinsider.insider;

import java.util.concurrent.ConcurrentHashMap;

public class InsiderProduct {
    private final String productID;
    private final String name;
    private final String[] taxonomy;
    private final String imageURL;
    private final double unitPrice;
    private final String currency;
    private String groupCode;

    public InsiderProduct(String productID, String name, String[] taxonomy, String imageURL, double unitPrice,
            String currency) {
        this.productID = productID;
        this.name = name;
        this.taxonomy = taxonomy;
        this.imageURL = imageURL;
        this.unitPrice = unitPrice;
        this.currency = currency;
    }

    public String getProductID() {
        return productID;
    }

    public String getName() {
        return name;
    }

    public String getTaxonomyString() {
        return String.join(",", taxonomy);
    }

    public String getImageURL() {
        return imageURL;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public InsiderProduct setGroupCode(String groupCode) {
        this.groupCode = groupCode;
        return this;
    }

    public ConcurrentHashMap<String, Object> getProductSummary() {
        ConcurrentHashMap<String, Object> summary = new ConcurrentHashMap<>();
        summary.put("product_id", productID);
        summary.put("name", name);
        summary.put("taxonomy", getTaxonomyString());
        summary.put("image_url", imageURL);
        summary.put("unit_price", unitPrice);
        summary.put("currency", currency);
        if (groupCode != null) {
            summary.put("groupcode", groupCode);
        }
        return summary;
    }
}
