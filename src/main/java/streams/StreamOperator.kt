package streams

import kotlinx.coroutines.flow.filterNotNull
import ua.flow

/** The flow without its null values (index 1). */
class StreamOperator(source: ua.h_2, index: Int) : ua.FlowOf(source.flow().filterNotNull())
