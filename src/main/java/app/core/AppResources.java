/*
 * Gives the app's resource ids from the generated R class under fixed names, grouped by the kind
 * of resource each id points to. Callers read these ints instead of R directly and still resolve
 * them through Android Resources, LayoutInflater or view lookups, because each field holds only an
 * id, not the resource's value. Some ids appear under more than one group name. Such aliases are
 * separate fields that point to the same resource, so any name gives the same result.
 */
package app.core;

import com.windstream.tv.platform.R;

/**
 * The app's resource ids under the names the code reads them by. Each group maps to one kind of
 * resource in R.
 */
public final class AppResources {

    /**
     * Private constructor: the class and its groups only hold static ids, so no instance is ever
     * needed.
     */
    private AppResources() {
    }

    /**
     * Animation resource ids, from R.anim like those in AnimationIds; they are loaded through the
     * animation utilities, not used as drawables.
     */
    public static final class Anim {
        public static final int playback_fade_in = R.anim.playback_fade_in;
        public static final int playback_fade_out = R.anim.playback_fade_out;
    }

    /**
     * More R.anim ids under a second group name; the split from Anim has no effect on how the ids
     * resolve.
     */
    public static final class AnimationIds {
        public static final int scale_down_alert_button_animation = R.anim.scale_down_alert_button_animation;
        public static final int scale_up_alert_button_animation = R.anim.scale_up_alert_button_animation;
    }

    /**
     * Array resource ids; the array's contents are read through Resources at run time, not held
     * here.
     */
    public static final class ArrayIds {
        public static final int post_roll_duration_array = R.array.post_roll_duration_array;
    }

    /**
     * Holds the same R.bool.is_tablet id as Bools, so either name reads the same value.
     */
    public static final class BoolResources {
        /**
         * Resources.getBoolean returns the value for the current configuration, so the answer can
         * differ between devices or screen sizes that select different resource folders.
         */
        public static final int is_tablet = R.bool.is_tablet;
    }

    /**
     * Second alias group for R.bool.is_tablet; see BoolResources.
     */
    public static final class Bools {
        public static final int is_tablet = R.bool.is_tablet;
    }

    /**
     * Color resource ids; highlight also appears in ColorRes and Colors, and all three fields hold
     * the same id.
     */
    public static final class ColorIds {
        /**
         * An id to resolve through Resources or ContextCompat into a color int, not a color value
         * itself.
         */
        public static final int highlight = R.color.highlight;
        public static final int permission_dialog_detail_title_text_color = R.color.permission_dialog_detail_title_text_color;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Same R.color.highlight id as ColorIds.highlight and Colors.highlight.
     */
    public static final class ColorRes {
        public static final int highlight = R.color.highlight;
    }

    /**
     * Third alias for R.color.highlight; see ColorIds.
     */
    public static final class Colors {
        public static final int highlight = R.color.highlight;
    }

    /**
     * Dimension resource ids, resolved into pixels for the current screen density when read
     * through Resources.
     */
    public static final class DimenIds {
        public static final int animated_alert_dialog_padding = R.dimen.animated_alert_dialog_padding;
        public static final int permission_dialog_detail_drawable_bottom_padding = R.dimen.permission_dialog_detail_drawable_bottom_padding;
        public static final int permission_dialog_detail_drawable_right_padding = R.dimen.permission_dialog_detail_drawable_right_padding;
        public static final int post_roll_duration_button_dimension = R.dimen.post_roll_duration_button_dimension;
        public static final int post_roll_roll_duration_button_margin = R.dimen.post_roll_roll_duration_button_margin;
        public static final int profile_image_size = R.dimen.profile_image_size;
    }

    /**
     * More R.dimen ids under a second group name, read the same way as DimenIds.
     */
    public static final class Dimens {
        public static final int epg_channel_view_left_margin = R.dimen.epg_channel_view_left_margin;
        public static final int epg_channel_view_width = R.dimen.epg_channel_view_width;
    }

