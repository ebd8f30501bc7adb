/*
 * Lazily created singleton that runs translations through the translate client and keeps the
 * user's quota both in a LiveData and in preferences. translateTask builds each request as an
 * ApiCall; when it runs, a non-null result refreshes the quota, and any failure goes to the
 * registered ErrorCallback on the main thread before being rethrown. translate and
 * requestTranslation differ in the language pair they read from LanguageSettings, and translate
 * also records successful results in the history. Construction posts the cached quota first and
 * then asks the server for a fresh one.
 */
package britebex.cosysaykeyboard.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import britebex.cosysaykeyboard.LanguageSettings;
import britebex.cosysaykeyboard.Languages;
import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.persistence.AppPreferences;
import britebex.cosysaykeyboard.ui.backtranslate.EventBusActivity;
import britebex.cosysaykeyboard.ui.backtranslate.TranslateHistoryRepository;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistory;
import britebex.cosysaykeyboard.util2.ThreadUtils;
import britebex.cosysaykeyboard.event.EventPublisher;
import britebex.cosysaykeyboard.event.KeyboardEvent;
import britebex.cosysaykeyboard.event.KeyboardStateTracker;

import eu.pelleto.cosylib.ConsumePurchaseParams;
import eu.pelleto.cosylib.ConsumePurchaseResult;
import eu.pelleto.cosylib.TranslateResult;
import eu.pelleto.cosylib.TranslateResult.QuotaState;
import eu.pelleto.cosylib.callback.ApiCall;
import eu.pelleto.cosylib.callback.ResultCallback;
import eu.pelleto.cosylib.client.TranslateClient;

import java.util.Date;

public class TranslateRepository {
    /**
     * Preferences key for the persisted quota; read once at construction, written on every
     * updateQuota.
     */
    private static String quotaCacheKey = "cache_quota_key";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile TranslateRepository instance;

    private TranslateClient service;
    private LanguageSettings languageSettings;
    private TranslateHistoryRepository backTranslateHistory;
    /**
     * Starts with an empty QuotaState so observers get a value before the cache or the server
     * answers.
     */
    private MutableLiveData<QuotaState> quotaState = new MutableLiveData<>(new QuotaState());
    private MutableLiveData<ErrorState> errorState = new MutableLiveData<>();
    private AppPreferences preferenceStore;
    private ErrorCallback errorListener;

    /**
     * The client gets the application context, so it never holds an activity context.
     */
    private TranslateRepository(Context ctx) {
        service = TranslateClient.getInstance(ctx.getApplicationContext());
        languageSettings = LanguageSettings.getInstance();
        backTranslateHistory = new TranslateHistoryRepository();
        preferenceStore = AppPreferences.getInstance(ctx);
        // Must run last, because it needs both preferenceStore and service to be set.
        loadCachedQuota();
    }

