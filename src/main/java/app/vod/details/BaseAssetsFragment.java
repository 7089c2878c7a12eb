/*
 * Shows the shared-ref assets of a content item as Leanback rows, split into a subscribed group
 * and an optional subscription-required group. Subclasses supply the content observable, the
 * loader that holds both asset lists, and the presenters. onViewCreated builds the loader and the
 * adapter, then calls setupUI. setupUI runs the content observable on an IO thread and, once it
 * completes, reads both lists from the loader on the main thread and rebuilds the adapter. Within
 * each group the first asset carries the row header and the rest are plain items.
 */
package app.vod.details;

import android.os.Bundle;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.content.model.SharedRefAssetsLoader;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.LiveProgramItem;
import app.util.StringUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment that lists the subscribed and unsubscribed shared-ref assets
 * of a content item.
 */
public abstract class BaseAssetsFragment extends RowsSupportFragment {

    public static final String TAG = BaseAssetsFragment.class.getSimpleName();
    /**
     * Created in onViewCreated before setupUI runs; the completion handler in setupUI reads both
     * asset lists from it, so it must exist by then.
     */
    public SharedRefAssetsLoader dataSource;
    public ContentData contentData;

    public UIFragmentInterface fragmentInterface;
    /**
     * Optional; when set, onStart logs a screen view through it.
     */
    public PlaybackScreen actionListener;
    /**
     * Created in onViewCreated and attached to this fragment there; its contents are rebuilt each
     * time the content observable completes.
     */
    public androidx.leanback.widget.ArrayObjectAdapter adapter;

    /**
     * Only completion of this observable matters: setupUI drops its emitted values and reads the
     * asset lists from dataSource only after it completes.
     */
    public abstract Observable<ContentData> createContentObservable();

    public abstract SharedRefAssetsLoader createDataSource();

    public abstract PresenterSelector createPresenterSelector();

    /**
     * The superclass binds the header layout first; focusability is then enabled only when the
     * check in onBindViewHolder passes.
     */
    public RowHeaderPresenter createHeaderPresenter() {
        return new RowHeaderPresenter(
                AppResources.LayoutRes.tv_assets_options_header_layout,
                false
        ) {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);

                if (f.b.a.a.a.b()) {
                    viewHolder.view.setFocusable(true);
                 }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        if (actionListener != null) {
            actionListener.logScreenView();
        }
    }

    /**
     * Create the UI once the fragment view is created.
     *
     * @param view               {@code View} created for the fragment.
     * @param savedInstanceState A {@code Bundle} with save data values.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The data source must exist before setupUI, and the adapter must be set on the fragment
        // before rows are added to it.
        dataSource = createDataSource();

        adapter = new androidx.leanback.widget.ArrayObjectAdapter(createPresenterSelector());
        setAdapter(adapter);
        setupUI();
    }

    public void setData(ContentData data) {
        this.contentData = data;
    }


    public void setUIActionListener(PlaybackScreen actionListener) {
        this.actionListener = actionListener;
    }

    public void setUIFragmentInterface(UIFragmentInterface mFragmentInterface) {
        this.fragmentInterface = mFragmentInterface;

    }

    public void setupUI() {
        final Observable<ContentData> dataObservable = createContentObservable();

        // toCompletable drops emitted items. Work subscribes on the IO scheduler and both handlers
        // run on the main thread, where the adapter is changed. An error is only logged, and the
        // adapter keeps its previous rows.
        dataObservable.toCompletable()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(
                              () -> {
                                  final List<ContentData> availableAssetsForCurrentProgram = dataSource.getSubscribedSharedRefAssets();
                                  final List<ContentData> unavailableAssetsForCurrentProgram = dataSource.getUnSubscribedSharedRefAssets();

                                  // Clearing first means a repeated setupUI replaces the rows
                                  // rather than appending a second copy.
                                  if (adapter.size() > 0) {
                                      adapter.clear();
                                  }
                                  // This starts true, so when there are no subscribed assets the
                                  // unsubscribed ones are shown whatever the setting is; the
                                  // setting is consulted only when subscribed assets exist.
                                  // Example: subscribed [] and unsubscribed [C] give one
                                  // subscription-required group holding C.
                                  boolean showUnavailableAssets = true;
                                  final ClientDictionary dictionary = ClientDictionary.getInstance();
                                  if (StringUtils.hasFirstItem(availableAssetsForCurrentProgram)) {
                                      showUnavailableAssets = AppUtils.showUnSubscribedContent();
                                      String title = "";
                                      String subtitle = "";

                                      // The subscribed group gets a title only when a second group
                                      // will follow. With subscribed [A, B] and unsubscribed [],
                                      // A's header has an empty title.
                                      if (showUnavailableAssets && StringUtils.hasFirstItem(
                                              unavailableAssetsForCurrentProgram)) {
                                          title = dictionary.getString(AppResources.Strings.subscribed_text);
                                      }

                                      addRows(title, subtitle, availableAssetsForCurrentProgram);
                                  }

                                  // The subscription-required group carries both a title and a
                                  // subtitle from the dictionary.
                                  if (StringUtils.hasFirstItem(unavailableAssetsForCurrentProgram) && showUnavailableAssets) {
                                      addRows(dictionary.getString(AppResources.Strings.subscription_required_text),
                                              dictionary.getString(AppResources.Strings.subscription_required_subtitle),
                                              unavailableAssetsForCurrentProgram);
                                  }
                              },
                              throwable -> AppLogger.getLog().e(
                                      TAG, "Error occurs during loadData() : {}", throwable
                              )
                      );
    }

    /**
     * Appends one group to the adapter; an empty list adds nothing. Because the check compares
     * with equals rather than by position, a later element equal to the first one also becomes a
     * LiveProgramItem with its own header.
     */
    private void addRows(String headerTitle, String headerText, List<ContentData> items) {
        for (final ContentData data : items) {
            if (items.get(0).equals(data)) {
                final HeaderItem header = new HeaderItem(headerTitle);
                // The description is set only when StringUtils.isValid accepts it; the subscribed
                // group always passes an empty subtitle here.
                if (StringUtils.isValid(headerText)) {
                    header.setDescription(headerText);

                }
                adapter.add(new LiveProgramItem(data, header));
            } else {
                adapter.add(new BasicLiveProgramItem(data));
            }
        }
    }

}