    /**
     * Drawable resource ids, loaded through Resources or ContextCompat into Drawable objects.
     */
    public static final class DrawableIds {
        public static final int btn = R.drawable.btn;
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int ic_folder = R.drawable.ic_folder;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_location = R.drawable.ic_location;
        public static final int ic_phone = R.drawable.ic_phone;
        public static final int icon_recorded = R.drawable.icon_recorded;
        public static final int post_roll_duration_button_bg = R.drawable.post_roll_duration_button_bg;
        public static final int series_icon = R.drawable.series_icon;
    }

    /**
     * View and tag ids from R.id. They match the android:id of views in layouts, or serve as keys
     * wherever an int resource id is needed.
     */
    public static final class Ids {
        public static final int button_cancel = R.id.button_cancel;
        public static final int button_ok = R.id.button_ok;
        public static final int cappuccino_testing_tag = R.id.cappuccino_testing_tag;
        public static final int chan_list_view = R.id.chan_list_view;
        public static final int channel_flags = R.id.channel_flags;
        public static final int channel_index = R.id.channel_index;
        public static final int channel_thumb = R.id.channel_thumb;
        public static final int current_date = R.id.current_date;
        public static final int debug_date = R.id.debug_date;
        public static final int dialog_offer_list_cell_btnDetail = R.id.dialog_offer_list_cell_btnDetail;
        public static final int dialog_offer_list_cell_btnSubscribe = R.id.dialog_offer_list_cell_btnSubscribe;
        public static final int dialog_offer_list_cell_package_image = R.id.dialog_offer_list_cell_package_image;
        public static final int epg_content_view = R.id.epg_content_view;
        public static final int inline_container = R.id.inline_container;
        public static final int live_indicator = R.id.live_indicator;
        public static final int overlay_tag = R.id.overlay_tag;
        public static final int playback_vevo_webView = R.id.playback_vevo_webView;
        public static final int post_roll_duration_button = R.id.post_roll_duration_button;
        public static final int post_roll_duration_button_view = R.id.post_roll_duration_button_view;
        public static final int program_row_recyclerview = R.id.program_row_recyclerview;
        public static final int separator = R.id.separator;
        public static final int time_area = R.id.time_area;
        public static final int time_text = R.id.time_text;
        public static final int timeline = R.id.timeline;
        public static final int tv_epg_directional_arrow_left = R.id.tv_epg_directional_arrow_left;
    }

    /**
     * Layout resource ids, passed to LayoutInflater or setContentView to build view trees.
     */
    public static final class LayoutRes {
        public static final int dialog_offer_list_cell = R.layout.dialog_offer_list_cell;
        public static final int vending_splash = R.layout.vending_splash;
        public static final int vevo_webview = R.layout.vevo_webview;
        public static final int record_asset_option = R.layout.record_asset_option;
        public static final int epg_programs_row = R.layout.epg_programs_row;
        public static final int epg_program_item = R.layout.epg_program_item;
        public static final int epg_view = R.layout.epg_view;
        public static final int epg_timeline_view = R.layout.epg_timeline_view;
        public static final int epg_time_item = R.layout.epg_time_item;
        public static final int playback_option_overlay_row = R.layout.playback_option_overlay_row;
    }

    /**
     * Despite the group name, every entry is an integer resource, so the values are plain numbers
     * and are not scaled by screen density.
     */
    public static final class LogoDimens {
        /**
         * An R.integer id like the two playback entries below, read with getInteger as well.
         */
        public static final int epg_channel_logo_height = R.integer.epg_channel_logo_height;
        public static final int epg_channel_logo_width = R.integer.epg_channel_logo_width;
        // read with getInteger (SessionMetadataHelper): integer resources
        public static final int playback_metadata_bitmap_height = R.integer.playback_metadata_bitmap_height;
        public static final int playback_metadata_bitmap_width = R.integer.playback_metadata_bitmap_width;
    }

    /**
     * String resource ids. The same kind of id also appears in StringResources, Strings, string
     * and strings; each group name is separate, but all are read with getString.
     */
    public static final class StringIds {
        public static final int give_permissions_text = R.string.give_permissions_text;
        public static final int go_to_settings_text = R.string.go_to_settings_text;
        public static final int permission_location_details = R.string.permission_location_details;
        public static final int permission_location_title = R.string.permission_location_title;
        public static final int permission_phone_details = R.string.permission_phone_details;
        public static final int permission_phone_title = R.string.permission_phone_title;
    }

