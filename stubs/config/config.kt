// Stands in for CameraX's capture config unpacker and session types.
package config

import camera.CaptureSettings
import camera.SettingsBuilder

/** Copies the settings' capture options into the builder. */
class OptionUnpacker {
    fun unpack(settings: CaptureSettings, builder: SettingsBuilder) = builder.options.putAll(settings.options)
}

class SessionConfig

class SessionState
