/*
 * Exposes the text views, provider logo image and cast layout of a content info panel through
 * getters, so one binder can fill any screen that implements this interface.
 */
package f.f.a.c.b.fullbleed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of a content info panel that ContentInfoBinder fills. */
public interface ContentInfoView {

    TextView getContentTitleInfo();

    ImageView getContentProviderLogo();

    TextView getContentDescriptionInfo();

    TextView getContentDirectorHeader();

    TextView getContentDirectorInfoText();

    TextView getContentEpisodeTitleInfo();

    TextView getContentCastInfoText();

    TextView getCategoryInfo();

    LinearLayout getContentCastLayout();
}
