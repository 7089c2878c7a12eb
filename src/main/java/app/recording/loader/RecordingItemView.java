package app.recording.loader;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Gives access to the views of a recording item.
 */
public interface RecordingItemView {
  RelativeLayout contentLayout();
  ImageView logo();

  TextView quality();
  TextView rating();
  TextView title();
  TextView subtitle();

  Button recordButton();
}
