/*
 * Builds a parenthesized diagnostic code for this throwable from a prefix and auxiliary code.
 */
package core.errors

fun Throwable.getDiagnosticCode(@DiagnosticCodeBuilder.CodePrefix codePrefix: String,
                                auxCode: Int) = DiagnosticCodeBuilder(codePrefix)
    .withAuxCode(auxCode)
    .withError(this)
    .build()
