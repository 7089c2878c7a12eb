/*
 * Turns a FullTileList into a leanback row of content cards, capped at a configured item count.
 * Card presenters are cached per image-size mode in cardPresenters and reused across rows. A row
 * whose adapter ends up in poster mode is returned as a ContentRow2, so RowPresenterSelector gives
 * it the featured presenter.
 */
package app.modules.ui;

import android.util.SparseArray;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.content.catalog.ImageUtils;
import app.dictionary.ClientDictionary;
import app.datasource.ContentDataMapper;
import app.tilelist.model.FullTileList;
import app.playback.AppResources;
import app.ui.keyevent.UiHelper;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.tv.presenters.ContentRow2;
import app.recording.options.RecordingPresenterFactory;

import java.util.List;

public class RowFactory {

  /**
   * Keyed by image-size mode. The record-button factory passed with the first request for a mode
   * is the one that mode's presenter keeps.
   */
  public SparseArray<ContentCardAdapter> cardPresenters = new SparseArray<>();

  public ListRow createRow(FullTileList item, RecordingPresenterFactory recordButtonPresenterFactory) {
    List<ContentData> data = item.getData();
    final int imageSizeMode = UiHelper.getImageSizeModeFromModuleType(item.getTemplateId());
    ArrayObjectAdapter dataAdapter = new ArrayObjectAdapter(getCardPresenter(imageSizeMode, recordButtonPresenterFactory));
    String headerTitle = item.getName();
    int maxItem = AppManager.getDependencyProvider().provideClientConfig().getInt("max_items_in_featured_row");

    boolean isAdapterFeatured = (imageSizeMode == ContentCardAdapter.MODE_POSTER);
    for (ContentData d : data) {
      // In mode 0 the first item with a poster image swaps in a new featured adapter. Items added
      // before it are carried over.
      if (!isAdapterFeatured && imageSizeMode == ContentCardAdapter.MODE_AUTO
          && ImageUtils.getImageOfType("poster", d) != null) {
        isAdapterFeatured = true;
        final int imageSizeModeForPoster = ContentCardAdapter.MODE_POSTER;
        // switch to the featured card presenter once an item has a poster image
        ArrayObjectAdapter featuredAdapter = new ArrayObjectAdapter(getCardPresenter(imageSizeModeForPoster, recordButtonPresenterFactory));
        // Example: A has no poster, B has a poster, then C follows. A sits in the auto adapter, is
        // copied into the poster adapter, and B and C are added after it.
        featuredAdapter.addAll(0, dataAdapter.unmodifiableList());
        dataAdapter = featuredAdapter;
      }

      dataAdapter.add(d);
      // The size check runs after each add, so the row holds at most maxItem cards. With 15 items
      // and a limit of 10, ten cards are added, and a See More tile follows when the module allows
      // it.
      if (dataAdapter.size() >= maxItem) {
        break;
      }
    }
    boolean showSeeMore = data.size() > maxItem;
    if (item.isSeeMoreVisible() && showSeeMore) {
      dataAdapter.add(ContentDataMapper.createHeader(ClientDictionary.getInstance().getString(AppResources.Strings.module_see_more_title), "See More"));
    }

    // A hidden title leaves the header null.
    HeaderItem header = null;
    if (item.isTitleVisible()) {
      header = new HeaderItem(0, headerTitle);
    }
    return isAdapterFeatured ? new ContentRow2(header, dataAdapter)
        : new ListRow(header, dataAdapter);
  }

  private ContentCardAdapter getCardPresenter(int imageSizeMode, RecordingPresenterFactory presenterFactory) {
    if (cardPresenters.get(imageSizeMode) == null) {
      ContentCardAdapter presenter = new CardViewBuilder(imageSizeMode)
        .recordButtonPresenter(presenterFactory).build();
      cardPresenters.put(imageSizeMode, presenter);
    }
    return cardPresenters.get(imageSizeMode);
  }
}
