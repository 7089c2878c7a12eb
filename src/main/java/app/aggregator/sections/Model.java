package app.aggregator.sections;

import rx.Single;

/**
 * A source of one section's data: each call to load gives a fresh Single that fetches it.
 */
public interface Model<T> {

    Single<T> load();
}
