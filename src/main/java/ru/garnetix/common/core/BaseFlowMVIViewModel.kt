package ru.garnetix.common.core

import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.DestroyedState
import unnamed.ErrorState
import unnamed.FailureState
import unnamed.IdleState
import unnamed.PausedState
import unnamed.ViewState

/**
 * Holds two separate states: the model state S, changed through updateState, and the screen
 * ViewState, set by lifecycle callbacks and emitState. Intents run one at a time in a single actor
 * coroutine.
 */
abstract class BaseFlowMVIViewModel<I : Any, S> : BasePresenter<I, S>() {


    // Ленивая ссылка на MutableStateFlow модели — создаётся с initialState() только при первом обращении.
    private val stateFlowLazy: Lazy<MutableStateFlow<S>> = lazy { MutableStateFlow(initialState()) }

    /**
     * Текущее состояние модели, изменяемое через [updateState].
     */
    val stateFlow: MutableStateFlow<S>
        get() = stateFlowLazy.value


    /**
     * Ссылка на внутренний MutableStateFlow, из которого создаѐтся публичный [state].
     * Не предназначен для внешнего изменения — только внутри класса.
     */
    protected val mutableState: MutableStateFlow<ViewState> = MutableStateFlow(IdleState)

    /**
     * Публичное read-only состояние экрана для наблюдения из UI.
     */
    val state: StateFlow<ViewState> = mutableState.asStateFlow()

    // Mutex, который гарантирует, что несколько корутин не будут одновременно менять состояние
    // (чтение-обновление должно быть атомарным в рамках конкурентных контекстов).
    protected val updateMutex = Mutex()

    // Счётчик интентов, поставленных в очередь, но ещё не обработанных.
    private val pendingIntents = AtomicInteger(0)

    // Корневая задача для всех корутин, связанных с этим ViewModel — позволяет отменить все дочерние.
    private val job = SupervisorJob()

    // Обработчик исключений для корутин: перенаправляет ошибки в `onError()` вместо падения приложения.
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        onError(throwable)
    }

    // Scope, который объединяет viewModelScope контекст с нашим job и обработчиком исключений.
    // Используем SupervisorJob, чтобы ошибка дочерней корутины не отменила другие.
    private val scope = CoroutineScope(
        viewModelScope.coroutineContext + job + exceptionHandler
    )

    /**
     * Актор-очередь для интентов. Преимущество такого подхода:
     *  - Интенты обрабатываются последовательно (FIFO) внутри одной корутины,
     *    что упрощает обработку в стиле state-machine и предотвращает гонки,
     *    связанные с множественной конкурентной обработкой.
     */
    private val intentActor = scope.actor<I>(capacity = Channel.UNLIMITED) {
        // The loop takes intents in the order they were sent and ends only when the channel is
        // closed or the scope is cancelled.
        for (intent in channel) {
            try {
                // Any failure other than cancellation is passed to onError here, so later intents
                // still run.
                handleIntent(intent)
            } catch (e: CancellationException) {
                // Перекидываем отмену корутин дальше, чтобы корректно сработал механизм кооперативной отмены.
                throw e
            } catch (e: Throwable) {
                // Ошибка обработки одного интента не останавливает очередь.
                onError(e)
            } finally {
                // После обработки текущего интента уменьшаем счетчик ожидающих интентов.
                pendingIntents.decrementAndGet()
            }
        }
    }

    /**
     * Обновить состояние, затем поставить набор интентов в очередь (в точно указанном порядке).
     */
    suspend fun updateStateAndExecuteIntents(change: suspend (S) -> S, vararg intents: I) {
        // The state change finishes before any intent is queued, so each handler reads the updated
        // state. Intents are queued in argument order.
        updateState(change)
        intents.forEach { intent ->
            // Увеличиваем счетчик ожидающих интентов до отправки в очередь.
            pendingIntents.incrementAndGet()
            intentActor.trySend(intent)
        }
    }

    /**
     * Обновить состояние, затем поставить интент в очередь.
     */
    suspend fun updateStateAndExecuteIntent(change: suspend (S) -> S, intent: I) {
        updateState(change)
        dispatchIntent(intent)
    }

    /** Нужно закрыть канал и отменить корутины, когда VM уничтожается. */
    final override fun onCleared() {
        super.onCleared()
        // Закрываем канал, чтобы активный цикл завершился; затем отменяем job.
        intentActor.close()
        job.cancel()
    }

    // Обработчики жизненного цикла — каждый событие устанавливает соответствующее состояние.
    final override fun onStart() {
        super.onStart()
        emitState(IdleState)
    }

    final override fun onStop() {
        super.onStop()
        emitState(IdleState)
    }

    final override fun onError(e: Throwable) {
        super.onError(e)
        // Uncaught exceptions from coroutines in this scope reach here through exceptionHandler.
        emitState(ErrorState())
    }

    final override fun onFailure(e: Throwable) {
        super.onFailure(e)
        emitState(FailureState())
    }

    final override fun onPause() {
        super.onPause()
        emitState(PausedState)
    }

    final override fun onDestroy() {
        super.onDestroy()
        emitState(DestroyedState)
    }

    /**
     * Установить состояние экрана немедленно.
     */
    fun emitState(newState: ViewState) {
        // StateFlow ignores a value equal to the current one, so emitting IdleState twice notifies
        // collectors only once.
        mutableState.update { newState }
    }

    /**
     * Начальное состояние модели.
     */
    abstract fun initialState(): S

    /**
     * Основной метод в стиле MVI: обрабатывает один интент из очереди.
     */
    abstract suspend fun handleIntent(intent: I)

    /**
     * Удобный helper для поставки интента в очередь из UI или повторного диспатча.
     * Увеличивает pendingIntents и отправляет в actor.
     */
    fun dispatchIntent(intent: I) {
        // Counting before the send means the actor's decrement can never run ahead of the
        // increment for the same intent.
        pendingIntents.incrementAndGet()
        intentActor.trySend(intent)
    }

    /**
     * Применить мутацию состояния, защищённую mutex'ом. Change принимает текущее состояние и возвращает новое.
     * Если текущее состояние null, в change передаётся initialState().
     */
    suspend fun updateState(change: suspend (S) -> S) {
        // The lock covers the whole suspending change, so concurrent calls run one after another
        // and none overwrites another's result.
        updateMutex.withLock {
            // If S is nullable and the flow holds null, change gets a fresh initialState() instead
            // of null.
            val newState = change(stateFlow.value ?: initialState())
            stateFlow.update { newState }
        }
    }
}
