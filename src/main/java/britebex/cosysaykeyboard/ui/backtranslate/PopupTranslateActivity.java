/*
 * Displays text passed in through a process-text intent. On creation and on each new intent, it
 * reads the selected text and the read-only flag and writes both into one TextView.
 */
package britebex.cosysaykeyboard.ui.backtranslate;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import britebex.keyboard.R;

public class PopupTranslateActivity extends AppCompatActivity {
    TextView resultView;


    private void showSelectedText(Intent intent) {
        // The process-text extras exist from API 23 (M). Below that level, or with a null intent,
        // the view keeps its layout text.
        if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean readOnly = intent.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false);
            final CharSequence selection = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            resultView.setText("textFomSelection: " + selection + "\n readOnly: " + readOnly);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_translate);
        // resultView must be looked up before showSelectedText runs, because that method writes to
        // it.
        resultView = findViewById(R.id.text_view_translate_result);

        showSelectedText(getIntent());
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is shown directly; getIntent still returns the one the activity was
        // created with.
        showSelectedText(intent);
    }
}
