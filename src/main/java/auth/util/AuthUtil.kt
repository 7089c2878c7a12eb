package auth.util

import java.io.PrintWriter
import java.io.StringWriter

/** The stack trace of an error as text, for the log. */
fun stackTrace(e: Throwable): String {
    val writer = StringWriter()
    e.printStackTrace(PrintWriter(writer))
    return writer.toString()
}
