// Stands in for the Flutter engine's accessibility string attributes.
package io.flutter.view

/** The span kinds: text read verbatim, then a locale. */
enum class SpanKind { VERBATIM, LOCALE }

/** A span of kind [c] over the text from [a] to [b]. */
open class q_2(val a: Int, val b: Int, val c: SpanKind)

/** A locale span with the BCP-47 tag [d]. */
class o_2(a: Int, b: Int, val d: String) : q_2(a, b, SpanKind.LOCALE)
