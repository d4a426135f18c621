/*
 * Parses an in-app product's listing JSON and keeps the raw text for display. Only the product id
 * is retained, so any other listing field has to be read again from the raw JSON.
 */
package com.selletor.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {

  private final String productId;
  private final String json;


  /**
   * Malformed JSON makes the JSONObject constructor throw JSONException. A missing productId
   * yields an empty string, because optString returns "" instead of throwing.
   */
  public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
    this.json = jsonSkuDetails;
    JSONObject o = new JSONObject(json);
    this.productId = o.optString("productId");
    o.optString("type");
    o.optString("price");
    o.optLong("price_amount_micros");
    o.optString("price_currency_code");
    o.optString("title");
    o.optString("description");
  }

  public String getProductId() {
    return productId;
  }


  @Override
  public String toString() {
    return "SkuDetails:" + json;
  }
}
