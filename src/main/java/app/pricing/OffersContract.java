package app.pricing;

/** Loads the offers that the shop shows into its {@link OffersView}. */
public interface OffersContract {

    void loadData();

    void onViewDetached();
}
