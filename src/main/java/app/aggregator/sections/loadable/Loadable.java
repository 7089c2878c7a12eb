package app.aggregator.sections.loadable;

import rx.Completable;

/**
 * A section or model that loads its data on demand; SectionLoader runs the loads of its sections.
 */
public interface Loadable {

    /** Loads the data; completes when it is there. */
    Completable load();
}
