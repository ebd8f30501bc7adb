/*
 * Starts an activity by its class. startActivity builds a plain explicit Intent through
 * createIntent, which is also exposed as a static method for Java callers.
 */
package britebex.cosysaykeyboard.util2

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

object ActivityNavigator {

    @JvmStatic
    fun createIntent(
        context: Context,
        clazz: Class<out AppCompatActivity>
    ): Intent = Intent(context, clazz)

    fun startActivity(
        context: Context,
        clazz: Class<out AppCompatActivity>
    ) {
        context.startActivity(createIntent(context, clazz))
    }
}
