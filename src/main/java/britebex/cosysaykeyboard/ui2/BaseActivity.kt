/*
 * Activity base that asks a subclass for its view model and, when it gets one, shows that view
 * model's alert events as dialogs and its text events as short toasts, tied to this activity's
 * lifecycle.
 */
package britebex.cosysaykeyboard.ui2

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = createViewModel()
        if (vm != null) {
            observeViewModel(vm)
        }
    }

    /**
     * Returning null skips all observation, so alerts and texts are never displayed.
     */
    protected abstract fun createViewModel(): BaseViewModel?
    private fun observeViewModel(viewModel: BaseViewModel) {
        viewModel.getAlert().observe(this, { alert: UiAlert ->
            alert.show(this)
        })
        viewModel.getText().observe(this, { text: UiText ->
            Toast.makeText(this, text.resolve(this), Toast.LENGTH_SHORT).show()
        })
    }
}
