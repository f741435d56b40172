// Stands in for CameraX's failure helper.
package errors

object Failures {
    fun fail(name: String?, prefix: String): Nothing = error(prefix + name)
}
