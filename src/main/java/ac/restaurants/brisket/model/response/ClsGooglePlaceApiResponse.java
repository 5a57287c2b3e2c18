/*
 * Maps a results list in three levels. Each result has type strings and address components, and
 * each component has a long_name with its own type strings. To find one part, such as a city, a
 * caller walks results and then components and takes the long_name whose types list contains the
 * wanted type. Any of these lists may be null when its key is absent.
 */
package ac.restaurants.brisket.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsGooglePlaceApiResponse {

    @SerializedName("results")
    private List<ResultsEntity> results;

    public List<ResultsEntity> getResults() {
        return results;
    }

    public static class ResultsEntity {

        @SerializedName("types")
        private List<String> types;
        @SerializedName("address_components")
        private List<AddressComponentsEntity> address_components;

        public List<String> getTypes() {
            return types;
        }

        public List<AddressComponentsEntity> getAddress_components() {
            return address_components;
        }
    }

    public static class AddressComponentsEntity {

        @SerializedName("long_name")
        private String long_name;
        @SerializedName("types")
        private List<String> types;

        public String getLong_name() {
            return long_name;
        }

        public List<String> getTypes() {
            return types;
        }
    }
}
