package britebex.cosysaykeyboard.ui2

import androidx.lifecycle.ViewModel
import britebex.cosysaykeyboard.util2.SingleLiveEvent

abstract class BaseViewModel : ViewModel() {

    fun getAlert(): SingleLiveEvent<UiAlert> {
        return alertLive
    }

    fun getText(): SingleLiveEvent<UiText> {
        return textLive
    }

    fun getLoading(): SingleLiveEvent<Boolean> {
        return loading
    }

    fun setLoading(loading: Boolean) {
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
        textData.setValue(null)
        alertData.setValue(null)
        loading.setValue(false)
    }

    private val alertData = SingleLiveEvent<UiAlert>()
    /**
     * alertLive and textLive are the same objects as alertData and textData, so the getters return
     * the events written by showAlert and showText.
     */
    private val alertLive = alertData

    private val textData = SingleLiveEvent<UiText>()
    private val textLive = textData

    /**
     * getLoading is exposed, but BaseActivity observes only alert and text.
     */
    private val loading = SingleLiveEvent<Boolean>()

}
