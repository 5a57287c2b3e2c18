/*
 * Inherits everything from WorkingHoursResponse and adds no members, so the opening hours in
 * OneShotModel have their own type name.
 */
package ac.restaurants.brisket.model.OneShop;

import ac.restaurants.brisket.model.response.WorkingHoursResponse;

public class Openinghours extends WorkingHoursResponse {
}
