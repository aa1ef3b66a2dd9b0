/*
 * Pairs a display label with a numeric fragment id, and `toString` gives only the id, so Step("x",
 * 37) prints "37".
 */
package ru.garnetix.module.multientry.sequence

class Step(val label: String, val fragmentID: Int) {

    override fun toString(): String {
        return "$fragmentID"
    }

    companion object {
        const val CHOOSE_WORKER = 32
        const val CHOOSE_WORKERS = 33
        const val WORKERS_MULTIPLE = 34
        const val SERVICES_MULTIPLE = 35
        const val WORKERS_SINGLE = 36
        const val CHOOSE_SERVICES = 37
        const val TIME_MULTIPLE = 38
        const val TIME_WORKER = 46
    }
}
