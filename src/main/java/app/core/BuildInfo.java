package app.core;

/**
 * The build's facts as a dependency (AppModule.provideBuildInfo); read from BuildConfig.
 */
public class BuildInfo {
}
