/*
 * Shows the user's profile id from the translate client in a dialog, with a button to copy it and,
 * when no id is known, a button to retry. A LiveData integer holds the screen state: 1 when the
 * client's userId is null and 2 when it is not. An observer redraws the views whenever this state
 * changes. onViewCreated sets the state before attaching the listeners. A retry initializes the
 * client asynchronously and then recomputes the state on the main thread.
 */
package britebex.cosysaykeyboard.ui.settings.dialogs

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.util.toBase64
import britebex.cosysaykeyboard.util2.KeyboardUtils

import eu.pelleto.cosylib.callback.ResultCallback
import eu.pelleto.cosylib.client.TranslateClient

import britebex.keyboard.R

class MyProfileFragment : SettingsDialogBase() {
    /**
     * Represents screen status
     * 1 - profile id unknown (error), 2 - profile id available
     */
    private val stateLiveData = MutableLiveData(1)

    /**
     * Created on first use, and because it calls requireContext, that first use must happen while
     * the fragment is attached.
     */
    val translateClient: TranslateClient by lazy {
        TranslateClient.getInstance(requireContext())
    }

    private fun setupListeners() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Because the
        // value is already set by then, the observer runs once with it when the view becomes
        // active.
        stateLiveData.observe(viewLifecycleOwner) {
            when(it) {
                1 -> {
                    requireView().findViewById<Button>(ViewIds.action_button2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.txt_profile_id_value).text = "UNKNOWN"
                    val errLine = requireView().findViewById<TextView>(ViewIds.txt_profile_id_status_line2)
                    errLine.visibility = View.VISIBLE
                    errLine.text = translateClient.lastErrorMessage ?: "Unknown or not defiled error"
                }
                2 -> {
                    // Shows the userId encoded with toBase64, which is the same text the copy
                    // button puts on the clipboard.
                    requireView().findViewById<TextView>(ViewIds.txt_profile_id_value).text = translateClient.userId?.toBase64()
                    requireView().findViewById<TextView>(ViewIds.txt_profile_id_status_line2).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(ViewIds.txt_profile_id_status_line2).text = ""
                    requireView().findViewById<Button>(ViewIds.action_button2).visibility = View.GONE
                }
            }
        }
        requireView().findViewById<Button>(ViewIds.action_button1).setOnClickListener {
            copyToClipboard()
        }
        requireView().findViewById<Button>(ViewIds.action_button2).setOnClickListener {
            requestProfile()
        }
    }

    private fun copyToClipboard() {
        // Copies either the error reason or the encoded id, depending on the current state. The
        // else branch covers values other than 1 and 2, which updateState never sets.
        when (state) {
            1 -> {
                val message = "UNKNOWN PROFILE ID\nReason: ${translateClient.lastErrorMessage}"
                KeyboardUtils.copyToClipboard(requireContext(), message)
                Toast.makeText(requireContext(), "Error copied", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                KeyboardUtils.copyToClipboard(requireContext(), translateClient.userId?.toBase64())
                Toast.makeText(requireContext(), "Profile id copied", Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(requireContext(), "Unknown state $state", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val state: Int
        get() = stateLiveData.value ?: 1

    private fun updateState() {
        // The state depends only on whether userId is null, not on the result of the last request.
        if (translateClient.userId == null) {
            stateLiveData.value = 1
        } else {
            stateLiveData.value = 2
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        val progressLayout = requireView().findViewById<RelativeLayout>(ViewIds.progress_layout)
        progressLayout.visibility = when(visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Asks the translate client for a profile id and refreshes the screen state
     */
    private fun requestProfile() {
        // The progress layout stays visible until one of the callbacks hides it.
        setProgressVisible(true)
        translateClient.initializeAsync(object: ResultCallback<Boolean> {
            // An error shows an alert but leaves the state unchanged, so the retry button stays
            // visible in state 1.
            override fun onError(error: Throwable?) {
                // The callback may arrive off the main thread. Dialogs, views and LiveData
                // setValue need the main thread. A dialog closed meanwhile has no view to update.
                activity?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    setProgressVisible(false)
                    AlertDialog.Builder(requireContext())
                        .setTitle("Error")
                        .setMessage(error?.message ?: "Unknown error")
                        .setPositiveButton("Close", null)
                        .show()
                }
            }

            // The Boolean result is ignored; updateState reads userId to choose between state 1
            // and state 2.
            override fun onSuccess(b: Boolean?) {
                activity?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    setProgressVisible(false)
                    updateState()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateState()
        setupListeners()
    }

    override fun getDialogTitle(): CharSequence =
        getString(R.string.my_profile_title)

    override fun getLayoutResource(): Int =
        R.layout.dialog_my_proofile

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
