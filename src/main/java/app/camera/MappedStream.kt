package app.camera

import kotlinx.coroutines.flow.map
import ua.flow

/** The watcher's state flow with each state mapped to its text (index 0). */
class MappedStream(source: ua.h_2, index: Int) : ua.FlowOf(source.flow().map { it?.toString() })
