/*
 * Settings screen for the keyboard. onCreate reads the current values from the shared MainApp
 * object into text views, check boxes and seek bars, and each change is written straight back
 * through MainApp setters. The two language pickers swap the keyboard and translation languages
 * when the user picks the one already used by the other side. The style picker stays hidden behind
 * a loading bar while an interstitial ad loads. Closing that ad restarts this activity with an
 * "open_popup_style" extra, and onResume then opens the style dialog after one second. Choosing a
 * style stores it and ends the process.
 */
package britebex.cosysaykeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import britebex.cosysaykeyboard.util2.ExpandableImageAdapter;
import britebex.cosysaykeyboard.util2.IndexPair;
import britebex.cosysaykeyboard.util2.NetworkUtils;
import britebex.keyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class AppSettingsActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Group titles for the style dialog, in display order; each title is also a key of
     * stylesByName, and both structures are passed together to the adapter.
     */
    private final static List<String> styleNames;
    /**
     * Maps a group title to its pairs; the child click handler passes getSecond() to
     * setThemeStyle, so the second element of each pair is the keyboard style resource and the
     * first is its preview drawable.
     */
    private final static HashMap<String, List<IndexPair>> stylesByName;
    /**
     * Static, so it is shared by every instance of this activity; set when the style popup is
     * scheduled, cleared in onResume and when the style dialog is cancelled.
     */
    protected static boolean popupShown = false;
    /**
     * Static and assigned in onCreate from getApplication(); every listener in this class reads
     * and writes settings through it.
     */
    static MainApp app;
    TextView defLanguageView;
    TextView defTranslateView;
    private SeekBar vibrationSeekBar;
    private SeekBar heightSeekBar;
    private SeekBar landHeightSeekBar;
    private CheckBox vibrationCheckBox;
    private CheckBox rowNumModeCheckBox;
    private ProgressBar loadingBar;
    private Button styleButton;
    private boolean restarted = false;

    Languages languageList;

    /**
     * Set to this in onCreate so the anonymous ad listener can build toasts and the restart Intent
     * without qualifying the outer class.
     */
    private Context activityContext;
    private boolean dialogOpen = false;

    private InterstitialAd interstitialAd;
    /**
     * Kept as a field so that retries after a network error reuse the same request object.
     */
    private AdRequest adRequest;

    public static void onStyleDialogClosed(AppSettingsActivity self, boolean justClosed) {
    }

    static {
        // Runs once when the class loads. The lists built by Arrays.asList below are fixed-size,
        // so the adapter cannot add or remove themes from them.
        styleNames = new ArrayList<String>();
        styleNames.add("Black style");
        styleNames.add("Blue style");
        styleNames.add("Gray style");
        styleNames.add("Green style");
        styleNames.add("Red style");
        styleNames.add("White-yelow style");

        stylesByName = new HashMap<String, List<IndexPair>>();
        stylesByName.put("Black style", Arrays.asList(
                new IndexPair(R.drawable.theme_black_clasic_cu_ramca, R.style.KeyboardThemeThemeBlackClasicCuRamca),
                new IndexPair(R.drawable.theme_black_clasic_deschis_cu_ramca, R.style.KeyboardThemeThemeBlackClasicDeschisCuRamca),
                new IndexPair(R.drawable.theme_black_clasic_deschis_fara_ramca, R.style.KeyboardThemeThemeBlackClasicDeschisFaraRamca),
                new IndexPair(R.drawable.theme_black_clasic_fara_ramca, R.style.KeyboardThemeThemeBlackClasicFaraRamca),
                new IndexPair(R.drawable.theme_black_violet_cu_ramca, R.style.KeyboardThemeThemeBlackVioletCuRamca),
                new IndexPair(R.drawable.theme_black_violet_deschis_cu_ramca, R.style.KeyboardThemeThemeBlackVioletDeschisCuRamca),
                new IndexPair(R.drawable.theme_black_violet_deschis_fara_ramca, R.style.KeyboardThemeThemeBlackVioletDeschisFaraRamca),
                new IndexPair(R.drawable.theme_black_violet_fara_ramca, R.style.KeyboardThemeThemeBlackVioletFaraRamca)
        ));

        stylesByName.put("Blue style", Arrays.asList(
                new IndexPair(R.drawable.theme_blue_cu_ramca, R.style.KeyboardThemeThemeBlueCuRamca),
                new IndexPair(R.drawable.theme_blue_fara_ramca, R.style.KeyboardThemeThemeBlueFaraRamca),
                new IndexPair(R.drawable.theme_blue_mai_deschis_cu_ramca, R.style.KeyboardThemeThemeBlueMaiDeschisCuRamca),
                new IndexPair(R.drawable.theme_blue_mai_deschis_fara_ramca, R.style.KeyboardThemeThemeBlueMaiDeschisFaraRamca)
        ));

        stylesByName.put("Gray style", Arrays.asList(
                new IndexPair(R.drawable.theme_gray_clasic_2_cu_ramca, R.style.KeyboardThemeThemeGrayClasic2CuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_2_fara_ramca, R.style.KeyboardThemeThemeGrayClasic2FaraRamca),
                new IndexPair(R.drawable.theme_gray_clasic_2_mai_deschis_cu_ramca, R.style.KeyboardThemeThemeGrayClasic2MaiDeschisCuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_2_mai_deschis_fara_ramca, R.style.KeyboardThemeThemeGrayClasic2MaiDeschisFaraRamca),
                new IndexPair(R.drawable.theme_gray_clasic_cu_ramca, R.style.KeyboardThemeThemeGrayClasicCuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_deschis_cu_ramca, R.style.KeyboardThemeThemeGrayClasicDeschisCuRamca),
                new IndexPair(R.drawable.theme_gray_clasic_deschis_fara_ramca, R.style.KeyboardThemeThemeGrayClasicDeschisFaraRamca),
                new IndexPair(R.drawable.theme_gray_clasic_fara_ramca, R.style.KeyboardThemeThemeGrayClasicFaraRamca),
                new IndexPair(R.drawable.theme_gray_iarkie_deschis, R.style.KeyboardThemeThemeGrayIarkieDeschis),
                new IndexPair(R.drawable.theme_gray_iarkie_deschis_fara_ramca, R.style.KeyboardThemeThemeGrayIarkieDeschisFaraRamca),
                new IndexPair(R.drawable.theme_gray_iarkie_mai_deschis, R.style.KeyboardThemeThemeGrayIarkieMaiDeschis),
                new IndexPair(R.drawable.theme_gray_iarkie_mai_deschis_fara_ramca, R.style.KeyboardThemeThemeGrayIarkieMaiDeschisFaraRamca)
        ));

        stylesByName.put("Green style", Arrays.asList(
                new IndexPair(R.drawable.theme_green_cu_ramca, R.style.KeyboardThemeThemeGreenCuRamca),
                new IndexPair(R.drawable.theme_green_fara_ramca, R.style.KeyboardThemeThemeGreenFaraRamca),
                new IndexPair(R.drawable.theme_green_mai_deschis_cu_ramca, R.style.KeyboardThemeThemeGreenMaiDeschisCuRamca),
                new IndexPair(R.drawable.theme_green_mai_deschis_fara_ramca, R.style.KeyboardThemeThemeGreenMaiDeschisFaraRamca)
        ));

        stylesByName.put("Red style", Arrays.asList(
                new IndexPair(R.drawable.theme_red_clasic_cu_ramca, R.style.KeyboardThemeThemeRedClasicCuRamca),
                new IndexPair(R.drawable.theme_red_clasic_deschis_cu_ramca, R.style.KeyboardThemeThemeRedClasicDeschisCuRamca),
                new IndexPair(R.drawable.theme_red_clasic_deschis_fara_ramca, R.style.KeyboardThemeThemeRedClasicDeschisFaraRamca),
                new IndexPair(R.drawable.theme_red_clasic_red_fara_ramca, R.style.KeyboardThemeThemeRedClasicRedFaraRamca),
                new IndexPair(R.drawable.theme_red_cu_ramca, R.style.KeyboardThemeThemeRedCuRamca),
                new IndexPair(R.drawable.theme_red_deschis_cu_ramca, R.style.KeyboardThemeThemeRedDeschisCuRamca),
                new IndexPair(R.drawable.theme_red_deschis_fara_ramca, R.style.KeyboardThemeThemeRedDeschisFaraRamca),
                new IndexPair(R.drawable.theme_red_fara_ramca, R.style.KeyboardThemeThemeRedFaraRamca)
        ));

        stylesByName.put("White-yelow style", Arrays.asList(
                new IndexPair(R.drawable.theme_white_yelow_cu_ramca, R.style.KeyboardThemeThemeWhiteYelowCuRamca),
                new IndexPair(R.drawable.theme_white_yelow_deschis_cu_ramca, R.style.KeyboardThemeThemeWhiteYelowDeschisCuRamca),
                new IndexPair(R.drawable.theme_white_yelow_deschis_fara_ramca, R.style.KeyboardThemeThemeWhiteYelowDeschisFaraRamca),
                new IndexPair(R.drawable.theme_white_yelow_fara_ramca, R.style.KeyboardThemeThemeWhiteYelowFaraRamca)
        ));
    }

    /**
     * Limits the no-connection toast from ad loading to the first network error seen by this
     * activity instance.
     */
    private boolean showNoInternetToast = true;

    /**
     * Shows the keyboard language list. Picking the language that is currently the translation
     * language swaps the two. For example, with keyboard English and translation Russian, picking
     * Russian makes the translation English and the keyboard Russian.
     */
    public void OnClickDefLanguage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.language_keyboard));
        try {
            // The language list is rebuilt on every click. The click listener reads this field,
            // not a local copy.
            languageList = new Languages();
            final String[] languageItems = languageList.getLanguageNames();
            builder.setItems(languageItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The item position indexes into getLanguageList(), so
                            // getLanguageNames() must list languages in the same order.
                            String language = languageList.getLanguageList().get(item).name;
                            if (language.equals(app.getTranslateLanguage())) {
                                // This reads the old keyboard language, so it has to run before
                                // setKeyboardLanguage on the line below replaces it.
                                app.setTranslateLanguage(app.getKeyboardLanguage());
                                defTranslateView.setText(app.getKeyboardLanguage());
                            }

                            app.setKeyboardLanguage(language);
                            defLanguageView.setText(language);
                        }
                    }
            );
            // The same window setup is repeated for all three dialogs in this class: an
            // application-attached dialog type plus FLAG_ALT_FOCUSABLE_IM.
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.show();
        } catch (RuntimeException e) {
            // If building the language list or showing the dialog throws, the stack trace is
            // printed and the click has no other effect.
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then asks MainApp to load the translation
     * languages. The list dialog is built in the callback, so the user sees it only after loading
     * finishes.
     */
    public void OnClickDefTranslate(View view) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        app.loadTranslateLanguages(new MainApp.TranslationUpdateListener() {
            @Override
            public void onResult(boolean result) {
                // The progress dialog is dismissed while its window lives. Results that arrive
                // while the activity is not resumed are then dropped, and no dialog is built.
                if (!isDestroyed())
                    progressDialog.dismiss();
                if (!isScreenResumed())
                    return;
                // On failure the list is still shown from whatever getTranslateLanguages()
                // currently returns; the toast only tells the user it could not be updated.
                if (!result)
                    Toast.makeText(AppSettingsActivity.this, "Can't update translation languages", Toast.LENGTH_LONG).show();

                AlertDialog.Builder builder = new AlertDialog.Builder(AppSettingsActivity.this);
                builder.setTitle(AppSettingsActivity.this.getResources().getString(R.string.language_translate));
                final String[] languageItems = app.getTranslateLanguages();
                builder.setItems(languageItems, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // The array is fetched again at click time instead of using
                                // languageItems, so the index is applied to the array MainApp
                                // holds at that moment.
                                String language = app.getTranslateLanguages()[item];
                                // This mirrors the keyboard picker: if the chosen translation
                                // language equals the keyboard language, the keyboard takes the
                                // old translation language before that is overwritten on the line
                                // below.
                                if (language.equals(app.getKeyboardLanguage())) {
                                    app.setKeyboardLanguage(app.getTranslateLanguage());
                                    defLanguageView.setText(app.getKeyboardLanguage());
                                }

                                app.setTranslateLanguage(language);
                                defTranslateView.setText(language);
                            }
                        }
                );
                AlertDialog alertDialog = builder.create();
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(layoutParams);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                alertDialog.show();
            }
        });
    }

    /**
     * The only action is to close this screen and return to the previous activity.
     */
    public void OnClickInfo(View view) {
        finish();
    }

    /**
     * With no network it always shows a toast. With a network, unlocked styles open the dialog
     * directly. If styles are locked but the ad is ready, the ad is shown, and closing it restarts
     * this activity (see onAdClosed). Otherwise the same no-connection toast is shown.
     */
    public void OnClickStyle_btn(View view) {

        if (NetworkUtils.isNetworkAvailable(this)) {
            if (canShowStyles)
                createStyleDialog(this).show();
            else if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            else {
                Toast.makeText(this, this.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds, but does not show, a dialog around an ExpandableListView fed by the static style
     * tables and the currently stored theme style. Callers call show() themselves.
     */
    public AlertDialog createStyleDialog(Activity activity) {
        ExpandableListView listView = new ExpandableListView(activity);
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The adapter's child at this position is an IndexPair from stylesByName.
                IndexPair theme = (IndexPair) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                app.setThemeStyle(theme.getSecond());
                // Restart the process so the new keyboard theme is applied
                android.os.Process.killProcess(android.os.Process.myPid());
                // Ending the process means any setting that setThemeStyle did not persist before
                // this point is lost, and the return below is not reached normally.
                System.exit(1);
                return false;
            }
        });
        listView.setAdapter(new ExpandableImageAdapter(activity, styleNames, stylesByName, app.getThemeStyle(), listView));
        builder.setTitle(getResources().getString(R.string.Settings_style_text));
        // A cancel clears the shared popupShown flag; dismissal through a child click never
        // reaches this because the process ends first.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                popupShown = false;
                AppSettingsActivity.onStyleDialogClosed(AppSettingsActivity.this, true);
            }
        });
        builder.setView(listView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        return dialog;

    }

    /**
     * Called once from onCreate. It creates the interstitial, starts its first load, and attaches
     * the listener that decides when the style button appears and when styles unlock.
     */
    public void initAds() {

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);

        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                showStyleButton();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad ошибка под номером=" + errorCode);
                // A network error shows the no-connection toast at most once per activity instance
                // and retries. An internal error or no fill unlocks the styles without an ad. Any
                // other code leaves the loading bar up and the styles locked.
                if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    // showNoInternetToast is never reset in this class, so later network errors in
                    // the same instance retry silently.
                    if (showNoInternetToast) {
                        Toast.makeText(activityContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                        showNoInternetToast = false;
                    }
                    // This reload is immediate with no delay, and repeats for as long as loading
                    // keeps failing with a network error.
                    interstitialAd.loadAd(adRequest);
                }

                // Only these two codes unlock the styles without showing an ad; the button is
                // revealed and the next click opens the dialog directly.
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR || errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    showStyleButton();
                    canShowStyles = true;
                }
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
                Intent intent = new Intent(activityContext, AppSettingsActivity.class);
                // REORDER_TO_FRONT brings an existing instance of this activity forward rather
                // than stacking a duplicate.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putInt("open_popup_style", 1);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
                canShowStyles = true;
            }
        });
    }

    /**
     * False until unlocked by an internal-error or no-fill ad failure, by leaving the app from the
     * ad, or by the restart extra. While false, the style button shows the ad or a toast.
     */
    private boolean canShowStyles = false;

    /**
     * Per-instance flag, unlike popupShown. onResume clears popupShown every time, so this flag is
     * what stops the extra from reopening the popup on later resumes of the same instance.
     */
    private boolean popupPending = true;
    /**
     * True only from the end of onResume until onPause; the translation-language callback uses it
     * to decide whether to build its dialog.
     */
    private boolean resumed = false;


    public boolean isScreenResumed() {
        return this.resumed;
    }

    /**
     * Getting 0 for a missing key means only an intent carrying open_popup_style equal to 1
     * triggers the popup, and only while popupPending is still true.
     */
    public void showPopupStyleIfRequested() {
        if (popupShown) return;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int showStylePopup = extras.getInt("open_popup_style");
            if (showStylePopup == 1 && popupPending) {

                popupPending = false;
                popupShown = true;
                // This unlocks and reveals the style button too, so after closing the popup the
                // user can reopen it without another ad.
                showStyleButton();
                canShowStyles = true;

                // задержка для показа стилей
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createStyleDialog(AppSettingsActivity.this).show();
                    }
                }, 1000);
            }
        }
    }

    /**
     * It acts only while the button is still INVISIBLE. Several triggers (ad loaded, ad failure,
     * popup request) can call it, but the loading bar is hidden and the blink animation runs at
     * most once.
     */
    protected void showStyleButton() {
        if (styleButton.getVisibility() == View.INVISIBLE) {
            loadingBar.setVisibility(View.GONE);
            styleButton.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            styleButton.startAnimation(animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is assigned before super.onCreate, so the shared MainApp is already available to
        // anything that runs during creation.
        this.app = (MainApp) getApplication();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        activityContext = this;
        defLanguageView = findViewById(R.id.TV_def_lang);
        defTranslateView = findViewById(R.id.TV_def_translate);
        vibrationCheckBox = findViewById(R.id.checkBox_vibration);
        rowNumModeCheckBox = findViewById(R.id.checkBox_keyboard_row_num_mode);
        vibrationSeekBar = findViewById(R.id.seekBarVibrationDuration);
        heightSeekBar = findViewById(R.id.seekBarPercentHeightKey);
        landHeightSeekBar = findViewById(R.id.seekBarPercentHeightKeyLand);
        loadingBar = findViewById(R.id.progressBarADMobLoading);
        styleButton = findViewById(R.id.btn_style_keyboard_background);
        // The button must start INVISIBLE, because showStyleButton reveals it only from that
        // state.
        styleButton.setVisibility(View.INVISIBLE);

        try {
            languageList = new Languages();
            // The text is set only when the stored keyboard language appears in the list;
            // otherwise the view keeps its layout text.
            for (int i = 0; i < languageList.getLanguageList().size(); i++) {
                if (languageList.getLanguageList().get(i).name.equals(app.getKeyboardLanguage()))
                    defLanguageView.setText(languageList.getLanguageList().get(i).name);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        defTranslateView.setText(app.getTranslateLanguage());

        // The initial state is set before the listener is attached, so loading the stored value
        // does not write it straight back to MainApp.
        rowNumModeCheckBox.setChecked(app.isRowNumMode());
        rowNumModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setRowNumMode(isChecked);
            }
        });

        vibrationCheckBox.setChecked(app.isVibrationEnabled());
        vibrationSeekBar.setEnabled(app.isVibrationEnabled());
        vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                app.setVibrationEnabled(isChecked);
                vibrationSeekBar.setEnabled(isChecked);
            }
        });

        // The vibration bar is offset by 15. For example, a stored duration of 40 gives progress
        // 25, and dragging to 25 writes 40 back. Progress 0 therefore means 15.
        vibrationSeekBar.setProgress(app.getVibrationDuration() - 15);
        // The height bars hold the percentage directly, with no offset. They are filled before
        // their listeners are attached, for the same reason as the check boxes.
        heightSeekBar.setProgress(app.getKeyHeightPercent());
        landHeightSeekBar.setProgress(app.getKeyHeightPercentLand());

        vibrationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                app.setVibrationDuration(progress + 15);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                app.setKeyHeightPercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                app.setKeyHeightPercentLand(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        //Определяем индикатор визуального ожидания
        loadingBar.setVisibility(View.VISIBLE);
        // The ad is started last, after the loading bar is visible and the style button is hidden,
        // so its callbacks find the views already set up.
        initAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a translation-language result arriving in the background is dropped
        // rather than showing a dialog.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // popupShown is reset before the check, and resumed is set only afterwards, so
        // isScreenResumed() is still false during showPopupStyleIfRequested.
        restarted = false;
        popupShown = false;
        showPopupStyleIfRequested();

        // Only from here on does isScreenResumed() report true for pending translation-language
        // callbacks.
        resumed = true;
    }
}
