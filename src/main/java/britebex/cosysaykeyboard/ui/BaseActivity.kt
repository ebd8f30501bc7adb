/*
 * Base for activities whose onCreate passes the launching intent to
 * CheckStartLauncher.clearPendingCheck before any subclass code after super.onCreate.
 */
package britebex.cosysaykeyboard.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import britebex.cosysaykeyboard.util2.CheckStartLauncher

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         CheckStartLauncher.clearPendingCheck(intent)
     }
}
