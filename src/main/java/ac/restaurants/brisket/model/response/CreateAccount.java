/*
 * Declares a class with no fields or methods, so it carries no values.
 */
package ac.restaurants.brisket.model.response;

public class CreateAccount {
}
