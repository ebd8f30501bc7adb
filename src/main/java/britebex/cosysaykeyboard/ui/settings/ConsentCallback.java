/*
 * Maps the consent choice code from the consent SDK to a label (1 personalized, 0
 * non-personalized, -1 error) for AppSettingsActivity. It writes the EEA message string, a space
 * and that label into the held TextView; any other code leaves the label empty.
 */
package britebex.cosysaykeyboard.ui.settings;

import android.widget.TextView;

import britebex.keyboard.R;

import com.ayoubfletcher.consentsdk.ConsentSDK;

class ConsentCallback extends ConsentSDK.ConsentStatusCallback {

    final AppSettingsActivity activity;
    final TextView textView;

    ConsentCallback(AppSettingsActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onResult(boolean fromDialog, int choice) {
        String text = "";
        switch (choice) {
            case 1:
                text = "Personalized";
                break;
            case 0:
                text = "Non-Personalize";
                break;
            case -1:
                text = "Error accrued";
                break;
        }

        String msg = activity.getString(R.string.user_within_eea_msg) + " " + text;
        textView.setText(msg);
    }
}
