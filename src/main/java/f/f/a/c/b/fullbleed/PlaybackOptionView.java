/*
 * Hands a presenter the views of one playback option row through getters, grouped as text fields,
 * a progress bar, two buttons, a logo and plain views, so any row implementing this can be bound.
 */
package f.f.a.c.b.fullbleed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of one playback option row that PlaybackOptionPresenter binds. */
public interface PlaybackOptionView {

    TextView title();

    TextView subtitle();

    TextView rating();

    TextView quality();

    ProgressBar progressBar();

    ImageButton playBtn();

    Button inHomeBtn();

    ImageView logo();

    TextView startTime();

    TextView discontinuityText();

    View separator();

    View contentLayout();
}
