package com.symerex.client.connect.mobile.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.alert.ErrorAlert;
import app.content.catalog.AppUtils;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.scroll.SearchViewStyler;
import app.ui.base.BaseActivity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.search.result.SearchResultFragment;
import com.symerex.client.connect.mobile.search.suggestion.SuggestionFragment;
import com.windstream.tv.platform.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchActivity extends BaseActivity implements SuggestionFragment.OnSuggestionSelectedListener {

  public SearchView searchView;
  /**
   * Holds the current debounced text subscription; it is replaced each time observeQueryText runs.
   */
  public Subscription suggestionSubscription;

  @Override
  public void refreshUI(String message) {
    // Nothing to refresh
  }

  /**
   * Feeds debounced query text into the suggestion fragment, creating it when absent.
   */
  private void observeQueryText() {
    // Finds suggestions as the user types and swaps in results when a query is picked. The
    // SearchView from the options menu feeds its text through a 400 ms debounce into a suggestion
    // fragment. A submitted query or a chosen suggestion replaces that fragment with a result
    // fragment in the same container, R.id.suggestion_container. The tags "suggestion_fragment"
    // and "search_result_fragment" are used both to find the fragments and to choose the screen
    // name. Text observation starts in onCreateOptionsMenu, once searchView exists. Choosing a
    // suggestion first unsubscribes, then sets the query text, then subscribes again, so that
    // programmatic text change is not sent as a lookup.
    suggestionSubscription = Observable.create(new QueryTextOnSubscribe(searchView))
        .debounce(400, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CharSequence>() {
          @Override public void call(CharSequence keyword) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("suggestion_fragment");
            // A suggestion fragment that is still attached is reused through loadData. If results
            // have replaced it, a new suggestion fragment is created instead.
            if (fragment != null) {
              SuggestionFragment suggestionFragment = (SuggestionFragment) fragment;
              suggestionFragment.loadData(keyword.toString());
            } else {
              showSuggestions(SearchActivity.this, keyword.toString());
            }
          }
        });
  }

  /**
   * Declared as an inner class so its listener can call the activity's onSuggestionSelected.
   */
  public class QueryTextOnSubscribe implements Observable.OnSubscribe<CharSequence> {
    public final SearchView searchView;

    public QueryTextOnSubscribe(SearchView searchView) {
      this.searchView = searchView;
    }

    @Override public void call(final Subscriber<? super CharSequence> subscriber) {
      final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override public boolean onQueryTextSubmit(String query) {
          // Submitting skips the debounce and goes straight to results. Returning false leaves the
          // SearchView's default submit handling in place.
          onSuggestionSelected(query);
          return false;
        }

        @Override public boolean onQueryTextChange(String newText) {
          // After unsubscription, text changes are dropped, although this listener stays installed
          // until the next subscribe replaces it.
          if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(newText);
          }
          return true;// return true to consume the event
        }
      };

      searchView.setOnQueryTextListener(listener);
    }
  }

  /**
   * Static entry point used from the anonymous Action1 to reach the private fragment method.
   */
  public static void showSuggestions(SearchActivity searchActivity, String keyword) {
    searchActivity.showSuggestionFragment(keyword);
  }

  private void showSuggestionFragment(String query) {
    SuggestionFragment newFragment = SuggestionFragment.newInstance(query);
    // replace removes whatever is in the container, including a result fragment; the transaction
    // is not added to a back stack.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.suggestion_container, newFragment, "suggestion_fragment")
        .commit();
  }

  @Override
  public void setupToolbar() {
    super.setupToolbar();
    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);

      actionBar.setHomeActionContentDescription(
          AppManager.getDependencyProvider()
              .provideClientDictionary()
              .getString(R.string.accessibility_back_button));
    }
  }

  public <T extends View> T findViewInSearchView(String idName) {
    // getIdentifier is given the full "package:type/name" string with null defaults and returns 0
    // when no such id exists. That is why callers must handle a null result.
    final int id = getResources().getIdentifier(idName, null, null);
    if (id == 0) {
      return null;
    }
    return searchView.findViewById(id);
  }

  @Override
  public String getScreenName() {
    SuggestionFragment suggestionFragment = (SuggestionFragment) getSupportFragmentManager()
        .findFragmentByTag("suggestion_fragment");

    SearchResultFragment searchResultFragment = (SearchResultFragment) getSupportFragmentManager()
        .findFragmentByTag("search_result_fragment");

    // The suggestion fragment wins when both are found; an empty name is returned when neither is
    // added.
    if ((suggestionFragment != null) && suggestionFragment.isAdded()) {
      return suggestionFragment.getScreenName();
    }
    if ((searchResultFragment != null) && searchResultFragment.isAdded()){
      return searchResultFragment.getScreenName();
    }
    return "";
  }


  public void logScreenEvent() {
    logScreenView();
  }

  @Override
  public void onBackPressed() {
    // Only the platform fragment manager's back stack is checked here; the fragments above are
    // swapped through the support manager without back stack entries.
    if (getFragmentManager().getBackStackEntryCount() != 0) {
      getFragmentManager().popBackStack();
    } else {
      if (deepLinkEnabled) {
        // set it to the default page when user press back in search page
        Navigator2.goTo(this, DeepLinks.getFeatured());
      }
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    setupToolbar();
    // Runs on first creation only; after recreation the fragment manager restores whichever
    // fragment was showing.
    if (savedInstanceState == null) {
      showSuggestionFragment("");
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Clearing first keeps repeated menu creation from adding the search item twice.
    menu.clear();
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_search, menu);

    MenuItem menuItem = menu.findItem(R.id.action_search);
    searchView = (SearchView) menuItem.getActionView();
    // setIconifiedByDefault(false) to keep the search view expanded and hide
    // magnifying icon and remove that extra space after it.
    searchView.setIconifiedByDefault(false);

    String searchDefault = AppManager.getDependencyProvider()
        .provideClientDictionary()
        .getString(R.string.searchbar_default_copy);
    searchView.setQueryHint(searchDefault);
    // set max search view width to the size of app usable screen size
    searchView.setMaxWidth(AppUtils.getAppUsableScreenSize().x);
    styleSearchView();
    searchView.requestFocus();
    // Subscribing here rather than in onCreate is required because searchView is only assigned
    // after the menu is inflated above.
    observeQueryText();
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ending the subscription stops debounced text from reaching fragments of a destroyed
    // activity.
    if (suggestionSubscription != null) {
      suggestionSubscription.unsubscribe();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent resets the screen to empty suggestions, replacing any results shown.
    showSuggestionFragment("");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // handle back arrow press and act as hardware back pressed
    if (item.getItemId() == android.R.id.home) {
      // The up arrow reuses the back-press logic, including the deep-link fallback.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSuggestionSelected(String suggestion) {
    // not to trigger any more onQueryTextChanged() calls
    if (suggestionSubscription != null) {
      suggestionSubscription.unsubscribe();
    }

    // Passing false sets the text without submitting; the change is not emitted because the
    // subscription was just ended.
    searchView.setQuery(suggestion, false);
    AppUtils.hideNativeKeyBoard(getCurrentFocus());
    Bundle arguments = new Bundle();
    // The fragment receives the chosen keyword under this argument key.
    arguments.putString("com.symerex.client.connect.core.SELECTED_KEYWORD", suggestion);
    SearchResultFragment fragment = SearchResultFragment.newInstance(arguments);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.suggestion_container,
            fragment,
            "search_result_fragment")
        .commit();
    // Resubscribing makes further typing show suggestions again. Since the suggestion fragment is
    // gone, the first debounced change calls showSuggestions, which replaces the results.
    observeQueryText();
  }

  @Override
  public ErrorAlert.DismissListener getOnErrorListener() {
    return null;
  }

  public void styleSearchView() {
    SearchViewStyler styler = SearchViewStyler.on(searchView);
    // A cursor resource id of 0 is passed to the styler together with the light grey search plate.
    styler.searchPlateDrawableId(R.drawable.searchview_light_grey)
        .cursorResId(0);

    ImageView searchIcon = findViewInSearchView("android:id/search_mag_icon");
    if (searchIcon != null){
      searchIcon.setVisibility(View.GONE);
      ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
      // Zero width together with GONE removes both the icon and the space it reserved.
      int zeroWidth = 0;
      params.width = zeroWidth;
      searchIcon.setLayoutParams(params);
    }

    View searchEditFrame = findViewInSearchView("android:id/search_edit_frame");
    if (searchEditFrame != null) {
      LinearLayout.LayoutParams searchEditFrameParams = (LinearLayout.LayoutParams)
          searchEditFrame.getLayoutParams();
      // The left margin is set to 0 so the text field starts at the edge once the icon is removed.
      searchEditFrameParams.leftMargin = 0;
      searchEditFrame.setLayoutParams(searchEditFrameParams);
    }

    View searchText = findViewInSearchView("android:id/search_src_text");
    if (searchText != null) {
      int left = 0, top = 0, bottom = 0;
      // Only the right padding is kept; left, top and bottom are set to 0.
      int right = searchText.getPaddingRight();
      searchText.setPadding(left, top, right, bottom);
    }

    // set clear button description for screen readers to use
    View searchClose = findViewInSearchView("android:id/search_close_btn");
    if (searchClose != null) {
      searchClose.setContentDescription(
          AppManager.getDependencyProvider()
              .provideClientDictionary()
              .getString(R.string.accessibility_clear_text));
    }
  }
}
