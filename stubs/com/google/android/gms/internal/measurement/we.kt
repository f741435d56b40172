// App code that R8 placed in the measurement package: a view model (we) and a view model with tasks (ra_2).
package com.google.android.gms.internal.measurement

import kotlin.coroutines.Continuation

/** A view model whose value its loader gives. */
class we(private val loader: suspend () -> Any?) {
    @JvmField var value: Any? = null

    companion object {
        /** Loads the view model's value. */
        fun a(vm: we, c: Continuation<Any?>): Any? = ha.bridge(c) { vm.value = vm.loader() }
    }
}

/** A view model whose tasks task 15 runs together in one child scope. */
class ra_2(@JvmField val tasks: List<suspend () -> Unit>)
