/*
 * Gathers resource ids from com.windstream.tv.platform.R into nested holders so that screens can
 * name them through this class. Every field is a public static final int copied from an R field.
 * That int identifies a resource and is never the resource itself, so callers still resolve it
 * through a Context, Resources, an inflater or findViewById. Several R fields are copied into more
 * than one holder, and those copies always carry the same value. Nothing here keeps state, and the
 * only code that runs is field initialisation.
 */
package app.playback;

import com.windstream.tv.platform.R;

/**
 * The app's resource ids under the names the screens use (each nested class names one resource type of R).
 * A screen that brings its own layout, style or animation adds its id here beside it.
 */
public final class AppResources {
    /**
     * Every member is static, so no instance is needed, and the private constructor keeps code
     * outside this class from creating one.
     */
    private AppResources() {
    }

    /**
     * Animation ids. An R.anim id is the argument that AnimationUtils.loadAnimation,
     * Activity.overridePendingTransition and FragmentTransaction.setCustomAnimations take. The
     * animation XML is loaded only when one of those calls uses the id, so the field itself costs
     * nothing.
     */
    public static final class AnimResources {
        /**
         * fade_in and fade_out are separate R fields from tv_fade_in and tv_fade_out in the
         * lowercase anim holder further down, so the two pairs can name different animations.
         * Editing one pair's resources leaves the other pair unchanged.
         */
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
        /**
         * The catch-up and EPG ids come in left and right pairs. IdResources has view ids with the
         * same catchup_ and epg_ prefixes, for fragment containers and transition overlays.
         */
        public static final int tv_catchup_overlay_slide_left = R.anim.tv_catchup_overlay_slide_left;
        public static final int tv_catchup_overlay_slide_right = R.anim.tv_catchup_overlay_slide_right;
        public static final int tv_epg_overlay_slide_left = R.anim.tv_epg_overlay_slide_left;
        public static final int tv_epg_overlay_slide_right = R.anim.tv_epg_overlay_slide_right;
    }

    /**
     * Style ids. A style id fits wherever Android accepts one: as a theme through
     * ContextThemeWrapper or a Dialog constructor, as a text appearance through
     * TextView.setTextAppearance, or as the defStyleRes argument of a view constructor. The field
     * holds only the id, so a change of look is made in the style resource, and every user of the
     * id sees it.
     */
    public static final class CardStyleRes {
        public static final int TextHeaderTitleStyle = R.style.TextHeaderTitleStyle;
        /**
         * A theme takes effect only where a theme is read. Activity.setTheme has to run before
         * setContentView inflates any views, and a Dialog takes a theme through its constructor.
         */
        public static final int Theme_Transparent = R.style.Theme_Transparent;
        public static final int ChannelImageCardView = R.style.ChannelImageCardView;
        public static final int EpisodeImageCardView = R.style.EpisodeImageCardView;
        public static final int RecentlyWatchedImageCardView = R.style.RecentlyWatchedImageCardView;
        public static final int RecordingSecondaryDataTitleStyle = R.style.RecordingSecondaryDataTitleStyle;
    }

    /**
     * Color ids. Resources.getColor or ContextCompat.getColor turns one into a packed ARGB int. If
     * a color resource is a selector, getColorStateList keeps its per-state colours, while
     * getColor returns only its default colour.
     */
    public static final class ColorIds {
        public static final int highlight = R.color.highlight;
        /**
         * This R field is also copied into ColorRes and into the lowercase color holder. All three
         * fields therefore hold one id, and a change to the colour resource reaches every screen
         * that reads any of them.
         */
        public static final int non_selected_text_color_focused_state = R.color.non_selected_text_color_focused_state;
    }

    /**
     * Holds the same kind of id as ColorIds and is resolved the same way. Which holder a screen
     * reads from makes no difference to the value it gets.
     */
    public static final class ColorRes {
        public static final int non_selected_text_color_focused_state = R.color.non_selected_text_color_focused_state;
        public static final int non_selected_text_color_normal_state = R.color.non_selected_text_color_normal_state;
        /**
         * Like every field here, this is an id, not a colour. View.setBackgroundColor and
         * TextView.setTextColor(int) expect a resolved ARGB int, and passed the id they paint
         * whatever colour its bits happen to encode. Resolve the id first, or use
         * setBackgroundResource, which takes the id itself.
         */
        public static final int transparent = R.color.transparent;
        public static final int non_selected_text_color_normal_state_seasons = R.color.non_selected_text_color_normal_state_seasons;
        /**
         * tv_profile_highlight is its own R field, separate from ColorIds.highlight, so the two
         * resolve independently and can differ.
         */
        public static final int tv_profile_highlight = R.color.tv_profile_highlight;
        public static final int tv_white = R.color.tv_white;
    }

