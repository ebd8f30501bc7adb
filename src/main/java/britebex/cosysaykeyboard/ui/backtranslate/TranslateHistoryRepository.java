/*
 * Wraps the translation history DAO from the app database singleton. Inserts run on the caller's
 * thread, trimming and clearing run on the shared executor, and the count and history are exposed
 * as LiveData.
 */
package britebex.cosysaykeyboard.ui.backtranslate;

import androidx.lifecycle.LiveData;

import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.persistence.AppDatabase;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistory;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistoryDao;
import britebex.cosysaykeyboard.util2.ThreadUtils;

import java.util.List;

public class TranslateHistoryRepository {
    private TranslateHistoryDao dao;

    public TranslateHistoryRepository() {
        dao = AppDatabase.getInstance(MainApp.getContext()).translateHistoryDao();
    }

    /**
     * Once the table holds 80 or more entries, the first 50 from getAll are kept and the rest are
     * deleted. For example, 80 rows means rows 50 to 79, which is 30 rows, are removed. Which rows
     * survive depends on getAll's ordering.
     */
    private void trimHistory() {
        ThreadUtils.executor.execute(() -> {
            // The gap between 80 and 50 means trimming deletes in batches and is not triggered by
            // every insert.
            if (dao.count() >= 80) {
                List<TranslateHistory> list = dao.getAll();
                int size = list.size();
                if (size > 50) {
                    List<TranslateHistory> subList = list.subList(50, size);
                    dao.delete(subList);
                }
            }
        });
    }

    /**
     * The insert finishes on the calling thread before the trim is queued, so the trim's count
     * includes the new entry.
     */
    public void addEntry(TranslateHistory entry) {
        dao.insert(entry);
        trimHistory();
    }

    /**
     * The delete removes only the rows read by getAll; an entry added between the two calls
     * survives.
     */
    public void clearAll() {
        ThreadUtils.executor.execute(() -> {
            List<TranslateHistory> entries = dao.getAll();
            dao.delete(entries);
        });
    }

    public LiveData<Integer> getCount() {
        return dao.countLive();
    }

    public LiveData<List<TranslateHistory>> getHistory() {
        return dao.historyLive();
    }
}
