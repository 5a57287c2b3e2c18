/*
 * Declares a class with no fields or methods, so it carries nothing.
 */
package ac.restaurants.brisket.model.request;

public class ReqRestPassword {
}
