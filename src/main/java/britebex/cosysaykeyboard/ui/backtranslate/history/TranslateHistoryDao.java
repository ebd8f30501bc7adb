/*
 * Declares the reads and writes on saved translations: row counts and the full list, each as
 * either a one-off result or self-updating LiveData, plus single insert and bulk delete.
 */
package britebex.cosysaykeyboard.ui.backtranslate.history;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TranslateHistoryDao {

    LiveData<Integer> countLive();

    int count();

    LiveData<List<TranslateHistory>> historyLive();

    List<TranslateHistory> getAll();

    long insert(TranslateHistory history);

    void delete(List<TranslateHistory> someObjects);
}
