/*
 * Guides the user through enabling this keyboard, making it the default input method and, on
 * devices flagged by KeyboardUtils, visiting a permission editor, with a check or cross shown for
 * each step. SetupViewModel holds the mask of required steps and an observed state bitmask, and
 * updateUi redraws through LiveData whenever the state is set. The next button acts on the state's
 * low two bits: it opens the system input settings, the input method picker or the guide dialog,
 * and it finishes the activity once the state equals the required mask. After the picker opens, a
 * timer polls window focus and refreshes the state when focus returns.
 */
package britebex.cosysaykeyboard.ui.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;

import britebex.cosysaykeyboard.ui.drawer.DrawerController;
import britebex.cosysaykeyboard.ui.drawer.NavigationDrawerSetup;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.cosysaykeyboard.util2.Logger;
import britebex.keyboard.R;

import java.util.Timer;
import java.util.TimerTask;

public class SetupActivity extends AppCompatActivity
                            implements
                NavigationView.OnNavigationItemSelectedListener {

    /**
     * Posts the action bar tasks; the no-argument constructor binds it to the looper of the thread
     * that constructs the activity.
     */
    private final Handler handler = new Handler();
    private final Runnable showActionBarTask = () -> {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) actionBar.show();
    };
    /**
     * Kept as one instance so postHideActionBar can remove a pending copy before posting again.
     */
    private final Runnable hideActionBarTask = () -> hideActionBarDelayed();

    private DrawerController drawerController;
    private ViewGroup rootView;
    private TextView statusTitle, statusSubtitle;
    private TextView statusValue1, statusValue2, statusValue3;
    private Button nextButton;

    private Timer timer;
    private TimerTask timerTask;

    private SetupViewModel viewModel;

    /**
     * Set once in onCreate; when true, updateUi shows step-by-step titles instead of the short
     * status text.
     */
    private boolean isWizard = false;

    /**
     * Cancels any hide still pending, so repeated calls leave a single hide that fires delay
     * milliseconds after the last call.
     */
    private void postHideActionBar(int delay) {
        handler.removeCallbacks(hideActionBarTask);
        handler.postDelayed(hideActionBarTask, delay);
    }


    /**
     * The state's first two bits choose the action, whether or not bit 4 is set. State 3 reaches
     * the guide dialog only when the required steps include bit 4, because with required steps of
     * 3, state 3 already counts as all done.
     */
    private void onNextClicked() {
        int state = viewModel.getState() & 3;

        // Checked before the switch, so a finished setup closes the activity even though the low
        // bits still point at an action; e.g. required 3 and state 3 finishes instead of opening
        // the guide.
        if (viewModel.isAllDone()) {
            Logger.logMessage("all is setup");
            finish();
        } else {
            switch (state) {
                case 0:
                    openInputSettings();
                    break;
                case 1:
                    showKeyboardPicker();
                    break;
                case 2:
                    openInputSettings();
                    break;
                case 3:
                    showXiaomiGuideDialog();
                    break;
                default:
                    Logger.logMessage("all is setup");
                    finish();
                    break;
            }
        }
    }

    /**
     * Runs on the UI thread every 500 ms while polling. The picker takes window focus from this
     * activity, so focus coming back means the picker has closed; polling then stops and the state
     * is re-read to pick up a new default keyboard.
     */
    private void onTimerTick() {
        boolean contentViewHasFocus = rootView.hasWindowFocus();
        System.out.println("onTimer, contentViewHasFocus: " + contentViewHasFocus);

        if (contentViewHasFocus) {
            stopPolling();
            viewModel.refreshState(this);
        }
    }

    private void hideActionBarDelayed() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        // Also drops a pending show task, so it cannot bring the bar back after this hide.
        handler.removeCallbacks(showActionBarTask);
    }

    private void hideActionBarNow() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) actionBar.hide();
    }

    private void hideRatingLayout() {
        // Besides hiding the rating row, this assigns drawerController, which onBackPressed and
        // onOptionsItemSelected dereference, so it must run in onCreate before either can fire.
        drawerController = NavigationDrawerSetup.setUp(this);
        NavigationView navigationView = drawerController.getNavigationView();
        navigationView.findViewById(R.id.rating_layout).setVisibility(View.GONE);
    }


    private void observeState() {
        // Bound to this activity's lifecycle, so updateUi runs only while the activity is started
        // and receives the latest value when it becomes active.
        viewModel.getStateLiveData().observe(this, this::updateUi);
    }


    private void showKeyboardPicker() {
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();

        // The chosen keyboard only shows up through a later refreshState, which the focus polling
        // triggers.
        startPolling();
    }

    private void openInputSettings() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivity(intent);
    }


    private void showPermissionHelpDialog() {

        String text = getString(R.string.xiaomy_notfound_permission_settings);
        Spanned message = Html.fromHtml(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(message)
                .setPositiveButton(R.string.close, null);

        builder.show();

    }


    private void showXiaomiGuideDialog() {
        // Inflated without a parent so it can be passed to setView; its button is looked up after
        // show().
        View contentView = getLayoutInflater().inflate(R.layout.layout_xioami_setup_guide, null);


        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(R.string.xiaomi_alert_message)
                .setView(contentView)
                .show();


        View openSettingsButton = contentView.findViewById(R.id.btn_open_settings);
        openSettingsButton.setOnClickListener(v -> {
            try {
                Intent intent = KeyboardUtils.createPermissionEditorIntent(this);
                // Request code 10101 is what onActivityResult matches to record the permission
                // step.
                startActivityForResult(intent, 10101);
            } catch (Exception ex) {
                // Any failure to build or launch the editor intent falls back to a dialog with
                // written directions.
                showPermissionHelpDialog();
            }
            // Dismissed on both paths, after the launch attempt.
            alertDialog.dismiss();
        });
    }


    private void startPolling() {
        // Cancels a previous timer first, so repeated picker openings never leave two timers
        // ticking.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's background thread; the tick moves to the UI
                // thread because it reads view focus and sets LiveData with setValue.
                SetupActivity.this.runOnUiThread(() -> {
                    SetupActivity.this.onTimerTick();
                });
            }
        };

        // The first tick comes after 500 ms, then one every 500 ms until stopPolling.
        timer.schedule(timerTask, 500, 500);

    }

    /**
     * Does nothing when no timer runs, so onDestroy can call it unconditionally.
     */
    private void stopPolling() {

        System.out.println("stop timer");

        if (timer != null) {
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    private void updateUi(Integer state) {
        // Treats a null value as state 0, meaning no step done.
        if(state == null) state = 0;
        // bit 1: keyboard enabled, bit 2: set as default, bit 4: permission settings visited
        boolean isEnabledStep = (state & 1) != 0;
        boolean isDefaultStep = (state & 2) != 0;
        boolean isPermissionActiveStep = (state & 4) != 0;

        boolean isAllDone = viewModel.isAllDone();

        if (isWizard) {
            if(isAllDone) {
                statusTitle.setText(R.string.setup_keyboard_step_3_title);
                statusSubtitle.setText(R.string.setup_keyboard_step_3_subtitle);
            } else {
                // nextStep is the count of set bits in state, not a bit index: state 0 gives 0,
                // state 1 gives 1, state 3 gives 2. A count with no matching case leaves the
                // titles unchanged.
                int nextStep = viewModel.getNextStep();
                switch (nextStep) {
                    case 0:
                        statusTitle.setText(R.string.setup_keyboard_step_0_title);
                        statusSubtitle.setText(R.string.setup_keyboard_step_0_subtitle);
                        break;
                    case 1:
                        statusTitle.setText(R.string.setup_keyboard_step_1_title);
                        statusSubtitle.setText(R.string.setup_keyboard_step_1_subtitle);
                        break;
                    case 2:
                        statusTitle.setText(R.string.setup_keyboard_step_2_title);
                        statusSubtitle.setText(R.string.xiaomi_alert_message);
                        break;
                }
            }
        } else {
            // Outside the wizard, only an all-done or not-done summary is shown.
            if(isAllDone) {
                statusTitle.setText(R.string.setup_keyboard_all_done_notwizard_title);
                statusSubtitle.setText(R.string.setup_keyboard_step_3_subtitle);
            } else {
                statusTitle.setText(R.string.setup_keyboard_notwizard_title);
                statusSubtitle.setText("");
            }
        }

        statusValue1.setEnabled(isEnabledStep);
        setStatusIcon(statusValue1, isEnabledStep ? R.drawable.baseline_done_black_18 : R.drawable.baseline_close_black_18);

        statusValue2.setEnabled(isDefaultStep);
        setStatusIcon(statusValue2, isDefaultStep ? R.drawable.baseline_done_black_18 : R.drawable.baseline_close_black_18);

        // The third row appears only when the required mask includes bit 4, which onCreate adds
        // for flagged devices.
        if(viewModel.hasStep(4)) {
            statusValue3.setVisibility(View.VISIBLE);
            statusValue3.setEnabled(isPermissionActiveStep);
            setStatusIcon(statusValue3, isPermissionActiveStep ? R.drawable.baseline_done_black_18 : R.drawable.baseline_close_black_18);
        } else {
            statusValue3.setVisibility(View.GONE);
        }

        // Matches onNextClicked, which finishes the activity in the all-done case.
        String buttonTitle = getString(isAllDone ? R.string.close : R.string.setup_continue_button_title);
        nextButton.setText(buttonTitle);
    }

    private void setStatusIcon(TextView textView, int resourceId) {
        textView.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
    }

//------------------------------------------------------------------
// Overridden methods
//------------------------------------------------------------------
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Calls the superclass options handler directly, so the home check in this class's
        // onOptionsItemSelected does not run for drawer items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code counts: returning from the permission editor sets bit 4, and setState
        // triggers updateUi. The refreshState in onResume, which follows, keeps bit 4.
        if(requestCode == 10101) {
            viewModel.addStatus(4);
        }

    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer; the activity handles back normally only when
        // closeIfOpen returns false.
        if (!drawerController.closeIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keyboard_setup);

        // Hidden immediately here, and again 100 ms later through onPostCreate.
        hideActionBarNow();
        hideRatingLayout();

        Button goToSettingsButton = this.findViewById(R.id.GoToSettingsButton);
        goToSettingsButton.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            startActivity(intent);
        });

        Button setKeyboardButton = this.findViewById(R.id.SetKeyboardButton);
        setKeyboardButton.setOnClickListener(v -> {

            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Unlike showKeyboardPicker, this path starts no focus polling after the picker opens.
            inputMethodManager.showInputMethodPicker();
        });


        rootView = this.findViewById(R.id.root_content_view);
        statusTitle = this.findViewById(R.id.tv_status_title);
        statusSubtitle = this.findViewById(R.id.tv_status_subtitle);

        statusValue1 = this.findViewById(R.id.tv_status_value_1);
        statusValue2 = this.findViewById(R.id.tv_status_value_2);
        statusValue3 = this.findViewById(R.id.tv_status_value_3);

        nextButton = this.findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(v -> onNextClicked());

        // SetupViewModel is not an AndroidViewModel, so the factory creates it through its
        // no-argument constructor; the instance survives configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(this.getApplication())).get(SetupViewModel.class);
        // setValue updates synchronously, so the getState read for isWizard below already sees
        // this refresh.
        viewModel.refreshState(this);
        // The required steps are enabled (1) and default (2); bit 4 is added only on flagged
        // devices, giving a mask of 3 or 7.
        viewModel.markStepDone(1);
        viewModel.markStepDone(2);

        if(KeyboardUtils.isXiaomiDevice()) {
            viewModel.markStepDone(4);
        }

        // True only when the refreshed state is 0, i.e. the keyboard is neither enabled nor
        // default at launch.
        isWizard = viewModel.getState() == 0;

        // Observing last means the first updateUi call already sees isWizard and all views
        // assigned.
        observeState();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick is posted to a destroyed activity.
        stopPolling();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerController.openDrawer();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        postHideActionBar(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the keyboard state when returning from system settings; refreshState keeps bit
        // 4.
        viewModel.refreshState(this);
    }
}
