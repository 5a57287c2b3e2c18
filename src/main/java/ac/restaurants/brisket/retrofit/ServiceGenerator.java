package ac.restaurants.brisket.retrofit;

/**
 * Services for calls that carry no store token (the Google geocoder).
 */
public class ServiceGenerator {

    /**
     * A null token means no Authorization header is added.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return ApiClient.createService(serviceClass, null);
    }
}
