/*
 * Source prefixes that start each diagnostic code, as accepted by
 * DiagnosticCodeBuilder.CodePrefix.
 */
package core.errors

object ErrorSources {
    const val AUTH = "AUTH"
    const val DLI = "DLI"
    const val IDAM = "IDAM"
    const val IDM = "IDM"
    const val LOC = "LOC"
    const val MED = "MED"
    const val NET = "NET"
    const val STRM = "STRM"
}
