// Stands in for sqflite's operation result.
package results

interface ResultHandler {
    fun onResult(details: Any?, message: String?)
    fun onValue(value: Any?)
}