    /**
     * Dimension ids. Resources.getDimension returns a float in pixels, and getDimensionPixelSize
     * rounds it to a whole pixel count. Both convert dp and sp units for the display, so a 16dp
     * dimension on a screen of density 2.0 comes back as 32. LayoutParams, padding and margin
     * setters take pixels, so these ids must go through one of those getters first; passed
     * directly, the id itself would be taken as a pixel size.
     */
    public static final class DimenIds {
        public static final int tv_recently_watched_card_height = R.dimen.tv_recently_watched_card_height;
        public static final int action_button_row_content_offset = R.dimen.action_button_row_content_offset;
        public static final int avatar_grid_padding = R.dimen.avatar_grid_padding;
        public static final int avatar_grid_top_padding = R.dimen.avatar_grid_top_padding;
        public static final int browse_all_content_offset = R.dimen.browse_all_content_offset;
        public static final int browse_all_content_vertical_spacing = R.dimen.browse_all_content_vertical_spacing;
        public static final int browse_all_poster_row_margin = R.dimen.browse_all_poster_row_margin;
        public static final int browse_grid_padding_left_right = R.dimen.browse_grid_padding_left_right;
        public static final int lb_browse_padding_start = R.dimen.lb_browse_padding_start;
        /**
         * Font sizes come in normal and zoom pairs, here and for the playback options rows below,
         * and a caller picks one per state. The pixel size that getDimension returns must go to
         * TextView.setTextSize with TypedValue.COMPLEX_UNIT_PX. The one-argument setTextSize reads
         * its value as sp and would scale it a second time, turning 32px on a density 2.0 screen
         * into 64.
         */
        public static final int movie_recording_details_discontinuity_text_normal_state_font_size = R.dimen.movie_recording_details_discontinuity_text_normal_state_font_size;
        public static final int movie_recording_details_discontinuity_text_zoom_state_font_size = R.dimen.movie_recording_details_discontinuity_text_zoom_state_font_size;
        /**
         * The four playback_options_row_* text sizes are copied from the same R fields into the
         * lowercase dimen holder, so both copies always match. That holder also has a left/right
         * padding that is not listed here.
         */
        public static final int playback_options_row_sub_title_text_size = R.dimen.playback_options_row_sub_title_text_size;
        public static final int playback_options_row_title_text_size = R.dimen.playback_options_row_title_text_size;
        public static final int playback_options_row_zoom_sub_title_text_size = R.dimen.playback_options_row_zoom_sub_title_text_size;
        public static final int playback_options_row_zoom_title_text_size = R.dimen.playback_options_row_zoom_title_text_size;
        public static final int poster_row_margin = R.dimen.poster_row_margin;
        public static final int record_asset_options_row_height = R.dimen.record_asset_options_row_height;
        public static final int record_asset_options_row_height_subtitle = R.dimen.record_asset_options_row_height_subtitle;
        public static final int record_asset_options_row_left_right_padding = R.dimen.record_asset_options_row_left_right_padding;
        public static final int replay_no_programs_text_size = R.dimen.replay_no_programs_text_size;
        public static final int title_padding_left = R.dimen.title_padding_left;
        /**
         * A tile's width and height are separate fields, such as tv_card_width here and
         * tv_card_height further down. Each resolves to its own resource, and nothing keeps the
         * pair in proportion when one of them is changed.
         */
        public static final int tv_card_width = R.dimen.tv_card_width;
        public static final int tv_catchup_tile_height = R.dimen.tv_catchup_tile_height;
        public static final int tv_catchup_tile_width = R.dimen.tv_catchup_tile_width;
        public static final int tv_details_content_offset = R.dimen.tv_details_content_offset;
        public static final int tv_horizontal_gridview_item_margin = R.dimen.tv_horizontal_gridview_item_margin;
        public static final int tv_inline_negative_top_padding = R.dimen.tv_inline_negative_top_padding;
        public static final int tv_inline_negative_top_padding_browse_all = R.dimen.tv_inline_negative_top_padding_browse_all;
        public static final int tv_inline_negative_top_padding_catchup = R.dimen.tv_inline_negative_top_padding_catchup;
        public static final int tv_landscape_width = R.dimen.tv_landscape_width;
        public static final int tv_logo_width = R.dimen.tv_logo_width;
        public static final int tv_manage_profiles_left_margin = R.dimen.tv_manage_profiles_left_margin;
        public static final int tv_manage_profiles_right_margin = R.dimen.tv_manage_profiles_right_margin;
        public static final int tv_manage_recordings_header_width = R.dimen.tv_manage_recordings_header_width;
        public static final int tv_poster_width = R.dimen.tv_poster_width;
        public static final int tv_profile_cell_width = R.dimen.tv_profile_cell_width;
        public static final int tv_profile_default_border_size = R.dimen.tv_profile_default_border_size;
        public static final int tv_profile_default_menu_item_horizontal_padding = R.dimen.tv_profile_default_menu_item_horizontal_padding;
        public static final int tv_profile_default_menu_item_width = R.dimen.tv_profile_default_menu_item_width;
        public static final int tv_profile_selection_image_width = R.dimen.tv_profile_selection_image_width;
        public static final int tv_recently_watched_card_width = R.dimen.tv_recently_watched_card_width;
        public static final int tv_tile_small_height = R.dimen.tv_tile_small_height;
        public static final int tv_tile_small_width = R.dimen.tv_tile_small_width;
        public static final int tv_card_height = R.dimen.tv_card_height;
        public static final int tv_channel_tile_height = R.dimen.tv_channel_tile_height;
        public static final int tv_channel_tile_width = R.dimen.tv_channel_tile_width;
        public static final int tv_external_avatar_height = R.dimen.tv_external_avatar_height;
        public static final int tv_external_avatar_width = R.dimen.tv_external_avatar_width;
        public static final int tv_image_corner_radius = R.dimen.tv_image_corner_radius;
        public static final int tv_landscape_height = R.dimen.tv_landscape_height;
        public static final int tv_logo_height = R.dimen.tv_logo_height;
        public static final int tv_poster_height = R.dimen.tv_poster_height;
    }

