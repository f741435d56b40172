// Stands in for the Flutter engine's native bridge, only its log call.
package io.flutter.embedding.engine

import android.util.Log

object FlutterJNI {
    /** Writes [message] to the log. */
    @JvmStatic
    fun a(message: String) {
        Log.i("FlutterJNI", message)
    }
}
