/*
 * Builds a single recommendation row and a matching row presenter. createRowForContent puts every
 * given item in one adapter under a localized header with id 0 and returns a ContentRow2, so
 * RowPresenterSelector routes it to its featured presenter; createRowPresenter returns an
 * InlineRowPresenter with the poster-row horizontal margin.
 */
package app.modules.ui;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRowPresenter;

import app.dictionary.ClientDictionary;
import app.playback.AppResources;
import app.tv.presenters.ContentRow2;
import app.tv.presenters.InlineRowPresenter;

import java.util.List;

public class ContentRows {
  public static ContentRow2 createRowForContent(List<? extends ContentData> data, Presenter cardPresenter) {
    ArrayObjectAdapter dataAdapter = new ArrayObjectAdapter(cardPresenter);
    // Inserting at position 0 of the new, empty adapter keeps the list's order.
    dataAdapter.addAll(0, data);
    String headerTitle = ClientDictionary.getInstance().getString(AppResources.Strings.you_might_like_title);
    HeaderItem header = new HeaderItem(0, headerTitle);
    return new ContentRow2(header, dataAdapter);
  }

  public static ListRowPresenter createRowPresenter(Context context) {
    int marginPx = context.getResources()
        .getDimensionPixelSize(AppResources.DimenIds.poster_row_margin);
    InlineRowPresenter inlineRowPresenter = new InlineRowPresenter();
    inlineRowPresenter.setGridViewHorizontalMargin(marginPx);
    return inlineRowPresenter;
  }
}
