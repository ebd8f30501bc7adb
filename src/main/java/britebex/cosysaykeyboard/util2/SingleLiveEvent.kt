/*
 * Delivers each value set on this LiveData at most once. setValue raises a pending flag, and the
 * wrapped observer clears it atomically before forwarding the value, so a repeat delivery, such as
 * on re-observing, is dropped. With several observers, only the first to run receives each value.
 */
package britebex.cosysaykeyboard.util2

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData, które dostarcza każdą nową wartość tylko raz,
 * i tylko jednemu obserwatorowi.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        if (hasActiveObservers()) {
            Log.w(
                TAG,
                "Multiple observers registered but only one will be notified of changes."
            )
        }
        super.observe(
            owner,
            {
                // compareAndSet lets exactly one wrapped observer win per setValue.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(it)
                }
            },
        )
    }

    override fun setValue(value: T?) {
        // The flag is raised before super.setValue dispatches, so observers see it as true.
        // postValue reaches setValue on the main thread, so it raises the flag as well.
        pending.set(true)
        super.setValue(value)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
