/*
 * Settings screen for a keyboard app that binds checkboxes, seek bars and language pickers to
 * values read from and written through the application object, and puts a keyboard-style picker
 * behind an interstitial ad. onCreate wires the views, loads current settings, checks consent,
 * creates the interstitial and calls refreshAd, then asks for microphone permission. The style
 * button stays invisible behind a progress bar until an ad loads or fails with a known error code.
 * Clicking it opens the style dialog and schedules the ad. Choosing a style stores it and ends the
 * process. The ad flow shares adRequestTime, adDelayed and a handler whose pending tasks are
 * cleared in onDestroy.
 */
package britebex.cosysaykeyboard.ui.settings;

import static java.lang.System.currentTimeMillis;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import britebex.cosysaykeyboard.Language;
import britebex.cosysaykeyboard.Languages;
import britebex.cosysaykeyboard.MainApp;
import britebex.cosysaykeyboard.ui.buysymbols.BuySymbolsActivity;
import britebex.cosysaykeyboard.consent.ConsentFormFactory;
import britebex.cosysaykeyboard.persistence.AppPreferences;
import britebex.cosysaykeyboard.util2.ExpandableImageAdapter;
import britebex.cosysaykeyboard.util2.ExternalLinks;
import britebex.cosysaykeyboard.util2.IndexPair;
import britebex.keyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Ad state moves through requestAd, the listener callbacks and showAdAfterDelay. Settings changes
 * are written to MainApp as soon as a control changes, with no separate save step.
 */
@Deprecated
public class AppSettingsActivity extends AppCompatActivity
{
    /**
     * One value serves three purposes: the minimum gap between an ad request and its show, the
     * delay before a style dialog opened from the intent, and the age threshold in
     * isAdRequestDue.
     */
    private static final long MIN_TIME_BETWEEN_STYLE_ADS = 3000L;

    /**
     * Kept INVISIBLE, not GONE, while an ad loads, because showStyleButton only acts when it finds
     * exactly INVISIBLE.
     */
    private Button styleButton;

    private MainApp mainApp;

    private CheckBox rowNumModeBox;
    private SeekBar keyHeightSeekBar;
    private SeekBar keyHeightLandSeekBar;
    private SeekBar vibrationDurationSeekBar;
    private CheckBox vibrationBox;
    private TextView defLangText;
    private TextView translateText;
    private Button closeButton;
    private Languages languages;
    /**
     * Cleared after the first network-error toast, so later retries in the same activity instance
     * stay silent.
     */
    private boolean showNoInternetToast = true;
    /**
     * True between onResume and onPause; the translate-language callback reads it to decide
     * whether to open its dialog.
     */
    private boolean resumed = false;

    private ProgressBar adLoadingBar;
    private InterstitialAd interstitialAd;

    /**
     * Stamped by requestAd; showAdAfterDelay measures from it how long the pending load took.
     */
    private long adRequestTime;
    /**
     * Created with the activity, so posted tasks run on the thread that built it. It carries
     * showAdTask and the network-error retry loads, and onDestroy clears both.
     */
    private Handler handler = new Handler();
    /**
     * True only when the latest requestAd asked for the ad to be shown as soon as it loads; a
     * later requestAd(false) cancels that wish.
     */
    private boolean adDelayed = false;
    /**
     * Set when a load fails with a handled code or when the ad sends the user out of the app.
     */
    private boolean adInteracted;

    /**
     * Used by the update-consent button to ask for consent again.
     */
    ConsentSDK consentForm;

    public boolean isScreenResumed()
    {
        return resumed;
    }

    /**
     * One shared instance, so removeCallbacks in scheduleAd can find and replace a pending show.
     */
    Runnable showAdTask = () -> showAd();

    /**
     * Subscribers never get an ad. With an ad ready, any pending show is replaced by one after
     * delayMs; otherwise a load is started with show-when-ready, and onAdLoaded then reaches
     * showAdAfterDelay.
     */
    private void scheduleAd(long delayMs)
    {
        if (isSubscribed())
            return;
        if (interstitialAd.isLoaded())
        {
            handler.removeCallbacks(showAdTask);
            handler.postDelayed(showAdTask, delayMs);
        }
        else
            requestAd(true);
    }

