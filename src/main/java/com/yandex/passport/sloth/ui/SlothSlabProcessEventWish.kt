/*
 * Sends ToggleEvent(false) to the sink, which must be a SlothEventProcessor.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.SlothEventProcessor

internal suspend fun SlothSlab.processEvent(processorStore: SlothEventSink) {
    (processorStore as SlothEventProcessor).process(ToggleEvent(false))
}
