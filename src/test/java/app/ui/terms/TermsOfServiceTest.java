package app.ui.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.cache.dialogs.ViewUtils;
import app.content.catalog.ImageUtils;

import com.windstream.tv.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StartProgram;

/** Screens whose layouts the code casts: the TV legal page (job 13) and a channel's page thumbnail (job 7). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, qualifiers = "television")
public class TermsOfServiceTest {

    private static FragmentActivity activity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback);
        return controller.start().resume().get();
    }

    /** Settings, Legal on TV: the page shows its title and the dictionary's terms text. */
    @Test
    public void legalPageShowsTheTerms() {
        TermsOfServiceFragment page = new TermsOfServiceFragment();
        activity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(page.getString(R.string.terms_of_service), page.titleView.getText().toString());
        TextView body = page.requireView().findViewById(R.id.terms_of_service_body);
        assertTrue(body.getText().toString().startsWith("By using this service"));
    }

    /** A channel's page hands its thumbnail to the live thumbnail loader, which takes it as a Fresco view. */
    @Test
    public void channelPageThumbnailTakesTheLiveThumbnail() {
        FragmentActivity activity = activity();
        ImageUtils.initFresco(activity);
        ImageView thumb = LayoutInflater.from(activity).inflate(R.layout.activity_details_channel, null)
                .findViewById(R.id.primary_detail_image);
        ViewUtils.setLiveThumbnail(thumb, null, null);
    }
}