    /**
     * Every field here is an R.integer id, not an R.dimen id. Resources.getInteger returns the
     * number as written, with no density scaling, so a value of 200 stays 200 on any screen; a
     * caller that needs pixels must convert it itself. Reading one of these with getDimension or
     * getDimensionPixelSize throws Resources.NotFoundException, because the resource is not a
     * dimension.
     */
    public static final class Dimens {
        /**
         * The width and height for each image size are separate integer resources. Changing one
         * leaves the other as it was, which alters the ratio between them.
         */
        public static final int epg_channel_logo_height = R.integer.epg_channel_logo_height;
        public static final int epg_channel_logo_width = R.integer.epg_channel_logo_width;
        public static final int profile_name_max_length = R.integer.profile_name_max_length;
        public static final int tv_poster_image_height = R.integer.tv_poster_image_height;
        public static final int tv_poster_image_width = R.integer.tv_poster_image_width;
        public static final int tv_recently_watched_item_image_height = R.integer.tv_recently_watched_item_image_height;
        public static final int tv_recently_watched_item_image_width = R.integer.tv_recently_watched_item_image_width;
        public static final int tv_card_horizontal_image_height = R.integer.tv_card_horizontal_image_height;
        public static final int tv_card_horizontal_image_width = R.integer.tv_card_horizontal_image_width;
        public static final int tv_channel_tile_image_height = R.integer.tv_channel_tile_image_height;
        public static final int tv_channel_tile_image_width = R.integer.tv_channel_tile_image_width;
        public static final int tv_tile_image_height = R.integer.tv_tile_image_height;
        public static final int tv_tile_image_width = R.integer.tv_tile_image_width;
        public static final int tv_tile_small_image_height = R.integer.tv_tile_small_image_height;
        public static final int tv_tile_small_image_width = R.integer.tv_tile_small_image_width;
    }

    /**
     * Drawable ids. ImageView.setImageResource takes one directly, and ContextCompat.getDrawable
     * builds a Drawable from it. Drawables loaded from the same id share their constant state, so
     * a tint or alpha change on one can show on the others unless mutate() is called on it first.
     */
    public static final class DrawableIds {
        public static final int placeholder_landscape = R.drawable.placeholder_landscape;
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int network_tile_background = R.drawable.network_tile_background;
        public static final int placeholder_poster = R.drawable.placeholder_poster;
    }

