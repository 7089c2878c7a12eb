/*
 * Maps each ContentDataSource.Type to a newly built data source, with one switch case per type, so
 * no two calls share a source instance. Three types get two sources combined in a
 * FallbackContentDataSource. Three others get a collaborator fetched from AppManager's dependency
 * provider at the moment of the call. Any type with no case throws IllegalArgumentException.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentDataSource;

/**
 * Creates the data source that serves a list type. MOVIE and SERIES lists ask the
 * recommendation API first and fall back to a catalog search (see FallbackContentDataSource).
 */
public final class DataSourceFactory {

    /**
     * Only the static factory method is meant to be used, and the private constructor keeps the
     * class from being instantiated.
     */
    private DataSourceFactory() {
    }

    /**
     * A null type fails with a NullPointerException in the switch itself, before any case is
     * tried, because switching on a null enum reference throws.
     */
    public static ContentDataSource<?> createSource(ContentDataSource.Type type) {
        switch (type) {
            // Both aggregator types fall through to the same no-argument AggregatorListSource, so
            // the source is never told which of the two was asked for.
            case AGGREGATOR_LIST:
            case CURATED_AGGREGATOR_LIST:
                return new AggregatorListSource();
            case CATCHUP:
                return new CatchupDataSource();
            case CHANNEL:
                return new ChannelsDataSource();
            case CHANNEL_SEARCH_RESULT:
                return new ChannelSearchResultDataSource();
            case CLIP:
                return new ClipDataSource();
            case EPISODE:
                return new EpisodeSearchDataSource();
            case FULL_SEARCH_QUERY:
                return new FullSearchSource();
            case LIVE:
                return new LiveDataSource();
            case MARKETING:
                // The dependency provider is read on each call rather than once, so the source
                // receives whatever AppManager holds at that moment. RELATED_CONTENT and
                // RELATED_TO_RECENTS fetch the auth controller the same way.
                return new MarketingSource(AppManager.getDependencyProvider().provideClientDictionary());
            case MOVIE:
                return new FallbackContentDataSource(new MovieListDataSource(), new MovieSearchDataSource());
            case MOVIES_ON_NOW:
                return new MoviesOnNowSource();
            case MUSIC:
                return new MusicSource();
            case NETWORK:
                return new NetworkSource();
            case NEWS_ON_NOW:
                return new NewsOnNowDataSource();
            case OFFER:
                return new OfferDataSource();
            case POPULARITY_RECOMMENDATION:
                return new RecommendationDataSource();
            case POPULARITY_RECOMMENDATION_WITH_FALLBACK:
                return new FallbackContentDataSource(new RecommendationDataSource(), new SearchResultSource());
            case PROFILE_RECOMMENDATION:
                // This is the only case that passes the type into the source's constructor.
                // POPULARITY_RECOMMENDATION builds the same class without it.
                return new RecommendationDataSource(type);
            case PROGRAM:
                return new ProgramDataSource();
            case RECENTLY_RECORDED:
                return new RecentlyRecordedPager();
            case RECENTLY_WATCHED:
                return new RecentlyWatchedDataSource();
            case RELATED_CONTENT:
                return new RelatedContentSource(AppManager.getDependencyProvider().provideAuthController());
            case RELATED_TO_RECENTS:
                return new RelatedToRecentsSource(AppManager.getDependencyProvider().provideAuthController());
            case SCHEDULED_RECORDINGS:
                return new ScheduledRecordingsDataSource();
            case SEARCH_RESULT:
                return new SearchResultSource();
            case SERIES:
                return new FallbackContentDataSource(new SeriesDefaultDataSource(), new SeriesDataSource());
            case SHARED_REF_DETAILS:
                return new SharedRefDetailsSource();
            case SPORTS_ON_NOW:
                return new SportsOnNowSource();
            case VOD:
                return new VodSource();
            // Any constant without a case above lands here, so a newly added Type still compiles
            // but throws at runtime until it gets a case.
            default:
                throw new IllegalArgumentException("No data source for type " + type);
        }
    }
}