    /**
     * The largest group of string ids. The order of entries has no effect, because each field is
     * read by its own name.
     */
    public static final class StringResources {
        /**
         * An id only; the text for the device's current locale comes from getString at run time.
         */
        public static final int accessibility_epg_at_time = R.string.accessibility_epg_at_time;
        public static final int accessibility_epg_on_channel = R.string.accessibility_epg_on_channel;
        public static final int accessibility_epg_on_now = R.string.accessibility_epg_on_now;
        public static final int accessibility_fb_description = R.string.accessibility_fb_description;
        public static final int accessibility_fb_episode_description = R.string.accessibility_fb_episode_description;
        public static final int accessibility_hd = R.string.accessibility_hd;
        public static final int accessibility_on = R.string.accessibility_on;
        public static final int alert_blackout_message = R.string.alert_blackout_message;
        public static final int alert_blackout_title = R.string.alert_blackout_title;
        public static final int alert_location_invalid_country_message = R.string.alert_location_invalid_country_message;
        public static final int alert_no_drm_rights_body = R.string.alert_no_drm_rights_body;
        public static final int alert_no_drm_rights_title = R.string.alert_no_drm_rights_title;
        public static final int alert_pending_tv_error_body = R.string.alert_pending_tv_error_body;
        public static final int alert_pending_tv_error_title = R.string.alert_pending_tv_error_title;
        /**
         * Like every entry here, the actual text is defined in the string resources, not in this
         * class.
         */
        public static final int app_host = R.string.app_host;
        public static final int app_name = R.string.app_name;
        public static final int asset_not_available = R.string.asset_not_available;
        public static final int auth_failure_header = R.string.auth_failure_header;
        public static final int by_profile_name_text = R.string.by_profile_name_text;
        public static final int cancel = R.string.cancel;
        public static final int cancel_btn = R.string.cancel_btn;
        public static final int close = R.string.close;
        public static final int content_info_director = R.string.content_info_director;
        public static final int content_info_writers = R.string.content_info_writers;
        /**
         * Format strings among these ids still need their arguments passed to getString(id,
         * args...) to fill in their placeholders.
         */
        public static final int debug_catchup_flag_fmt = R.string.debug_catchup_flag_fmt;
        public static final int debug_ooh_flag = R.string.debug_ooh_flag;
        public static final int debug_recording_flag = R.string.debug_recording_flag;
        public static final int debug_timeshift_flag_fmt = R.string.debug_timeshift_flag_fmt;
        public static final int deeplink_error_message = R.string.deeplink_error_message;
        public static final int deeplink_error_title = R.string.deeplink_error_title;
        public static final int default_config_carrier = R.string.default_config_carrier;
        public static final int default_config_product = R.string.default_config_product;
        public static final int default_config_version = R.string.default_config_version;
        /**
         * Out of alphabetical order, like the last three entries in this group; the order changes
         * nothing.
         */
        public static final int category_filter_all_text = R.string.category_filter_all_text;
        public static final int device_not_supported = R.string.device_not_supported;
        public static final int device_type = R.string.device_type;
        public static final int device_type_ga = R.string.device_type_ga;
        public static final int device_type_ga_tv = R.string.device_type_ga_tv;
        public static final int device_type_tv = R.string.device_type_tv;
        public static final int device_type_tv_media = R.string.device_type_tv_media;
        public static final int disaster_recovery_play = R.string.disaster_recovery_play;
        public static final int episodes_text = R.string.episodes_text;
        public static final int error_mag_auth_fail = R.string.error_mag_auth_fail;
        public static final int expiration_date_text = R.string.expiration_date_text;
        public static final int external_display_connect_message = R.string.external_display_connect_message;
        public static final int external_display_connect_title = R.string.external_display_connect_title;
        public static final int generic_server_error = R.string.generic_server_error;
        public static final int insufficient_network_error = R.string.insufficient_network_error;
        public static final int insufficient_network_title = R.string.insufficient_network_title;
        public static final int library_action_start_trial = R.string.library_action_start_trial;
        public static final int localpvr_media_unavailable = R.string.localpvr_media_unavailable;
        public static final int media_err_stream_manager_resource_limit_message = R.string.media_err_stream_manager_resource_limit_message;
        public static final int media_err_stream_manager_resource_limit_title = R.string.media_err_stream_manager_resource_limit_title;
        public static final int media_error_message = R.string.media_error_message;
        public static final int media_error_title = R.string.media_error_title;
        public static final int minute_title = R.string.minute_title;
        public static final int minutes_left_text = R.string.minutes_left_text;
        public static final int minutes_title = R.string.minutes_title;
        public static final int movies = R.string.movies;
        public static final int network_timeout_error_message = R.string.network_timeout_error_message;
        public static final int network_timeout_error_title = R.string.network_timeout_error_title;
        public static final int new_path_details_channel = R.string.new_path_details_channel;
        public static final int new_path_details_episode_program = R.string.new_path_details_episode_program;
        public static final int new_path_details_episode_recording = R.string.new_path_details_episode_recording;
        public static final int new_path_details_episode_shared = R.string.new_path_details_episode_shared;
        public static final int new_path_details_episode_vod = R.string.new_path_details_episode_vod;
        public static final int new_path_details_movie_program = R.string.new_path_details_movie_program;
        public static final int new_path_details_movie_recording = R.string.new_path_details_movie_recording;
        public static final int new_path_details_movie_shared = R.string.new_path_details_movie_shared;
        public static final int new_path_details_movie_vod = R.string.new_path_details_movie_vod;
        public static final int new_path_details_series = R.string.new_path_details_series;
        public static final int nielsen_app_id_android = R.string.nielsen_app_id_android;
        public static final int nielsen_app_id_android_tv = R.string.nielsen_app_id_android_tv;
        public static final int nielsen_app_id_firetv = R.string.nielsen_app_id_firetv;
        public static final int nielsen_optout_url = R.string.nielsen_optout_url;
        public static final int nielsen_sfcode = R.string.nielsen_sfcode;
        public static final int no_data_error = R.string.no_data_error;
        public static final int no_data_error_alert_message = R.string.no_data_error_alert_message;
        public static final int no_network_error_message = R.string.no_network_error_message;
        public static final int no_network_error_title = R.string.no_network_error_title;
        public static final int not_rated_text = R.string.not_rated_text;
        public static final int ok = R.string.ok;
        public static final int on_now_text = R.string.on_now_text;
        public static final int out_of_home_alert_message = R.string.out_of_home_alert_message;
        public static final int out_of_home_alert_recordings_disable_message = R.string.out_of_home_alert_recordings_disable_message;
        public static final int out_of_home_alert_title = R.string.out_of_home_alert_title;
        public static final int path_about_nielsen_measurement = R.string.path_about_nielsen_measurement;
        public static final int path_accessibility_statement = R.string.path_accessibility_statement;
        public static final int path_apps = R.string.path_apps;
        /**
         * The path_ entries are string ids like the rest; what a path means is decided by the code
         * that reads them.
         */
        public static final int path_default_profile_selector = R.string.path_default_profile_selector;
        public static final int path_details_child = R.string.path_details_child;
        public static final int path_details_clip = R.string.path_details_clip;
        public static final int path_details_music = R.string.path_details_music;
        public static final int path_details_network = R.string.path_details_network;
        public static final int path_details_service = R.string.path_details_service;
        public static final int path_device_info = R.string.path_device_info;
        public static final int path_dns_link = R.string.path_dns_link;
        public static final int path_dns_text = R.string.path_dns_text;
        public static final int path_easteregg = R.string.path_easteregg;
        public static final int path_eula = R.string.path_eula;
        public static final int path_featured = R.string.path_featured;
        public static final int path_free = R.string.path_free;
        public static final int path_full_guide_activity = R.string.path_full_guide_activity;
        public static final int path_history = R.string.path_history;
        public static final int path_home = R.string.path_home;
        public static final int path_kids = R.string.path_kids;
        public static final int path_legal = R.string.path_legal;
        public static final int path_live = R.string.path_live;
        public static final int path_localnow_playback = R.string.path_localnow_playback;
        public static final int path_login = R.string.path_login;
        public static final int path_manage_recordings = R.string.path_manage_recordings;
        public static final int path_module_child = R.string.path_module_child;
        public static final int path_movie_recording_details = R.string.path_movie_recording_details;
        public static final int path_movies = R.string.path_movies;
        public static final int path_news = R.string.path_news;
        public static final int path_offer_child = R.string.path_offer_child;
        public static final int path_parental_control = R.string.path_parental_control;
        public static final int path_play_program = R.string.path_play_program;
        public static final int path_play_vod = R.string.path_play_vod;
        public static final int path_privacy_center = R.string.path_privacy_center;
        public static final int path_privacy_policy = R.string.path_privacy_policy;
        public static final int path_profile_selection_activity = R.string.path_profile_selection_activity;
        public static final int path_recorded_see_all = R.string.path_recorded_see_all;
        public static final int path_search_activity = R.string.path_search_activity;
        public static final int path_series_recording_details = R.string.path_series_recording_details;
        public static final int path_shop = R.string.path_shop;
        public static final int path_shop_external_offer = R.string.path_shop_external_offer;
        public static final int path_shop_offer = R.string.path_shop_offer;
        public static final int path_shop_screenshots = R.string.path_shop_screenshots;
        public static final int path_shows = R.string.path_shows;
        public static final int path_splash = R.string.path_splash;
        public static final int path_sports = R.string.path_sports;
        public static final int path_sub_navigation_child_page = R.string.path_sub_navigation_child_page;
        public static final int path_terms = R.string.path_terms;
        public static final int path_terms_of_service = R.string.path_terms_of_service;
        public static final int path_tv_browse_live = R.string.path_tv_browse_live;
        public static final int path_tv_default_profile_selector = R.string.path_tv_default_profile_selector;
        public static final int path_tv_details_channel = R.string.path_tv_details_channel;
        public static final int path_tv_details_clip = R.string.path_tv_details_clip;
        public static final int path_tv_details_episode_program = R.string.path_tv_details_episode_program;
        public static final int path_tv_details_episode_recording = R.string.path_tv_details_episode_recording;
        public static final int path_tv_details_episode_shared = R.string.path_tv_details_episode_shared;
        public static final int path_tv_details_movie = R.string.path_tv_details_movie;
        public static final int path_tv_details_music = R.string.path_tv_details_music;
        public static final int path_tv_details_series = R.string.path_tv_details_series;
        public static final int path_tv_details_vod = R.string.path_tv_details_vod;
        public static final int path_tv_epg = R.string.path_tv_epg;
        public static final int path_tv_home = R.string.path_tv_home;
        public static final int path_tv_play_channel = R.string.path_tv_play_channel;
        public static final int path_tv_play_program = R.string.path_tv_play_program;
        public static final int path_tv_play_recording = R.string.path_tv_play_recording;
        public static final int path_tv_play_shared = R.string.path_tv_play_shared;
        public static final int path_tv_play_vod = R.string.path_tv_play_vod;
        public static final int path_tv_playback = R.string.path_tv_playback;
        public static final int path_tv_playback_vevo = R.string.path_tv_playback_vevo;
        public static final int path_tv_search = R.string.path_tv_search;
        public static final int path_unsubscribe = R.string.path_unsubscribe;
        public static final int path_upgrade = R.string.path_upgrade;
        public static final int path_vid_selection = R.string.path_vid_selection;
        public static final int path_videos = R.string.path_videos;
        public static final int path_web = R.string.path_web;
        public static final int pin_incorrect_message = R.string.pin_incorrect_message;
        public static final int pin_incorrect_title = R.string.pin_incorrect_title;
        public static final int play_action_not_playable = R.string.play_action_not_playable;
        public static final int play_episode_quinary_title = R.string.play_episode_quinary_title;
        public static final int play_movie_quinary_title = R.string.play_movie_quinary_title;
        public static final int play_option_catchup_title = R.string.play_option_catchup_title;
        public static final int play_option_completed_recording_title = R.string.play_option_completed_recording_title;
        public static final int play_option_in_progress_program_title = R.string.play_option_in_progress_program_title;
        public static final int play_option_in_progress_recording_title = R.string.play_option_in_progress_recording_title;
        public static final int play_option_vod_title = R.string.play_option_vod_title;
        public static final int playback_options_alert_ok_btn = R.string.playback_options_alert_ok_btn;
        public static final int playback_unsupported_title_message = R.string.playback_unsupported_title_message;
        public static final int primary_recovery_play = R.string.primary_recovery_play;
        public static final int program_not_airing_alert_tile = R.string.program_not_airing_alert_tile;
        public static final int purchase_alert_message = R.string.purchase_alert_message;
        public static final int purchase_alert_title = R.string.purchase_alert_title;
        public static final int record_asset_options_live_subtitle = R.string.record_asset_options_live_subtitle;
        public static final int record_option_in_progress_program_title = R.string.record_option_in_progress_program_title;
        public static final int record_option_upcoming_program_title = R.string.record_option_upcoming_program_title;
        public static final int recording_deleted_text = R.string.recording_deleted_text;
        public static final int recording_not_available = R.string.recording_not_available;
        public static final int recording_not_available_delete_button = R.string.recording_not_available_delete_button;
        public static final int recording_not_available_text = R.string.recording_not_available_text;
        public static final int resume_episode_quinary_title = R.string.resume_episode_quinary_title;
        public static final int resume_movie_quinary_title = R.string.resume_movie_quinary_title;
        public static final int resume_quinary_title = R.string.resume_quinary_title;
        public static final int same_ip_error_message = R.string.same_ip_error_message;
        public static final int same_ip_error_title = R.string.same_ip_error_title;
        public static final int scheme = R.string.scheme;
        public static final int search_channels = R.string.search_channels;
        public static final int server_error_alert_message = R.string.server_error_alert_message;
        public static final int server_error_alert_title = R.string.server_error_alert_title;
        public static final int server_error_title = R.string.server_error_title;
        public static final int server_not_available_message = R.string.server_not_available_message;
        public static final int server_not_available_title = R.string.server_not_available_title;
        public static final int start_watching_quinary_title = R.string.start_watching_quinary_title;
        public static final int startover_expired_message = R.string.startover_expired_message;
        public static final int startover_expired_title = R.string.startover_expired_title;
        public static final int tba = R.string.tba;
        public static final int tba_program_title_text = R.string.tba_program_title_text;
        public static final int toast_playbackmanager_still_initializing = R.string.toast_playbackmanager_still_initializing;
        public static final int today_text = R.string.today_text;
        public static final int try_again = R.string.try_again;
        public static final int tv = R.string.tv;
        public static final int upcoming = R.string.upcoming;
        public static final int user_mobile_device = R.string.user_mobile_device;
        public static final int user_tablet_device = R.string.user_tablet_device;
        public static final int user_tv_device = R.string.user_tv_device;
        public static final int vevo_unsupported_message = R.string.vevo_unsupported_message;
        public static final int vevo_unsupported_on_tv_message = R.string.vevo_unsupported_on_tv_message;
        public static final int vevo_unsupported_on_tv_title = R.string.vevo_unsupported_on_tv_title;
        public static final int vevo_unsupported_title = R.string.vevo_unsupported_title;
        public static final int voice_search_default_title = R.string.voice_search_default_title;
        /**
         * These last three entries sit outside the alphabetical run above; the placement does not
         * affect lookups.
         */
        public static final int error = R.string.error;
        public static final int filter_bar_title = R.string.filter_bar_title;
        public static final int shows = R.string.shows;
    }

