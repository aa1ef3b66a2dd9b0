package unnamed

import androidx.lifecycle.Observer

/** Observer that hands each value to a function; variant tells which screen made it. */
class FunctionObserver<T>(private val function: (T) -> Unit, val variant: Int) : Observer<T> {
    override fun onChanged(value: T) = function(value)
}
