/*
 * Builds a nested add-to-cart body. cartItem holds quote_id, sku and qty. product_option wraps
 * extension_attributes, which wraps a list of custom option id and value pairs. A filled body
 * looks like
 * {"cartItem":{"quote_id":"q","sku":"s","qty":2,"product_option":{"extension_attributes":{"custom_options":[{"option_id":"5","option_value":"9"}]}}}},
 * and it is built by setting each level on its parent.
 */
package ac.restaurants.brisket.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReqAddToCustomerCart {

    @SerializedName("cartItem")
    private CartItem cartItem;

    public CartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

    /**
     * Line of the cart request. quoteId can be set but not read back, and each field needs its own
     * setter call.
     */
    public static class CartItem {

        @SerializedName("quote_id")
        private String quoteId;
        @SerializedName("sku")
        private String sku;
        /**
         * Primitive int, so it is sent as 0 unless setQty is called. No bound is checked here.
         */
        @SerializedName("qty")
        private int qty;
        /**
         * Null until setProductOption is called. The custom options sit two levels below it, under
         * extension_attributes.
         */
        @SerializedName("product_option")
        private ProductOption productOption;

        public void setQuoteId(String quoteId) {
            this.quoteId = quoteId;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public ProductOption getProductOption() {
            return productOption;
        }

        public void setProductOption(ProductOption productOption) {
            this.productOption = productOption;
        }
    }

    public static class ProductOption {

        @SerializedName("extension_attributes")
        private ExtensionAttributes extensionAttributes;

        public ExtensionAttributes getExtensionAttributes() {
            return extensionAttributes;
        }

        public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
            this.extensionAttributes = extensionAttributes;
        }
    }

    public static class ExtensionAttributes {

        /**
         * The setter stores the caller's list itself, not a copy, so later changes to that list
         * show up in this request.
         */
        @SerializedName("custom_options")
        private List<CustomOption> customOptions;

        public List<CustomOption> getCustomOptions() {
            return customOptions;
        }

        public void setCustomOptions(List<CustomOption> customOptions) {
            this.customOptions = customOptions;
        }
    }

    public static class CustomOption {

        /**
         * The option id and the value are both strings, so numeric ids must be turned into text
         * before they are set.
         */
        @SerializedName("option_id")
        private String optionId;
        @SerializedName("option_value")
        private String optionValue;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }
    }
}
