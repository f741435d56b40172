// Stands in for the Kotlin runtime's renamed Result.
package v9

/** A result: X holds the value, or a [Failure] box. */
class i_2<T>(@JvmField val X: Any?) {
    class Failure(@JvmField val exception: Throwable)
}
