/*
 * Shows the keyboard's themes in a sectioned grid and handles picking, creating, importing and
 * exporting themes. onCreate inflates the layout, builds the grid with a ThemeAdapter and a span
 * lookup, and then subscribes to LiveData from the view model, ThemeManager and
 * KeyboardStateTracker. Those streams push list contents, loading state, alerts, toasts and the
 * highlighted theme back into the adapter. Tapping a theme goes to the view model, whose
 * themeEvent opens a preview-and-confirm dialog. The create dialog starts either the theme editor
 * or a file picker, and the picker's result returns through onActivityResult into a coroutine that
 * imports the file.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import britebex.cosysaykeyboard.ViewIds
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import britebex.cosysaykeyboard.theme.ThemeManager
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.ui.BaseActivity
import britebex.cosysaykeyboard.ui.ToastHelper
import britebex.cosysaykeyboard.ui.settings.theme2.adapter.ListItem
import britebex.cosysaykeyboard.ui.settings.theme2.adapter.ThemeAdapter
import britebex.cosysaykeyboard.ui.settings.theme2.adapter.ThemeListener
import britebex.cosysaykeyboard.util.gone
import britebex.cosysaykeyboard.util.show
import britebex.cosysaykeyboard.util2.KeyboardUtils
import britebex.cosysaykeyboard.event.KeyboardStateTracker
import britebex.keyboard.R
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeGalleryActivity : BaseActivity() {
    /**
     * Obtained through viewModels(), so the same instance is kept across configuration changes of
     * this activity.
     */
    private val viewModel: ThemeGalleryViewModel by viewModels()
    /**
     * Lazy lookups must not be read before setContentView, because lazy caches the first result
     * even when no view was found.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(ViewIds.recyclerView) }
    private val progressLayout by lazy { findViewById<View>(ViewIds.progress_layout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_gallery)
        setupThemeGrid()
        // The grid must be set up first, because every observer reaches the adapter through
        // recyclerView.adapter and silently does nothing while it is unset.
        observeViewModel()
    }

    private fun setupThemeGrid() {
        // Starts hidden; the loading observer shows the progress layout while the view model
        // reports work.
        progressLayout.gone()
        val themeListener = object : ThemeListener {
            override fun onThemeSelected(theme: ThemeModel) {
                viewModel.onThemeSelected(theme)
            }

            override fun onCategorySelected(category: ThemeCategory) {
                showCreateThemeDialog()
            }
        }
        val themeAdapter = ThemeAdapter(
            listener = themeListener,
            selectedId = ThemeManager.getCurrentTheme(this).themeId
        )
        val orientation = KeyboardUtils.getScreenOrientation(this)
        // For example, a landscape screen gets 4 theme columns and a portrait screen gets 3.
        val gridCount = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 3
        val gridLayoutManager = GridLayoutManager(this, gridCount)
        gridLayoutManager.spanSizeLookup = ThemeSpanSizeLookup(themeAdapter, gridLayoutManager)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = themeAdapter
    }

    /**
     * Reads manager.spanCount on every call instead of caching it, so a header always matches the
     * grid's current column count.
     */
    private class ThemeSpanSizeLookup(private val adapter: ThemeAdapter, private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

        // header rows take the whole row
        override fun getSpanSize(position: Int): Int {
            // With 3 columns a header returns 3 and each theme cell returns 1, so three themes
            // fill a row under each header.
            return if (adapter.getItemViewType(position) == ThemeAdapter.VIEW_TYPE_HEADER) manager.spanCount else 1
        }

    }

    private fun observeViewModel() {
        // Only Section entries are passed on; any other item type in the list is dropped before
        // binding.
        viewModel.items.observe(this, Observer { bindThemesToAdapter(it.filterIsInstance<Section>()) })
        viewModel.getLoading().observe(this, Observer {
            if (it) progressLayout.show() else progressLayout.gone()
        })
        viewModel.getAlert().observe(this, Observer { it.show(this) })
        viewModel.getText().observe(this, Observer { Toast.makeText(this, it.resolve(this), Toast.LENGTH_SHORT).show() })
        viewModel.themeEvent.observe(this, Observer { showSelectThemeConfirm(it) })
        // Any theme update reloads the list, a freshly created theme is offered for selection at
        // once, and an edited theme is re-applied only when its id matches the current theme.
        ThemeManager.updateThemeObserver.observe(this, Observer {
            viewModel.reloadThemes()
            if(it.updateType == ThemeManager.UpdateThemeType.STATE_CREATED_NEW_THEME) {
                showSelectThemeConfirm(it.theme)
            }else if(it.updateType == ThemeManager.UpdateThemeType.STATE_UPDATED_THEME && it.theme.id == ThemeManager.getCurrentTheme(this).themeId) {
                ThemeManager.setCurrentTheme(this, it.theme)
            }
        })
        viewModel.themeList.observe(this, Observer { updateAdapterThemes(it) })
        // Moving the selection needs a full rebind because both the previously highlighted cell
        // and the new one must redraw.
        KeyboardStateTracker.themeHolder.observe(this, Observer {
            viewModel.onCurrentThemeChanged(it)
            recyclerView.apply {
                (adapter as? ThemeAdapter)?.setSelectedId(it.themeId)
                adapter?.notifyDataSetChanged()
            }
        })

    }

    private fun updateAdapterThemes(list: List<ListItem>) {
        (recyclerView.adapter as? ThemeAdapter)?.setItems(list)
    }

    private fun bindThemesToAdapter(list: List<Section>) {
        // Logs the whole section list on every emission.
        Log.d("ThemeGalleryActivity", "call on bind themens; $list")
        (recyclerView.adapter as? SectionedRecyclerViewAdapter)?.let { adapter ->
            adapter.removeAllSections()
            for (item in list) {
                adapter.addSection(item)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun showCreateThemeDialog() {
        // Index 0 opens the editor on a new custom theme and index 1 opens the file picker.
        val items = arrayOf<CharSequence>("Create custom theme", "Import from file")
        AlertDialog.Builder(this)
                .setTitle("Create a new theme")
                .setItems(items) { _, choice ->
                    if (choice == 0) {
                        val newTheme = ThemeManager.newCustomTheme()
                        // Request code 1034 marks the editor; onActivityResult ignores its result.
                        startActivityForResult(ThemeEditActivity.newIntent(this, newTheme), 1034)
                    } else if(choice == 1) {
                        pickThemeFile()
                    } else if (choice == 2) {
                        exportThemes()
                    }else {
                        Toast.makeText(this, "In development...", Toast.LENGTH_SHORT).show()
                    }
                }
                .show()
    }

    private fun pickThemeFile() {
        val pickItem = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted, so any file can be chosen and whether it is a theme is only
        // found out on import.
        pickItem.setType("*/*")
        val chooserIntent = Intent.createChooser(pickItem, "Choose a theme file(*.cst)")
        startActivityForResult(chooserIntent, ACTIVITY_PICK_FILE)
    }

    private fun exportThemes() {
        val exportDir = File("/sdcard/cosysaythemes/")
        // The pattern gives a two-digit year, month and day, then hour, minute and second joined
        // by underscores, so exports made in different seconds get different names.
        val dateFormat = SimpleDateFormat("yyMMdd_HH_mm_ss")
        val date = dateFormat.format(Calendar.getInstance().time)
        val exportFile = File(exportDir, "cosy_theme_$date.thm")
        try {
            // Any exception thrown here skips the success dialog and lands in the catch below,
            // which shows the full stack trace.
            val result = ThemeManager.export(exportFile)
            AlertDialog.Builder(this)
                .setTitle("Export result")
                .setMessage("The custom themes has been exported with success: $result\nResult file: ${exportFile.absolutePath}")
                .setNegativeButton("Close", null)
                .setPositiveButton("Open folder") { d, _ ->
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // The URI points at the export directory through the app's FileProvider
                        // authority; if that path is not covered or no app can view it, the catch
                        // shows the path instead.
                        intent.setDataAndType(FileProvider.getUriForFile(this, "${applicationContext.packageName}.provider", exportDir), "*/*")
                        // Lets the receiving app read the content URI without holding its own
                        // storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(intent)
                    }catch (e: Throwable) {
                        e.printStackTrace()
                        d.dismiss()
                        Toast.makeText(this, "Can't open export directory, try open it manually. ${exportFile.absolutePath}", Toast.LENGTH_LONG).show()
                    }
                }
                .show()
        }catch (e: Exception) {
            val errorTrace = StringWriter()
            // The trace is rendered to a string so it can be both shown and copied.
            e.printStackTrace(PrintWriter(errorTrace))
            val trace = errorTrace.toString()
            AlertDialog.Builder(this)
                    .setTitle("Ooops!!!")
                    .setMessage(trace)
                    .setPositiveButton("Copy in clipboard") { _, _ ->
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Export error trace", trace)
                        clipboard.setPrimaryClip(clip)
                    }
                    .setNegativeButton("Close", DismissListener)
                    .show()
        }
    }

    /**
     * Holds no state, so a single instance serves as the Close button for any dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(d: DialogInterface?, code: Int) {
            d?.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1034) {
            // no result handling for the theme editor
        } else if(requestCode == ACTIVITY_PICK_FILE) {
            if(resultCode == Activity.RESULT_OK) {
                // A missing URI ends handling with a toast; only a non-null URI moves on to the
                // import.
                val uri = data?.data ?: return ToastHelper.show(this, "Selected file uri is null!")
                importThemeFile(uri)
            }else {
                ToastHelper.show(this, "Canceled")
            }
        } else {
            // Unrecognised request codes are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun importThemeFile(uri: Uri) {
        // The DocumentFile is used only to check readability and to name the file in error
        // messages; the bytes are read through contentResolver.
        val file = androidx.documentfile.provider.DocumentFile.fromSingleUri(this, uri)
        if(file != null) {
            if(file.canRead()) {
                // Runs on the main dispatcher, so the toasts shown in the import run on the UI
                // thread.
                CoroutineScope(Dispatchers.Main).launch {
                    importThemeCoroutine(uri)
                }
            }else {
                ToastHelper.show(this, "Can't read file: ${file.name}")
            }
        }else {
            ToastHelper.show(this, "Can't resolve file by path $uri")
        }
    }


    private suspend fun importThemeCoroutine(uri: Uri) {
        try {
            val thm = contentResolver.openInputStream(uri)
            if (thm != null) {
                val result = ThemeManager.importTheme(thm)
                // A null result is reported as an import error; a non-null result gets no message
                // here.
                if (result == null)
                    ToastHelper.show(
                        this@ThemeGalleryActivity,
                        "Oh no! An error occurred during import"
                    )
            }
        } catch (e: Exception) {
            // Covers failures both in opening the stream and inside importTheme, with the detail
            // kept in the log.
            Log.e("ThemeGalleryActivity", "error while import theme", e)
            ToastHelper.show(this@ThemeGalleryActivity, "Something went wrong")
        }
    }


    private fun showSelectThemeConfirm(theme: ThemeModel) {
        // The theme is set on the dialog before show, and the tag names the fragment in the
        // fragment manager.
        val dialog = ThemePreviewAndConfirmDialog()
        dialog.selectedTheme = theme
        dialog.show(supportFragmentManager, "SelectThemeConfirmDialog")
    }

    companion object {
        /**
         * Kept different from the editor's 1034 so onActivityResult can tell the two requests
         * apart.
         */
        const val ACTIVITY_PICK_FILE = 1035
    }
}