    /**
     * A small second group of string ids, read with getString like StringResources.
     */
    public static final class Strings {
        public static final int alert_google_channel_message = R.string.alert_google_channel_message;
        public static final int alert_google_time_message = R.string.alert_google_time_message;
    }

    /**
     * Style resource ids, applied as themes or text appearances where a style id is expected.
     */
    public static final class StyleRes {
        public static final int AppCompatOverlayDialog = R.style.AppCompatOverlayDialog;
        public static final int FullScreenDialog = R.style.FullScreenDialog;
        public static final int OverlayDialog = R.style.OverlayDialog;
        public static final int PostRollButtonText = R.style.PostRollButtonText;
        public static final int PostRollButtonTextDefault = R.style.PostRollButtonTextDefault;
        public static final int PostRollButtonTextSelected = R.style.PostRollButtonTextSelected;
    }

    /**
     * Array ids in X and Y pairs, one pair per region with a shared suffix. Unlike the other
     * groups, the field names are upper case, and the arrays' contents are read through Resources
     * at run time.
     */
    public static final class UsaCoordinates {
        public static final int USA_ALASKA_X = R.array.usa_alaska_x;
        public static final int USA_ALASKA_Y = R.array.usa_alaska_y;
        public static final int USA_AMERICA_SAMOA_X = R.array.usa_america_samoa_x;
        public static final int USA_AMERICA_SAMOA_Y = R.array.usa_america_samoa_y;
        public static final int USA_CONTINENTAL_X = R.array.usa_continental_x;
        public static final int USA_CONTINENTAL_Y = R.array.usa_continental_y;
        public static final int USA_GUAM_MARIANA_X = R.array.usa_guam_mariana_x;
        public static final int USA_GUAM_MARIANA_Y = R.array.usa_guam_mariana_y;
        public static final int USA_HAWAII_X = R.array.usa_hawaii_x;
        public static final int USA_HAWAII_Y = R.array.usa_hawaii_y;
        public static final int USA_PUERTO_RICO_X = R.array.usa_puerto_rico_x;
        public static final int USA_PUERTO_RICO_Y = R.array.usa_puerto_rico_y;
        public static final int USA_VIRGIN_ISLANDS_X = R.array.usa_virgin_islands_x;
        public static final int USA_VIRGIN_ISLANDS_Y = R.array.usa_virgin_islands_y;
    }

