/*
 * Wraps a content data source and its request data so they can be loaded as one section. load()
 * subscribes to a single cached pipeline. That pipeline checks login at subscription time, fetches
 * all items, collects them into a list and stores that list in contentData. Later loads replay the
 * first outcome instead of fetching again.
 */
package app.aggregator.sections.loadable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.login.LoginStatus;

import app.datasource2.DataSourceQuery;
import app.logging.AppLogger;

import java.util.List;

import rx.Completable;
import rx.Observable;

public class DataSourceSection implements Loadable {
    public static final String TAG = DataSourceSection.class.getSimpleName();

    public final ContentDataSource<?> dataSource;
    public Object requestData;
    public String sectionId;
    public String templateId;
    public List<ContentData> contentData;
    public Observable<List<ContentData>> dataObservable;

    public DataSourceSection(DataSourceQuery query) {
        this(query.getDataSource(), query.getRequestData());
    }

    public DataSourceSection(ContentDataSource dataSource, Object data) {
        this.dataSource = dataSource;
        this.requestData = data;
    }

    public List<ContentData> getContentData() {
        return contentData;
    }

    public ContentDataSource getContentDataSource() {
        return dataSource;
    }


    public String getId() {
        return sectionId;
    }

    public String getTemplateId() {
        return templateId;
    }

    @Override
    public Completable load() {
        return fetchCachedData().toCompletable();
    }

    public void setId(final String id) {
        this.sectionId = id;
    }

    public void setTemplateId(final String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String toString() {

        return "Data Source = " + dataSource.getClass().getSimpleName();
    }

    /**
     * Built lazily on the first call and kept in dataObservable. defer delays the login check
     * until subscription, so it reflects the login state at load time. cache makes every later
     * subscriber, including repeated load() calls, share one fetch and its outcome, an error
     * included.
     */
    private Observable<List<ContentData>> fetchCachedData() {
        if (dataObservable == null) {
            dataObservable = Observable.defer(() -> {
                // check to see if auth is required and the user is logged in
                if (dataSource.requiresAuth()) {
                    LoginStatus status = AppManager.getDependencyProvider().provideLoginController().getLoginStatus();

                    if (status != LoginStatus.LoggedIn) {

                        AppLogger.getLog().d(TAG, "Section disabled, authentication required for section id = "
                                + sectionId);

                        // A source that needs auth fails while the user is not logged in, so
                        // contentData stays null and later loads replay this same error.
                        return Observable.error(new Throwable("Section disabled due to authentication"));
                    }
                }

                return dataSource.getData(requestData);
            })
                .toList()
                .doOnNext(list -> contentData = list)
                .cache();
        }

        return dataObservable;
    }
}
