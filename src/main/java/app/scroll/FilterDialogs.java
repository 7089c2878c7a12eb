/*
 * Builds a multi-choice AlertDialog with one row per subcategory, labelled category then
 * subcategory, and checks the rows from the passed FilterSelection. Each tick edits that selection
 * object at once. OK saves it through FilterManager under the fragment tag and then tells the
 * listener. Cancel only tells the listener, and ticks made before it remain in the selection
 * object.
 */
package app.scroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;

import java.util.ArrayList;
import java.util.List;

import app.alert.Alert2;
import app.content.catalog.FilterManager;
import app.core.AppResources;
import app.filters.FilterSelection;

/**
 * The universal filter dialog: every subcategory of the given categories as a checkable row.
 * Confirming saves the edited selection for the fragment and tells the listener.
 */
public final class FilterDialogs {

    /**
     * No instances; the class offers only its static method.
     */
    private FilterDialogs() {
    }

    public static Dialog showFilterDialog(Activity activity, final String fragmentTag,
                                          final Alert2.DialogButtonListener listener,
                                          final FilterSelection selection,
                                          List<FilterCategory> categories,
                                          DialogInterface.OnDismissListener dismissListener) {
        // rows and labels grow in step, so the index the click listener receives selects the
        // subcategory whose label was tapped.
        final List<FilterSubcategory> rows = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (FilterCategory category : categories) {
            // A category with a null subcategory list adds no rows, as does one with an empty
            // list.
            if (category.getSubcategories() == null) {
                continue;
            }
            for (FilterSubcategory subcategory : category.getSubcategories()) {
                rows.add(subcategory);
                labels.add(category.getDisplayName() + ": " + subcategory.getDisplayName());
            }
        }
        // Parallel to rows; the dialog shows these as the starting checks, e.g. the second
        // subcategory already selected checks index 1.
        boolean[] checked = new boolean[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            checked[i] = selection.isSelected(rows.get(i));
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(AppManager.getDependencyProvider().provideClientDictionary()
                        .getString(AppResources.StringResources.filter_bar_title))
                .setMultiChoiceItems(labels.toArray(new String[0]), checked, (d, which, isChecked) -> {
                    if (isChecked) {
                        selection.selectFilterSubcategory(rows.get(which));
                    } else {
                        selection.unselectFilterSubcategory(rows.get(which));
                    }
                })
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Saving happens before the listener is told.
                    FilterManager.getInstance().saveAndLogFilterSettings(fragmentTag, selection);
                    // The listener may be null; the dialog still saves and closes without it.
                    if (listener != null) {
                        listener.onDialogButtonClicked(DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onDialogButtonClicked(DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .setOnDismissListener(dismissListener)
                .create();
        // Returned after showing so the caller can dismiss it. dismissListener runs however the
        // dialog closes, including after OK or Cancel.
        dialog.show();
        return dialog;
    }
}
