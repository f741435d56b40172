// Stands in for the Flutter engine's method-call result types.
package channels

/** Takes the answer to a method call. */
interface ResultCallback {
    fun success(value: Any?)
    fun error(code: String, message: String?, details: Any?)
    fun notImplemented()
}
