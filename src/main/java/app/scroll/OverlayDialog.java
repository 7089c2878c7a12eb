/*
 * Inflates a layout and shows it in a new Dialog, forwarding button clicks, check box changes and
 * show, dismiss and cancel events to the caller's listeners. The three public entry points differ
 * only in the button ids, check box and theme they pass to one private setup routine, which must
 * run on the main thread. One dialog is tracked at a time: setup replaces the dialog field, and
 * the visible flag makes setup return early while a dialog is up. The show callback sets that flag
 * and the dismiss callback clears it. A layout id of -1 inflates nothing, builds no dialog and
 * returns null.
 */
package app.scroll;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.core.AppResources;

/**
 * Shows an inflated layout in a {@link Dialog} and wires its buttons, check box and listeners.
 */
public class OverlayDialog {

    /**
     * The last dialog built; it is still referenced after dismissal or when the activity was
     * already destroyed.
     */
    public Dialog dialog;
    /**
     * True from the show callback until the dismiss callback; setup returns early while it is set.
     */
    public boolean visible;

    /**
     * One button reports BUTTON_POSITIVE and the check box reports changes to checkBoxListener.
     * The view is inflated and returned even when a dialog is already visible, but in that case it
     * is not attached to any dialog.
     */
    public View showCheckBoxDialog(final Activity context,
                                   int layout,
                                   final int buttonId,
                                   final int checkBoxID,
                                   final DialogInterface.OnClickListener listener,
                                   final DialogInterface.OnCancelListener onCancelListener,
                                   final DialogInterface.OnShowListener showListener,
                                   final DialogInterface.OnDismissListener dismissListener,
                                   final CompoundButton.OnCheckedChangeListener checkBoxListener) {

        View layoutView = null;
        if (layout != -1) {
            layoutView = LayoutInflater.from(context).inflate(layout, null);
            setupDialog(context, layoutView, AppResources.StyleRes.OverlayDialog,
                    buttonId, -1, listener, onCancelListener, showListener, dismissListener,
                    checkBoxID, checkBoxListener);
        }

        return layoutView;
    }

    /**
     * Pass -1 for a button id the layout lacks so that it is not looked up.
     */
    public View show(final Activity context,
                     int layout,
                     final int positiveButtonId,
                     final int negativeButtonId,
                     final DialogInterface.OnClickListener listener,
                     final DialogInterface.OnCancelListener onCancelListener,
                     final DialogInterface.OnShowListener showListener,
                     final DialogInterface.OnDismissListener dismissListener) {

        View layoutView = null;
        if (layout != -1) {
            layoutView = LayoutInflater.from(context).inflate(layout, null);
            setupDialog(context, layoutView, AppResources.StyleRes.OverlayDialog,
                    positiveButtonId, negativeButtonId, listener, onCancelListener, showListener, dismissListener,
                    -1, null);

        }

        return layoutView;
    }

    public View show(final Activity contextActivity,
                     int layout,
                     int theme,
                     final int positiveButtonId,
                     final int negativeButtonId,
                     final DialogInterface.OnClickListener listener,
                     final DialogInterface.OnCancelListener onCancelListener,
                     final DialogInterface.OnShowListener showListener,
                     final DialogInterface.OnDismissListener dismissListener) {

        View layoutView = null;
        if (layout != -1) {
            layoutView = LayoutInflater.from(contextActivity).inflate(layout, null);
            setupDialog(contextActivity, layoutView, theme, positiveButtonId, negativeButtonId,
                    listener, onCancelListener, showListener, dismissListener, -1, null);
        }

        return layoutView;
    }

    /**
     * Does nothing unless a dialog exists and is showing; dismissing fires the callback that
     * clears visible.
     */
    public void dismissOverlayDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Ids of -1 are skipped; any other id must exist in layoutView, and the check box id must name
     * a CheckBox.
     */
    private void setupDialog(final Activity contextActivity,
                             View layoutView,
                             int theme,
                             final int positiveButtonId,
                             final int negativeButtonId,
                             final DialogInterface.OnClickListener listener,
                             final DialogInterface.OnCancelListener onCancelListener,
                             final DialogInterface.OnShowListener showListener,
                             final DialogInterface.OnDismissListener dismissListener,
                             final int checkBoxId,
                             final CompoundButton.OnCheckedChangeListener checkBoxListener) {
        // Throws before any state changes on a thread without a looper or on any thread other than
        // the main one.
        if (Looper.myLooper() == null || Looper.getMainLooper() == null) {
            throw new IllegalThreadStateException("Looper is null");
        } else if (!Looper.myLooper().equals(Looper.getMainLooper())) {
            throw new IllegalThreadStateException("Show method should be called from main thread");
        } else if (isVisible()) {
            // when an overlay dialog is already visible.
            return;
        }

        dialog = new Dialog(contextActivity, theme);

        // Shared by both buttons: maps the clicked id to BUTTON_POSITIVE or BUTTON_NEGATIVE, then
        // dismisses.
        final View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // With a null listener the click neither reports nor dismisses, so the dialog
                // stays open.
                if (listener != null) {
                    if (v.getId() == positiveButtonId) {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else if (v.getId() == negativeButtonId) {
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            }
        };

        if (positiveButtonId != -1) {
            layoutView.findViewById(positiveButtonId).setOnClickListener(onClickListener);
        }

        if (negativeButtonId != -1) {
            layoutView.findViewById(negativeButtonId).setOnClickListener(onClickListener);
        }

        if (checkBoxId != -1) {
            CheckBox cb = (CheckBox) layoutView.findViewById(checkBoxId);
            cb.setOnCheckedChangeListener(checkBoxListener);
        }

        // visible turns true only once the window is shown, before the caller's show listener
        // runs.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                visible = true;
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });

        // Clearing visible lets the next show call build a new dialog; this runs after button
        // clicks, cancel and dismissOverlayDialog alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                visible = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        // A cancel also dismisses the dialog, so the dismiss listener above runs as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(dialog);
                }
            }
        });

        dialog.setContentView(layoutView);
        // The activity may already be destroyed; the dialog cannot be shown then.
        if (!contextActivity.isDestroyed()) {
            dialog.show();
        } else {
            // Keeps visible false so a later call can retry once the activity is alive.
            visible = false;
        }

    }

    public boolean isVisible() {
        return visible;
    }

}
