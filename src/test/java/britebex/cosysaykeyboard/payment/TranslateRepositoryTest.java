/*
 * Tests TranslateRepository after resetting the app singletons and calling Wait.server. The
 * translate helper turns the asynchronous callback into a return value: the callback stores either
 * the result or the error, Wait.until polls until something is stored, and an error is rethrown as
 * an AssertionError. The tests cover the translated text, the drop in quota, the saved history
 * row, the toast for an over-long text, the follow-up screen finishing itself, and the popup
 * showing selected text.
 */
package britebex.cosysaykeyboard.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.ui.backtranslate.EventBusActivity;
import britebex.cosysaykeyboard.ui.backtranslate.PopupTranslateActivity;
import britebex.cosysaykeyboard.persistence.AppDatabase;
import britebex.cosysaykeyboard.ui.backtranslate.history.TranslateHistory;
import britebex.keyboard.R;
import eu.pelleto.cosylib.TranslateResult;
import eu.pelleto.cosylib.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class TranslateRepositoryTest {
    private TranslateRepository repository;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Wait.server();
        Context context = RuntimeEnvironment.getApplication();
        repository = TranslateRepository.getInstance(context);
    }

    private TranslateResult translate(String text) throws Exception {
        // Either a result or a Throwable can land here. The callback can run on another thread,
        // which is why an atomic holder is used.
        AtomicReference<Object> answer = new AtomicReference<>();
        repository.translate(text, new ResultCallback<TranslateResult>() {
            @Override
            public void onSuccess(TranslateResult result) {
                answer.set(result);
            }

            @Override
            public void onError(Throwable error) {
                answer.set(error);
            }
        });
        Wait.until(() -> answer.get() != null);
        if (answer.get() instanceof Throwable)
            throw new AssertionError((Throwable) answer.get());
        return (TranslateResult) answer.get();
    }

    @Test
    public void translationComesBackIsStoredAndLowersTheQuota() throws Exception {
        // A first translation provides the score before the measured call, so the test does not
        // depend on a fixed starting quota.
        int before = translate("a").getQuotaState().getCurrentScore();

        TranslateResult result = translate("hello");

        assertEquals("[EN] hello", result.getText());
        // The score drops by 5 for the five letters of "hello", for example from 100 to 95.
        assertEquals(before - 5, result.getQuotaState().getCurrentScore());
        // The repository's own quota is updated separately from the callback, so the test polls
        // until it shows the new score.
        Wait.until(() -> repository.getQuotaState().getValue().getCurrentScore() == before - 5);
        List<TranslateHistory> rows = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).translateHistoryDao().getAll();
        assertEquals("hello", rows.get(0).getSourceText());
        assertEquals("[EN] hello", rows.get(0).getTranslatedText());
    }

    @Test
    public void exhaustedQuotaShowsTheServersMessage() throws Exception {
        StringBuilder text = new StringBuilder();
        // Builds a text of 1001 characters, which the server rejects for lack of quota.
        for (int i = 0; i < 1001; i++)
            text.append('x');
        repository.translateWithFeedback(text.toString(), false);
        // String.valueOf turns a missing toast into "null", so polling before any toast has
        // appeared does not throw.
        Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Not enough symbols to translate"));
    }

    @Test
    public void afterTranslationScreenClosesOnceItsTranslationSucceeded() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        repository.translateWithFeedback("hello", false);
        // The follow-up screen starts after the translation succeeds, so the test waits for its
        // intent.
        Wait.until(() -> app.peekNextStartedActivity() != null);
        // The activity is built from the exact intent the repository started, so it receives the
        // repository's extras.
        EventBusActivity activity = Robolectric.buildActivity(EventBusActivity.class, app.getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupShowsTheSelectedText() {
        // ACTION_PROCESS_TEXT carries the selected text in EXTRA_PROCESS_TEXT, as the text
        // selection menu sends it.
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "chosen words");
        PopupTranslateActivity activity = Robolectric.buildActivity(PopupTranslateActivity.class, intent).setup().get();
        TextView view = activity.findViewById(R.id.text_view_translate_result);
        assertTrue(view.getText().toString().contains("chosen words"));
    }
}
