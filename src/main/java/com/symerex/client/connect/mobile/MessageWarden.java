/*
 * Queues one-time overlay messages, currently only the EULA, and shows them through a state
 * machine with an idle state and a show state. messageCheck is called with each activity. It
 * queues the EULA if it has not been accepted, returns to idle if the dialog is no longer visible,
 * stores the activity in the machine, and moves from idle to show. The show state's first action
 * shows the message at the head of the queue, and its second action removes that head. Dismissing
 * the dialog calls syncStateWithQueue, which either shows the next message or goes back to idle.
 */
package com.symerex.client.connect.mobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.connect.mobile.login.LoginActivity;
import com.symerex.client.connect.mobile.webview.WebViewActivity;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.data.Profile;
import com.windstream.tv.platform.R;

import app.ui.base.BaseActivity;
import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.statemachine.StateAction;
import app.statemachine.StateGraph;
import app.statemachine.StateMachine;
import app.statemachine.State;
import app.statemachine.Transition;
import app.scroll.OverlayDialog;
import app.content.catalog.AppUtils;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;

import java.util.PriorityQueue;

public class MessageWarden extends StateGraph {
    public static final String TAG = "MessageWarden";
    /**
     * Message type stored in the queue; because the queue is a priority queue of integers, lower
     * values are peeked first.
     */
    public static final int EULA = 0;
    private OverlayDialog eulaDialog;

    /**
     * Class that holds the names of all the states
     */
    public static final class StateNames {
        public static final String STATE_IDLE = "idle";
        public static final String STATE_SHOW = "show";
    }

    /**
     * Class that holds the names of all the transitions from one state to another
     */
    public static final class TransitionNames {
        public static final String TRANSITION_IDLE_TO_SHOW = "idleToShow";
        public static final String TRANSITION_SHOW_TO_SHOW = "showToShow";
        public static final String TRANSITION_SHOW_TO_IDLE = "showToIdle";
    }

    /**
     * {@link PriorityQueue} of message types.  Implementation ensures that a specific message
     * type can only exist once on the queue.
     */
    private PriorityQueue<Integer> messageQueue = new PriorityQueue<Integer>() {
        @Override
        public boolean offer(Integer e) {
            // PriorityQueue.add also goes through offer, so every insertion path rejects
            // duplicates; offering EULA twice leaves one element.
            return !super.contains(e) && super.offer(e);
        }
    };

    /**
     * tell warden about new activity.
     *
     * @param activity
     */
    public void messageCheck(BaseActivity activity) {
        // On the excluded screens nothing is queued or shown.
        if (canShowMessage(activity)) {
            // message types should be added in order of priority.
            queueEulaIfNeeded(activity);

            // Recovers from a show state left behind after its dialog went away, so the dispatch
            // below starts from idle.
            if (machine.getCurrentStateName().equalsIgnoreCase(StateNames.STATE_SHOW)) {
                // go back to idle if no dialog is visible anymore
                if (eulaDialog == null || !eulaDialog.isVisible()) {
                    machine.dispatch(TransitionNames.TRANSITION_SHOW_TO_IDLE);
                }
            }

            // show queued messages
            if (!messageQueue.isEmpty()) {
                // The activity travels through the machine's store so that the show state's action
                // can read it.
                machine.set("activity", activity);
                machine.dispatch(TransitionNames.TRANSITION_IDLE_TO_SHOW);
            }
        }
    }

    /**
     * Do not show an OBE overlay if the user is on the main shell, login, upgrade, EULA or web view
     * screen.
     *
     * @param activity From which activity that we attempt to show an OBE overlay
     * @return true if an OBE overlay should be shown
     */
    private boolean canShowMessage(Activity activity) {
        // Returns false for the shell, login, upgrade, EULA and web view screens.
        return !(activity instanceof MainShellActivity ||
                activity instanceof LoginActivity ||
                activity instanceof ForceUpgradeActivity ||
                activity instanceof EulaActivity ||
                activity instanceof WebViewActivity);
    }

    /**
     * If the queue isnt empty, transition to show
     * <p>
     * If not, go to the idle state
     */
    private void syncStateWithQueue() {
        // Called when the dialog is dismissed.
        if (!messageQueue.isEmpty()) {
            machine.dispatch(TransitionNames.TRANSITION_SHOW_TO_SHOW);
        } else {
            machine.dispatch(TransitionNames.TRANSITION_SHOW_TO_IDLE);
        }
    }

    /**
     * Sets up the idle and show states and the transitions between them.
     */
    private void initStateMachine() {
        State idleState = new State(StateNames.STATE_IDLE, new StateAction() {
            @Override
            public void run() {
                // Clears the dialog and the stored activity, so no activity stays referenced once
                // the messages are done; the null check is there because this action is created
                // before machine is assigned.
                eulaDialog = null;
                if (machine != null) {
                    machine.set("activity", null);
                }
            }
        }, null);

        State showState = new State(StateNames.STATE_SHOW, new StateAction() {
            @Override
            public void run() {
                BaseActivity activity = machine.get("activity", BaseActivity.class);
                // Shows only the head of the queue, and only when an activity was stored.
                if (activity != null && !messageQueue.isEmpty()) {
                    showQueuedMessage(activity, messageQueue.peek());
                }
            }
        }, new StateAction() {
            @Override
            public void run() {
                if (!messageQueue.isEmpty()) {
                    // Removes the head of the queue, so the next dispatch sees the following
                    // message or an empty queue.
                    messageQueue.remove();
                }
            }
        });

        addState(idleState);
        addState(showState);

        addTransition(TransitionNames.TRANSITION_IDLE_TO_SHOW, new Transition(idleState, showState, null));
        addTransition(TransitionNames.TRANSITION_SHOW_TO_SHOW, new Transition(showState, showState, new StateAction() {
            @Override
            public void run() {
                // Both transitions out of show dismiss a dialog that is still visible.
                if (eulaDialog != null && eulaDialog.isVisible()) {
                    eulaDialog.dismissOverlayDialog();
                }
            }
        }));
        addTransition(TransitionNames.TRANSITION_SHOW_TO_IDLE, new Transition(showState, idleState, new StateAction() {
            @Override
            public void run() {
                if (eulaDialog != null && eulaDialog.isVisible()) {
                    eulaDialog.dismissOverlayDialog();
                }

            }
        }));

        // The machine starts in the idle state.
        machine = new StateMachine(idleState, null);
    }

