package com.amazon.alexa.vsk.clientlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * Visibility state is held in static fields shared by the receiver, the periodic checker and the
 * lifecycle callbacks. Only changes are reported to the event manager.
 */
public final class AlexaClientLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = AlexaClientLifecycleManager.class.getSimpleName();

    /**
     * The checker interval starts at 1000 ms and grows by 500 ms per unchanged check up to 10000
     * ms. From 1000 it reaches the cap after 18 unchanged checks, and any change resets it.
     */
    public static final long DEFAULT_CHECK_DELAY_TIME = 1000L; //1 seconds. time to be set initially
    public static final long MAX_CHECK_DELAY_TIME = 10000L; //10 seconds. max time to be set eventually
    public static final long DELAY_INCREASED_TIME = 500L; //0.5 second. time to wait to increase the waiting time
    /**
     * Delay before re-evaluating after the screen saver stops.
     */
    public static final long SCREEN_SAVE_OFF_DELAYED_TIME = 3000L; // 3 seconds. delaying time to notify status after screensaver stop event

    public static boolean isDreaming = false;

    public static boolean isDreaming() {
        return isDreaming;
    }

    public static boolean isSleeping = false;

    public static boolean isSleeping() {
        return isSleeping;
    }

    public static String mainActivityName = null;
    public static Activity mainActivity = null;

    public static final LifecycleBroadcastReceiver broadcastReceiver = new LifecycleBroadcastReceiver();
    public static final ActivityChecker activityChecker = new ActivityChecker();

    public static long checkDelay = DEFAULT_CHECK_DELAY_TIME;

    public static class LifecycleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentName = intent.getAction();
            if (TextUtils.isEmpty(intentName)) {
                return;
            }
            // Action names are matched case-insensitively. Entering the screen saver forces
            // visibility false, and a notification goes out only if the app was visible.
            if (intentName.equalsIgnoreCase("android.intent.action.DREAMING_STARTED")) {
                Log.info(AlexaClientLifecycleManager.getTag(), "SCREEN SAVER STARTED");
                AlexaClientLifecycleManager.setDreaming(true);
                AlexaClientLifecycleManager.setSleeping(false);
                // Send a notification if previous state is visible when screen saver starts only.
                if (AlexaClientLifecycleManager.isVisible()) {
                    AlexaClientLifecycleManager.setVisible(false);
                    AlexaClientLifecycleManager.refreshVisibility();
                }
            } else if (intentName.equalsIgnoreCase("android.intent.action.DREAMING_STOPPED")) {
                Log.info(AlexaClientLifecycleManager.getTag(), "SCREEN SAVER STOPPED");
                AlexaClientLifecycleManager.setDreaming(false);
                AlexaClientLifecycleManager.setSleeping(false);
                // Delays 3 seconds to notify the status
                AlexaClientEventManager.postDelayed(new ScreenSaverOffRunner(), SCREEN_SAVE_OFF_DELAYED_TIME);
            } else if (intentName.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
                Log.info(AlexaClientLifecycleManager.getTag(), "SLEEP MODE ON");
                AlexaClientLifecycleManager.setSleeping(true);
                AlexaClientLifecycleManager.setDreaming(false);
                // Send a notification if previous state is visible when screen is off only.
                if (AlexaClientLifecycleManager.isVisible()) {
                    AlexaClientLifecycleManager.setVisible(false);
                    AlexaClientLifecycleManager.refreshVisibility();
                }
            } else if (intentName.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
                Log.info(AlexaClientLifecycleManager.getTag(), "SLEEP MODE OFF");
                AlexaClientLifecycleManager.setSleeping(false);
                AlexaClientLifecycleManager.setDreaming(false);
                // Update visibility to reflect correct state
                AlexaClientLifecycleManager.updateVisibility(context);
            }
        }
    }

    public static boolean visible = false;

    /**
     * The last visibility value actually reported; notifications fire only when visible differs
     * from it.
     */
    public static boolean lastVisible = false;

    public static class ScreenSaverOffRunner implements Runnable {

        @Override
        public void run() {
            // if sleep mode is on, the state is already disabled
            // it's not necessary to send status event
            if (AlexaClientLifecycleManager.isSleeping()) {
                Log.info(AlexaClientLifecycleManager.getTag(), ": SLEEP MODE ... ignores SCREEN SAVER OFF event");
                return;
            }
            // Update visibility to reflect screen mode change
            AlexaClientLifecycleManager.updateVisibility(AlexaClientManager.getSharedInstance().getContext());
        }
    }

    public static class ActivityChecker implements Runnable {

        /**
         * Private, so only the single shared instance drives the polling loop.
         */
        private ActivityChecker() {
        }

        @Override
        public void run() {

            // Re-evaluates visibility unless in screen saver or sleep mode
            if (!AlexaClientLifecycleManager.isDreaming() && !AlexaClientLifecycleManager.isSleeping()) {
                // Update visibility to reflect screen mode change
                AlexaClientLifecycleManager.updateVisibility(AlexaClientManager.getSharedInstance().getContext());
            }

            // Re-post to run again after the current check delay
            AlexaClientEventManager.postDelayed(AlexaClientLifecycleManager.getActivityChecker(),
                    AlexaClientLifecycleManager.getCheckDelay());
        }
    }

    public static boolean setDreaming(boolean dreaming) {
        isDreaming = dreaming;
        return isDreaming;
    }

    public static boolean setSleeping(boolean sleeping) {
        isSleeping = sleeping;
        return isSleeping;
    }

    public static boolean setVisible(boolean visibility) {
        visible = visibility;
        return visible;
    }

    public static void updateVisibility(Context context) {
        AlexaClientLifecycleManager.evaluateVisibility(context);
    }

    /**
     * Evaluates visibility and notifies it to server if its state has changed since last time.
     * @param context
     */
    public static synchronized void evaluateVisibility(Context context) {

        // Re-evaluate only when the device is NOT in either screensaver or sleep mode. Otherwise it should be treated as invisible
        if (!isDreaming && !isSleeping) {
            // Determine if any of activities are in resumed (foreground) mode
            visible = isAppInForeground(context);
        } else {
            visible = false;
        }

        // Notify evaluated visibility to AlexaService
        notifyVisibilityChanged();
    }

    /**
     * @return true when app or activity is in foreground (at front of view), false when not.
     */
    public static boolean isVisible() {
        return visible;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May return null, in which case the app is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if(runningAppProcessInfoList != null){

            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                // Visible only if a foreground-importance process lists this app's package.
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    String[] activeProcesses = processInfo.pkgList;
                    for(String process : activeProcesses){
                        if(process.equals(context.getPackageName())){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Refreshes visibility state and notifies it to server
     */
    public static void refreshVisibility() {
        AlexaClientLifecycleManager.notifyVisibilityChanged();
    }

    public static void notifyVisibilityChanged() {

        // Notify visibility only when it changes from last time
        if (visible != lastVisible) {
            // Notify through event manager.
            AlexaClientManager.getSharedInstance().getEventManager().onVisibilityChanged(visible);
            lastVisible = visible;

            // Reset time
            checkDelay = DEFAULT_CHECK_DELAY_TIME;
        } else {
            // If same as the last time, waits extra before next check
            checkDelay = Math.min(MAX_CHECK_DELAY_TIME, checkDelay + DELAY_INCREASED_TIME);
        }
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void registerReceivers() {
        // Start visibility checker
        AlexaClientEventManager.postDelayed(activityChecker, DEFAULT_CHECK_DELAY_TIME);

        // Register screen saver and screen on/off event receiver
        Context context = AlexaClientManager.getSharedInstance().getContext();
        IntentFilter activityFilter = new IntentFilter();
        activityFilter.addAction("android.intent.action.DREAMING_STARTED");
        activityFilter.addAction("android.intent.action.DREAMING_STOPPED");
        activityFilter.addAction("android.intent.action.SCREEN_OFF");
        activityFilter.addAction("android.intent.action.SCREEN_ON");

        context.registerReceiver(broadcastReceiver, activityFilter);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.info(TAG, "Activity created:" + activity.getClass().getSimpleName());
        AlexaClientManager.getSharedInstance().getAuthManager().onCreate(activity);
        evaluateVisibility(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.info(TAG, "Activity started:" + activity.getClass().getSimpleName());
        AlexaClientManager.getSharedInstance().getAuthManager().onStart(activity);
        evaluateVisibility(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.info(TAG, "Activity resumed:" + activity.getClass().getSimpleName());
        detectMainActivity(activity);
        AlexaClientManager.getSharedInstance().getAuthManager().onResume(activity);
        evaluateVisibility(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.info(TAG, "Activity paused:" + activity.getClass().getSimpleName());
        evaluateVisibility(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.info(TAG, "Activity stopped:" + activity.getClass().getSimpleName());
        evaluateVisibility(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.info(TAG, "Activity saveInstanceState:" + activity.getClass().getSimpleName());
        evaluateVisibility(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.info(TAG, "Activity destroyed:" + activity.getClass().getSimpleName());
        // Matched by simple class name; only the destruction of the recorded main activity clears
        // it.
        if (!TextUtils.isEmpty(mainActivityName) && activity.getClass().getSimpleName().equals(mainActivityName)) {
            Log.info(TAG, "Main activity is about to destroyed:" + mainActivityName);
            mainActivity = null;
            mainActivityName = null;
        }
        // Every lifecycle callback re-evaluates visibility, so the state follows activity
        // transitions without waiting for the checker.
        evaluateVisibility(activity);
    }

    /**
     * Detects main-activity of the app by determining activity last resumed.
     * @param activity
     */
    private void detectMainActivity(Activity activity) {
        // Checks resumed-activity and assumes any of them is main activity.
        mainActivityName = activity.getClass().getSimpleName();
        // The most recently resumed activity replaces any earlier main activity.
        mainActivity = activity;
        Log.info(TAG, "###Main activity is detected:" + mainActivity.getClass().getSimpleName());
    }

    public static ActivityChecker getActivityChecker() {
        return activityChecker;
    }

    public static long getCheckDelay() {
        return checkDelay;
    }

    public static String getTag() {
        return TAG;
    }

}