    /**
     * View ids. findViewById searches only the tree it is called on, depth-first, and returns null
     * when no view there has the id, so an id works only against a layout that declares it. R.id
     * values are shared by all layouts, so a generic id such as title, message or pin may be
     * declared by several layouts. Within one tree, the lookup returns the first match it reaches.
     */
    public static final class IdResources {
        public static final int terms_of_service_body = R.id.terms_of_service_body;
        public static final int button_replay = R.id.button_replay;
        /**
         * no_results, loading_spinner and img_network_logo in this holder copy the same R fields
         * as the ViewIds fields of those names, so either copy finds the same view.
         */
        public static final int no_results = R.id.no_results;
        public static final int btn_clear_recent = R.id.btn_clear_recent;
        public static final int btn_manage_record = R.id.btn_manage_record;
        public static final int btn_play_series = R.id.btn_play_series;
        public static final int btn_series_info = R.id.btn_series_info;
        public static final int button_live = R.id.button_live;
        public static final int catchup_fragment_container = R.id.catchup_fragment_container;
        public static final int catchup_transition_overlay = R.id.catchup_transition_overlay;
        public static final int change_pin_page_title = R.id.change_pin_page_title;
        public static final int change_pin_txt = R.id.change_pin_txt;
        public static final int dummy_nav_right_side_interceptor = R.id.dummy_nav_right_side_interceptor;
        public static final int epg_fragment_container = R.id.epg_fragment_container;
        public static final int epg_transition_overlay = R.id.epg_transition_overlay;
        public static final int forgot_pin_txt = R.id.forgot_pin_txt;
        public static final int fullview_header_clock = R.id.fullview_header_clock;
        public static final int fullview_header_title = R.id.fullview_header_title;
        public static final int image_container = R.id.image_container;
        public static final int imageview_voice_overlay = R.id.imageview_voice_overlay;
        public static final int info_module_btnmoreinfo = R.id.info_module_btnmoreinfo;
        public static final int info_module_btnplay = R.id.info_module_btnplay;
        public static final int info_module_btnrecording = R.id.info_module_btnrecording;
        public static final int info_module_metadata = R.id.info_module_metadata;
        public static final int info_row_container = R.id.info_row_container;
        public static final int lb_results_frame = R.id.lb_results_frame;
        public static final int lb_search_bar = R.id.lb_search_bar;
        public static final int lb_search_bar_speech_orb = R.id.lb_search_bar_speech_orb;
        public static final int lb_search_text_editor = R.id.lb_search_text_editor;
        public static final int loading_spinner = R.id.loading_spinner;
        public static final int message = R.id.message;
        public static final int parent_controls_title_txt = R.id.parent_controls_title_txt;
        public static final int parental_control_pin_txt = R.id.parental_control_pin_txt;
        public static final int pin = R.id.pin;
        public static final int pin_confirmation_page_title = R.id.pin_confirmation_page_title;
        public static final int pin_enforcement_overlay_msg = R.id.pin_enforcement_overlay_msg;
        public static final int pin_enforcement_overlay_title = R.id.pin_enforcement_overlay_title;
        public static final int pin_enforcement_overlay_txt = R.id.pin_enforcement_overlay_txt;
        /**
         * The pin_view_ ids name views. PrefStringIds.pin_view_input_keys_array shares the prefix
         * but is an array resource, read through Resources rather than found with findViewById.
         */
        public static final int pin_view_input_btn = R.id.pin_view_input_btn;
        public static final int pin_view_input_layout = R.id.pin_view_input_layout;
        public static final int pin_view_keys_container = R.id.pin_view_keys_container;
        public static final int recent_search_container = R.id.recent_search_container;
        public static final int recent_search_list = R.id.recent_search_list;
        public static final int recent_search_row_text = R.id.recent_search_row_text;
        public static final int relativeLayout_quick_search_info_overlay = R.id.relativeLayout_quick_search_info_overlay;
        public static final int relativeLayout_search_info_overlay = R.id.relativeLayout_search_info_overlay;
        public static final int replay_directional_arrow_right = R.id.replay_directional_arrow_right;
        public static final int restricted_mature_content_status = R.id.restricted_mature_content_status;
        public static final int restricted_mature_content_txt = R.id.restricted_mature_content_txt;
        public static final int terms_of_service_title_txt = R.id.terms_of_service_title_txt;
        public static final int textview_voice_overlay = R.id.textview_voice_overlay;
        public static final int title = R.id.title;
        public static final int txt_parental_control_msg = R.id.txt_parental_control_msg;
        public static final int txt_parental_control_title = R.id.txt_parental_control_title;
        public static final int img_network_logo = R.id.img_network_logo;
        public static final int info_module_title = R.id.info_module_title;
        public static final int info_module_description_area = R.id.info_module_description_area;
        public static final int info_module_description = R.id.info_module_description;
        public static final int info_module_crew = R.id.info_module_crew;
        public static final int info_module_landscape_image = R.id.info_module_landscape_image;
        public static final int info_module_poster_image = R.id.info_module_poster_image;
        public static final int tv_info_module_prgbar = R.id.tv_info_module_prgbar;
        public static final int inline_player = R.id.inline_player;
        public static final int series_info_module_general_info = R.id.series_info_module_general_info;
    }

    /**
     * Layout ids. Activity.setContentView or LayoutInflater.inflate builds a new view tree from
     * one on every call. When inflating for a Fragment's onCreateView or an adapter item,
     * attachToRoot must be false, because the container adds the returned view itself. A view
     * already attached to the parent would make that add throw IllegalStateException, since the
     * child already has a parent.
     */
    public static final class LayoutRes {
        public static final int module_container_layout = R.layout.module_container_layout;
        public static final int tv_background_playback_fragment = R.layout.tv_background_playback_fragment;
        public static final int tv_content_info_fragment = R.layout.tv_content_info_fragment;
        public static final int tv_snack_bar = R.layout.tv_snack_bar;
        public static final int tv_text_headers_list_row_layout = R.layout.tv_text_headers_list_row_layout;
        public static final int tv_search_fragment = R.layout.tv_search_fragment;
        public static final int non_ean_alert_layout = R.layout.non_ean_alert_layout;
        public static final int profile_user_education_fragment = R.layout.profile_user_education_fragment;
        public static final int tv_add_new_profiles = R.layout.tv_add_new_profiles;
        public static final int tv_assets_options_header_layout = R.layout.tv_assets_options_header_layout;
        public static final int tv_default_profile_fragment = R.layout.tv_default_profile_fragment;
        public static final int tv_default_profile_selection_fragment = R.layout.tv_default_profile_selection_fragment;
        public static final int tv_edit_remove_profiles = R.layout.tv_edit_remove_profiles;
        public static final int tv_full_view_default_profile_placeholder_fragment = R.layout.tv_full_view_default_profile_placeholder_fragment;
        public static final int tv_full_view_manage_profile_details_fragment = R.layout.tv_full_view_manage_profile_details_fragment;
        public static final int tv_full_view_manage_profiles_fragment = R.layout.tv_full_view_manage_profiles_fragment;
        public static final int tv_full_view_profile_images_fragment = R.layout.tv_full_view_profile_images_fragment;
        public static final int quick_channel_info_dialog = R.layout.quick_channel_info_dialog;
        public static final int tv_full_view_record_asset_options_fragment = R.layout.tv_full_view_record_asset_options_fragment;
        public static final int tv_lazy_spinner = R.layout.tv_lazy_spinner;
        public static final int tv_main = R.layout.tv_main;
        public static final int tv_recording_list_item_presenter = R.layout.tv_recording_list_item_presenter;
        public static final int tv_recording_meter_presenter_layout = R.layout.tv_recording_meter_presenter_layout;
        public static final int tv_movies_recording_details = R.layout.tv_movies_recording_details;
        public static final int tv_related_row_header_layout = R.layout.tv_related_row_header_layout;
        public static final int tv_simple_details_fragment = R.layout.tv_simple_details_fragment;
        public static final int browse_row_header_layout = R.layout.browse_row_header_layout;
        public static final int tv_catchup_row = R.layout.tv_catchup_row;
    }

