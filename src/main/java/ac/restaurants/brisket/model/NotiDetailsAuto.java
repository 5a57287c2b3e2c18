/*
 * Declares an empty type with no members, so it carries no values.
 */
package ac.restaurants.brisket.model;

public class NotiDetailsAuto {
}
