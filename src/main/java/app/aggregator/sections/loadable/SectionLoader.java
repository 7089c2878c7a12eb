package app.aggregator.sections.loadable;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLogger;
import app.util.StringUtils;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class SectionLoader {


    public static final String TAG = SectionLoader.class.getSimpleName();

    public List<Loadable> sections;
    public String loggingTag = TAG;

    public Observable<Loadable> loadLoadables() {

        // A null or empty list is swapped for a new empty list, so the stream completes without
        // emitting.
        if (StringUtils.isEmpty(sections)) {
            sections = new ArrayList<>();
        }

        // Every load is subscribed eagerly and runs concurrently. Finished sections are still
        // emitted in list order. The list size, at least one, is passed as the capacity hint.
        return Observable.from(sections)
                         .concatMapEager(
                    new Func1<Loadable, Observable<Loadable>>() {
                        @Override
                        public Observable<Loadable> call(final Loadable loadable) {
                            return loadable.load()
                                     .doOnSubscribe(new Action1<Subscription>() {
                                         @Override
                                         public void call(Subscription subscription) {
                                             AppLogger.getLog()
                                               .d(loggingTag, "Loading Section: " + loadable);
                                         }
                                       })
                                     .compose(new Completable.Transformer() {
                                            @Override
                                            public Completable call(final Completable completable) {

                                                final Scheduler scheduler = schedulerFor(loadable);
                                                // A null scheduler from schedulerFor leaves the load
                                                // on the subscribing thread.
                                                return (scheduler != null) ? completable.subscribeOn(scheduler) : completable;
                                            }
                                        })
                                    .doOnCompleted(
                                            new Action0() {
                                                @Override
                                                public void call() {
                                                    AppLogger.getLog().d(loggingTag,
                                                            "Finished Loading Loadable: " + loadable);
                                                }
                                            })
                                    .andThen(Observable.just(loadable))
                                    .doOnError(e -> {
                                        e.printStackTrace();
                                        AppLogger.getLog().e(loggingTag,
                                                "Failed to load Loadable: {} with error: {}",
                                                loadable,
                                                e);
                                    })
                                    .onErrorResumeNext(Observable.empty());
                        }
                    }, Math.max(1, sections.size()));
    }

    /**
     * Sets a custom Logging tag that this SectionLoader will write in.
     * This allows a parent class to not confuse double-writes of two different
     * sections loading at the same time with this TAG.
     * @param tag The new String tag to use for logging.
     */
    public void setLoggingTag(final String tag) {
        this.loggingTag = tag;
    }

    /**
     * Which scheduler will be used to load sections.
     * Subclasses that wish to employ different schedulers
     * may override this as necessary.
     */
    public Scheduler schedulerFor(Loadable loader) {
        // Every section loads on the io scheduler unless a subclass overrides this.
        return Schedulers.io();
    }

    public void setLoadables(List<Loadable> sections) {
        this.sections = sections;
    }
}