    /**
     * A second holder of layout ids, used the same way as LayoutRes. No layout id is listed in
     * more than one of this holder, LayoutRes and the lowercase layout holder, so a screen's
     * layout is named in exactly one of the three.
     */
    public static final class LayoutResources {
        public static final int terms_of_service_fragment = R.layout.terms_of_service_fragment;
        public static final int tv_fragment_full_guide = R.layout.tv_fragment_full_guide;
        public static final int tv_search_recent_row = R.layout.tv_search_recent_row;
        public static final int create_pin_layout = R.layout.create_pin_layout;
        public static final int number_key_layout = R.layout.number_key_layout;
        public static final int parental_control_options_fragment = R.layout.parental_control_options_fragment;
        public static final int parental_control_toggle_fragment = R.layout.parental_control_toggle_fragment;
        public static final int pin_confirmation_layout = R.layout.pin_confirmation_layout;
        public static final int pin_enforcement_overlay = R.layout.pin_enforcement_overlay;
        public static final int tv_full_view_update_pin_fragment = R.layout.tv_full_view_update_pin_fragment;
        public static final int tv_movie_inline_info_module = R.layout.tv_movie_inline_info_module;
        public static final int tv_series_inline_info_module = R.layout.tv_series_inline_info_module;
    }

    /**
     * Holds ids of two resource types: pin_view_input_keys_array is an R.array id and
     * shows_image_type_pref is an R.string id. Each needs the getter for its type. Passing the
     * array id to getString throws Resources.NotFoundException, because no string resource has
     * that id.
     */
    public static final class PrefStringIds {
        /**
         * The getter that reads the array depends on how the resource declares its items. Use
         * getStringArray for a string-array, getIntArray for an integer-array and obtainTypedArray
         * for anything else; a TypedArray from that last one must be recycled after use.
         */
        public static final int pin_view_input_keys_array = R.array.pin_view_input_keys_array;
        public static final int shows_image_type_pref = R.string.shows_image_type_pref;
    }

    /**
     * String ids. Context.getString resolves one for the current locale, and getString(id, args)
     * fills its format placeholders. A string with placeholders that is read without arguments
     * comes back with the placeholders still in it. The PIN dialogs pass R.string ids straight to
     * the client dictionary's getString rather than using these fields.
     */
    public static final class StringResources {
        public static final int accessibility_button = R.string.accessibility_button;
        public static final int accessibility_delete = R.string.accessibility_delete;
        public static final int accessibility_live_button = R.string.accessibility_live_button;
        public static final int catchup_title = R.string.catchup_title;
        public static final int delete_abbreviated = R.string.delete_abbreviated;
        /**
         * These four ids are the pairs TogglePinDialog chooses between on
         * accountHasParentalControlsEnabled. It uses the disable_ title and description when
         * controls are on and the enable_ ones when they are off. The dialog takes them from R
         * directly, so a change to the string resources reaches it, but a change to these fields
         * does not.
         */
        public static final int disable_parental_controls_description = R.string.disable_parental_controls_description;
        public static final int disable_parental_controls_title = R.string.disable_parental_controls_title;
        public static final int enable_parental_controls_description = R.string.enable_parental_controls_description;
        public static final int enable_parental_controls_title = R.string.enable_parental_controls_title;
        public static final int epg_title = R.string.epg_title;
        public static final int full_details_button_title = R.string.full_details_button_title;
        public static final int more_info_button_title = R.string.more_info_button_title;
        public static final int parental_check_description = R.string.parental_check_description;
        public static final int parental_status_off_title = R.string.parental_status_off_title;
        public static final int parental_status_on_title = R.string.parental_status_on_title;
        public static final int pin_mismatch_alert_message = R.string.pin_mismatch_alert_message;
        public static final int pin_mismatch_title = R.string.pin_mismatch_title;
        public static final int pin_updated_alert_message = R.string.pin_updated_alert_message;
        public static final int pin_updated_title = R.string.pin_updated_title;
        public static final int series_info_button_title = R.string.series_info_button_title;
        public static final int text_search_info = R.string.text_search_info;
        public static final int view_all_episodes_button_title = R.string.view_all_episodes_button_title;
        public static final int voice_search_info = R.string.voice_search_info;
    }

