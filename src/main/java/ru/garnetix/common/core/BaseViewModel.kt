/*
 * Shared view model that runs background work for a screen and routes every failure to the right
 * place. Rx queries run on the io scheduler, deliver on the ui scheduler, and are tracked in
 * compositeDisposable, which is cleared on onStop and onCleared. safeApiCall runs suspend calls in
 * a lazily created main-thread scope that onCleared cancels. Errors become RestError objects from
 * the factory and end in handleApiError, which either logs out through root or shows the error on
 * the view as global or simple.
 */
package ru.garnetix.common.core

import android.os.Bundle
import ru.garnetix.common.data.network.error.flat
import androidx.annotation.NonNull
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.core.error.RestError
import ru.garnetix.common.core.error.RestErrorFactory
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.rx.AppSchedulerProvider

abstract class BaseViewModel<V : BaseView> : ViewModel() {
    /**
     * The factory's second argument marks the produced error as global (true) or simple (false).
     */
    val factory = RestErrorFactory()

    abstract fun init()

    val compositeDisposable = CompositeDisposable()

    /**
     * Set by the hosting screen before init; null-safe calls below make every root action a no-op
     * until then.
     */
    var root: Root? = null
    val repository: RepositoryImpl = RepositoryImpl.getInstance()

    private val isActive = true

    private val schedulerProvider = AppSchedulerProvider()

    var view: V? = null

    private var scope: CoroutineScope? = null

    override fun onCleared() {
        super.onCleared()
        scope?.cancel()
        scope = null
        compositeDisposable.clear()
    }

    open fun restore(savedInstance: Bundle?) = Unit

    open fun onSaveState(savedInstance: Bundle?) = Unit

    open fun onStart() {
        root?.hideErrorView()
    }

    open fun onStop() {
        // clear disposes the running queries but keeps the container usable, so queries started
        // after the next onStart are still tracked.
        compositeDisposable.clear()
        root?.hideProgressBar()
    }

    fun showProgressBar() {
        view?.showProgressBar()
    }

    fun showProgressDialog() {
        view?.showProgressDialog()
    }

    /**
     * Hiding progress also hides the error view, which is why the global error path shows the
     * error view only after this.
     */
    fun hideProgressDialog() {
        view?.hideProgressDialog()
        view?.hideErrorView()
    }

    fun hideProgressBar() {
        view?.hideProgressBar()
        view?.hideErrorView()
    }

    /**
     * Method related to common RX methods
     */

    open fun <Response> executeQuery(single: Single<Response>, onSuccess: Consumer<Response>, onError: Consumer<in Throwable>) {
        compositeDisposable.add(
                single.subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(onSuccess, onError))
    }

    open fun <Response> executeQuery(observable: Observable<Response>, onSuccess: Consumer<Response>, onError: Consumer<in Throwable>) {
        compositeDisposable.add(
                observable.subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(onSuccess, onError))
    }

    fun <T> safeApiCall(
        @NonNull call: suspend () -> Result<T>,
        @NonNull onSuccess: (T) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        if (scope == null) {
            // SupervisorJob keeps one failed call from cancelling its siblings, and
            // Dispatchers.Main runs the call and both callbacks on the main thread unless the call
            // switches context itself. A call made after onCleared creates a fresh scope.
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }

        scope?.launch {
            try {
                val result = call.invoke().flat()
                // Success passes the value to onSuccess; a failed Result passes its exception to
                // onError, and nothing is reported if onError is null.
                if (result.isSuccess) {
                    onSuccess.invoke(result.getOrThrow())
                }
                result.exceptionOrNull()?.let {
                    onError?.invoke(it)
                }
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
    }

    private val parentJob = SupervisorJob()

    /**
     * Built once on first access from parentJob and the main dispatcher.
     */
    internal val coroutineContext: CoroutineContext by lazy {
        parentJob + Dispatchers.Main
    }

    /**
     * Launches in the given scope and runs the block in the given context, discarding its result.
     */
    @Suppress("unused")
    private fun<P> doCoroutineWork(doOnAsyncBlock: suspend CoroutineScope.() ->  P?, coroutineScope: CoroutineScope, context: CoroutineContext) {
        coroutineScope.launch {
            withContext(context) { doOnAsyncBlock() }
        }
    }

    /**
     * Methods related to common error processing
     */

    open fun onPagingError(throwable: Throwable, firstPack: Boolean) {
        // The first page failing shows the full error view (global path); a later page only
        // reports a simple error, e.g. firstPack = false leaves loaded items visible.
        if (firstPack) {
            onGlobalError(throwable)
        } else {
            onError(throwable)
        }
    }

    open fun onPagingError(throwable: ApiError, firstPack: Boolean) {
        if (firstPack) {
            onGlobalError(throwable)
        } else {
            onError(throwable)
        }
    }

    open fun onGlobalError(@NonNull throwable: Throwable) {
        processGlobalError(throwable)

        // These calls hide the error view as a side effect, so showErrorView has to come last for
        // the error view to stay visible.
        hideProgressBar()
        hideProgressDialog()

        view?.showErrorView()
    }

    open fun onGlobalError(@NonNull apiError: ApiError) {
        processGlobalError(apiError)

        hideProgressBar()
        hideProgressDialog()

        view?.showErrorView()
    }

    open fun onError(@NonNull throwable: Throwable) {
        view?.hideProgressDialog()
        view?.hideProgressBar()

        processSimpleError(throwable)
    }

    /**
     * Progress is always hidden, but an error is reported only when isError is true; the return
     * value tells the caller which happened.
     */
    open fun onError(@NonNull apiError: ApiError): Boolean {
        view?.hideProgressDialog()
        view?.hideProgressBar()

        if (apiError.isError) {
            processSimpleError(apiError)
        }

        return apiError.isError
    }

    protected fun processSimpleError(@NonNull throwable: Throwable) = handleApiError(factory.createError(throwable, false))

    /**
     * The factory result is cast to ApiError, so this throws if the factory returns another
     * RestError type.
     */
    fun getApiError(@NonNull throwable: Throwable): ApiError = factory.createError(throwable, false) as ApiError

    protected fun processSimpleError(@NonNull apiError: ApiError) = handleApiError(apiError)

    protected fun processGlobalError(@NonNull throwable: Throwable) {
        val error = factory.createError(throwable, true)
        handleApiError(error)
    }

    protected fun processGlobalError(@NonNull apiError: ApiError) {
        // Marks the caller's ApiError object itself as global before it is handled.
        apiError.isGlobal = true
        handleApiError(apiError)
    }

    protected fun handleApiError(@NonNull apiError: RestError) {
        // Unauthorized responses end the session instead of showing an error
        if (apiError.httpCode == 401 || apiError.code == "666" || apiError.code.equals("USER_NOT_AUTHORIZED")) {
            root?.logout()
        } else {
            // Global errors go to the screen-wide error view; others go to showError, which
            // BaseScreenDialog renders as a toast.
            if (apiError.isGlobal) {
                view?.showGlobalError(apiError)
            } else {
                view?.showError(apiError)
            }
        }
    }

}
