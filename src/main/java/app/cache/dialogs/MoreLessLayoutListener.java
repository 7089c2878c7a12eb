package app.cache.dialogs;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.windstream.tv.platform.R;

import app.dictionary.ClientDictionary;

/**
 * Once the text is laid out, shows the "show more" button only when the text takes more lines
 * than the collapsed count, and cuts the text to that count; the button then toggles it.
 */
public class MoreLessLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView textView;
    public final TextView button;
    public final int collapsedLines;
    public final int expandedLines;

    public MoreLessLayoutListener(TextView textView, TextView button, int collapsedLines, int expandedLines) {
        this.textView = textView;
        this.button = button;
        this.collapsedLines = collapsedLines;
        this.expandedLines = expandedLines;
    }

    @Override
    public void onGlobalLayout() {
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (textView.getLineCount() > collapsedLines) {
            textView.setMaxLines(collapsedLines);
            button.setText(ClientDictionary.getInstance().getString(R.string.show_more));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new MoreLessClickListener(this));
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
