// Stands in for the Kotlin runtime's renamed Unit and Result.
package v9

object n_2 {
    val a: Unit = Unit
}

/** A result: X holds the value, or a [Failure] box. */
class i_2<T>(@JvmField val X: Any?) {
    class Failure(@JvmField val exception: Throwable)
}
