// Stands in for Firebase measurement's R8-renamed flag touch, whose result nothing uses.
package com.google.android.gms.internal.measurement

object h4_2 {
    fun a() = Unit
}