    /**
     * Clear the {@link #messageQueue} and go back to the idle state
     */
    public void cancelMessages() {
        // Empties the queue and then returns to idle.
        messageQueue.clear();
        machine.dispatch(TransitionNames.TRANSITION_SHOW_TO_IDLE);
    }

    private void queueEulaIfNeeded(Activity activity) {
        // Queues the EULA only when the check is enabled and acceptance is not stored; offer
        // ignores a copy that is already queued.
        if (FeatureFlags.getEnableEulaCheck() && !SharedPrefsManager.getInstance().isEULAAccepted()) {
            // add to queue if not already present
            messageQueue.offer(EULA);
        }
    }

    /**
     * show and handle an {@link OverlayDialog}
     *
     * @param message
     */
    private void showQueuedMessage(BaseActivity activity, int message) {
        // Only the EULA type is handled; any other value does nothing.
        if (!messageQueue.isEmpty() && message == EULA) {
            showEulaDialog(activity);
            machine.dispatch(TransitionNames.TRANSITION_SHOW_TO_IDLE);
        }

    }


    private void showEulaDialog(BaseActivity activity) {
        eulaDialog = new OverlayDialog();
        // Backing out of the dialog closes the app unless the EULA has already been accepted.
        DialogInterface.OnCancelListener onBackPressedListener = (DialogInterface dialog) -> {
            if (!SharedPrefsManager.getInstance().isEULAAccepted()) {
                AppUtils.sendRequestCloseApp();
            }
        };
        DialogInterface.OnClickListener agreeButtonOnClickListener = (DialogInterface dialog, int which) -> {
            ProfileManager profileManager = ProfileManager.getInstance();
            Profile currentProfile = profileManager.getActiveProfile();

            // With an active profile, acceptance is set on the profile and sent to the server. The
            // stored flag and the analytics event follow when the call ends, whether it succeeded
            // or failed, and errors are only logged. With no profile, the flag is stored at once.
            if (currentProfile != null) {
                currentProfile.eula_accepted = "true";
                profileManager.updateProfile(currentProfile)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnError(throwable -> {
                            if (throwable instanceof MobiErrorException) {
                                MobiErrorException error = (MobiErrorException) throwable;
                                AppLogger.getLog().w(TAG, "ERROR: we locally set eula acceptance to true, but when we updated the profile on the server, we encountered an error. "
                                        + "response: " + error.getErrorMessage());
                            }
                        }).doAfterTerminate(() -> {
                    SharedPrefsManager.getInstance().setEULAState(true);
                    AnalyticsTracker.logEulaAccepted(activity.getScreenName());
                }).subscribe(result -> { }, throwable -> { });
            } else {
                SharedPrefsManager.getInstance().setEULAState(true);
                AnalyticsTracker.logEulaAccepted(activity.getScreenName());
            }

            // Logs the activity's screen again once the overlay has been answered.
            activity.logScreenView();
        };

        DialogInterface.OnShowListener showListener = dialogInterface -> {
            AnalyticsTracker.logScreenView("OBE/EULA Overlay");

            AppLogger.getLog().handleEvent(new ViewedScreenEvent("OBE/EULA Overlay"));
        };

        // Each dismissal moves the machine on, either to show the next message or back to idle.
        DialogInterface.OnDismissListener dismissListener = dialog -> syncStateWithQueue();
        View view = eulaDialog.show(activity, R.layout.dialog_eula,
                R.id.acceptBtn,
                -1,
                agreeButtonOnClickListener,
                onBackPressedListener,
                showListener,
                dismissListener
        );

        // The message text and the links are set up only when show returned a view.
        if (view != null) {
            // setup the eula text
            TextView eulaText = view.findViewById(R.id.eula_message);
            // The {PRODUCT} placeholder in the EULA text is replaced with the app name before the
            // text is rendered as HTML.
            String byContinuing = ClientDictionary.getInstance().getStringReplaced(R.string.eula_overlay_text, ImmutableMap.of("{PRODUCT}", ClientDictionary.getInstance().getString(R.string.app_name)));
            eulaText.setText(Html.fromHtml(byContinuing));

            // setup the terms and privacy links
            TextView terms = view.findViewById(R.id.terms);
            terms.setOnClickListener((View v) -> {
                // Terms opens the EULA deep link, and privacy opens the privacy URL and logs its
                // own screen view.
                Navigator2.goTo(activity, DeepLinks.getEula());
            });

            TextView privacy = view.findViewById(R.id.privacy);
            privacy.setOnClickListener((View v) -> {
                DeepLinks.goToURL(activity, activity.getString(R.string.privacy_policy_link_url), activity.getString(R.string.privacy_policy), null);

                AnalyticsTracker.logScreenView("OBE/Privacy Policy");

                AppLogger.getLog().handleEvent(new ViewedScreenEvent("OBE/Privacy Policy"));
            });
        }
    }

    public MessageWarden() {
        initStateMachine();
    }
}
