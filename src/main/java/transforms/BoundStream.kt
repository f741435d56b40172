package transforms

import app.camera.ServiceObserver
import kotlinx.coroutines.flow.filter
import ua.flow

/** The observer's state flow, passing only states that differ from the one the observer keeps (index 1). */
class BoundStream(source: ua.h_2, observer: ServiceObserver, index: Int) :
    ua.FlowOf(source.flow().filter { it != observer.state })
