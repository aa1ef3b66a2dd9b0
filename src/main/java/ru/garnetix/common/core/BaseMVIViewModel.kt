/*
 * Runs an MVI loop: intents are queued on a channel, collected in viewModelScope and passed one at
 * a time to processIntents, whose handlers build the next state. Each state is posted to LiveData
 * observers. The latest field is written before postValue, so back-to-back updates chain on each
 * other even before LiveData delivers them. The initial state is set synchronously during
 * construction.
 */
package ru.garnetix.common.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow

abstract class BaseMVIViewModel<S:Any, I:Any>:BaseViewModel<BaseView>() {
    /**
     * The default channel has no buffer, so each send waits until the collector takes the intent.
     */
    val channel = Channel<I>()
    private val _state = MutableLiveData<S>()
    val state: LiveData<S> get() = _state
    /** The last state set or posted. postValue applies later, so each update starts from this one. */
    @Volatile private var latest: S? = null

    init {
        latest = getInitialState()
        _state.value = latest
        observeIntents()
    }

    abstract fun getInitialState():S

    private fun observeIntents() {
        viewModelScope.launch {
            channel.consumeAsFlow().collect {
                processIntents(it)
            }
        }
    }

    abstract fun processIntents(it: I)

    fun runOnUi(action: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            action?.invoke()
        }
    }

    suspend fun updateState(handler: suspend (S) -> S) {
        post(handler(latest ?: getInitialState()))
    }

    private fun post(newState: S) {
        latest = newState
        _state.postValue(newState)
    }

    /**
     * The state is recorded before the intent is queued, so processing that intent reads the
     * updated state.
     */
    protected suspend fun updateStateAndExecuteIntent(handler: suspend (S) -> S, intent: I) {
        post(handler(latest ?: getInitialState()))
        sendIntent(intent)
    }

    protected fun updateStateImmediately(handler: (S) -> S) {
        post(handler(latest ?: getInitialState()))
    }

     /**
      * A coroutine is launched because send suspends until the collector receives the intent.
      */
     fun sendIntent(intent: I) {
        viewModelScope.launch {
            channel.send(intent)
        }
    }
}