    /**
     * The first null check skips the lock once the instance exists; the second stops two threads
     * that both passed the first check from each building one. Only the first caller's context is
     * ever used.
     */
    public static TranslateRepository getInstance(Context appContext) {
        if (instance == null) {
            synchronized (TranslateRepository.class) {
                if (instance == null) {
                    instance = new TranslateRepository(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Errors are dropped if no listener is set; otherwise they are posted to the main looper so
     * the listener can touch UI even though requests fail on a worker thread.
     */
    private void notifyError(Throwable th) {
        if (errorListener == null) return;
        new Handler(Looper.getMainLooper())
                .post(() -> errorListener.onError(th));
    }

    /**
     * The timestamp is the moment the result arrived, not when the request was sent.
     */
    private void saveHistory(String origin, String lngFrom, String lngTo, TranslateResult text) {
        TranslateHistory history = new TranslateHistory();
        history.setSourceText(origin);
        history.setTranslatedText(text.getText());
        history.setTimestamp(new Date());
        history.setFromLng(Languages.abbreviateCode(lngFrom));
        history.setToLng(Languages.abbreviateCode(lngTo));
        backTranslateHistory.addEntry(history);
    }


    private boolean isKeyboardActive() {
        return KeyboardStateTracker.isKeyboardActive();
    }

    /**
     * Posting the cached quota first lets the UI show the last known value at once; if the refresh
     * fails, that value stays.
     */
    private void loadCachedQuota() {
        QuotaState cachedQuota = preferenceStore.getObject(quotaCacheKey, QuotaState.class);
        if (cachedQuota != null) {
            updateQuota(cachedQuota);
        }
        refreshQuota();
    }

    /**
     * Package-private so QuotaCallback can call it. Synchronized so that, across concurrent calls,
     * the last value posted and the last value saved come from the same call.
     */
    synchronized final void updateQuota(QuotaState user) {
        quotaState.postValue(user);
        preferenceStore.putObject(quotaCacheKey, user);
    }

    /**
     * A null callback falls back to defaultCallback. The languages are read when the call is made,
     * so a reset just before takes effect.
     */
    public void translate(final String text, final ResultCallback<TranslateResult> outer) {
        ResultCallback<TranslateResult> callback =
                outer == null ? defaultCallback : outer;
        String lngFrom = languageSettings.getPrimaryLanguage().code;
        String lngTo = languageSettings.getSecondaryLanguage().code;
        translateTask(text, lngFrom, lngTo)
                .enqueue(new ResultCallback<TranslateResult>() {
                    @Override
                    public void onSuccess(TranslateResult result) {
                        // History is written before the caller is told of success.
                        saveHistory(text, lngFrom, lngTo, result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        if (callback != null) {
                            callback.onError(th);
                        }
                    }
                });
    }

    /**
     * The language reset must come before translate, because translate reads the languages
     * immediately. Passing null routes the result to defaultCallback.
     */
    public void translateWithFeedback(String textToTranslate, boolean forceSettings) {
        Toast.makeText(MainApp.getContext(), "Translating", Toast.LENGTH_SHORT).show();
        if (forceSettings) {
            languageSettings.resetLanguages();
        }
        translate(textToTranslate, null);
    }

    /**
     * Uses the keyboard-to-base language pair and returns the call without running it, so no
     * history is saved. The caller chooses execute or enqueue.
     */
    public ApiCall<TranslateResult> requestTranslation(String text) {
        String lngFrom = languageSettings.getKeyboardLanguage().code;
        String lngTo = languageSettings.getBaseLanguage().code;
        return translateTask(text, lngFrom, lngTo);
    }

    /**
     * On failure nothing changes, and the quota keeps its previous value.
     */
    public void refreshQuota() {
        service.getUserInfo()
                .enqueue(new ResultCallback<QuotaState>() {
                    @Override
                    public void onSuccess(QuotaState result) {
                        updateQuota(result);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    public LiveData<QuotaState> getQuotaState() {
        return quotaState;
    }

    public LiveData<ErrorState> getErrorState() {
        return errorState;
    }


    public static class ErrorState {
    }

    /**
     * Both branches hop to the main thread because toasts and starting an activity need it. On
     * success the event is always posted, and EventBusActivity is started only when the keyboard
     * is not showing.
     */
    private ResultCallback<TranslateResult> defaultCallback =
            new ResultCallback<TranslateResult>() {
                @Override
                public void onError(Throwable t) {
                    ThreadUtils.runOnMain(() -> {
                        Toast.makeText(MainApp.getContext(), "Translate error\n " + t.getMessage(), Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onSuccess(TranslateResult result) {
                    ThreadUtils.runOnMain(() -> {
                        if (!isKeyboardActive()) {
                            EventBusActivity.start(MainApp.getContext());
                        }
                        EventPublisher.postEvent(KeyboardEvent.ON_SUCCESS_BACK_TRANSLATE);
                    });
                }
            };

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a looper
     * thread. The fetch starts 2000 ms later.
     */
    public void scheduleQuotaRefresh() {
        new Handler().postDelayed(() ->
                service.getUserInfo()
                        .enqueue(new QuotaCallback(this)), 2000);
    }

    /**
     * Runs synchronously inside execute and updates the quota from the purchase result before
     * returning it. Unlike translateTask, a failure here is not sent to the error listener.
     */
    public ApiCall<ConsumePurchaseResult> consumePurchase(final ConsumePurchaseParams params) {
        return new ApiCall<ConsumePurchaseResult>() {
            @Override
            public ConsumePurchaseResult execute() {
                ConsumePurchaseResult result = service.consumePurchase(params).execute();
                updateQuota(result.getQuotaState());
                return result;
            }
        };
    }

    public void setErrorListener(ErrorCallback listener) {
        errorListener = listener;
    }

    /**
     * execute blocks while the request runs. A null result is returned without touching the quota.
     * Any Throwable is reported to the listener and then rethrown, so the caller still sees the
     * failure.
     */
    public ApiCall<TranslateResult> translateTask(final String text
            , final String fromLng, final String toLng) {
        return new ApiCall<TranslateResult>() {
            @Override
            public TranslateResult execute() {
                try {
                    System.out.println("!!! call translate  "+text + " -> " + fromLng +" to -> " + toLng);
                    TranslateResult result = service.translateText(text, fromLng, toLng).execute();
                    if (result != null) {
                        updateQuota(result.getQuotaState());
                    }
                    return result;
                } catch (Throwable th) {
                    notifyError(th);
                    throw th;
                }
            }
        };
    }

}