    /**
     * A larger set of string ids, resolved the same way as StringResources. No id is listed in
     * both string holders.
     */
    public static final class Strings {
        public static final int full_tv_empty_state_text = R.string.full_tv_empty_state_text;
        public static final int network = R.string.network;
        public static final int network_timeout_error_message = R.string.network_timeout_error_message;
        public static final int no_network_error_message = R.string.no_network_error_message;
        public static final int no_network_error_title = R.string.no_network_error_title;
        public static final int playback_options_alert_ok_btn = R.string.playback_options_alert_ok_btn;
        public static final int program_not_airing_alert_tile = R.string.program_not_airing_alert_tile;
        public static final int season_full_text = R.string.season_full_text;
        public static final int server_not_available_message = R.string.server_not_available_message;
        public static final int app_name = R.string.app_name;
        public static final int searchbar_default_copy = R.string.searchbar_default_copy;
        public static final int asset_not_available = R.string.asset_not_available;
        public static final int new_ndvr_subscription_downgrade_detected = R.string.new_ndvr_subscription_downgrade_detected;
        public static final int no_ndvr_subscription_downgrade_detected = R.string.no_ndvr_subscription_downgrade_detected;
        public static final int partial_blackout_media_control = R.string.partial_blackout_media_control;
        public static final int accessibility_edit_profile = R.string.accessibility_edit_profile;
        public static final int accessibility_edit_profile_image = R.string.accessibility_edit_profile_image;
        /**
         * Both PIN dialogs build their title's contentDescription as the title text, then a space,
         * then this string. A screen reader therefore reads this string after the title, while the
         * visible title text does not include it.
         */
        public static final int accessibility_heading = R.string.accessibility_heading;
        public static final int accessibility_profile = R.string.accessibility_profile;
        public static final int accessibility_recording = R.string.accessibility_recording;
        public static final int accessibility_recording_meter = R.string.accessibility_recording_meter;
        public static final int accessibility_remove_profile = R.string.accessibility_remove_profile;
        public static final int accessibility_who_is_watching_with_hint = R.string.accessibility_who_is_watching_with_hint;
        public static final int add_new_profile_text = R.string.add_new_profile_text;
        public static final int alert_no_drm_rights_body = R.string.alert_no_drm_rights_body;
        public static final int alert_no_drm_rights_title = R.string.alert_no_drm_rights_title;
        public static final int are_you_sure_alert_title = R.string.are_you_sure_alert_title;
        public static final int carrier_phone_number = R.string.carrier_phone_number;
        public static final int channel_does_not_exist = R.string.channel_does_not_exist;
        public static final int channel_not_having_catchUp_right = R.string.channel_not_having_catchUp_right;
        public static final int connect_shared_profile_failed_message = R.string.connect_shared_profile_failed_message;
        public static final int create_profile_description_text = R.string.create_profile_description_text;
        public static final int create_profile_title_text = R.string.create_profile_title_text;
        public static final int extend_confirmation_message = R.string.extend_confirmation_message;
        public static final int extend_confirmation_title = R.string.extend_confirmation_title;
        public static final int full_episodes_title = R.string.full_episodes_title;
        public static final int live = R.string.live;
        public static final int manage_profiles_text = R.string.manage_profiles_text;
        public static final int manage_recording_button_title = R.string.manage_recording_button_title;
        public static final int manage_recording_error_alert_title = R.string.manage_recording_error_alert_title;
        public static final int media_err_stream_manager_resource_limit_message = R.string.media_err_stream_manager_resource_limit_message;
        public static final int media_err_stream_manager_resource_limit_title = R.string.media_err_stream_manager_resource_limit_title;
        public static final int menu_home_text = R.string.menu_home_text;
        public static final int meter_unit_hours = R.string.meter_unit_hours;
        public static final int meter_unit_hours_used = R.string.meter_unit_hours_used;
        public static final int movie_rec_not_found_alert_msg = R.string.movie_rec_not_found_alert_msg;
        public static final int name_placeholder_text = R.string.name_placeholder_text;
        public static final int network_timeout_error_message_logging = R.string.network_timeout_error_message_logging;
        public static final int no = R.string.no;
        public static final int no_programs_available_message = R.string.no_programs_available_message;
        public static final int ok = R.string.ok;
        public static final int profile_name_invalid_message = R.string.profile_name_invalid_message;
        public static final int profile_switched = R.string.profile_switched;
        public static final int program_is_already_being_recorded = R.string.program_is_already_being_recorded;
        public static final int rec_alert_cancel = R.string.rec_alert_cancel;
        public static final int rec_alert_continue = R.string.rec_alert_continue;
        public static final int rec_not_found_alert_title = R.string.rec_not_found_alert_title;
        public static final int recordings_text = R.string.recordings_text;
        public static final int remove_forever_text = R.string.remove_forever_text;
        public static final int remove_profile_alert_message = R.string.remove_profile_alert_message;
        public static final int remove_profile_alert_title = R.string.remove_profile_alert_title;
        public static final int same_ip_error_message = R.string.same_ip_error_message;
        public static final int same_ip_error_title = R.string.same_ip_error_title;
        public static final int see_all_title = R.string.see_all_title;
        public static final int subscribed_text = R.string.subscribed_text;
        public static final int subscription_required_subtitle = R.string.subscription_required_subtitle;
        public static final int time_available_alert_message = R.string.time_available_alert_message;
        public static final int subscription_required_text = R.string.subscription_required_text;
        public static final int tv_delete_profile_alert_cancel = R.string.tv_delete_profile_alert_cancel;
        public static final int upcoming_episodes_title = R.string.upcoming_episodes_title;
        public static final int wrong_channel_number_entered = R.string.wrong_channel_number_entered;
        public static final int accessibility_to = R.string.accessibility_to;
        public static final int yes = R.string.yes;
        public static final int module_see_more_title = R.string.module_see_more_title;
        public static final int you_might_like_title = R.string.you_might_like_title;
    }

