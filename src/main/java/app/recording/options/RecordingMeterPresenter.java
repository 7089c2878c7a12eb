/*
 * Draws a header row with a storage meter of hours used against hours allotted, a profile icon, a
 * settings icon and two tabs for recorded and scheduled items. onBindRowViewHolder reads a
 * RecordingMeterRow for its TabPresenter and SettingsIconListener, fills the meter from the
 * presenter's RecordingMeterModel, wires the tab focus and settings listeners, and sets the focus
 * paths. selectedTab and lastTimeUsed live on the presenter instance, so they carry over between
 * binds and are shared by every row it binds. Tab focus writes selectedTab, and updateTabSelection
 * reads it to draw the tabs.
 */
package app.recording.options;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.Row;

import app.dictionary.ClientDictionary;
import app.playback.AppResources;
import app.profile.ProfileImageModel;
import app.recording.ui.RecordingMeterModel;
import app.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecordingMeterPresenter extends RowPresenter {
    /**
     * Vertical scale applied to the progress bar, so the bar is drawn 2.5 times its laid-out
     * height.
     */
    public static final float PROGRESSBAR_HEIGHT_FACTOR = 2.5f;
    public static final int PROGRESSBAR_ANIMATION_DURATION = 1500; //milliseconds
    public ClientDictionary dictionary;
    public static final int RECORDED_TAB = 1;
    public static final int SCHEDULED_TAB = 2;
    /**
     * Starts at 0, which matches neither tab constant; updateTabSelection treats any value other
     * than SCHEDULED_TAB as the recorded tab, so the recorded tab shows first.
     */
    @TabType
    public int selectedTab;
    /**
     * Time used at the last bind; bindStorageMeter sets an animation duration only when the new
     * value differs from this one.
     */
    public long lastTimeUsed = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
    }

    /**
     * Holds the meter, tab, profile and settings views found in the inflated layout; the presenter
     * reaches each of them through the static getters.
     */
    public static class RecordingMeterViewHolder extends RowPresenter.ViewHolder {
        public final ProgressBar progressBarView;
        public final TextView recordTab;
        public final TextView scheduleTab;
        public final View scheduledTabImage;
        public final View recordedTabImage;
        public final SimpleDraweeView profileIcon;
        public final ImageView settingsIcon;
        public final LinearLayout profileContainer;
        public final LinearLayout textLayout;

        public RecordingMeterViewHolder(View view) {
            super(view);

            this.progressBarView = view.findViewById(AppResources.ViewIds.recording_meter);
            this.unitHoursView = view.findViewById(AppResources.ViewIds.recording_meter_unit_hours);
            this.hoursUsedView = view.findViewById(AppResources.ViewIds.recording_meter_unit_hours_used);
            this.recordTab = view.findViewById(AppResources.ViewIds.record_tab);
            this.scheduleTab = view.findViewById(AppResources.ViewIds.schedule_tab);
            this.recordedTabImage = view.findViewById(AppResources.ViewIds.recorded_tab_image);
            this.scheduledTabImage = view.findViewById(AppResources.ViewIds.scheduled_tab_image);
            this.profileIcon = view.findViewById(AppResources.ViewIds.active_profile_icon);
            this.settingsIcon = view.findViewById(AppResources.ViewIds.settings_icon);
            this.profileContainer = view.findViewById(AppResources.ViewIds.profile_container);
            this.textLayout = view.findViewById(AppResources.ViewIds.lin_recording_text_layout);
        }


        public final TextView hoursUsedView;
        public final TextView unitHoursView;

        public static TextView getUnitHoursView(RecordingMeterViewHolder viewHolder) {
            return viewHolder.unitHoursView;
        }

        public static View getScheduledTabImage(RecordingMeterViewHolder viewHolder) {
            return viewHolder.scheduledTabImage;
        }

        public static View getRecordedTabImage(RecordingMeterViewHolder viewHolder) {
            return viewHolder.recordedTabImage;
        }

        public static TextView getRecordTab(RecordingMeterViewHolder viewHolder) {
            return viewHolder.recordTab;
        }

        public static TextView getScheduleTab(RecordingMeterViewHolder viewHolder) {
            return viewHolder.scheduleTab;
        }

        public static SimpleDraweeView getProfileIcon(RecordingMeterViewHolder viewHolder) {
            return viewHolder.profileIcon;
        }

        public static LinearLayout getProfileContainer(RecordingMeterViewHolder viewHolder) {
            return viewHolder.profileContainer;
        }

        public static ImageView getSettingsIcon(RecordingMeterViewHolder viewHolder) {
            return viewHolder.settingsIcon;
        }

        public static LinearLayout getTextLayout(RecordingMeterViewHolder viewHolder) {
            return viewHolder.textLayout;
        }

        public static ProgressBar getProgressBar(RecordingMeterViewHolder viewHolder) {
            return viewHolder.progressBarView;
        }

        public static TextView getHoursUsedView(RecordingMeterViewHolder viewHolder) {
            return viewHolder.hoursUsedView;
        }
    }

    public RecordingMeterPresenter() {
        super();
        // The dictionary is fetched once per presenter from the app's dependency provider and
        // supplies every label and spoken description this class builds.
        this.dictionary = AppManager.getDependencyProvider().provideClientDictionary();
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // this row has no header presenter
        setHeaderPresenter(null);
        Context activityContext = parent.getContext();

        LayoutInflater inflater = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(AppResources.LayoutRes.tv_recording_meter_presenter_layout, parent, false);

        // same width as the manage recordings header
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) view.getResources().getDimension(AppResources.DimenIds.tv_manage_recordings_header_width),
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Only the start padding is replaced, using the browse padding dimension; the top, right
        // and bottom padding keep their inflated values.
        view.setPadding((int) view.getResources().getDimension(AppResources.DimenIds.lb_browse_padding_start), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());

        return new RecordingMeterViewHolder(view);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        TabPresenter tabPresenter;
        RecordingMeterRow recordingMeterRow = (RecordingMeterRow) item;
        // Casting null succeeds, so a missing row is caught here with an explicit exception rather
        // than failing later on its fields.
        if (recordingMeterRow == null) {
            throw new IllegalStateException("No Recording Meter Row data provided.");
        }
        tabPresenter = RecordingMeterRow.getTabPresenter(recordingMeterRow);
        SettingsIconListener settingsIconListener = RecordingMeterRow.getSettingsListener(recordingMeterRow);

        // The steps below depend on their order: bindStorageMeter sets the progress bar and text
        // layout visibility that configureFocus later reads, and updateTabSelection runs after the
        // listeners so the tabs are drawn from the current selectedTab.
        RecordingMeterViewHolder meterViewHolder = (RecordingMeterViewHolder) viewHolder;
        Context context = meterViewHolder.view.getContext();

        //bind the Recording meter views
        this.bindStorageMeter(tabPresenter.getRecordingMeterModel(), context, meterViewHolder);

        //Listener for Tab Selection and SettingsIcon
        this.bindTabListeners(tabPresenter, meterViewHolder);
        this.bindProfile(tabPresenter.getProfile(), meterViewHolder);
        this.bindSettingsListener(settingsIconListener, meterViewHolder);
        // Update Tab Selection
        updateTabSelection(meterViewHolder, true);
        //Configure focus navigation
        configureFocus(meterViewHolder);
    }

    private void bindTabListeners(final TabPresenter tabPresenter, final RecordingMeterViewHolder viewHolder) {
        // Focusing a tab selects it. The choice is stored on tabPresenter and the tab visuals are
        // refreshed.
        RecordingMeterViewHolder.getRecordTab(viewHolder).setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The field is set before tabPresenter is told and the tabs are redrawn, because
                // updateTabSelection and the focus listeners in configureFocus read selectedTab.
                selectedTab = RECORDED_TAB;
                tabPresenter.setSelectedTab(selectedTab);
                updateTabSelection(viewHolder, true);
            }
        });
        RecordingMeterViewHolder.getScheduleTab(viewHolder).setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                selectedTab = SCHEDULED_TAB;
                tabPresenter.setSelectedTab(selectedTab);
                updateTabSelection(viewHolder, true);
            }
        });
    }

    private void bindProfile(Profile profile, final RecordingMeterViewHolder viewHolder) {
        ProfileImageModel.loadProfileImage(profile, RecordingMeterViewHolder.getProfileIcon(viewHolder));

        //accessibility statements
        String nowProfile = dictionary.getStringReplaced(AppResources.Strings.accessibility_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name));
        String recordings = dictionary.getString(AppResources.Strings.recordings_text);
        // The nickname is substituted into the profile phrase, which is then joined with the
        // recordings label into one spaced string, so the profile container is read out as a
        // single description.
        String description = StringUtils.listToSpacedString(nowProfile, recordings);
        RecordingMeterViewHolder.getProfileContainer(viewHolder).setContentDescription(description);
    }

    private void bindSettingsListener(SettingsIconListener settingsIconListener, final RecordingMeterViewHolder viewHolder) {
        // Focusing the settings icon redraws the tabs with selectUnselect false: neither tab looks
        // selected, but the chosen tab keeps its indicator image and stays the only focusable tab,
        // so moving back down lands on it.
        RecordingMeterViewHolder.getSettingsIcon(viewHolder).setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                updateTabSelection(viewHolder, false);
            }
        });

        // Clicks go straight to the row's listener; the presenter changes no state of its own
        // here.
        RecordingMeterViewHolder.getSettingsIcon(viewHolder).setOnClickListener(view -> settingsIconListener.onSettingsIconSelected());
    }

    //Configure focus navigation between the header views and the tabs
    private void configureFocus(final RecordingMeterViewHolder viewHolder) {
        // Focus rules are applied only when f.b.a.a.a.b() returns true; otherwise the views keep
        // their default focus search.
        if (f.b.a.a.a.b()) {
            viewHolder.view.setFocusable(false);
            RecordingMeterViewHolder.getRecordTab(viewHolder).setNextFocusUpId(RecordingMeterViewHolder.getProfileContainer(viewHolder).getId());
            // The scheduled tab moves up to the meter text when it is shown and to the settings
            // icon when the meter is hidden, so up never targets a GONE view.
            View nextViewId = RecordingMeterViewHolder.getTextLayout(viewHolder).getVisibility() == View.VISIBLE ? RecordingMeterViewHolder.getTextLayout(viewHolder) :RecordingMeterViewHolder.getSettingsIcon(viewHolder);
            RecordingMeterViewHolder.getScheduleTab(viewHolder).setNextFocusUpId(nextViewId.getId());

            RecordingMeterViewHolder.getProfileContainer(viewHolder).setFocusable(true);
            // The text layout is focusable only while the meter is shown; bindStorageMeter makes
            // the progress bar and the text layout visible or gone together.
            RecordingMeterViewHolder.getTextLayout(viewHolder).setFocusable(RecordingMeterViewHolder.getProgressBar(viewHolder).getVisibility() == View.VISIBLE);

            // Up from the profile container or the text layout points back to the same view, so
            // focus stays in the header instead of leaving it.
            RecordingMeterViewHolder.getProfileContainer(viewHolder).setNextFocusUpId(RecordingMeterViewHolder.getProfileContainer(viewHolder).getId());
            RecordingMeterViewHolder.getTextLayout(viewHolder).setNextFocusUpId(RecordingMeterViewHolder.getTextLayout(viewHolder).getId());

            // Recomputed on every focus change of these header views, so down always leads to the
            // tab selectedTab names at that moment, for example the scheduled tab if it was the
            // last one focused.
            View.OnFocusChangeListener mReloadContentListener = (v, hasFocus) -> {
                TextView focusTab = (selectedTab == SCHEDULED_TAB) ? RecordingMeterViewHolder.getScheduleTab(viewHolder) : RecordingMeterViewHolder.getRecordTab(viewHolder);
                v.setNextFocusDownId(focusTab.getId());
            };

            RecordingMeterViewHolder.getProfileContainer(viewHolder).setOnFocusChangeListener(mReloadContentListener);
            RecordingMeterViewHolder.getTextLayout(viewHolder).setOnFocusChangeListener(mReloadContentListener);
        }
    }

    //Bind Recording Meter Model to Recording Meter UI
    private void bindStorageMeter(RecordingMeterModel model, Context context, RecordingMeterViewHolder viewHolder) {
        // When the model says not to show the meter, both views are hidden and nothing else is
        // bound, so lastTimeUsed and the hour texts keep their previous values.
        if (!model.shouldDisplayStorageMeter()) {
            RecordingMeterViewHolder.getProgressBar(viewHolder).setVisibility(View.GONE);
            RecordingMeterViewHolder.getTextLayout(viewHolder).setVisibility(View.GONE);
            return;
        }
        RecordingMeterViewHolder.getProgressBar(viewHolder).setVisibility(View.VISIBLE);
        RecordingMeterViewHolder.getTextLayout(viewHolder).setVisibility(View.VISIBLE);
        // Bind data to the recording meter views
        RecordingMeterViewHolder.getProgressBar(viewHolder).setScaleY(PROGRESSBAR_HEIGHT_FACTOR);
        int color = model.getColorCodeForRecordingMeter(context);
        String usedHours = model.getRecordingHourUsed();
        String totalHours = model.getRecordingTimeAlloted();

        // With zero allotted time the bar gets no max, tint or animation, but the hour texts below
        // are still filled in.
        if(model.hasNonZeroAllotedTime()) {
            // The bar's max is the allotted time cut to int, and the animation later sets progress
            // in the same units from getTimeUsed.
            RecordingMeterViewHolder.getProgressBar(viewHolder).setMax((int) model.getTimeAlloted());
            RecordingMeterViewHolder.getProgressBar(viewHolder).setProgressTintList(ColorStateList.valueOf(color));
            // Animate the storage meter
            StorageMeterAnimation animation = new StorageMeterAnimation(RecordingMeterViewHolder.getProgressBar(viewHolder), 0, model.getTimeUsed());
            // For example, lastTimeUsed 0 and time used 120 gives a 1500 ms sweep from 0 to 120;
            // binding again with 120 leaves the default duration, so the bar jumps to 120 without
            // a visible sweep. The animation always starts from 0, not from the previous value.
            boolean shouldAnimate = model.getTimeUsed() != lastTimeUsed;
            if (shouldAnimate) {
                animation.setDuration(PROGRESSBAR_ANIMATION_DURATION);
            }
            RecordingMeterViewHolder.getProgressBar(viewHolder).startAnimation(animation);
        }

        // Stored even when the allotted time is zero, so the next bind compares against the value
        // seen here.
        lastTimeUsed = model.getTimeUsed();
        // The used hours are shown in the meter colour, and the same used and total strings go
        // into the text layout's spoken description.
        String unitHoursUsed = dictionary.getString(AppResources.Strings.meter_unit_hours_used, new Object[]{usedHours});
        RecordingMeterViewHolder.getHoursUsedView(viewHolder).setText(unitHoursUsed);
        RecordingMeterViewHolder.getHoursUsedView(viewHolder).setTextColor(color);
        String unitHours = dictionary.getString(AppResources.Strings.meter_unit_hours, new Object[]{totalHours});
        RecordingMeterViewHolder.getUnitHoursView(viewHolder).setText(unitHours);
        RecordingMeterViewHolder.getTextLayout(viewHolder).setContentDescription(
                dictionary.getString(AppResources.Strings.accessibility_recording_meter, usedHours, totalHours));
    }

    // Set Tab selected or unselected as per Tab selection change
    private void updateTabSelection(RecordingMeterViewHolder viewHolder, boolean selectUnselect) {
        // With selectUnselect true, the chosen tab and its image are marked selected and both tabs
        // become focusable. With false, as when the settings icon has focus, the selected state is
        // cleared on both tabs, the chosen tab's image stays visible and only that tab stays
        // focusable. Example: selectedTab SCHEDULED_TAB with false leaves the schedule tab
        // focusable but unselected, the record tab unfocusable, and only the scheduled image
        // visible.
        boolean isScheduledTab = (selectedTab == RecordingMeterPresenter.SCHEDULED_TAB);

        // Update the scheduled tab and image
        RecordingMeterViewHolder.getScheduleTab(viewHolder).setSelected(isScheduledTab && selectUnselect);
        RecordingMeterViewHolder.getScheduledTabImage(viewHolder).setVisibility(isScheduledTab ? View.VISIBLE : View.INVISIBLE);
        RecordingMeterViewHolder.getScheduledTabImage(viewHolder).setSelected(isScheduledTab && selectUnselect);
        RecordingMeterViewHolder.getScheduleTab(viewHolder).setFocusable(selectUnselect || isScheduledTab);

        // Update the recordings tab and image
        RecordingMeterViewHolder.getRecordTab(viewHolder).setSelected(!isScheduledTab && selectUnselect);
        RecordingMeterViewHolder.getRecordedTabImage(viewHolder).setVisibility(isScheduledTab ? View.INVISIBLE : View.VISIBLE);
        RecordingMeterViewHolder.getRecordedTabImage(viewHolder).setSelected(!isScheduledTab && selectUnselect);
        RecordingMeterViewHolder.getRecordTab(viewHolder).setFocusable(selectUnselect || !isScheduledTab);

    }

    /**
     * Row item carrying the tab presenter and the settings listener that onBind reads.
     */
    public static class RecordingMeterRow extends Row {
        public TabPresenter tabPresenter;
        public SettingsIconListener settingsListener;

        public RecordingMeterRow(TabPresenter tabPresenter, SettingsIconListener settingsIconListener) {
            this.tabPresenter = tabPresenter;
            this.settingsListener = settingsIconListener;
        }

        public static TabPresenter getTabPresenter(RecordingMeterRow row) {
            return row.tabPresenter;
        }

        public static SettingsIconListener getSettingsListener(RecordingMeterRow row) {
            return row.settingsListener;
        }
    }

    // Animation for Progressbar
    public class StorageMeterAnimation extends Animation {
        public ProgressBar progressBar;
        public float from;
        public float to;

        public StorageMeterAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Progress moves from from to to in step with interpolatedTime and is truncated to
            // int; for example, from 0 to 120 at interpolatedTime 0.5 gives 60.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }

}
