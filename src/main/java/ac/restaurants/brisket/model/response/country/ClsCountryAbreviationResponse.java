package ac.restaurants.brisket.model.response.country;

/**
 * No fields, so Gson maps nothing from the reply into this type.
 */
public class ClsCountryAbreviationResponse {
}
