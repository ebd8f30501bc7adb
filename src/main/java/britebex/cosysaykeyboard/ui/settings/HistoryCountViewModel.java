package britebex.cosysaykeyboard.ui.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.t;

/**
 * Holds the pending-theme marker. Null means nothing is waiting to be applied.
 */
public class HistoryCountViewModel extends androidx.lifecycle.b0 {

    private t<Integer> historyCount = new t<>();

    @Override
    protected void d() {
        super.d();
        historyCount.m(null);
    }

    public LiveData<Integer> getHistoryCount() {
        return historyCount;
    }
}
