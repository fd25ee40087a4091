// Stand-in for the event bus library's event wrapper (not served).
package app.event.bus

import timber.log.Timber

class BusEvent(val content: Any?) {
    // Runs the handler, logging what it throws instead of letting it reach the bus
    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }
}
