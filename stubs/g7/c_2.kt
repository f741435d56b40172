// Stands in for the Kotlin runtime's renamed string check helper.
package g7

import android.util.Log

object c_2 {
    fun k(value: Any?, prefix: String) = IllegalStateException(prefix + value).also { Log.e("CXCP", prefix + value, it) }
}
