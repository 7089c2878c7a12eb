/*
 * Shared base for module row presenters: it binds the module header (title and see-all link) and
 * converts the generic bind into a module-aware one. The final bind wraps the incoming decorator
 * chain in a BindingContext holding the module and its adapter position, then calls the abstract
 * bind that subclasses implement. Tapping see-all logs an analytics selection, builds or completes
 * an intent, and navigates to the path stored in that intent. See-all is hidden unless a subclass
 * overrides canShowSeeAll to return true.
 */
package app.ui.module.featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.aggregator.AggregatorDataModel;
import analytics.tracking.AnalyticsTracker;
import app.datasource2.ContentItem;
import app.datasource2.DecoratorChain;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.tilelist.model.TileListBase;
import app.ui.module.ModuleChildActivity;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;
import app.util.StringUtils;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.windstream.tv.platform.R;

/**
 * Common module functionality that is shared by presenters.
 *
 * @param <M> ''Module'' or ''row'' type
 * @param <T> Expected ModuleViewHolder type for this presenter
 */
public abstract class BaseModulePresenter<M extends TileListBase, T extends ModuleViewHolder> implements ModulePresenter<M, T> {

    public static final String TAG = BaseModulePresenter.class.getSimpleName();

    public final static String MOVIES_LABEL = "Movies";
    public final static String SHOWS_LABEL = "Shows";
    public static final String SCHEDULED_EPISODES_LABEL = "Individually Scheduled Episodes";
    /**
     * Callers must invoke this themselves; the final bind does not call it.
     */
    public void bindModuleViews(final M module, final T viewHolder, final Activity activity) {
        TextView titleView = viewHolder.getTitleView();
        ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
        if (titleView != null) {
            if (StringUtils.isValid(module.getName())) {
                titleView.setText(module.getName());
                titleView.setVisibility(module.isTitleVisible() ? View.VISIBLE : View.GONE);
                titleView.setContentDescription(module.getName() + " " + clientDictionary.getString(R.string.accessibility_heading));
            } else {
                // With no valid name the title becomes INVISIBLE, keeping its space, whereas a
                // hidden but named title becomes GONE.
                titleView.setVisibility(View.INVISIBLE);
            }
        }

        View seeAllTextView = viewHolder.getSeeAllView();
        if (null != seeAllTextView) {
            // When canShowSeeAll is false the link is removed entirely, regardless of
            // isSeeMoreVisible.
            if (canShowSeeAll(activity.getApplicationContext(), module)) {
                seeAllTextView.setVisibility(module.isSeeMoreVisible() ? View.VISIBLE : View.GONE);
                seeAllTextView.setContentDescription(clientDictionary.getString(R.string.see_more_title) + " " + module.getName());
                seeAllTextView.setOnClickListener(v -> {
                    int[] flags = new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP};
                    // Logging reads the first data item, so it is skipped for an empty module.
                    if (!module.getData().isEmpty()) {
                        // The adapter position read at tap time is logged as the module's order.
                        logItemSelection(module, viewHolder.getAdapterPosition());
                    }
                    Intent intent = module.getSeeAllIntent();
                    //Build a default intent when the module does not provide one
                    if(intent == null) {
                        intent = new Intent();
                        intent.putExtra("module_id", module.getId());
                        intent.putExtra("module_section_id", module.getSectionId());
                        intent.putExtra("fullSearchQuery", module.getSourceQuery());
                        intent.putExtra("moduleActivityPath", DeepLinks.getModuleChild(module.getPreferredNetwork()));
                    }
                    // Title and template are only filled when absent, so values the module's own
                    // intent provides take precedence.
                    if(intent.getStringExtra(ModuleChildActivity.TITLE_KEY) == null) {
                        intent.putExtra(ModuleChildActivity.TITLE_KEY, module.getSeeMoreTitle());
                    }
                    if(intent.getStringExtra("moduleItemTemplate") == null) {
                        intent.putExtra("moduleItemTemplate", module.getTemplateId());
                    }
                    // With no source query and no data source id the child screen has nothing to
                    // fetch, so the already loaded items are handed over through
                    // AggregatorDataModel.
                    if(StringUtils.isEmpty(module.getSourceQuery()) && intent.getStringExtra(ModuleChildActivity.DATA_SOURCE_ID_KEY) == null) {
                        AggregatorDataModel.setChildModuleData(module.getData());
                    }
                    // Navigation depends on moduleActivityPath being in the intent; the fallback
                    // intent always has it, a module-supplied one must carry it.
                    Navigator2.goTo(activity, intent.getStringExtra("moduleActivityPath"), flags, 0, intent);

                });
            } else {
                seeAllTextView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final void bind(M module, T viewHolder, Activity _activity, DecoratorChain _chain) {
        // The position is captured once at bind time and stays fixed in the context even if the
        // holder later moves.
        BindingContext bindingContext = new BindingContext(module, viewHolder.getAdapterPosition(), _chain);
        bind(module, viewHolder, _activity, bindingContext);
    }

    /**
     * Requires non-empty data whose first element is a ContentData. It fills navigation info, logs
     * the detail selection, then resets and repopulates the logger's navigation and content info
     * before dispatching a DetailPageSelectionEvent.
     */
    private void logItemSelection(M module, int moduleOrder) {
        AnalyticsTracker.fillNavigationInfo("", "", moduleOrder, "", "", (ContentData) module.getData().get(0), module.getName(), "",  module.getTemplateId(), module.getSectionId(), String.valueOf(moduleOrder), "");
        AppLogger.getLog().d(TAG, "Module_ID: " + " Template_ID: " + module.getTemplateId() + " Datalist_ID: " + module.getSectionId() + " Module_Position: " + moduleOrder + " Item_Position: ");
        AnalyticsTracker.logDetailPageSelectedEvent();
        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().SelectedIndex = String.valueOf(moduleOrder);
        AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType((ContentData) module.getData().get(0));
        AppLogger.getLog().getNavigationInfo().TileName = module.getName();
        AppLogger.getLog().getNavigationInfo().TemplateID = module.getTemplateId();
        AppLogger.getLog().getNavigationInfo().DatalistID = module.getSectionId();

        AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.FEATURE_PAGE.getValue();
        AppLogger.getLog().getContentInfo().ReferrerModuleID = module.getSectionId();
        AppLogger.getLog().getContentInfo().ReferrerModulePosition = String.valueOf(moduleOrder);
        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
    }

    /**
     * Default hides see-all; subclasses opt in.
     */
    public boolean canShowSeeAll(Context context, M module) {
        return false;
    }

    /**
     * Common bind() code for all module presenters.
     *
     * @param module     Module associated with the viewholder we are expecting to bind to
     * @param viewholder Existing viewholder from a call to createViewHolder(ViewGroup)
     */
    public abstract void bind(M module, T viewholder, Activity _activity, BindingContext bindingContext);

    @Override
    public int getSpanCountResourceInt() {
        // Delegates to ModuleDefaults, which is given this presenter to choose the resource.
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    @Override
    public void onAttached(T viewHolder) {
    }

    @Override
    public void onDetached(T viewHolder) {
    }

    /**
     * Inner class, so each context keeps a reference to its presenter as well as the outer chain
     * passed to super.
     */
    public class BindingContext extends DecoratorChain {
        public TileListBase moduleData;
        public int modulePosition;

        public BindingContext(TileListBase _moduleData, int _modulePosition, DecoratorChain _outerChain) {
            super(_outerChain);
            this.moduleData = _moduleData;
            this.modulePosition = _modulePosition;
        }

        @Override
        public ContentItem process(ContentItem _item) {
            // Stamps every processed item with the module's template id as its module id, the
            // section id as its data list id, and the bound position, then returns the same
            // instance.
            _item.mModuleId = moduleData.getTemplateId();
            _item.mDataListId = moduleData.getSectionId();
            _item.mModulePos = modulePosition;
            return _item;
        }

        @Override
        public TileListBase getModuleData() {
            return moduleData;
        }

        public int getModulePosition() {
            return modulePosition;
        }
    }
}
