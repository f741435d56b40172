/*
 * Built once, when the object is first used, from the repository's shared updates flow.
 */
package sources

import status.StatusRepository

/** The streams every view combines in: primary is the app status. */
object DefaultStreams {
    @JvmField val primary: ua.h_2 = StatusRepository.updates.X
}
