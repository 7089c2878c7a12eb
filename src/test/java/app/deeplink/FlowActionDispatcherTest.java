package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.symerex.client.connect.core.flow.FlowAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Action deep links (voice and remote commands on TV) reach the ActionHandler. */
@RunWith(RobolectricTestRunner.class)
public class FlowActionDispatcherTest {

    private final List<String> calls = new ArrayList<>();
    private final FlowActionDispatcher dispatcher = new FlowActionDispatcher((ActionHandler) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ActionHandler.class}, (proxy, method, args) -> {
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    call.append(' ').append(arg instanceof Bundle ? ((Bundle) arg).getString("speed")
                            : arg instanceof FlowAction ? "action" : arg);
                }
                calls.add(call.toString());
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }));

    private boolean dispatch(String link) {
        return dispatcher.dispatchFlowAction(new FlowAction(Uri.parse(link)));
    }

    @Test
    public void actionLinkOpensDetailsOfTheSharedMovie() {
        assertTrue(dispatch("symerex://app/action/SHOW/movie/shared/123"));
        assertEquals(Arrays.asList("goToMovieDetails shared_ref 123"), calls);
    }

    /** A lone fast-forward or rewind keeps running until another command; pause then only stops the seek. */
    @Test
    public void seekIsStoppedByTheNextCommand() {
        assertTrue(dispatch("symerex://app/action/control/fastforward?speed=4"));
        assertTrue(dispatch("symerex://app/action/control/rewind"));
        assertTrue(dispatch("symerex://app/action/control/pause"));
        assertTrue(dispatch("symerex://app/action/control/pause"));
        assertFalse(dispatch("symerex://app/action/fly/home"));
        assertEquals(Arrays.asList("fastForward 4", "rewind null", "stopSeek", "pause"), calls);
    }
}
