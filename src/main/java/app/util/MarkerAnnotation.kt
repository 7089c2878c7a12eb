package app.util

/**
 * source-only marker annotation for classes
 */
@Target(allowedTargets = [AnnotationTarget.CLASS])
@Retention(value = AnnotationRetention.SOURCE)
annotation class MarkerAnnotation
