// Stands in for the Kotlin runtime's renamed CoroutineSingletons.
package z9

object a_2 {
    val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
