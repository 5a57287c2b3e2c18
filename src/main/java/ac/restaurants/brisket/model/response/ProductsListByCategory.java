/*
 * Gson model of a category's product page: a list of Product items plus a nested pagination block
 * whose inner object carries the total product count.
 */
package ac.restaurants.brisket.model.response;

import ac.restaurants.brisket.pagination.Product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsListByCategory {

    @SerializedName("product")
    private List<Product> product;
    @SerializedName("pagination_criteria")
    private PaginationCriteriaEntity paginationCriteria;

    public List<Product> getProduct() {
        return product;
    }

    public void setProduct(List<Product> product) {
        this.product = product;
    }

    public PaginationCriteriaEntity getPaginationCriteria() {
        return paginationCriteria;
    }

    public void setPaginationCriteria(PaginationCriteriaEntity paginationCriteria) {
        this.paginationCriteria = paginationCriteria;
    }

    /**
     * Wraps a second object under the same key, so the count sits two levels down:
     * {"pagination_criteria":{"pagination_criteria":{"total_count":42}}} gives
     * getPaginationCriteria().getPaginationCriteria().getTotalCount() == 42.
     */
    public static class PaginationCriteriaEntity {

        @SerializedName("pagination_criteria")
        private CriteriaEntity paginationCriteria;

        public CriteriaEntity getPaginationCriteria() {
            return paginationCriteria;
        }

        public void setPaginationCriteria(CriteriaEntity paginationCriteria) {
            this.paginationCriteria = paginationCriteria;
        }
    }

    public static class CriteriaEntity {

        /**
         * A primitive int, so a missing total_count reads as 0, not null.
         */
        @SerializedName("total_count")
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
