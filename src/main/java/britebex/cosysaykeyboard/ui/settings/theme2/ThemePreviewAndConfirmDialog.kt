/*
 * Bottom sheet that previews one theme and offers apply, edit, delete and share actions for it.
 * The caller assigns selectedTheme before the view is created, because onViewCreated reads it
 * first in initViews, which sets which buttons are visible and loads the keyboard preview, and
 * then in setupButtons, which wires the click handlers. Editing and sharing start other activities
 * for a result, and onActivityResult routes those results by request code. For sharing, the user
 * picks a folder, a file with a sanitized, timestamped name is created there, and
 * ThemeManager.exportTheme writes the theme into it. If that write reports failure, the file is
 * deleted.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.documentfile.provider.DocumentFile
import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.theme.ThemeManager
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeManifest
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.ui.ToastHelper
import britebex.cosysaykeyboard.ui.customview.KeyboardPreview
import britebex.cosysaykeyboard.util.hide
import britebex.cosysaykeyboard.util.loadImage
import britebex.cosysaykeyboard.util.show
import britebex.keyboard.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemePreviewAndConfirmDialog : BottomSheetDialogFragment() {

    companion object {
        private val TAG = ThemePreviewAndConfirmDialog::class.simpleName

        /**
         * These request codes let onActivityResult tell an edit result from a folder-pick result.
         */
        private const val REQUEST_CODE_EDIT_THEME = 1010
        private const val REQUEST_CODE_SAVE_THEME = 1020
        /**
         * Key under which the edit activity's result intent carries the updated ThemeModel.
         */
        private const val EXTRA_THEME = "EXTRA_THEME"
    }

    /**
     * While this is null, the edit, delete and apply handlers skip their theme work, although
     * delete and apply still dismiss; the export path dereferences it with !!.
     */
    var selectedTheme: ThemeModel? = null

    private fun setupButtons() {
        requireView().findViewById<SwitchCompat>(ViewIds.swch_key_borders)
            .setOnCheckedChangeListener(BorderSwitchListener)
        requireView().findViewById<ImageButton>(ViewIds.btn_share_theme).setOnClickListener {
            // The share button does nothing unless sharing is supported. When it is, the system
            // folder picker opens and its result arrives under REQUEST_CODE_SAVE_THEME.
            if (ThemeManager.areSupportShareFeature()) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                startActivityForResult(intent, REQUEST_CODE_SAVE_THEME)
            }
        }
        requireView().findViewById<ImageButton>(ViewIds.btn_delete_theme).setOnClickListener {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.alert)
                setMessage(getString(R.string.message_confirm_remove_theme))
                // Only the positive button deletes the theme and closes the sheet; "Cancel" just
                // closes the alert.
                setPositiveButton(getString(R.string.delete)) { _, _ ->
                    selectedTheme?.let {
                        ThemeManager.deleteTheme(it)
                    }
                    dismiss()
                }
                setNegativeButton("Cancel", null)
            }.show()
        }
        requireView().findViewById<ImageButton>(ViewIds.btn_edit_theme).setOnClickListener {
            selectedTheme?.let {
                val intent = ThemeEditActivity.newIntent(requireContext(), it)
                startActivityForResult(intent, REQUEST_CODE_EDIT_THEME)
            }
        }

        // The preview image is loaded here only once, so a theme that comes back from editing does
        // not refresh this image.
        selectedTheme?.let {
            requireView().findViewById<ImageView>(ViewIds.img_preview_theme)
                .loadImage(it.previewUri)
        }

        // Applying sets the current theme and always dismisses. If the theme is already current,
        // the button reads "Close" but still makes this call.
        requireView().findViewById<Button>(ViewIds.btn_apply_theme).setOnClickListener {
            selectedTheme?.let {
                ThemeManager.setCurrentTheme(requireContext(), it)
            }
            dismiss()
        }
    }

    /**
     * If the chosen tree URI gives no writable DocumentFile, the user gets a toast and nothing is
     * created.
     */
    private fun performExportTheme(uri: Uri, manifest: ThemeManifest) {
        Log.d(TAG, "selected folder is: $uri")
        val targetFolder = DocumentFile.fromTreeUri(requireContext(), uri)
        if (targetFolder != null && targetFolder.canWrite()) {

            // This runs on the main dispatcher, so the file creation, the export call and the
            // toasts all run on the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                // The !! throws if the provider cannot create the file. The name comes from the
                // default manifest's themeName plus a timestamp, for example "<name>_<14
                // digits>.cst" after sanitizing.
                val targetTheme = targetFolder.createFile(
                    "*/*",
                    buildFileName(selectedTheme!!, manifest.themeName)
                )!!

                val out = requireContext().contentResolver.openOutputStream(targetTheme.uri)!!
                // The boolean result decides between a success toast and removing the partly
                // written file.
                val exportResult = ThemeManager.exportTheme(selectedTheme!!, manifest, out)
                if (exportResult) {
                    ToastHelper.show(requireContext(), "Exported successfully")
                } else {
                    Log.d(TAG, "some went wrong... delete file")
                    ToastHelper.show(requireContext(), "Something went wrong")

                    val deleted = targetTheme.delete()
                    Log.d(TAG, "file ${targetTheme.uri} removed with $deleted")
                }
            }
        } else {
            ToastHelper.show(requireContext(), "Can't write in selected folder")
        }
    }

    /**
     * Three controls are hidden first and then shown again per category, so no visibility is left
     * over from an earlier call, as when this runs again after an edit.
     */
    private fun updateActions(model: ThemeModel) {
        val theme = ThemeManager.createThemeByModel(requireContext(), model)

        requireView().findViewById<SwitchCompat>(ViewIds.swch_key_borders).hide()
        requireView().findViewById<ImageButton>(ViewIds.btn_edit_theme).hide()
        requireView().findViewById<ImageButton>(ViewIds.btn_delete_theme).hide()
        // CUSTOM and IMPORTED themes get the same controls: edit and delete, plus share when
        // sharing is supported. Every other category has all four controls hidden, including the
        // border switch.
        when (model.category) {
            ThemeCategory.CUSTOM -> {
                requireView().findViewById<ImageButton>(ViewIds.btn_edit_theme).show()
                requireView().findViewById<ImageButton>(ViewIds.btn_delete_theme).show()
                requireView().findViewById<ImageButton>(ViewIds.btn_share_theme).apply {
                    visibility = if (ThemeManager.areSupportShareFeature()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            ThemeCategory.IMPORTED -> {
                requireView().findViewById<ImageButton>(ViewIds.btn_edit_theme).show()
                requireView().findViewById<ImageButton>(ViewIds.btn_delete_theme).show()
                requireView().findViewById<ImageButton>(ViewIds.btn_share_theme).apply {
                    visibility = if (ThemeManager.areSupportShareFeature()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            else -> {
                requireView().findViewById<SwitchCompat>(ViewIds.swch_key_borders).hide()
                requireView().findViewById<ImageButton>(ViewIds.btn_edit_theme).hide()
                requireView().findViewById<ImageButton>(ViewIds.btn_delete_theme).hide()
                requireView().findViewById<ImageButton>(ViewIds.btn_share_theme).hide()
            }
        }

        // The keyboard preview is drawn from the KeyboardTheme built from the model at the top of
        // this method.
        requireView().findViewById<KeyboardPreview>(ViewIds.preview_keyboard).setPreviewTheme(theme)
    }

    private fun initViews() {
        selectedTheme?.let {
            updateActions(it)
        }

        // When selectedTheme is null, this compares against null, so the label only changes for a
        // non-null match.
        val usedThemeId = ThemeManager.getCurrentTheme(requireContext()).themeId

        if (usedThemeId == selectedTheme?.id) {
            // Relabels the apply button for the theme already in use. Its click behaviour is
            // unchanged.
            requireView().findViewById<Button>(ViewIds.btn_apply_theme).setText(R.string.close)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews runs first so that visibility and labels are set before the handlers are
        // attached.
        initViews()
        setupButtons()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_EDIT_THEME -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra or a value of the wrong type gives null, and then nothing is
                    // updated.
                    val themeItem = data?.getSerializableExtra(EXTRA_THEME) as? ThemeModel
                    themeItem?.let {
                        selectedTheme = it
                        // The selected theme is replaced and the actions and keyboard preview are
                        // refreshed; later actions such as apply and delete then use the edited
                        // theme.
                        updateActions(it)
                    }
                }
            }
            REQUEST_CODE_SAVE_THEME -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The !! throws if a successful result carries no folder URI.
                    val selectedFolder = data?.data!!
                    // The export uses the default manifest, whose themeName becomes the base of
                    // the file name.
                    performExportTheme(selectedFolder, ThemeManifest.createDefault())
                } else {
                    Toast.makeText(requireContext(), "Canceled by user", Toast.LENGTH_SHORT).show()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain every ViewIds view that this dialog looks up through
        // requireView().
        return inflater.inflate(R.layout.dialog_confirm_selected_theme, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
