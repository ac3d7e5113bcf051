// Stand-in for Google Play Billing (com.android.billingclient:billing, not served): only the members
// the app calls.
// Product details are read from the store's product JSON, as the real class is (tests build one
// with new ProductDetails("{\"productId\":..,\"type\":\"inapp\",\"title\":..,\"name\":..,
// \"description\":..,\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":..,\"priceAmountMicros\":..,
// \"priceCurrencyCode\":..}}")).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class ProductDetails {
    private final String originalJson;
    private final JSONObject json;

    public ProductDetails(String jsonString) throws JSONException {
        this.originalJson = jsonString;
        this.json = new JSONObject(jsonString);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    /** Only one-time products are sold here, so there are no subscription offers. */
    public List<Object> getSubscriptionOfferDetails() {
        // Always null, even for a subscription product's JSON, where Play Billing returns that
        // product's list of SubscriptionOfferDetails; the element type here is also Object, not
        // SubscriptionOfferDetails.
        return null;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject json;

        OneTimePurchaseOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.optString("formattedPrice");
        }

        public long getPriceAmountMicros() {
            return json.optLong("priceAmountMicros");
        }

        public String getPriceCurrencyCode() {
            return json.optString("priceCurrencyCode");
        }
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + originalJson + "'}";
    }
}
