/*
 * Loads a group of ContentPager sections together and reports progress through a SectionListener.
 * Sections are added with addSection. loadData then resets every section and subscribes to all
 * their data streams at once, reporting each section's completion or failure on the main thread.
 * Once every section has finished, onAllSectionsLoaded receives the last error held by any pager,
 * or null. loadSubscription keeps the running load so cancelRequests can stop it.
 */
package app.datasource;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentDataSource;

import androidx.annotation.NonNull;

import core.rx.LoggingSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public abstract class SectionLoader {
    public final Context context;
    public List<ContentPager> sections = new ArrayList<ContentPager>();
    public SectionListener listener;
    public Subscription loadSubscription;

    public SectionLoader(Context context) {
        // A no-op listener lets loadData call the callbacks without null checks when no listener
        // is supplied.
        this(context, new SectionListener() {
            @Override
            public void onSectionLoaded(ContentDataSource.Type type) {
            }

            @Override
            public void onAllSectionsLoaded(Throwable error) {
            }

            @Override
            public void onSectionFailed(ContentDataSource.Type type, Throwable error){

            }
        });
    }

    public SectionLoader(Context context, @NonNull SectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void addSection(ContentPager section) {
        // The list is public and can be set to null from outside, so it is recreated before
        // adding.
        if (sections == null) {
            sections = new ArrayList<>();
        }
        sections.add(section);
    }

    public void setListener(@NonNull SectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called at the start of every loadData so each pager is reset before its data is requested
     * again.
     */
    private void refreshSections() {
        for (ContentPager section : sections) {
            section.reset();
        }
    }

    public final void cancelRequests() {
        if (loadSubscription != null) {
            // This only unsubscribes the most recent load. The field keeps its reference after
            // cancelling.
            loadSubscription.unsubscribe();
        }
    }

    public final boolean hasContent() {
        for (ContentPager section : sections) {
            if (!section.getContentData().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPending() {
        for (ContentPager section : sections) {
            if (section.isPending()) {
                return true;
            }
        }
        return false;
    }

    public final List<ContentPager> getSections() {
        return sections;
    }

    public final void loadData() {
        refreshSections();

        // flatMap subscribes to every pager's stream at once, so sections load in parallel and
        // finish in any order.
        loadSubscription = Observable.from(sections)
                .flatMap(new Func1<ContentPager, Observable<ContentPager>>() {
                    @Override
                    public Observable<ContentPager> call(final ContentPager pager) {
                        return pager.getData().observeOn(AndroidSchedulers.mainThread())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        listener.onSectionLoaded(pager.getDataSourceType());
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, ContentPager>() {
                                                   @Override
                                                   public ContentPager call(Throwable throwable) {
                                                       listener.onSectionFailed(pager.getDataSourceType(), throwable);
                                                       return pager;
                                                   }
                                               }
                                );
                    }
                })
                .toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoggingSubscriber<List<ContentPager>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Reached only for errors not absorbed per section, because each pager's
                        // own error is already turned into a normal emission.
                        listener.onAllSectionsLoaded(e);
                    }

                    @Override
                    public void onNext(List<ContentPager> datumList) {
                        Throwable throwable = null;

                        // If several pagers hold errors, the last one in list order wins. Example:
                        // sections A with error x, B without error and C with error y report y.
                        for (ContentPager pager : sections) {
                            if (pager.getThrowable() != null) {
                                throwable = pager.getThrowable();
                            }
                        }
                        listener.onAllSectionsLoaded(throwable);
                    }
                });

    }

}
