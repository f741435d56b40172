// Stands in for the Kotlin runtime's renamed SuspendLambda.
package aa

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** The base of a suspend body: [k] runs it and each resume re-enters [k] with the result. */
abstract class i_2(arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion!!.context

    abstract fun k(result: Any?): Any?

    open fun i(value: Any?, completion: Continuation<Any?>): Continuation<Any?> = throw UnsupportedOperationException()

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = k(result.fold({ it }, { v9.i_2.Failure(it) }))
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}
