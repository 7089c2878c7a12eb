package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendStandIn;

import com.symerex.client.rest.MobiRestConnector;
import com.symerex.platform.core.rest.DmaServiceApi;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market (DMA) and zip code of the user, from the back end's DMA service. */
@RunWith(RobolectricTestRunner.class)
public class DmaProviderTest {

    @Test
    public void marketOfAKnownZipIsKeptAndAnUnknownOneClearsItWithoutFailing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MobiRestConnector rest = new MobiRestConnector("http", "127.0.0.1",
                HttpUrl.get(BackendStandIn.start(0)).port(), "carrier", "product", "1");
        DmaProvider dma = new DmaProvider(rest.getNewService(context, DmaServiceApi.class));

        // no zip: the account's own
        assertTrue(dma.updateDma(null).await(10, TimeUnit.SECONDS));
        assertEquals("Little Rock", dma.getLatestRegion());
        assertEquals("72201", dma.getLatestZipCode());

        // a zip with no market: the error is swallowed and the last market forgotten
        assertTrue(dma.updateDma("99999").await(10, TimeUnit.SECONDS));
        assertNull(dma.getLatestRegion());
        assertNull(dma.getLatestZipCode());
    }
}
