/*
 * Holds shared constants: a service name, a default-enabled flag and a version string.
 */
package f.d.c.perf.state;

public interface PerfConstants {

  String SERVICE_NAME = "FIREPERF";

  boolean DEFAULT_ENABLED = false;

  String VERSION_NAME = "19.0.7";
}
