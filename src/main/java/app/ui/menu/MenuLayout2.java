/*
 * Builds the ordered list of MenuItem2 entries for the menu. The constructor first registers
 * candidate entries, leaving out the shop unless its feature flag is on and parental controls
 * unless the user is logged in. It then walks the menu_configuration resource array in order and
 * keeps only ids that were registered. Each kept entry takes its localized title, a page type
 * found by matching that title back against dictionary strings, its position as index and a
 * submenu flag from the submenu_configuration array; every item is created as implemented.
 */
package app.ui.menu;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.StringDef;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.windstream.tv.platform.R;

import app.dictionary.ClientDictionary;
import app.logging.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines the layout of the menu.
 * It builds the menu items from the menu and submenu configuration resources, enabling
 * entries according to the login status and feature flags, and gives each item its title and page type.
 */

public class MenuLayout2 {

    public static final String FEATURED_FRAGMENT = "FeaturedFragment";
    public static final String HOME_FRAGMENT = "HomeFragment";
    public static final String PARENTAL_CONTROL_OPTIONS_PAGE = "ParentalControlsOptionPage";
    public static final String DEVICE_INFO_PAGE = "DeviceInfoPage";
    public static final String LEGAL_PAGE = "LegalPage";
    public static final String SHOP_ACTIVITY = "ShopActivity";
    public static final String EASTER_EGG_SETTINGS = "EasterEggSettings";
    public static final String LOG_OUT = "LogOut";
    public static final String INVALID = "Invalid";

    @StringDef({FEATURED_FRAGMENT, SHOP_ACTIVITY, PARENTAL_CONTROL_OPTIONS_PAGE, DEVICE_INFO_PAGE, LEGAL_PAGE, EASTER_EGG_SETTINGS, LOG_OUT, INVALID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuItemKind {

    }

    private final LoginController loginController;
    /**
     * Lives only during construction and is set to null at the end, so addMenuConfig and
     * buildMenuConfigs work only inside the constructor.
     */
    private Map<Integer, MenuConfigItem> menuConfigs;
    private List<MenuItem2> menuItems = new ArrayList<>();

    public MenuLayout2(final Context context, final LoginController loginController) {

        this.loginController = loginController;
        buildMenuConfigs();

        Set<Integer> submenuItems = new HashSet<>();

        // Ids of the submenu rows; an entry that is not a resource id yields -1 through
        // getResourceId's default.
        TypedArray subConfig = context.getResources().obtainTypedArray(R.array.submenu_configuration);
        for (int i = 0; i < subConfig.length(); i++) {
            int id = subConfig.getResourceId(i, -1);
            submenuItems.add(id);
        }
        subConfig.recycle();

        TypedArray menuConfig = context.getResources().obtainTypedArray(R.array.menu_configuration);

        // The order of menu_configuration sets the menu order; ids missing from the map, such as
        // the shop when its flag is off, are logged and skipped.
        for (int i = 0; i < menuConfig.length(); i++) {
            int id = menuConfig.getResourceId(i, -1);
            MenuConfigItem configItem = menuConfigs.get(id);
            if (configItem == null) {
                AppLogger.getLog().e("MenuLayout", "Failed to find Menu item.");
                continue;
            }
            String title = configItem.getTitle();
            String type = getPageKey(title);
            // Taking the current list size keeps indices contiguous despite skips: with
            // menu_configuration [shop, settings, legal] and the shop disabled, settings gets 0
            // and legal gets 1.
            int index = menuItems.size();
            int submenu = 0;
            if (submenuItems.contains(configItem.getId())) {
                submenu = 1;
            }
            MenuItem2 item = new MenuItem2(configItem.getIconResId(), title, 1, index, submenu, type); // last param is the page type
            menuItems.add(item);
        }

        menuConfig.recycle();
        // The map is dropped once the items are built.
        menuConfigs = null;
    }

    private void addMenuConfig(final MenuConfigItem configItem) {
        menuConfigs.put(configItem.getId(), configItem);
    }

    private void buildMenuConfigs() {
        menuConfigs = new HashMap<>();
        // Login status is read once here, so a later login or logout needs a new MenuLayout2 to
        // change the entries.
        boolean isLoggedIn = (loginController.getLoginStatus() == LoginStatus.LoggedIn);

        if (FeatureFlags.getEnableShop()){
            addMenuConfig(new MenuConfigItem(R.id.menu_shop, R.string.menu_shop_text, R.drawable.menu_icon_shop));
        }

        addMenuConfig(new MenuConfigItem(R.id.menu_settings, R.string.settings_text, R.drawable.menu_icon_settings));
        if (isLoggedIn){
            addMenuConfig(new MenuConfigItem(R.id.menu_parental_control, R.string.parental_controls_text, R.drawable.menu_icon_parental_control));
        }

        addMenuConfig(new MenuConfigItem(R.id.menu_device_info, R.string.device_info, R.drawable.menu_icon_device_info));
        addMenuConfig(new MenuConfigItem(R.id.menu_legal, R.string.legal_text, R.drawable.menu_icon_legal));
        // The home tab has no icon, so it gets -1 through the two-argument constructor.
        addMenuConfig(new MenuConfigItem(R.id.menu_featured_tab, R.string.home_tab));
    }

    public List<MenuItem2> getItems() {
        return menuItems;
    }

    /**
     * Compares the localized title with each dictionary string in turn and takes the first match;
     * a title with no match, such as the settings title, gets INVALID, and two strings with the
     * same translation resolve to the earlier type.
     */
    @SuppressWarnings("WeakerAccess") String getPageKey(final String pageTitle) {
        ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
        String type;
        if (dictionary.getString(R.string.home_tab).equals(pageTitle)) {
            type = FEATURED_FRAGMENT;
        }else if (dictionary.getString(R.string.menu_shop_text).equals(pageTitle)) {
            type = SHOP_ACTIVITY;
        } else if (dictionary.getString(R.string.parental_controls_text).equals(pageTitle)) {
            type = PARENTAL_CONTROL_OPTIONS_PAGE;
        } else if (dictionary.getString(R.string.device_info).equals(pageTitle)) {
            type = DEVICE_INFO_PAGE;
        } else if (dictionary.getString(R.string.legal_text).equals(pageTitle)) {
            type = LEGAL_PAGE;
        } else if (dictionary.getString(R.string.menu_esteregg_settings_text).equals(pageTitle)) {
            type = EASTER_EGG_SETTINGS;
        } else if (dictionary.getString(R.string.menu_logout_text).equals(pageTitle)) {
            type = LOG_OUT;
        } else {
            type = INVALID;
        }

        return type;
    }

    /**
     * Pairs a view id with a title string resource and an icon resource.
     */
    private static class MenuConfigItem {
        private final int id;
        private final int titleResId;
        private final int iconResId;

        MenuConfigItem(int id, int titleResId) {
            this(id, titleResId, -1);
        }

        MenuConfigItem(int id, int titleResId, int iconResId) {
            this.id = id;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getId() {
            return id;
        }

        /**
         * The title is looked up in the dictionary on every call rather than stored.
         */
        public String getTitle() {
            ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
            return dictionary.getString(titleResId);
        }
    }
}
