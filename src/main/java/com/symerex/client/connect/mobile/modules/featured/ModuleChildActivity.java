/*
 * Builds the data source for a module's child screen. The section id and full search query from
 * the launching intent are mapped to a query first. Only when that mapping returns null does the
 * code fall back to the child module list held statically by AggregatorDataModel. That list is
 * cleared as it is taken, so it is used once. The nested data source emits the stored list in one
 * pass and then reports that no more data exists.
 */
package com.symerex.client.connect.mobile.modules.featured;

import android.content.Intent;

import app.aggregator.AggregatorDataModel;
import app.datasource2.DataSourceQuery;
import app.datasource.search.DataSourceMapper;
import app.util.StringUtils;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.Observable;
import rx.functions.Action0;

import java.util.Collections;
import java.util.List;

public class ModuleChildActivity extends app.ui.module.ModuleChildActivity {

  @Override
  public DataSourceQuery createModuleSource(String sourceId) {
    Intent intent = getIntent();
    String sectionId = intent.getStringExtra("module_section_id");
    String fullSearchQuery = intent.getStringExtra("fullSearchQuery");
    DataSourceMapper mapper = new DataSourceMapper();
    DataSourceQuery dataSource = mapper.mapToDataSource(sectionId, fullSearchQuery);

    if (dataSource == null) {
      // Fall back to child module data handed over by the parent screen, consuming it once
      List<ContentData> childModuleData = AggregatorDataModel.getChildModuleData();
      // When the stored list fails StringUtils.isValid, dataSource stays null and null is returned
      // to the caller.
      if (StringUtils.isValid(childModuleData)) {
        // The shared list is emptied before wrapping, so a later call finds nothing to reuse; the
        // local reference still holds the items.
        AggregatorDataModel.setChildModuleData(Collections.<ContentData>emptyList());
        ChildModuleDataSource childModuleDataSource = new ChildModuleDataSource(childModuleData);
        dataSource = new DataSourceQuery(childModuleDataSource);
      }
    }
    return dataSource;
  }

  @Override
  public String getScreenName() {
    return String.format("Home/Featured Genre/%s", title);
  }

  public static class ChildModuleDataSource extends ContentDataSource<ContentData> {
    public List<ContentData> items;
    public ChildModuleDataSource(List<ContentData> items) {
      super(ContentDataSource.Type.CURATED_AGGREGATOR_LIST);
      this.items = items;
    }

    @Override
    public Observable<ContentData> createObservable(ContentData source) {
      // Every stored item is emitted at once, and completion sets hasMoreData to false, so paging
      // stops after this single load.
      return Observable.from(items)
          .doOnCompleted(new Action0() {
            @Override
            public void call() {
              setHasMoreData(false);
            }
          });
    }

    @Override
    public boolean requiresAuth() {
      return false;
    }
  }
}
