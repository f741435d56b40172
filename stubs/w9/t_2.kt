// Stands in for the Kotlin runtime's renamed EmptyMap.
package w9

object t_2 {
    val X: Map<Any?, Any?> = emptyMap()
}
