// Stands in for the Flutter engine's accessibility string attributes.
package io.flutter.view

/** The span kinds: text read verbatim, then a locale. */
enum class SpanKind { VERBATIM, LOCALE }

/** A span of [kind] over the text from [start] to [end]. */
open class TextSpan(val start: Int, val end: Int, val kind: SpanKind)

/** A locale span with the BCP-47 tag [locale]. */
class LocaleTextSpan(start: Int, end: Int, val locale: String) : TextSpan(start, end, SpanKind.LOCALE)