    /**
     * A second holder of view ids, looked up with findViewById like IdResources. img_network_logo,
     * no_results and loading_spinner are also in IdResources, and asset_logo, content_layout,
     * discontinuity_recording_text, quality_indicator, rating_indicator and separator are also in
     * the lowercase id holder. Each copy comes from the same R.id field, so all copies find the
     * same view.
     */
    public static final class ViewIds {
        public static final int img_network_logo = R.id.img_network_logo;
        public static final int media_buffering_spinner = R.id.media_buffering_spinner;
        public static final int module_fragment_container = R.id.module_fragment_container;
        public static final int no_results = R.id.no_results;
        public static final int playback_video_view = R.id.playback_video_view;
        public static final int textviewmediastats = R.id.textviewmediastats;
        public static final int cancel_button = R.id.cancel_button;
        public static final int active_profile_icon = R.id.active_profile_icon;
        public static final int add_new_avatar = R.id.add_new_avatar;
        public static final int add_profile = R.id.add_profile;
        public static final int asset_logo = R.id.asset_logo;
        public static final int avatar = R.id.avatar;
        public static final int catchup_row = R.id.catchup_row;
        public static final int channel_index = R.id.channel_index;
        public static final int content_layout = R.id.content_layout;
        public static final int default_profile_menu_fragment_container = R.id.default_profile_menu_fragment_container;
        public static final int details_container = R.id.details_container;
        public static final int details_no_results = R.id.details_no_results;
        public static final int discontinuity_recording_text = R.id.discontinuity_recording_text;
        public static final int fade_overlay = R.id.fade_overlay;
        public static final int image_placeholder_info = R.id.image_placeholder_info;
        public static final int inline_injection_container = R.id.inline_injection_container;
        public static final int leanback_search_fragment_container = R.id.leanback_search_fragment_container;
        public static final int lin_recording_text_layout = R.id.lin_recording_text_layout;
        public static final int list_row_presenter_container = R.id.list_row_presenter_container;
        public static final int manage_profiles_fragment_container = R.id.manage_profiles_fragment_container;
        public static final int movie_recording_details_info_button = R.id.movie_recording_details_info_button;
        public static final int movie_recording_details_play_button = R.id.movie_recording_details_play_button;
        public static final int movie_recording_details_record_button = R.id.movie_recording_details_record_button;
        public static final int network_error_message = R.id.network_error_message;
        public static final int network_timeout_error_textview = R.id.network_timeout_error_textview;
        public static final int profile_button_edit = R.id.profile_button_edit;
        public static final int profile_button_remove = R.id.profile_button_remove;
        public static final int profile_container = R.id.profile_container;
        public static final int profile_details_page_title = R.id.profile_details_page_title;
        public static final int profile_image = R.id.profile_image;
        public static final int profile_images_fragment_container = R.id.profile_images_fragment_container;
        public static final int profile_limit_layout = R.id.profile_limit_layout;
        public static final int profile_name = R.id.profile_name;
        public static final int profile_page_title = R.id.profile_page_title;
        public static final int quality_indicator = R.id.quality_indicator;
        public static final int rating_indicator = R.id.rating_indicator;
        public static final int record_asset_image = R.id.record_asset_image;
        public static final int record_asset_option_subtitle = R.id.record_asset_option_subtitle;
        public static final int record_asset_option_title = R.id.record_asset_option_title;
        public static final int record_asset_options_fragment_container = R.id.record_asset_options_fragment_container;
        public static final int record_tab = R.id.record_tab;
        public static final int recorded_tab_image = R.id.recorded_tab_image;
        public static final int recording_discontinuity_msg = R.id.recording_discontinuity_msg;
        public static final int recording_item_cancel_btn = R.id.recording_item_cancel_btn;
        public static final int recording_item_delete_btn = R.id.recording_item_delete_btn;
        public static final int recording_item_extend_btn = R.id.recording_item_extend_btn;
        public static final int recording_item_image = R.id.recording_item_image;
        public static final int recording_item_info_btn = R.id.recording_item_info_btn;
        public static final int recording_item_play_btn = R.id.recording_item_play_btn;
        public static final int recording_item_primary_textview = R.id.recording_item_primary_textview;
        public static final int recording_item_secondary_textview = R.id.recording_item_secondary_textview;
        public static final int recording_item_stop_btn = R.id.recording_item_stop_btn;
        public static final int recording_item_tertiary_textview = R.id.recording_item_tertiary_textview;
        public static final int recording_meter = R.id.recording_meter;
        public static final int recording_meter_unit_hours = R.id.recording_meter_unit_hours;
        public static final int recording_meter_unit_hours_used = R.id.recording_meter_unit_hours_used;
        public static final int save_button = R.id.save_button;
        public static final int schedule_tab = R.id.schedule_tab;
        public static final int scheduled_tab_image = R.id.scheduled_tab_image;
        public static final int select_profile_image_title = R.id.select_profile_image_title;
        public static final int settings_icon = R.id.settings_icon;
        public static final int snack_bar_button = R.id.snack_bar_button;
        public static final int spinner_lazy = R.id.spinner_lazy;
        public static final int splash_image_view = R.id.splash_image_view;
        public static final int tv_content_cast = R.id.tv_content_cast;
        public static final int tv_content_cast_text = R.id.tv_content_cast_text;
        public static final int tv_content_category_info_text = R.id.tv_content_category_info_text;
        public static final int tv_content_description_text = R.id.tv_content_description_text;
        public static final int tv_content_director_header = R.id.tv_content_director_header;
        public static final int tv_content_director_text = R.id.tv_content_director_text;
        public static final int tv_content_episode_title_text = R.id.tv_content_episode_title_text;
        public static final int tv_content_title_text = R.id.tv_content_title_text;
        public static final int txt_header_title = R.id.txt_header_title;
        public static final int txt_non_ean_alert_msg = R.id.txt_non_ean_alert_msg;
        public static final int user_education_cancel = R.id.user_education_cancel;
        public static final int user_education_create_a_profile = R.id.user_education_create_a_profile;
        public static final int user_education_text = R.id.user_education_text;
        public static final int user_education_title = R.id.user_education_title;
        public static final int vod_details_fragment_container = R.id.vod_details_fragment_container;
        public static final int background_playback_fragment = R.id.background_playback_fragment;
        public static final int empty_container = R.id.empty_container;
        public static final int helper_overlay_container = R.id.helper_overlay_container;
        public static final int loading_fragment = R.id.loading_fragment;
        public static final int loading_spinner = R.id.loading_spinner;
        public static final int tv_snack_bar = R.id.tv_snack_bar;
        public static final int tiny_dancer_container = R.id.tiny_dancer_container;
        public static final int ui_frame = R.id.ui_frame;
        public static final int channel_thumb = R.id.channel_thumb;
        public static final int separator = R.id.separator;
    }

