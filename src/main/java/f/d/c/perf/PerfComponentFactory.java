/*
 * Builds the performance-monitoring instance for a component container. It fetches the app object
 * and the "fireperf" config from the container and passes both to the constructor.
 */
package f.d.c.perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class PerfComponentFactory implements ComponentFactory {
  /**
   * The factory holds no state, so this single instance can serve every call.
   */
  public static final ComponentFactory FACTORY = new PerfComponentFactory();

  @Override
  public final Object create(ComponentContainer container) {
    return new FirebasePerformance(
        container.get(FirebaseApp.class),
        container.get(RemoteConfigComponent.class).get("fireperf"));
  }
}
