// Stands in for Firebase measurement's persisted config, service, logger and flags.
package measurement

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/** The measurement preferences of an app and the service they belong to. */
class PreferenceStore(private val context: Context, val service: ServiceHost) {
    fun getPreferences(): SharedPreferences = context.getSharedPreferences("measurement", Context.MODE_PRIVATE)
}

/** The measurement service: its config and its logger, which it initializes. */
class ServiceHost {
    val config = Config()
    val logger = Logger()

    init {
        logger.initialized = true
    }

    companion object {
        fun ensureInitialized(logger: Logger) = check(logger.initialized) { "Logger not initialized" }
    }
}

class Logger {
    val channel = LogChannel("Measurement")
    var initialized = false
}

/** Writes log lines to android.util.Log. */
class LogChannel(private val tag: String) {
    fun log(message: String) = Log.w(tag, message)
    fun logValue(value: Any?, message: String) = Log.w(tag, "$message: $value")
}

class Flag(val name: String)

object Flags {
    val ARRAY_BUNDLE_VALUES = Flag("array_bundle_values")
}

/** The flags that are on; a caller sets them. */
class Config {
    private val on = HashSet<Flag>()

    fun isEnabled(appId: String?, flag: Flag) = flag in on

    fun set(flag: Flag, enabled: Boolean) {
        if (enabled) on += flag else on -= flag
    }
}
