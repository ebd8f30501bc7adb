/*
 * Runs the input method: onCreateInputView inflates the themed layout, wires the keyboard view,
 * toolbar, translate widget, language picker, emoji panel and speech view, and registers them with
 * one ScreenManager that switches between them. Keys, toolbar buttons and the translate widget's
 * actions are funnelled into onKey, which commits text through the current InputConnection or
 * changes screens and languages. Theme, language and translation-quota changes arrive through
 * LiveData observers registered with observeForever, so they are removed before the view is
 * rebuilt and again in onDestroy. Lifecycle steps are announced as KeyboardEvent values through
 * EventPublisher.
 */
package britebex.cosysaykeyboard;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import britebex.cosysaykeyboard.event.EventPublisher;
import britebex.cosysaykeyboard.event.KeyboardEvent;
import britebex.cosysaykeyboard.event.KeyboardStateTracker;
import britebex.cosysaykeyboard.payment.ErrorCallback;
import britebex.cosysaykeyboard.payment.TranslateRepository;
import britebex.cosysaykeyboard.persistence.AppPreferences;
import britebex.cosysaykeyboard.speech.SpeechListenerBuilder;
import britebex.cosysaykeyboard.theme.KeyboardTheme;
import britebex.cosysaykeyboard.theme.ThemeManager;
import britebex.cosysaykeyboard.ui.PowerProgressBar;
import britebex.cosysaykeyboard.ui.advertising.RewardProposalActivity;
import britebex.cosysaykeyboard.ui.backtranslate.TranslateWidget;
import britebex.cosysaykeyboard.ui.christmastheme.SnowFallViewLinearLayout;
import britebex.cosysaykeyboard.ui.cosymoji.CosymojiKeyboardView;
import britebex.cosysaykeyboard.ui.cosymoji.EmojiInputDelegate;
import britebex.cosysaykeyboard.ui.customview.CandidateStripView;
import britebex.cosysaykeyboard.ui.settings.AppSettingsActivity2;
import britebex.cosysaykeyboard.ui.toolbar.ToolbarActionListener;
import britebex.cosysaykeyboard.ui.toolbar.ToolbarView;
import britebex.cosysaykeyboard.util2.CheckStartLauncher;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.cosysaykeyboard.util2.ProgressAnimation;
import britebex.keyboard.R;
import eu.pelleto.cosylib.ApiException;
import eu.pelleto.cosylib.TranslateResult.QuotaState;

