/*
 * Holds one flag, exclusive_recommendations, which a new instance sets to false.
 */
package app.content.catalog;

@SuppressWarnings("WeakerAccess")
public class RecommendationSettings {
    public boolean exclusive_recommendations;

    public RecommendationSettings() {
        exclusive_recommendations = false;
    }
}
