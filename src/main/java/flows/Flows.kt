package flows

import ha.call
import kotlinx.coroutines.flow.flow
import ua.collector
import work.Block

/**
 * Builds flows from suspend blocks.
 */
object Flows {
    /**
     * A cold flow that runs [block] on each collector.
     */
    fun from(block: Block): ua.h_2 = ua.FlowOf(flow { block.call(collector()) })
}