    /**
     * The lowercase holders from here on repeat R's own nested class names, so a reference reads
     * AppResources.anim.tv_fade_in where it would otherwise read R.anim.tv_fade_in. Each holds
     * only the few ids listed, not the whole of R's class of that name.
     */
    public static final class anim {
        public static final int tv_fade_in = R.anim.tv_fade_in;
        public static final int tv_fade_out = R.anim.tv_fade_out;
    }

    /**
     * The one id here is the same R field as in ColorIds and ColorRes.
     */
    public static final class color {
        public static final int non_selected_text_color_focused_state = R.color.non_selected_text_color_focused_state;
    }

    /**
     * Read with getDimensionPixelSize or getDimension, as in DimenIds. Four of these five ids are
     * also in DimenIds, and playback_options_row_left_right_padding is found only here.
     */
    public static final class dimen {
        public static final int playback_options_row_left_right_padding = R.dimen.playback_options_row_left_right_padding;
        public static final int playback_options_row_sub_title_text_size = R.dimen.playback_options_row_sub_title_text_size;
        public static final int playback_options_row_title_text_size = R.dimen.playback_options_row_title_text_size;
        public static final int playback_options_row_zoom_sub_title_text_size = R.dimen.playback_options_row_zoom_sub_title_text_size;
        public static final int playback_options_row_zoom_title_text_size = R.dimen.playback_options_row_zoom_title_text_size;
    }

    /**
     * default_marketing_image is not in DrawableIds, so this holder is the only one that names it.
     */
    public static final class drawable {
        public static final int default_marketing_image = R.drawable.default_marketing_image;
    }

    /**
     * View ids, looked up as in IdResources. play_image_btn, the playback_option_ ids and
     * playback_options_fragment_container appear only here, while the other six are also in
     * ViewIds.
     */
    public static final class id {
        public static final int asset_logo = R.id.asset_logo;
        public static final int content_layout = R.id.content_layout;
        public static final int discontinuity_recording_text = R.id.discontinuity_recording_text;
        public static final int play_image_btn = R.id.play_image_btn;
        public static final int playback_option_in_home = R.id.playback_option_in_home;
        public static final int playback_option_progressbar = R.id.playback_option_progressbar;
        public static final int playback_option_start_time_text = R.id.playback_option_start_time_text;
        public static final int playback_option_subtitle = R.id.playback_option_subtitle;
        public static final int playback_option_title = R.id.playback_option_title;
        public static final int quality_indicator = R.id.quality_indicator;
        public static final int rating_indicator = R.id.rating_indicator;
        public static final int separator = R.id.separator;
        public static final int playback_options_fragment_container = R.id.playback_options_fragment_container;
    }

    /**
     * Integer ids, read with Resources.getInteger as in Dimens, which returns the number unscaled.
     * tv_splash_width and tv_splash_height are therefore not density-adjusted.
     * tv_splash_polling_interval carries no unit of its own, so the code that reads it decides
     * what the number means.
     */
    public static final class integer {
        public static final int tv_splash_height = R.integer.tv_splash_height;
        public static final int tv_splash_polling_interval = R.integer.tv_splash_polling_interval;
        public static final int tv_splash_width = R.integer.tv_splash_width;
    }

    /**
     * The one layout id here is inflated like those in LayoutRes, and it is listed in neither
     * LayoutRes nor LayoutResources.
     */
    public static final class layout {
        public static final int playback_options_overlay_fragment = R.layout.playback_options_overlay_fragment;
    }
}
