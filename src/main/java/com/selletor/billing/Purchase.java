package com.selletor.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned in-app product, read from the purchase JSON the billing service returns.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
