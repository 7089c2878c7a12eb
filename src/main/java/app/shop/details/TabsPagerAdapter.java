/*
 * Provides one page per shop tab, each a grid of offers with a no-data message. The tab count,
 * titles and empty messages come from ShopActions and are fixed when the adapter is built, and
 * each tab keeps one offer list for the adapter's whole life. updateWithData groups offers by tab,
 * refills those lists in place, and refreshes the pages that currently exist, which are tracked in
 * tabHolders.
 */
package app.shop.details;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.windstream.tv.platform.R;

import app.testing.TestingKt;
import app.pricing.OffersView;
import app.scroll.GridSpacingDecoration;
import app.scroll.ItemSpacingDecoration;
import app.vending.offer.OfferPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responsible for generating tab content
 */

public class TabsPagerAdapter extends PagerAdapter {

    public final Map<Integer, String> tabTitles;
    /**
     * Keys run from 0 to tab count minus one. Each list is shared with its page's
     * OfferListAdapter, so it is changed in place and never replaced.
     */
    public final Map<Integer, List<OfferPurchase>> offersByTab;
    /**
     * Holds only the pages the ViewPager currently keeps; instantiateItem adds entries and
     * destroyItem removes them.
     */
    public final Map<Integer, TabContent> tabHolders;
    public final Activity activity;
    public final OffersView listener;

    public class TabContent {
        public final RecyclerView.Adapter adapter;
        public final TextView emptyView;
        public final String emptyMessage;

        public TabContent(RecyclerView.Adapter adapter, TextView emptyView, String emptyMessage) {
            this.adapter = adapter;
            this.emptyView = emptyView;
            this.emptyMessage = emptyMessage;
        }

        /**
         * Sets the message, shows it only when the adapter has no items, and notifies so the grid
         * redraws from the refilled list.
         */
        public void updateEmptyState() {
            emptyView.setText(emptyMessage);
            int visibility = adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE;
            emptyView.setVisibility(visibility);
            adapter.notifyDataSetChanged();
        }
    }

    public TabsPagerAdapter(Activity activity, OffersView listener) {
        this.activity = activity;
        this.listener = listener;
        offersByTab = new HashMap<>();
        tabHolders = new HashMap<>();
        tabTitles = new HashMap<>();

        int tabId = 0;
        // Every tab starts with an empty list, so pages can be created before any data arrives.
        while (tabId < ShopActions.getTabsCount()) {
            offersByTab.put(tabId, new ArrayList<OfferPurchase>());
            tabTitles.put(tabId, ShopActions.getShopTabTitleByPosition(tabId, activity.getApplicationContext()));
            ++tabId;
        }
    }

    private void refreshTabs() {
        for (TabContent tab : tabHolders.values()) {
            tab.updateEmptyState();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the holder stops refreshTabs from updating a page that no longer exists.
        tabHolders.remove(position);
    }

    @Override
    public int getCount() {
        return offersByTab.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An out-of-range position returns null and no page is created.
        if (offersByTab.size() <= position || offersByTab.get(position) == null) {
            return null;
        }

        final List<OfferPurchase> tabItems = offersByTab.get(position);
        Context context = container.getContext();

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.activity_shop_listview, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.shop_list);
        // The page is added to the container here because the inflate call above does not attach
        // it.
        container.addView(rootView);

        int columnCount = context.getResources().getInteger(R.integer.shop_packages_column_count);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.shop_packages_spacing);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, columnCount));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(20));
        final OfferListAdapter adapter = new OfferListAdapter(activity, listener, tabItems);
        recyclerView.setAdapter(adapter);

        // Each page's list is tagged, for example "shop_list_0", so tests can find a particular
        // tab.
        String tag = "shop_list_" + position;
        TestingKt.setTagForTesting(recyclerView, R.id.cappuccino_testing_tag, tag);

        TabContent tabHolder =
                new TabContent(adapter, (TextView) rootView.findViewById(R.id.no_data),
                        ShopActions.getShopTabNoDataMessageByPosition(position, context));
        // Shows the empty message right away if this tab has no offers yet.
        tabHolder.updateEmptyState();
        tabHolders.put(position, tabHolder);

        return rootView;
    }

    public void updateWithData(List<OfferPurchase> offers) {
        Map<Integer, List<OfferPurchase>> groupedOffers =
                ShopActions.groupOffersByType(offers);

        // Walks indexes 0 to size minus one, which relies on the keys being exactly those indexes.
        // groupedOffers must have a list for every tab index, or addAll receives null and throws.
        for (int index = 0; index < offersByTab.keySet().size(); ++index) {
            List<OfferPurchase> tabOffers = offersByTab.get(index);
            tabOffers.clear();
            tabOffers.addAll(groupedOffers.get(index));
        }

        // Only existing pages are refreshed here; any other page reads its refilled list when it
        // is next created.
        refreshTabs();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key object, so an identity
        // comparison matches the two.
        return view == object;
    }

}
