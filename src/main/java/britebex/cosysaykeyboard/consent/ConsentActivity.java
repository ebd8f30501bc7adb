/*
 * Shows a loading dialog and runs the consent check built by ConsentFormFactory. If the check
 * reports consent, it shows a summary dialog whose dismissal finishes the activity; otherwise the
 * activity finishes straight away. start() adds FLAG_ACTIVITY_NEW_TASK so the activity can be
 * launched from a context that is not an activity.
 */
package britebex.cosysaykeyboard.consent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import britebex.keyboard.R;

import com.ayoubfletcher.consentsdk.ConsentSDK;

/**
 * Consent Activity for the ad consent.
 * <p/>
 * Requests the consent and shows a summary of the result.
 */
public class ConsentActivity extends AppCompatActivity {

    private void showConsentSummary(int consentResultCode) {

        // consent codes are [-1, 0, 1]
        String consent = "";
        // onCreate passes only 1 for personalized or 0 for non-personalized. Any code outside -1
        // to 1 leaves the string empty, so the message shows an empty bold tag.
        switch (consentResultCode) {
            case -1:
                consent = "Error accrued";
                break;
            case 0:
                consent = "Non-Personalize";
                break;
            case 1:
                consent = "Personalized";
            break;
        }

        consent = "<b>"+consent+"</b>";

        String message = "You are within the EEA" +
                " you can update your settings in keyboard settings." +
                "<br><br>Your consent is: " + consent;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Consent summary");
        // Html.fromHtml turns the bold and line-break tags into styled text instead of showing
        // them literally.
        alertDialog.setMessage(Html.fromHtml(message));
        alertDialog.setOnDismissListener(dialogInterface -> {
            finish();
        });
        // A null listener just dismisses the dialog, which reaches the dismiss listener above and
        // finishes the activity.
        alertDialog.setPositiveButton("Close", null);
        alertDialog.show();

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ConsentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        System.out.println("ConsentActivity::onCreate()...");

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ConsentSDK consentForm = ConsentFormFactory.createForm(ConsentActivity.this);
        consentForm.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean consent) {
                // The result may arrive after the user has left, and returning here avoids
                // touching the dialogs of a finishing activity.
                if(ConsentActivity.this.isFinishing()) return;

                progressDialog.dismiss();
                if(consent)
                    showConsentSummary( ConsentSDK.isConsentPersonalized(ConsentActivity.this) ? 1 : 0);
                else
                    finish();
            }
        });
    }
}
