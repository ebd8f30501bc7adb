/*
 * Keeps one nullable Integer in LiveData and hands it out only as read-only LiveData. When the
 * ViewModel is cleared, the value is set back to null, which the settings screen reads as the
 * plain Close state.
 */
package britebex.cosysaykeyboard.ui.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class HistoryCountViewModel extends androidx.lifecycle.ViewModel {

    private MutableLiveData<Integer> historyCount = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        historyCount.setValue(null);
    }

    public LiveData<Integer> getHistoryCount() {
        return historyCount;
    }
}
