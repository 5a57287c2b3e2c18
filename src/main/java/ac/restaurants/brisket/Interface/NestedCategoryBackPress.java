package ac.restaurants.brisket.Interface;

/**
 * Lets the nested category screen handle the back key itself, one category level at a time.
 */
public interface NestedCategoryBackPress {
    /**
     * Returns nothing, so the caller cannot learn whether the press was handled at this level.
     */
    void onBacPressed();
}
