/*
 * Hides the action bar 100 ms after creation through a Handler owned by the activity. scheduleHide
 * cancels any pending hide before posting a new one, so only the most recent delay takes effect.
 * hideActionBar also removes any pending show task. The two buttons hand off to system screens,
 * where the user enables this keyboard and then selects it.
 */
package britebex.cosysaykeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import britebex.keyboard.R;

/**
 * Start screen that hides the action bar shortly after creation and offers
 * buttons to open the input method settings and the input method picker.
 */
public class FullscreenActivity extends androidx.appcompat.app.AppCompatActivity {
	private final Handler handler = new Handler();
	private boolean uiVisible;
	private final Runnable showActionBarTask = new Runnable() {

		@Override
		public void run() {
			androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
			if (actionbar != null) {
				actionbar.show();
			}
		}
	};

	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent me) {
			scheduleHide(3000);
			return false;
		}
	};
	private final Runnable hideActionBarTask = new Runnable() {

		@Override
		public void run() {
			hideActionBar();
		}
	};

	private void scheduleHide(int delay) {
		// Schedule a runnable to hide the action bar after a delay
		handler.removeCallbacks(hideActionBarTask);
		handler.postDelayed(hideActionBarTask, delay);
	}

	private void hideActionBar() {
		androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
		// The support action bar can be null, for example under a theme without one, so both the
		// hide and show tasks check for it.
		if (actionbar != null) {
			actionbar.hide();
		}
		this.uiVisible = false;
		handler.removeCallbacks(showActionBarTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);

		uiVisible = true;

		Button btnMainGoToSettings = findViewById(R.id.GoToSettingsButton);
		btnMainGoToSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the system input-method settings, where the user can enable this keyboard
				// before picking it.
				intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivity(intent);
			}
		});

		Button btnMainSetKeyboard = findViewById(R.id.SetKeyboardButton);
		btnMainSetKeyboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Shows the system dialog for choosing the active input method.
				imm.showInputMethodPicker();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Hide the action bar shortly after the activity has been created.
		scheduleHide(100);
	}
}
