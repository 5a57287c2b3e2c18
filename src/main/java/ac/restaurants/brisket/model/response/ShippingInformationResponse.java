/*
 * Gson model holding order totals and a list of PaymentMethod entries, each with getters and
 * setters; the totals are a nested Totals object.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingInformationResponse {

    /**
     * Null when the reply has no totals key.
     */
    @SerializedName("totals")
    private Totals totals;
    /**
     * Each entry carries only a code; null when the key is absent, empty when the reply sends [].
     */
    @SerializedName("payment_methods")
    private List<PaymentMethod> paymentMethods;

    public Totals getTotals() {
        return totals;
    }

    public void setTotals(Totals totals) {
        this.totals = totals;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * Static nested, so Gson can create it without an outer ShippingInformationResponse instance.
     */
    public static class Totals {

        /**
         * Amounts are kept as strings exactly as sent, e.g. "12.50"; any arithmetic has to parse
         * them first.
         */
        @SerializedName("base_grand_total")
        private String baseGrandTotal;
        @SerializedName("shipping_amount")
        private String shippingAmount;
        @SerializedName("subtotal")
        private String subtotal;
        /**
         * Currency code of the base amounts, kept apart from the figures, which carry no currency
         * of their own.
         */
        @SerializedName("base_currency_code")
        private String baseCurrencyCode;

        public String getBaseGrandTotal() {
            return baseGrandTotal;
        }

        public void setBaseGrandTotal(String baseGrandTotal) {
            this.baseGrandTotal = baseGrandTotal;
        }

        public String getShippingAmount() {
            return shippingAmount;
        }

        public void setShippingAmount(String shippingAmount) {
            this.shippingAmount = shippingAmount;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getBaseCurrencyCode() {
            return baseCurrencyCode;
        }

        public void setBaseCurrencyCode(String baseCurrencyCode) {
            this.baseCurrencyCode = baseCurrencyCode;
        }
    }
}
