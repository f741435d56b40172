// Stands in for CameraX's target and I/O config options.
package options

object TargetOptions { const val TARGET_NAME = "targetName" }

object IoOptions { const val IO_EXECUTOR = "ioExecutor" }
