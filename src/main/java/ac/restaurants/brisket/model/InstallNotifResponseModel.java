/*
 * Defines a class with no fields and no methods, so instances hold nothing.
 */
package ac.restaurants.brisket.model;

public class InstallNotifResponseModel {
}
