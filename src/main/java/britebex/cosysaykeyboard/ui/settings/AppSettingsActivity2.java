/*
 * Hosts the settings screen: a two-column grid of tiles, a close button, social link buttons, a
 * navigation drawer and, for users in the EEA, a consent status line with an update button.
 * onCreate builds the drawer and the views, then observes HistoryCountViewModel, asks for
 * microphone permission and sets up consent. Each tile tap reaches handleMenuItem through
 * SettingsActionAdapter, which opens a SettingsDialogBase dialog, starts another activity or opens
 * a link, depending on the tile id. A non-null view-model value turns the close button into an
 * apply-theme button that ends the whole process instead of just finishing the activity.
 */
package britebex.cosysaykeyboard.ui.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.material.navigation.NavigationView;

import britebex.cosysaykeyboard.adsense.interstitial.InterstitialAdLoader;
import britebex.cosysaykeyboard.consent.ConsentFormFactory;
import britebex.cosysaykeyboard.ui.buysymbols.BuySymbolsActivity;
import britebex.cosysaykeyboard.ui.drawer.DrawerController;
import britebex.cosysaykeyboard.ui.drawer.NavigationDrawerSetup;
import britebex.cosysaykeyboard.ui.settings.christmas.ChristmasThemeDialog;
import britebex.cosysaykeyboard.ui.settings.dialogs.BackTranslateSettingsDialog;
import britebex.cosysaykeyboard.ui.settings.dialogs.KeyboardSettingsDialog;
import britebex.cosysaykeyboard.ui.settings.dialogs.MyProfileFragment;
import britebex.cosysaykeyboard.ui.settings.dialogs.SettingsDialogBase;
import britebex.cosysaykeyboard.ui.settings.dialogs.TranslateSettingsDialog;
import britebex.cosysaykeyboard.ui.settings.theme2.ThemeGalleryActivity;
import britebex.cosysaykeyboard.util2.CheckStartLauncher;
import britebex.cosysaykeyboard.util2.ExternalLinks;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.keyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppSettingsActivity2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Ids 0 to 6 are the cases handleMenuItem switches on, so an id here and its case there must
     * change together; tile 6 falls back to the themes icon before Lollipop.
     */
    static final SettingsItem[] menuItems = new SettingsItem[]{
            new SettingsItem(0, R.drawable.translatet_menu_icon, R.string.menu_item_transalte),
            new SettingsItem(1, R.drawable.back_translate_menu_icon, R.string.menu_item_back_translate),
            new SettingsItem(2, R.drawable.themes_menu_icon, R.string.menu_item_themes),
            new SettingsItem(3, R.drawable.keyboard_menu_icon, R.string.menu_item_keyboard),
            new SettingsItem(4, R.drawable.donate_menu_icon, R.string.menu_item_donate),
            new SettingsItem(5, R.drawable.subscription_menu_icon, R.string.buy_more_symbols),
            new SettingsItem(6, KeyboardUtils.isLollipopOrLater()? R.drawable.ic_icon_menu_theme_christmas: R.drawable.themes_menu_icon, R.string.menu_item_christmas_theme_settings),
    };

    /**
     * Added after menuItems in the grid; id 7 opens the profile fragment.
     */
    static final SettingsItem[] profileItems = new SettingsItem[]{
            new SettingsItem(7, R.drawable.ic_profile, "Profile info"),
    };

    private Button closeButton;

    /**
     * Assigned in onCreate before initConsentSection; the update-consent button uses it only when
     * clicked.
     */
    ConsentSDK consentForm;

    DrawerController drawerController;

    RecyclerView recyclerView;
    SettingsActionAdapter adapter;

    /**
     * Read by the close button's click handler and observed by observeThemeState; a non-null value
     * means closing must restart the app.
     */
    HistoryCountViewModel viewModel;

    /**
     * Finishes the activity, then kills this process and exits, so all in-memory state of the app
     * is dropped before the next launch.
     */
    private void restartApp() {
        finish();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }


    /**
     * Returns at once if RECORD_AUDIO is already granted; otherwise it asks with request code 111,
     * the code onRequestPermissionsResult filters on.
     */
    private void requestAudioPermission() {
        boolean hasRecordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (hasRecordPermission) return;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and the empty arrays Android delivers when a permission
        // request is interrupted.
        if (requestCode != 111 || permissions.length == 0) return;

        // Finds the index of RECORD_AUDIO so the matching grantResults entry is read; if it is
        // absent, i ends at permissions.length and the bounds check below returns.
        int i = 0;
        while (i < permissions.length && !Manifest.permission.RECORD_AUDIO.equals(permissions[i])) i++;

        // Also stops a grantResults array that is shorter than permissions from being read out of
        // range.
        if (i >= grantResults.length) return;

        boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            Toast.makeText(this, "Speech had been granted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gates showInterstitialAd; when it returns false, neither the ad nor the busy marker on tile
     * 2 is produced.
     */
    boolean shouldShowAd() {
        return false;
    }

    /**
     * Dispatches on the tile id rather than its position, so reordering menuItems does not change
     * what each tile does.
     */
    private void handleMenuItem(SettingsItem item){
        switch (item.getId()) {
            case 0:
                showSettingsDialog(TranslateSettingsDialog.newInstance());
                break;
            case 1:
                showSettingsDialog(BackTranslateSettingsDialog.newInstance());
                break;
            case 2:
                startActivity(new Intent(this, ThemeGalleryActivity.class));
                break;
            case 3:
                showSettingsDialog(KeyboardSettingsDialog.newInstance());
                break;
            case 4:
                ExternalLinks.openUrl(this, getString(R.string.donate_url));
                break;
            case 5:
                startActivity(new Intent(this, BuySymbolsActivity.class));
                break;
            case 6:
                showSettingsDialog(ChristmasThemeDialog.newInstance());
                break;
            case 7:
                showSettingsDialog(new MyProfileFragment());
                break;
            // Reached only by ids without a case; every id in menuItems and profileItems has one.
            default:
                Toast.makeText(getApplicationContext(), "In develop ;)", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void openDrawer() {
        drawerController.openDrawer();
    }

    /**
     * Marks tile 2 busy so the adapter shows its progress overlay and drops its taps, then clears
     * the mark when the ad loads or fails to load; closing the ad changes nothing here.
     */
    private void showInterstitialAd(){
        if (shouldShowAd()) {
            adapter.select(2);
            InterstitialAdLoader.create(this, new InterstitialAdLoader.InterstitialCallback() {
                @Override
                public void onLoaded() {
                    adapter.unselect(2);
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    adapter.unselect(2);
                }

                @Override
                public void onClosed(boolean reward) {

                }
            });
        }

    }

    /**
     * Any non-null count switches the button to the apply-theme title and null restores Close; the
     * click handler in initViews makes the matching restart-or-finish choice.
     */
    private void observeThemeState() {
        viewModel.getHistoryCount().observe(this, (Integer count) -> {
            if (count!=null) {
                closeButton.setText(R.string.button_title_apply_theme);
            } else {
                closeButton.setText(R.string.close);
            }
        });
    }

    /**
     * Returning false leaves drawer items unselected, and no drawer item is acted on here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    private void initDrawerController() {
        drawerController = NavigationDrawerSetup.setUp(this);
    }

    /**
     * The adapter gets menuItems followed by profileItems, so the grid shows ids 0 to 7 in order
     * over two columns: 0 and 1 on the first row, 6 and 7 on the fourth.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        List<SettingsItem> shownItems = new ArrayList<>();
        shownItems.addAll(Arrays.asList(menuItems));
        shownItems.addAll(Arrays.asList(profileItems));
        adapter = new SettingsActionAdapter(shownItems, this::handleMenuItem);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        closeButton = findViewById(R.id.close_button);
        // Reads the view model at click time: non-null ends the process through restartApp, null
        // just finishes.
        closeButton.setOnClickListener((View v) -> {
            if (viewModel.getHistoryCount().getValue()!=null) {
                restartApp();
            } else {
                finish();
            }
        });
        // Each of the four social buttons opens a fixed external link through ExternalLinks.
        findViewById(R.id.btn_vk).setOnClickListener((View v)->{
            ExternalLinks.openUrl(this, "https://vk.example/keyboard-app");
        });
        findViewById(R.id.btn_facebook).setOnClickListener((View v)->{
            ExternalLinks.openUrl(this, "https://facebook.example/keyboard.app");
        });
        findViewById(R.id.btn_telegram).setOnClickListener((View v)->{
            ExternalLinks.openUrl(this, "https://telegram.example/keyboard_app_support");
        });
        findViewById(R.id.btn_youtube).setOnClickListener((View v)->{
            ExternalLinks.openUrl(this, "https://video.example/watch?v=example");
        });
        // Runs after the adapter is created, because showInterstitialAd marks tile 2 busy on it.
        showInterstitialAd();
    }

    /**
     * Starts a consent check whose result is ignored. Only inside the EEA does it show the message
     * container with the stored choice and wire the update button; elsewhere the container is
     * hidden.
     */
    private void initConsentSection() {
        TextView textView = findViewById(R.id.txt_consents_msg);

        // This form is a separate instance from consentForm, which only the update button uses.
        ConsentFormFactory.createForm(this).checkConsent(new ConsentSDK.ConsentCallback() {

            @Override
            public void onResult(boolean b) {

            }
        });

        if (ConsentSDK.isUserLocationWithinEea(this)) {
            findViewById(R.id.message_container).setVisibility(View.VISIBLE);
            String text = ConsentSDK.isConsentPersonalized(this) ? "Personalize" : "Non-Personalize";
            textView.setText(getString(R.string.user_within_eea_msg) + text);
            findViewById(R.id.btn_update_consent).setOnClickListener((View v) -> {
                // The update result comes back through Activity2ConsentCallback, which rewrites
                // this same TextView with the new choice.
                consentForm.requestConsent(new Activity2ConsentCallback(this, textView));
            });
        } else {
            findViewById(R.id.message_container).setVisibility(View.GONE);
        }
    }

    private void showSettingsDialog(SettingsDialogBase dialog) {
        // Tags the fragment with the dialog's class name, so each dialog type has its own tag in
        // the fragment manager.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when closeIfOpen reports that nothing was closed
        // does the activity handle back itself.
        if (!drawerController.closeIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_settings);
        CheckStartLauncher.INSTANCE.clearPendingCheck(getIntent());
        // Scoped to this activity, so the view model survives configuration changes, and onCleared
        // runs only once the activity is finished for good.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(HistoryCountViewModel.class);
        // Order matters: initViews assigns closeButton and adapter before observeThemeState and
        // the ad code use them, and consentForm is set before the update button can be clicked.
        initDrawerController();
        initViews();
        observeThemeState();
        requestAudioPermission();
        consentForm = ConsentFormFactory.createForm(this);
        initConsentSection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The home button opens the drawer, but the event still goes on to the superclass.
        if (id == android.R.id.home) {
            openDrawer();
        }
        return super.onOptionsItemSelected(item);
    }
}
