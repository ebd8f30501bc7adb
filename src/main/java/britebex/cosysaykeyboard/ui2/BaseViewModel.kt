/*
 * View model base that exposes single-delivery events for alerts, toast texts and a loading flag.
 * Subclasses post to them and an observer such as BaseActivity displays them.
 */
package britebex.cosysaykeyboard.ui2

import androidx.lifecycle.ViewModel
import britebex.cosysaykeyboard.util2.SingleLiveEvent

abstract class BaseViewModel : ViewModel() {

    fun getAlert(): SingleLiveEvent<UiAlert> {
        return alertData
    }

    fun getText(): SingleLiveEvent<UiText> {
        return textData
    }

    fun getLoading(): SingleLiveEvent<Boolean> {
        return loading
    }

    fun setLoading(loading: Boolean) {
        // postValue lets these setters be called from background threads; delivery happens later
        // on the main thread.
        this.loading.postValue(loading)
    }

    fun showAlert(alert: UiAlert) {
        alertData.postValue(alert)
    }

    fun showText(text: UiText) {
        textData.postValue(text)
    }

    override fun onCleared() {
        super.onCleared()
        // setValue applies at once on the main thread, where onCleared runs. This resets each
        // event before the view model goes away.
        textData.setValue(null)
        alertData.setValue(null)
        loading.setValue(false)
    }

    private val alertData = SingleLiveEvent<UiAlert>()

    private val textData = SingleLiveEvent<UiText>()

    private val loading = SingleLiveEvent<Boolean>()

}
