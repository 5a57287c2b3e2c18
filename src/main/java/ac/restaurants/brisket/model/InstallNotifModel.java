/*
 * Declares a type with no fields or methods, so an instance carries no data.
 */
package ac.restaurants.brisket.model;

public class InstallNotifModel {
}