    /**
     * Two more R.id entries kept apart from Ids; they resolve the same way.
     */
    public static final class ViewIds {
        public static final int dialog_permission_btn = R.id.dialog_permission_btn;
        public static final int dialog_permission_message = R.id.dialog_permission_message;
    }

    /**
     * Lower-case name matching R.bool; each entry is read with Resources.getBoolean for the
     * current configuration.
     */
    public static final class bool {
        public static final int epg_enable_adjust_program_title_on_focus = R.bool.epg_enable_adjust_program_title_on_focus;
        public static final int epg_enable_adjust_program_title_on_idle = R.bool.epg_enable_adjust_program_title_on_idle;
        public static final int epg_enable_auto_adjust_program_title = R.bool.epg_enable_auto_adjust_program_title;
        public static final int epg_enable_auto_adjust_timeline_title = R.bool.epg_enable_auto_adjust_timeline_title;
        public static final int epg_enable_circular_vertical_scrolling = R.bool.epg_enable_circular_vertical_scrolling;
        public static final int epg_enable_haptic_feedback = R.bool.epg_enable_haptic_feedback;
        public static final int epg_enable_snap_scrolling = R.bool.epg_enable_snap_scrolling;
    }

    /**
     * Integer ids; names ending in _ms suggest milliseconds, but the unit is set only by the code
     * that reads them through getInteger.
     */
    public static final class integer {
        public static final int epg_snap_scroll_animation_delay_ms = R.integer.epg_snap_scroll_animation_delay_ms;
        public static final int epg_snap_scroll_animation_duration_ms = R.integer.epg_snap_scroll_animation_duration_ms;
    }

    /**
     * Lower-case group named like R.string.
     */
    public static final class string {
        /**
         * Holds the same R.string.no_data_error id as the field of the same name in the string
         * group below, so both read the same text.
         */
        public static final int no_data_error = R.string.no_data_error;
        public static final int pref_promotizr_default = R.string.pref_promotizr_default;
    }

    /**
     * Another lower-case string group, separate from string; both hold R.string ids.
     */
    public static final class strings {
        public static final int alexa_dismiss_alert = R.string.alexa_dismiss_alert;
        public static final int path_action = R.string.path_action;
    }

    /**
     * XML resource ids, opened through Resources.getXml or by code that takes an XML resource id.
     */
    public static final class xml {
        public static final int google_analytics_tracker_config = R.xml.google_analytics_tracker_config;
    }
}
