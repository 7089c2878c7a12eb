/*
 * Click handler paired with a MoreLessLayoutListener. Each click switches the listener's text view
 * between its collapsed and expanded max line counts, and swaps the listener's button label
 * between the dictionary's show more and show less strings.
 */
package app.cache.dialogs;

import android.view.View;

import com.windstream.tv.platform.R;

import app.dictionary.ClientDictionary;

/**
 * Toggles the text between its collapsed and expanded line count on click
 */
public class MoreLessClickListener implements View.OnClickListener {
    public final MoreLessLayoutListener layoutListener;
    /**
     * Starts false, so the first click expands the text and sets the label to show less.
     */
    public boolean expanded;

    public MoreLessClickListener(MoreLessLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
        this.expanded = false;
    }

    @Override
    public void onClick(View view) {
        if (expanded) {
            layoutListener.button.setText(ClientDictionary.getInstance().getString(R.string.show_more));
            layoutListener.textView.setMaxLines(layoutListener.collapsedLines);
        } else {
            layoutListener.button.setText(ClientDictionary.getInstance().getString(R.string.show_less));
            layoutListener.textView.setMaxLines(layoutListener.expandedLines);
        }
        // Flipped after the views are updated, so the flag always describes the state the click
        // just applied.
        expanded = !expanded;
    }
}