/**
 * The input method: builds the keyboard's views from R.layout.keyboard_layout, joins them through
 * ScreenManager, and tells the rest of the app about its lifecycle through KeyboardEvent.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        ToolbarActionListener, TranslateWidget.TranslateWidgetListener, EmojiInputDelegate, ErrorCallback {

    // The translation service's error code for a used-up quota.
    private static final int ERROR_QUOTA_EXHAUSTED = 402;

    /**
     * Cast from getApplication in onCreate; supplies the stored keyboard settings.
     */
    private MainApp app;
    /**
     * The shared language holder whose LiveData drives keyboard reloads and the toolbar's language
     * pair.
     */
    private LanguageSettings languages;
    /**
     * Root of the inflated layout; applySnow configures its snowfall, and it stays null until the
     * input view exists.
     */
    private SnowFallViewLinearLayout container;
    private LatinKeyboardView keyboardView;
    /**
     * The unshifted and shifted layouts of the current keyboard language, both rebuilt together by
     * loadKeyboards.
     */
    private ThemedKeyboard keyboard;
    private ThemedKeyboard shiftKeyboard;
    /**
     * True while shiftKeyboard is the one shown; reset whenever the keyboards are rebuilt.
     */
    private boolean shifted;
    private ToolbarView toolbar;
    private SelectionView selectionView;
    private CosymojiKeyboardView emojiView;
    private TextView statusText;
    private TextView wordsText;
    private PowerProgressBar powerBar;
    private TextView symbolsCount;
    /**
     * Built in onCreateInputView; the click listeners set up there read this field only when
     * clicked, after it has been assigned.
     */
    private ScreenManager screenManager;
    private CandidateStripView candidateView;
    /**
     * The editor's last completions; pickCompletion indexes into this array, and it is null when
     * the editor sent none.
     */
    private CompletionInfo[] completions;
    /**
     * Non-null only between startSpeech and stopSpeech.
     */
    private SpeechRecognizer recognizer;

    /**
     * Kept as fields so the same instances can be passed to removeObserver later; new lambdas
     * would never match the registered ones.
     */
    private final Observer<KeyboardTheme> themeObserver = this::applyTheme;
    /**
     * A keyboard language change rebuilds both layouts for the new language.
     */
    private final Observer<Language> languageObserver = language -> loadKeyboards();
    /**
     * One observer serves both the primary and the secondary language, since either change redraws
     * the same pair of toolbar labels.
     */
    private final Observer<Language> pairObserver = language -> showLanguagePair();
    private final Observer<QuotaState> quotaObserver = this::showQuota;
    /**
     * Registered in onCreate and removed in onDestroy through this same reference.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onClipChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MainApp) getApplication();
        languages = LanguageSettings.getInstance();
        // Registers with KeyboardStateTracker before any event is posted below.
        KeyboardStateTracker.registerSelf();
        KeyboardStateTracker.registerObject(this);
        // Translation errors are reported back to this service's onError.
        TranslateRepository.getInstance(this).setErrorListener(this);
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipListener);
        // Announced only after registration and listeners are in place.
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_CREATE);
    }

    @Override
    public View onCreateInputView() {
        // The view can be created again for the same service, so the observers are detached first
        // and re-registered below against the new views.
        removeObservers();
        KeyboardTheme theme = ThemeManager.INSTANCE.getCurrentTheme(this);
        // The layout is inflated through a context carrying the current theme's style, so its
        // views resolve that theme's attributes.
        Context themed = new ContextThemeWrapper(this, theme.getThemeResourceId());
        container = (SnowFallViewLinearLayout) getLayoutInflater().cloneInContext(themed)
                .inflate(R.layout.keyboard_layout, null);
        keyboardView = container.findViewById(ViewIds.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        toolbar = container.findViewById(ViewIds.top_toolbar_view);
        toolbar.setOnActionToolbarButtonClickListener(this);
        TranslateWidget translateWidget = container.findViewById(ViewIds.translate_widget);
        translateWidget.setWidgetActionDelegate(this);
        selectionView = container.findViewById(ViewIds.selection_view);
        // Closing the language picker returns to the screen shown before it, or the default one.
        selectionView.setOnCloseListener(v -> screenManager.showPreviousOrDefault());
        emojiView = container.findViewById(ViewIds.cosymoji_keyboard);
        emojiView.setDelegate(this);
        emojiView.findViewById(ViewIds.btn_switch_to_keyboard).setOnClickListener(v -> screenManager.showScreen(ScreenManager.ScreenType.KEYBOARD));
        emojiView.findViewById(ViewIds.btn_translate).setOnClickListener(v -> screenManager.showScreen(ScreenManager.ScreenType.TRANSLATE_WIDGET));
        // The emoji panel's delete button uses the same deletion path as the keyboard's delete
        // key.
        emojiView.findViewById(ViewIds.btn_delete).setOnClickListener(v -> onKey(Keyboard.KEYCODE_DELETE, null));
        View speechView = container.findViewById(ViewIds.speekModeView);
        // Tapping the speech view cancels listening and returns to the keys.
        speechView.setOnClickListener(v -> {
            stopSpeech();
            screenManager.showScreen(ScreenManager.ScreenType.KEYBOARD);
        });
        statusText = container.findViewById(ViewIds.statusTxt);
        wordsText = container.findViewById(ViewIds.words);
        powerBar = container.findViewById(ViewIds.power_progress_bar);
        symbolsCount = container.findViewById(ViewIds.txt_symbols_count);
        // Each view is registered under its screen type; the keyboard is the first screen shown.
        screenManager = new ScreenManager.ScreenManagerBuilder()
                .addView(keyboardView, ScreenManager.ScreenType.KEYBOARD)
                .addView(translateWidget, ScreenManager.ScreenType.TRANSLATE_WIDGET)
                .addView(speechView, ScreenManager.ScreenType.SPEECH)
                .addView(selectionView, ScreenManager.ScreenType.SELECT_LANGUAGE)
                .addView(emojiView, ScreenManager.ScreenType.EMOJI)
                .setFirstScreen(ScreenManager.ScreenType.KEYBOARD)
                .build();
        // Themes the views now; keyboards built earlier are refreshed inside applyTheme, and new
        // ones are loaded in onStartInputView.
        applyTheme(theme);
        applySnow();
        // Registered only after every view field is set, because LiveData may call an observer
        // straight away with its current value.
        KeyboardStateTracker.themeHolder.observeForever(themeObserver);
        languages.getKeyboardLanguageData().observeForever(languageObserver);
        languages.getPrimaryLanguageData().observeForever(pairObserver);
        languages.getSecondaryLanguageData().observeForever(pairObserver);
        TranslateRepository.getInstance(this).getQuotaState().observeForever(quotaObserver);
        // Announced once the view is fully wired.
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_CREATE_INPUT_VIEW);
        return container;
    }

    @Override
    public View onCreateCandidatesView() {
        // The candidate strip gets this service so a tapped suggestion can reach pickCompletion.
        candidateView = new CandidateStripView(this);
        candidateView.setService(this);
        return candidateView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_START);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Rebuilt for each input field, so settings changed in the meantime, such as row numbers
        // and key height, take effect.
        loadKeyboards();
        screenManager.showScreen(ScreenManager.ScreenType.KEYBOARD);
        // Transparency and width are percentages from the keyboard settings.
        keyboardView.setAlpha(1f - app.getTransparency() / 200f);
        // The width percentage is raised to at least 50: a stored 40 on a 1080-pixel screen gives
        // 1080 * 50 / 100 = 540 pixels.
        keyboardView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * Math.max(app.getKeyboardWidth(), 50) / 100;
        keyboardView.requestLayout();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // A recognizer left running would keep listening after the field is gone.
        stopSpeech();
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_INPUT_FINISH);
    }

    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        super.onCurrentInputMethodSubtypeChanged(subtype);
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_CURRENT_INPUT_METHOD_SUBTYPE_CHANGED);
    }

    @Override
    public void onDestroy() {
        // Announced before anything is torn down.
        EventPublisher.postEvent(KeyboardEvent.ON_KEYBOARD_DESTROY);
        // observeForever registrations hold this service until removed explicitly.
        removeObservers();
        stopSpeech();
        KeyboardStateTracker.unregisterObject(this);
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Stored so pickCompletion can later commit the chosen entry.
        this.completions = completions;
        List<String> texts = new ArrayList<>();
        // A null array gives an empty list, which hides the candidate strip below.
        if (completions != null) {
            for (CompletionInfo completion : completions)
                texts.add(String.valueOf(completion.getText()));
        }
        // The strip exists only after onCreateCandidatesView has run.
        if (candidateView != null)
            candidateView.setSuggestions(texts, true, true);
        setCandidatesViewShown(!texts.isEmpty());
    }

    public void pickCompletion(int index) {
        InputConnection ic = getCurrentInputConnection();
        // Without an input connection or completions nothing is committed, and an index at or past
        // the end is ignored.
        if (ic != null && completions != null && index < completions.length)
            ic.commitCompletion(completions[index]);
    }

    /**
     * Undoes every observeForever registration made in onCreateInputView.
     */
    private void removeObservers() {
        KeyboardStateTracker.themeHolder.removeObserver(themeObserver);
        languages.getKeyboardLanguageData().removeObserver(languageObserver);
        languages.getPrimaryLanguageData().removeObserver(pairObserver);
        languages.getSecondaryLanguageData().removeObserver(pairObserver);
        TranslateRepository.getInstance(this).getQuotaState().removeObserver(quotaObserver);
    }

    private void loadKeyboards() {
        // Language changes can arrive before the input view exists; the keyboards are built later
        // in onStartInputView.
        if (keyboardView == null)
            return;
        Language language = languages.getKeyboardLanguage();
        // Row-number mode builds the layouts with the row-number mode id; otherwise mode 0 is
        // used.
        int mode = app.isRowNumMode() ? R.integer.keyboard_row_num_lat_mode : 0;
        Context themed = new ContextThemeWrapper(this, ThemeManager.INSTANCE.getCurrentTheme(this).getThemeResourceId());
        keyboard = new ThemedKeyboard(themed, language.keyboardResource, mode);
        shiftKeyboard = new ThemedKeyboard(themed, language.shiftKeyboardResource, mode);
        // Both layouts get the same key scale and the same label on the language toggle, showing
        // the code of the language that would come next.
        for (ThemedKeyboard k : new ThemedKeyboard[]{keyboard, shiftKeyboard}) {
            k.rescaleKeys(app.getKeyboardScale());
            k.setToggleKeyLabel(nextKeyboardLanguage().getUpperCaseCode());
        }
        // A rebuild always starts unshifted.
        shifted = false;
        keyboardView.setKeyboard(keyboard);
    }

    // The translation pair on the toolbar.
    private void showLanguagePair() {
        // Language changes can arrive before the toolbar exists.
        if (toolbar == null)
            return;
        toolbar.setKeyboardButtonText(languages.getPrimaryLanguage().getUpperCaseCode());
        toolbar.setTranslateButtonText(languages.getSecondaryLanguage().getUpperCaseCode());
    }

    // The language after the current one among those chosen for the keyboard.
    private Language nextKeyboardLanguage() {
        // Sorting gives a fixed cycle order independent of the set's iteration order.
        List<String> names = new ArrayList<>(app.getKeyboardLanguages());
        java.util.Collections.sort(names);
        // With English, French and German chosen, French gives German and German wraps to English;
        // a current language not in the list gives -1, so (−1 + 1) % 3 picks the first name.
        int index = names.indexOf(languages.getKeyboardLanguage().getName());
        // No chosen languages means the base language is used.
        String next = names.isEmpty() ? languages.getBaseLanguage().getName() : names.get((index + 1) % names.size());
        Language language = Languages.createLanguage(next);
        // A name Languages cannot turn into a language falls back to the base language.
        return language != null ? language : languages.getBaseLanguage();
    }

    private void applyTheme(KeyboardTheme theme) {
        // Theme changes can arrive before the views exist or with no value.
        if (keyboardView == null || theme == null)
            return;
        keyboardView.setKeyboardTheme(theme);
        toolbar.setTheme(theme);
        emojiView.setTheme(theme);
        // Keyboards exist only after loadKeyboards; the shifted one is built in the same call, so
        // it is present too.
        if (keyboard != null) {
            keyboard.refreshTheme();
            shiftKeyboard.refreshTheme();
        }
    }

    private void applySnow() {
        // Unset values default to white snow, speed 0.5 and transparency level 255.
        AppPreferences preferences = AppPreferences.getInstance(this);
        container.setEnabledSnowingAnimation(preferences.isChristmasEnabled());
        container.setSnowColor(preferences.getBaseColor(0xFFFFFFFF));
        container.setFlakeSpeed(preferences.getAnimationSpeed(0.5f), false);
        container.setTransparency(preferences.getTransparencyLevel(255));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardEvent(KeyboardEvent event) {
        // Only the snow settings event is handled here, and only once the layout exists.
        if (event == KeyboardEvent.ON_CHRISTAMS_THEME_WAS_UPDATED && container != null)
            applySnow();
    }

    private void showQuota(QuotaState quota) {
        if (powerBar == null || quota == null)
            return;
        // A full score of 0 becomes a maximum of 1, so the bar never has a zero range.
        powerBar.setMax(Math.max(quota.getFullScore(), 1));
        // Animates from the bar's current value to the new score over 500 ms while the counter
        // shows the score at once.
        ProgressAnimation animation = new ProgressAnimation(powerBar, powerBar.getProgress(), quota.getCurrentScore());
        animation.setDuration(500);
        powerBar.startAnimation(animation);
        symbolsCount.setText(String.valueOf(quota.getCurrentScore()));
    }

    private void onClipChanged() {
        // The copy is announced for every clipboard change, whether or not it gets translated.
        EventPublisher.postEvent(KeyboardEvent.ON_CLIP_COPIED);
        ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Auto-translation is skipped for clips that KeyboardUtils.isBriteBexClip reports.
        if (languages.isAutoTranslateEnabled() && !KeyboardUtils.isBriteBexClip(clip)) {
            String text = KeyboardUtils.getClipboardText(this);
            // Nothing is sent when the clipboard holds no text.
            if (!text.isEmpty())
                TranslateRepository.getInstance(this).translateWithFeedback(text, false);
        }
    }

    private void openSettings() {
        Intent intent = new Intent(this, AppSettingsActivity2.class);
        // Starting an activity from a service context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CheckStartLauncher.INSTANCE.startWithDefaultTimeout(this, intent);
    }

    private void showLanguageSelection(boolean primary) {
        // The array is captured so a picked position maps back to its language name.
        final String[] names = app.getLanguageNames();
        List<String> items = new ArrayList<>();
        for (String name : names)
            items.add(name);
        // A true argument titles the list for the keyboard language and stores the pick as the
        // primary language; false does so for the translation language and the secondary one.
        selectionView.setTitle(getString(primary ? R.string.language_keyboard : R.string.language_translate));
        selectionView.setItems(items, position -> {
            Language language = Languages.createLanguage(names[position]);
            if (primary)
                languages.setPrimaryLanguage(language);
            else
                languages.setSecondaryLanguage(language);
            // After a pick, the screen shown before the picker returns; the pair observer updates
            // the toolbar labels.
            screenManager.showPreviousOrDefault();
        });
        screenManager.showScreen(ScreenManager.ScreenType.SELECT_LANGUAGE);
    }

    private void startSpeech() {
        // The speech screen is shown first so the status messages below are visible even when
        // listening cannot start.
        screenManager.showScreen(ScreenManager.ScreenType.SPEECH);
        // Clears the previous recognized text.
        wordsText.setText("");
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            statusText.setText("Allow the microphone in the settings");
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            statusText.setText("Speech recognition is not available");
            return;
        }
        // Any earlier recognizer is destroyed before a new one replaces it.
        stopSpeech();
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(new SpeechListenerBuilder()
                .setReadyForSpeechCallback(params -> statusText.setText("Speak now"))
                .setErrorCallback(error -> statusText.setText("Not recognized (" + error + ")"))
                .setResultsCallback(this::onSpeechResults)
                .build());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the keyboard language's code.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languages.getKeyboardLanguage().code);
        recognizer.startListening(intent);
    }

    private void onSpeechResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            // Only the first, top-ranked result is shown and committed.
            wordsText.setText(texts.get(0));
            commitText(texts.get(0));
        }
        // The session ends after one result, even an empty one, and the keys return.
        stopSpeech();
        screenManager.showScreen(ScreenManager.ScreenType.KEYBOARD);
    }

    private void stopSpeech() {
        if (recognizer != null) {
            // Destroyed and cleared, so repeated calls do nothing.
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void commitText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        // A newCursorPosition of 1 leaves the cursor after the inserted text; without a connection
        // the text is dropped.
        if (ic != null)
            ic.commitText(text, 1);
    }

    // Keyboard keys

    @Override
    public void onPress(int primaryCode) {
        // Each key press vibrates for the stored duration when vibration is on.
        if (app.isVibrationEnabled())
            KeyboardUtils.vibrate(this, app.getVibrationDuration());
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (ic == null)
                    break;
                // A selection is replaced by empty text, deleting all of it in one step.
                CharSequence selected = ic.getSelectedText(0);
                if (selected != null && selected.length() > 0)
                    ic.commitText("", 1);
                else {
                    // One whole character: an emoji outside the BMP is two UTF-16 units.
                    CharSequence before = ic.getTextBeforeCursor(2, 0);
                    // Reads up to two units before the cursor and deletes as many as the last code
                    // point uses: before "a😀" that is 2, before "ab" it is 1; with nothing before
                    // the cursor, 1 is requested.
                    ic.deleteSurroundingText(before == null || before.length() == 0 ? 1
                            : Character.charCount(Character.codePointBefore(before, before.length())), 0);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Toggles between the two prebuilt layouts without rebuilding them.
                shifted = !shifted;
                keyboardView.setKeyboard(shifted ? shiftKeyboard : keyboard);
                break;
            // 10 is the newline character code of the enter key.
            case 10:
                // The field's own action (search, send...) when it asks for one, else a new line.
                EditorInfo info = getCurrentInputEditorInfo();
                // Masks out the action part of imeOptions: a search field gives IME_ACTION_SEARCH,
                // performed below, while a field with IME_FLAG_NO_ENTER_ACTION or no action gets
                // "\n".
                int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
                if (ic != null && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED
                        && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0)
                    ic.performEditorAction(action);
                else
                    commitText("\n");
                break;
            case -97:
                // The language key shows the base language and swaps it with the keyboard's.
                languages.setKeyboardLanguage(languages.getBaseLanguage());
                break;
            case -98:
                // Setting the language fires languageObserver, which rebuilds the keyboards and
                // updates the toggle label to the following language.
                languages.setKeyboardLanguage(nextKeyboardLanguage());
                break;
            case -99:
                // Opens the picker for the primary (keyboard) language.
                showLanguageSelection(true);
                break;
            case -222:
                openSettings();
                break;
            case -94:
                startSpeech();
                break;
            case -101:
                screenManager.showScreen(ScreenManager.ScreenType.TRANSLATE_WIDGET);
                break;
            case -999:
                screenManager.showScreen(ScreenManager.ScreenType.EMOJI);
                break;
            case Keyboard.KEYCODE_CANCEL:
                // Cancel hides the keyboard, as a downward swipe does.
                requestHideSelf(0);
                break;
            default:
                // Any other code is committed as a single UTF-16 character.
                commitText(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        // Multi-character key output is committed unchanged.
        commitText(text);
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
        // A downward swipe hides the keyboard like the cancel key.
        requestHideSelf(0);
    }

    @Override
    public void swipeUp() {
    }

    // Toolbar: 108 back translate, 109 settings, 4 and 5 the language pair; other tags are keys.
    @Override
    public void onActionButtonClick(int code) {
        // Toolbar codes are mapped onto keyboard codes, so back translation and settings go
        // through onKey's cases -101 and -222.
        if (code == 108)
            onKey(-101, null);
        else if (code == 109)
            onKey(-222, null);
        else if (code == 4 || code == 5)
            onAction(code);
        else
            onKey(code, null);
    }

    // Translate widget: 2 backspace, 4 and 5 pick the languages to translate from and to.
    @Override
    public void onAction(int actionCode) {
        // Backspace from the widget uses onKey's deletion, so selections and two-unit characters
        // are handled the same way.
        if (actionCode == 2)
            onKey(Keyboard.KEYCODE_DELETE, null);
        else if (actionCode == 4 || actionCode == 5)
            showLanguageSelection(actionCode == 4);
    }

    @Override
    public void onSendText(String text) {
        commitText(text);
    }

    @Override
    public void onClose() {
        // Closing the widget always returns to the key screen.
        screenManager.showScreen(ScreenManager.ScreenType.KEYBOARD);
    }

    @Override
    public void onEmojiInput(String emoji) {
        // Emoji are committed directly, bypassing onKey's single-character conversion.
        commitText(emoji);
    }

    // Translation failures: the service's message, and the offer of more symbols once they are out.
    @Override
    public void onError(Throwable error) {
        // String.valueOf turns an absent message into text instead of failing.
        Toast.makeText(this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        // Only an ApiException carrying the quota error code opens the offer of more symbols;
        // every error still shows the message first.
        if (error instanceof ApiException && ((ApiException) error).getError().getErrorCode() == ERROR_QUOTA_EXHAUSTED)
            CheckStartLauncher.INSTANCE.startWithDefaultTimeout(this, RewardProposalActivity.IntentFactory.buildLimitIntent(this));
    }
}
