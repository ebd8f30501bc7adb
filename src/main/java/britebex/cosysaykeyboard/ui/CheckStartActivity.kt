/*
 * Hands its launching intent to CheckStartLauncher.clearPendingCheck and finishes at once without
 * setting a layout, so it exists only for that call.
 */
package britebex.cosysaykeyboard.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import britebex.cosysaykeyboard.util2.CheckStartLauncher

class CheckStartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CheckStartLauncher.clearPendingCheck(intent)

        finish()
    }
}