    /**
     * If the theme timestamp is newer than MIN_TIME_BETWEEN_STYLE_ADS, the button is revealed
     * right away with no load. Example: timestamp 1000 ms old gives delta 1000, not above 3000, so
     * showStyleButton runs. At 5000 ms old, a load starts and the button waits for a listener
     * callback.
     */
    private void refreshAd()
    {
        showLoadingIndicator();

        if (isAdRequestDue())
            loadAdNow();
        else
            showStyleButton();
    }

    /**
     * Called from the handler or showAdAfterDelay; if the ad is gone by then, it falls back to a
     * show-when-ready request.
     */
    private void showAd()
    {
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            requestAd(true);
    }

    private void showStyleDialog()
    {
        AlertDialog dialog = buildStyleDialog(this);
        dialog.show();
    }

    /**
     * Does nothing when already granted. The request code 111 is the one
     * onRequestPermissionsResult filters on.
     */
    private void requestAudioPermission()
    {
        boolean audioGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (audioGranted)
            return;

        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 111);
    }

    /**
     * Makes the ad appear no earlier than MIN_TIME_BETWEEN_STYLE_ADS after its request. Example:
     * requested at t=10000 and loaded at t=11200, delta is 1200, so scheduleAd(1800) shows it at
     * t=13000. A load taking 4000 ms shows at once.
     */
    private void showAdAfterDelay()
    {
        if (!adDelayed)
            return;
        long delta = currentTimeMillis() - adRequestTime;
        if (delta > MIN_TIME_BETWEEN_STYLE_ADS)
            showAd();
        else
            scheduleAd(MIN_TIME_BETWEEN_STYLE_ADS - delta);
    }

    /**
     * Opens the style dialog when the launching intent carries the "ttt" flag. The flag is written
     * back as false so a later onResume of the same activity does not open the dialog again.
     */
    private void showStyleDialogFromIntent()
    {
        Intent intent = getIntent();
        if (intent == null)
            return;

        boolean showStyleDialog = intent.getBooleanExtra("ttt", false);
        if (!showStyleDialog)
            return;

        intent.putExtra("ttt", false);
        // Posted on a new Handler rather than the field, so onDestroy does not remove it; the
        // isFinishing check keeps a closing activity from showing the dialog.
        new Handler().postDelayed(() -> {
            if (!isFinishing())
                showStyleDialog();
        }, MIN_TIME_BETWEEN_STYLE_ADS);
    }

    /**
     * The dialog opens first and the ad follows MIN_TIME_BETWEEN_STYLE_ADS later if loaded;
     * otherwise a show-when-ready request starts.
     */
    private void showStyleDialogWithAd()
    {
        showStyleDialog();
        scheduleAd(MIN_TIME_BETWEEN_STYLE_ADS);
    }

    private void setupDonateButton()
    {
        View button = findViewById(R.id.donateButton);
        button.setOnClickListener(v -> ExternalLinks.openUrl(this, getString(R.string.donate_url)));
    }

    private boolean isSubscribed()
    {
        return mainApp.isSubscribed();
    }

    /**
     * Kills the current process right after a style is stored; System.exit follows the kill call.
     */
    private void restartApp()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void loadAdNow()
    {
        requestAd(false);
    }

    /**
     * Every ad request passes through here. It stamps the time, records whether to show on load,
     * hides the style button behind the progress bar and starts the load with the consent-aware
     * request.
     */
    private void requestAd(boolean showWhenReady)
    {
        adRequestTime = currentTimeMillis();
        adDelayed = showWhenReady;
        showLoadingIndicator();
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The INVISIBLE check makes repeated calls harmless: a second onAdLoaded or a failure after a
     * load does not restart the blink. showLoadingIndicator sets INVISIBLE again, which lets the
     * next call act.
     */
    public void showStyleButton()
    {
        if (styleButton.getVisibility() != View.INVISIBLE)
            return;
        adLoadingBar.setVisibility(View.GONE);
        styleButton.setVisibility(View.VISIBLE);

        Animation animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        styleButton.startAnimation(animBlink);

    }

    /**
     * Hides the button as INVISIBLE, the state showStyleButton waits for.
     */
    public void showLoadingIndicator()
    {
        adLoadingBar.setVisibility(View.VISIBLE);
        styleButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Compares now with the theme timestamp stored in AppPreferences, using the same 3000 ms
     * threshold as the ad timing.
     */
    boolean isAdRequestDue()
    {
        AppPreferences preferences = AppPreferences.getInstance(this);
        long timestamp = preferences.getThemeTimestamp();
        long delta = currentTimeMillis() - timestamp;
        return delta > MIN_TIME_BETWEEN_STYLE_ADS;
    }

    /**
     * Maps each style group title to its choices, each pairing a preview drawable with a keyboard
     * style resource. The style dialog's child click stores the second value. Static, so every
     * activity instance shares it.
     */
    private static final HashMap<String, List<IndexPair>> themeStyles = new HashMap<String, List<IndexPair>>();
    /**
     * Group titles, written with the same strings as the themeStyles keys so each title has a list
     * of choices.
     */
    private static final List<String> styleNames = new ArrayList<String>();
    static
    {
        styleNames.add("Black style");
        styleNames.add("Blue style");
        styleNames.add("Gray style");
        styleNames.add("Green style");
        styleNames.add("Red style");
        styleNames.add("White-yelow style");

        themeStyles.put("Black style", Arrays.asList(
                new IndexPair(R.drawable.theme_black_clasic_cu_ramca,R.style.KeyboardThemeThemeBlackClasicCuRamca),
                new IndexPair(R.drawable.theme_black_clasic_deschis_cu_ramca,R.style.KeyboardThemeThemeBlackClasicDeschisCuRamca),
                new IndexPair(R.drawable.theme_black_clasic_deschis_fara_ramca,R.style.KeyboardThemeThemeBlackClasicDeschisFaraRamca),
                new IndexPair(R.drawable.theme_black_clasic_fara_ramca,R.style.KeyboardThemeThemeBlackClasicFaraRamca),
                new IndexPair(R.drawable.theme_black_violet_cu_ramca,R.style.KeyboardThemeThemeBlackVioletCuRamca),
                new IndexPair(R.drawable.theme_black_violet_deschis_cu_ramca,R.style.KeyboardThemeThemeBlackVioletDeschisCuRamca),
                new IndexPair(R.drawable.theme_black_violet_deschis_fara_ramca,R.style.KeyboardThemeThemeBlackVioletDeschisFaraRamca),
                new IndexPair(R.drawable.theme_black_violet_fara_ramca,R.style.KeyboardThemeThemeBlackVioletFaraRamca)
        ));

        themeStyles.put("Blue style", Arrays.asList(
                new IndexPair(R.drawable.theme_blue_cu_ramca,R.style.KeyboardThemeThemeBlueCuRamca),
                new IndexPair(R.drawable.theme_blue_fara_ramca,R.style.KeyboardThemeThemeBlueFaraRamca),
                new IndexPair(R.drawable.theme_blue_mai_deschis_cu_ramca,R.style.KeyboardThemeThemeBlueMaiDeschisCuRamca),
                new IndexPair(R.drawable.theme_blue_mai_deschis_fara_ramca,R.style.KeyboardThemeThemeBlueMaiDeschisFaraRamca)
        ));

        themeStyles.put("Gray style", Arrays.asList(
                new IndexPair(R.drawable.theme_gray_clasic_2_cu_ramca,R.style.KeyboardThemeThemeGrayClasic2CuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_2_fara_ramca,R.style.KeyboardThemeThemeGrayClasic2FaraRamca),
                new IndexPair(R.drawable.theme_gray_clasic_2_mai_deschis_cu_ramca,R.style.KeyboardThemeThemeGrayClasic2MaiDeschisCuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_2_mai_deschis_fara_ramca,R.style.KeyboardThemeThemeGrayClasic2MaiDeschisFaraRamca),
                new IndexPair(R.drawable.theme_gray_clasic_cu_ramca,R.style.KeyboardThemeThemeGrayClasicCuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_deschis_cu_ramca,R.style.KeyboardThemeThemeGrayClasicDeschisCuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_deschis_fara_ramca,R.style.KeyboardThemeThemeGrayClasicDeschisFaraRamca),
                new IndexPair(R.drawable.theme_gray_clasic_fara_ramca,R.style.KeyboardThemeThemeGrayClasicFaraRamca),
                new IndexPair(R.drawable.theme_gray_iarkie_deschis,R.style.KeyboardThemeThemeGrayIarkieDeschis),
                new IndexPair(R.drawable.theme_gray_iarkie_deschis_fara_ramca,R.style.KeyboardThemeThemeGrayIarkieDeschisFaraRamca),
                new IndexPair(R.drawable.theme_gray_iarkie_mai_deschis,R.style.KeyboardThemeThemeGrayIarkieMaiDeschis),
                new IndexPair(R.drawable.theme_gray_iarkie_mai_deschis_fara_ramca,R.style.KeyboardThemeThemeGrayIarkieMaiDeschisFaraRamca)
        ));

        themeStyles.put("Green style", Arrays.asList(
                new IndexPair(R.drawable.theme_green_cu_ramca,R.style.KeyboardThemeThemeGreenCuRamca),
                new IndexPair(R.drawable.theme_green_fara_ramca,R.style.KeyboardThemeThemeGreenFaraRamca),
                new IndexPair(R.drawable.theme_green_mai_deschis_cu_ramca,R.style.KeyboardThemeThemeGreenMaiDeschisCuRamca),
                new IndexPair(R.drawable.theme_green_mai_deschis_fara_ramca,R.style.KeyboardThemeThemeGreenMaiDeschisFaraRamca)
        ));

        themeStyles.put("Red style", Arrays.asList(
                new IndexPair(R.drawable.theme_red_clasic_cu_ramca,R.style.KeyboardThemeThemeRedClasicCuRamca),
                new IndexPair(R.drawable.theme_red_clasic_deschis_cu_ramca,R.style.KeyboardThemeThemeRedClasicDeschisCuRamca),
                new IndexPair(R.drawable.theme_red_clasic_deschis_fara_ramca,R.style.KeyboardThemeThemeRedClasicDeschisFaraRamca),
                new IndexPair(R.drawable.theme_red_clasic_red_fara_ramca,R.style.KeyboardThemeThemeRedClasicRedFaraRamca),
                new IndexPair(R.drawable.theme_red_cu_ramca,R.style.KeyboardThemeThemeRedCuRamca),
                new IndexPair(R.drawable.theme_red_deschis_cu_ramca,R.style.KeyboardThemeThemeRedDeschisCuRamca),
                new IndexPair(R.drawable.theme_red_deschis_fara_ramca,R.style.KeyboardThemeThemeRedDeschisFaraRamca),
                new IndexPair(R.drawable.theme_red_fara_ramca,R.style.KeyboardThemeThemeRedFaraRamca)
        ));

        themeStyles.put("White-yelow style", Arrays.asList(
                new IndexPair(R.drawable.theme_white_yelow_cu_ramca,R.style.KeyboardThemeThemeWhiteYelowCuRamca),
                new IndexPair(R.drawable.theme_white_yelow_deschis_cu_ramca,R.style.KeyboardThemeThemeWhiteYelowDeschisCuRamca),
                new IndexPair(R.drawable.theme_white_yelow_deschis_fara_ramca,R.style.KeyboardThemeThemeWhiteYelowDeschisFaraRamca),
                new IndexPair(R.drawable.theme_white_yelow_fara_ramca,R.style.KeyboardThemeThemeWhiteYelowFaraRamca)
        ));
    }


    /**
     * Builds a single-choice expandable list of style groups, with the current style passed to the
     * adapter. Tapping a child stores that pair's style resource in MainApp and ends the process.
     * The window becomes an attached application dialog with FLAG_ALT_FOCUSABLE_IM. If there is no
     * window, the dialog is returned without those settings.
     */
    public AlertDialog buildStyleDialog(final Activity activity)
    {
        ExpandableListView expandView = new ExpandableListView(activity);
        expandView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        int currentStyle = mainApp.getThemeStyle();
        expandView.setAdapter(new ExpandableImageAdapter(activity, styleNames, themeStyles, currentStyle, expandView));

        expandView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) ->
        {
            ExpandableListAdapter adapter = parent.getExpandableListAdapter();
            IndexPair pair = (IndexPair) adapter.getChild(groupPosition, childPosition);
            mainApp.setThemeStyle(pair.getSecond());

            restartApp();
            return false;
        });

        AlertDialog alertDialog = new AlertDialog.Builder(activity).
                setTitle(getResources().getString(R.string.Settings_style_text)).
                setView(expandView).
                setOnCancelListener(dialog -> { }).
                create();
        Window window = alertDialog.getWindow();
        if (window == null)
            return alertDialog;

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return alertDialog;
    }

    /**
     * Starts a first load without touching adRequestTime or adDelayed, so with adDelayed still
     * false a completion from this load only reveals the style button. refreshAd may start a
     * second load right after.
     */
    public void initInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));

        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                Log.i("Ads", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.i("Ads", "onAdFailedToLoad \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u0434 \u043d\u043e\u043c\u0435\u0440\u043e\u043c=" + errorCode);
                // Network errors show the toast at most once per activity instance, then retry the
                // load after a pause; the retry ends with the activity.
                if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
                {
                    if (showNoInternetToast)
                    {
                        Toast.makeText(AppSettingsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                        showNoInternetToast = false;
                    }
                    handler.postDelayed(() -> interstitialAd.loadAd(ConsentSDK.getAdRequest(AppSettingsActivity.this)), MIN_TIME_BETWEEN_STYLE_ADS);
                }
                // Any of these errors still reveals the style button, so styles stay reachable
                // without an ad.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL || errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR
                        || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
                {
                    showStyleButton();
                    adInteracted = true;
                }
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.i("Ads", "onAdLeftApplication");
                adInteracted = true;
            }

            // Reveals the button first; showAdAfterDelay then shows the ad only if the latest
            // request asked for it.
            @Override
            public void onAdLoaded()
            {
                Log.i("Ads", "onAdLoaded");
                showStyleButton();
                showAdAfterDelay();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mainApp = (MainApp) getApplication();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_settings);

        Button subscribeBtn = findViewById(R.id.subscribeBtn);
        subscribeBtn.setOnClickListener(v -> startActivity(new Intent(this, BuySymbolsActivity.class)));

        setupDonateButton();

        consentForm = ConsentFormFactory.createForm(this);


        defLangText = findViewById(R.id.TV_def_lang);
        defLangText.setOnClickListener(v -> showLanguageDialog());
        translateText = findViewById(R.id.TV_def_translate);
        translateText.setOnClickListener(v -> showTranslateDialog());

        vibrationBox = findViewById(R.id.checkBox_vibration);
        rowNumModeBox = findViewById(R.id.checkBox_keyboard_row_num_mode);
        vibrationDurationSeekBar = findViewById(R.id.seekBarVibrationDuration);
        keyHeightSeekBar = findViewById(R.id.seekBarPercentHeightKey);
        keyHeightLandSeekBar = findViewById(R.id.seekBarPercentHeightKeyLand);

        adLoadingBar = findViewById(R.id.progressBarADMobLoading);

        styleButton = findViewById(R.id.btn_style_keyboard_background);
        styleButton.setOnClickListener(v -> onStyleClick());
        styleButton.setVisibility(View.INVISIBLE);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(v -> closeActivity());

        languages = new Languages();

        // Sets the label only when a known language name equals the stored keyboard language; with
        // no match, the layout's text stays.
        for (int i = 0; i < languages.getLanguageList().size(); ++i)
        {
            if (languages.getLanguageList().get(i).name.equals(mainApp.getKeyboardLanguage()))
            {
                defLangText.setText(languages.getLanguageList().get(i).name);
            }
        }

        translateText.setText(mainApp.getTranslateLanguage());

        rowNumModeBox.setChecked(mainApp.isRowNumMode());
        rowNumModeBox.setOnCheckedChangeListener((buttonView, isChecked) -> mainApp.setRowNumMode(isChecked));

        vibrationBox.setChecked(mainApp.isVibrationEnabled());
        vibrationDurationSeekBar.setEnabled(mainApp.isVibrationEnabled());
        vibrationBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            mainApp.setVibrationEnabled(isChecked);
            vibrationDurationSeekBar.setEnabled(isChecked);
        });

        // The bar is offset by 15: a stored duration of 40 shows as progress 25, and progress 0 is
        // written back as 15. The listeners are attached after the initial setProgress calls, so
        // loading the values does not write them back.
        vibrationDurationSeekBar.setProgress(mainApp.getVibrationDuration() - 15);
        keyHeightSeekBar.setProgress(mainApp.getKeyHeightPercent());
        keyHeightLandSeekBar.setProgress(mainApp.getKeyHeightPercentLand());

        vibrationDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mainApp.setVibrationDuration(progress + 15);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        keyHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mainApp.setKeyHeightPercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        keyHeightLandSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                mainApp.setKeyHeightPercentLand(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        TextView messageTextView = findViewById(R.id.txt_consents_msg);

        // A second form instance from the factory runs the consent check; its result callback has
        // no body.
        ConsentFormFactory.createForm(this).checkConsent(new ConsentSDK.ConsentCallback()
        {
            @Override
            public void onResult(boolean consentsReady)
            {
            }
        });

        // Users inside the EEA see the message with their consent kind and can reopen the form;
        // for others the container is GONE.
        if (ConsentSDK.isUserLocationWithinEea(this))
        {
            findViewById(R.id.message_container).setVisibility(View.VISIBLE);
            String shape = ConsentSDK.isConsentPersonalized(this) ? "Personalize" : "Non-Personalize";
            String msg = getString(R.string.user_within_eea_msg) + shape;
            messageTextView.setText(msg);

            Button updateConsentButton = findViewById(R.id.btn_update_consent);
            updateConsentButton.setOnClickListener(v ->
            {
                consentForm.requestConsent(new ConsentCallback(this, messageTextView));
            });
        }
        else
            findViewById(R.id.message_container).setVisibility(View.GONE);

        // Must run before refreshAd, because refreshAd may call loadAdNow, which uses
        // interstitialAd.
        initInterstitialAd();
        refreshAd();

        requestAudioPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 111 || permissions.length == 0)
            return;

        int index = 0;
        while (index < permissions.length && !Manifest.permission.RECORD_AUDIO.equals(permissions[index]))
            ++index;

        if (index >= grantResults.length)
            return;

        boolean granted = grantResults[index] == PackageManager.PERMISSION_GRANTED;

        if (granted)
            Toast.makeText(this, "Speech had been granted", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy()
    {
        // Removes showAdTask and any network retry loads, so none runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        showStyleDialogFromIntent();
    }

    /**
     * Preselects each language found in the stored set. Edits change only the local flag array:
     * Save builds a new set from it and Cancel drops it. Example: names [A,B,C] with stored {B}
     * gives flags [false,true,false]; checking C and saving stores {B,C}, and clearing all saves
     * an empty set.
     */
    public void showLanguageDialog()
    {
        languages = new Languages();
        Set<String> langs = mainApp.getKeyboardLanguages();
        final String[] langNames = languages.getLanguageNames();
        final boolean[] flag = new boolean[langNames.length];
        for (int i = 0; i < langNames.length; ++i)
        {
            flag[i] = langs.contains(langNames[i]);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.language_keyboard))
            .setMultiChoiceItems(langNames, flag, (dialog, which, isChecked) ->
            {
                flag[which] = isChecked;
            })
            .setNegativeButton("Cancel",null)
            .setPositiveButton("Save", (dialog, which) ->
            {
                Set<String> tmp = new java.util.HashSet<String>();
                for (int i = 0; i < flag.length; ++i)
                {
                    if (flag[i])
                        tmp.add(langNames[i]);
                }
                mainApp.setKeyboardLanguages(tmp);
            })
            .create();

        Window window = alertDialog.getWindow();
        // Without a window the dialog is not shown at all, unlike buildStyleDialog, which still
        // returns it.
        if (window == null)
            return;

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.show();
    }

    /**
     * Blocks the screen with a progress dialog the user cannot cancel while MainApp loads
     * translate languages. On failure a toast appears but the list still opens with whatever
     * getTranslateLanguages returns.
     */
    public void showTranslateDialog()
    {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        mainApp.loadTranslateLanguages(success ->
        {
            // The progress dialog is dismissed while its window lives. If the activity is not
            // resumed when the languages arrive, nothing else is shown.
            if (!isDestroyed())
                progressDialog.dismiss();
            if (!isScreenResumed())
                return;

            if (!success)
                Toast.makeText(this, "Can't update translation languages", Toast.LENGTH_LONG).show();
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.language_translate))
                    .setItems(mainApp.getTranslateLanguages(), (dialog, index) ->
                    {
                        String locale = mainApp.getTranslateLanguages()[index];
                        // Choosing the current keyboard language as translate language swaps the
                        // two. Example: keyboard "en" and translate "de", picking "en" makes the
                        // keyboard "de" and the translate language "en".
                        if (locale.equals(mainApp.getKeyboardLanguage())) // default
                        {
                            mainApp.setKeyboardLanguage(mainApp.getTranslateLanguage());
                            defLangText.setText(mainApp.getKeyboardLanguage());
                        }
                        mainApp.setTranslateLanguage(locale);
                        translateText.setText(locale);
                    })
                    .create();

            Window window = alertDialog.getWindow();
            // Without a window the list is not shown, and the progress dialog is already gone.
            if (window == null)
                return;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.show();
        });
    }

    /**
     * Every click both opens the dialog and starts the ad timing.
     */
    public void onStyleClick()
    {
        showStyleDialogWithAd();
    }

    public void closeActivity()
    {
        finish();
    }
}
