// Stands in for CameraX's incorrect-JPEG-metadata device quirk.
package androidx.camera.core.internal.compat.quirk

/**
 * Empty here, unlike CameraX's quirk class, which has methods.
 */
class IncorrectJpegMetadataQuirk
