/*
 * Forwards a fetched QuotaState to the repository, which publishes and caches it; errors are
 * ignored, so the last known quota stays in place.
 */
package britebex.cosysaykeyboard.payment;

import eu.pelleto.cosylib.TranslateResult.QuotaState;
import eu.pelleto.cosylib.callback.ResultCallback;

class QuotaCallback implements ResultCallback<QuotaState> {
    final TranslateRepository repository;

    QuotaCallback(TranslateRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onSuccess(QuotaState result) {
        repository.updateQuota(result);
    }

    @Override
    public void onError(Throwable error) {
    }
}
