/*
 * Shows a title-less full-screen layout in which tapping the refresh button invalidates the snow
 * view, so the framework redraws it on the next frame.
 */
package britebex.cosysaykeyboard.adsense.interstitial;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import britebex.keyboard.R;

/**
 * Full screen activity with a snow view that is redrawn on the refresh button.
 */
public class AdActivity extends AppCompatActivity {

    View snowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_fullscreen);

        snowView = findViewById(R.id.fallSnowView);

        findViewById(R.id.refreshButton).setOnClickListener(v -> {
            snowView.invalidate();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
