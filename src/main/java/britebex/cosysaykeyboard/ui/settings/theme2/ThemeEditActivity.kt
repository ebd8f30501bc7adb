/*
 * Lets the user edit one ThemeModel received in the launching intent and returns the edited model.
 * onCreate reads the model. Then updateButtonImages paints each button and the radio group from it
 * and draws the first preview, and only after that does setupColorButtons attach the listeners.
 * Each listener changes the shared themeModel in place and redraws the KeyboardPreview through
 * showThemePreview, so the preview follows every edit. Background images go out through
 * ImagePicker and come back in onActivityResult. Save writes a preview image, hands the model to
 * ThemeManager.saveTheme and finishes with RESULT_OK.
 */
package britebex.cosysaykeyboard.ui.settings.theme2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.Toast
import com.github.dhaval2404.imagepicker.ImagePicker
import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.ui.BaseActivity
import britebex.cosysaykeyboard.theme.ThemeManager
import britebex.cosysaykeyboard.theme.model.CSColorDrawable
import britebex.cosysaykeyboard.theme.model.CSDrawable
import britebex.cosysaykeyboard.theme.model.CSGradientDrawable
import britebex.cosysaykeyboard.theme.model.CSImage
import britebex.cosysaykeyboard.theme.model.ThemeModel
import britebex.cosysaykeyboard.theme.model.ThemeScheme
import britebex.cosysaykeyboard.ui.customview.KeyboardPreview
import britebex.cosysaykeyboard.util.asFile
import britebex.cosysaykeyboard.util.savePreviewToFile
import britebex.cosysaykeyboard.util2.KeyboardUtils
import britebex.keyboard.R
import java.io.File

class ThemeEditActivity : BaseActivity() {
    companion object {
        /**
         * Stores the theme under the EXTRA_THEME key, the same key onCreate reads it from and
         * savePreviewAndFinish returns it under.
         */
        fun newIntent(context: Context, theme: ThemeModel): Intent {
            val intent = Intent(context, ThemeEditActivity::class.java)
            intent.putExtra("EXTRA_THEME", theme)
            return intent
        }
    }

    //mutable theme object
    lateinit var themeModel: ThemeModel

    private fun setupColorButtons() {
        findViewById<ImageButton>(ViewIds.btn_symbol_key_background).setOnClickListener {
            // Seeds the picker with the current key color; a null or non-color background starts
            // the picker at black.
            val currentColor = (themeModel.keyBackground as? CSColorDrawable)?.color
                    ?: Color.BLACK
            showColorPicker(currentColor) { newColor ->
                findViewById<ImageButton>(ViewIds.btn_symbol_key_background).setImageDrawable(
                    ColorDrawable(newColor)
                )
                // Key backgrounds take createColorDrawable's defaults, a 6f corner radius and
                // preScale true, unlike the keyboard background below.
                themeModel.keyBackground = createColorDrawable(newColor)
                showThemePreview(themeModel)
            }
        }

        findViewById<ImageButton>(ViewIds.btn_system_key_background).setOnClickListener {
            val currentColor =
                (themeModel.functionalKeyBackground as? CSColorDrawable)?.color ?: Color.BLACK
            showColorPicker(currentColor) { newColor ->
                findViewById<ImageButton>(ViewIds.btn_system_key_background).setImageDrawable(
                    ColorDrawable(newColor)
                )
                themeModel.functionalKeyBackground = createColorDrawable(newColor)
                showThemePreview(themeModel)
            }
        }

        findViewById<ImageButton>(ViewIds.btn_highlight_background).setOnClickListener {
            val currentColor =
                (themeModel.highlightKeyBackground as? CSColorDrawable)?.color ?: Color.BLACK
            showColorPicker(currentColor) { newColor ->
                findViewById<ImageButton>(ViewIds.btn_highlight_background).setImageDrawable(
                    ColorDrawable(newColor)
                )
                themeModel.highlightKeyBackground = createColorDrawable(newColor)
                showThemePreview(themeModel)
            }
        }

        findViewById<ImageButton>(ViewIds.btn_keyboard_background_color).setOnClickListener {
            val background = themeModel.keyboardBackground
            // Both plain colors and gradients expose a color that seeds the picker; any other
            // background, such as an image, starts it at black.
            val currentColor = when (background) {
                is CSColorDrawable -> {
                    background.color
                }
                is CSGradientDrawable -> {
                    background.color
                }
                else -> { Color.BLACK }
            }
            showColorPicker(currentColor) { newColor ->
                findViewById<ImageButton>(ViewIds.btn_keyboard_background_color).setImageDrawable(
                    ColorDrawable(newColor)
                )
                // Whatever the background was before, gradient or image included, it is replaced
                // by a square, unscaled plain color.
                themeModel.keyboardBackground = createColorDrawable(newColor, cornerRadius = 0f, preScale = false)
                showThemePreview(themeModel)
            }
        }

        // Only the two known radio IDs change the scheme; any other ID leaves the scheme as it was
        // but still redraws the preview.
        findViewById<RadioGroup>(ViewIds.radio_text_color).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.text_color_light)
                themeModel.themeScheme = ThemeScheme.LIGHT
            else if (checkedId == R.id.text_color_dark)
                themeModel.themeScheme = ThemeScheme.DARK
            showThemePreview(themeModel)
        }

        findViewById<Button>(ViewIds.btn_keyboard_background_image).setOnClickListener {
            openImagePicker()
        }

        findViewById<Button>(ViewIds.btn_save).setOnClickListener {
            savePreviewAndFinish()
        }
    }

    /**
     * Wraps a color in a CSColorDrawable. The defaults are the ones used for key backgrounds, so
     * only the keyboard background call overrides them.
     */
    private fun createColorDrawable(
        color: Int,
        cornerRadius: Float = 6f,
        preScale: Boolean = true
    ): CSDrawable {
        val drawable = CSColorDrawable(color)
        drawable.cornerRadius = cornerRadius
        drawable.preScale = preScale
        return drawable
    }

    private fun onImageSelected(file: File) {
        // Replaces any color or gradient background with the image at this absolute path, then
        // redraws.
        themeModel.keyboardBackground = CSImage(file.absolutePath)
        showThemePreview(themeModel)
    }

    private fun savePreviewAndFinish() {
        //remove old file
        if(themeModel.previewUri != null){
            val removeResult = themeModel.previewUri!!.asFile().delete()
            Log.d("ThemeEditActivity","removed old file preview: ${themeModel.previewUri} with result: $removeResult")
        }

        //create new file
        val file =
            File(
                KeyboardUtils.getThemesDirectory(this),
                "prev_${themeModel.id}_${System.currentTimeMillis()}.jpg"
            )
        val preview = findViewById<KeyboardPreview>(ViewIds.theme_preview)
        // Writes the preview view into a file named from the theme id and the current time; for
        // example, id 5 at millis 123456 gives prev_5_123456.jpg. Only a successful write replaces
        // previewUri with that file's URI.
        if (preview.savePreviewToFile(file)) {
            Log.d("ThemeEditActivity", "save preview of the theme ${file.absolutePath} success")
            themeModel.previewUri = Uri.fromFile(file).toString()
        } else {
            Log.d("ThemeEditActivity", "cant't save preview ${file.absolutePath}")
        }

        // The theme is handed to saveTheme whether or not the preview write succeeded.
        ThemeManager.saveTheme(themeModel)

        //return result
        val data = Intent()
        // The caller receives the edited model under the same EXTRA_THEME key, together with
        // RESULT_OK.
        data.putExtra("EXTRA_THEME", themeModel)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    //ui updates
    private fun showThemePreview(model: ThemeModel) {
        // Builds a whole theme from the model on every change and swaps it into the preview. The
        // non-null assertion requires createThemeByModel to return a theme for each model passed
        // here.
        val theme = ThemeManager.createThemeByModel(this, model)!!
        val preview = findViewById<KeyboardPreview>(ViewIds.theme_preview)
        preview.setPreviewTheme(theme)
    }

    private fun updateButtonImages() {
        findViewById<ImageButton>(ViewIds.btn_symbol_key_background).setImageDrawable(themeModel.keyBackground?.getDrawable())

        findViewById<ImageButton>(ViewIds.btn_system_key_background).setImageDrawable(themeModel.functionalKeyBackground?.getDrawable())

        findViewById<ImageButton>(ViewIds.btn_highlight_background).setImageDrawable(themeModel.highlightKeyBackground?.getDrawable())

        // keyboardBackground is cast first because it need not be a CSDrawable; anything else,
        // null included, shows black.
        findViewById<ImageButton>(ViewIds.btn_keyboard_background_color).setImageDrawable((themeModel.keyboardBackground as? CSDrawable)?.getDrawable() ?: ColorDrawable(Color.BLACK))

        // Any scheme other than LIGHT checks the dark radio button.
        if(themeModel.themeScheme == ThemeScheme.LIGHT){
            findViewById<RadioGroup>(ViewIds.radio_text_color).check(R.id.text_color_light)
        }else{
            findViewById<RadioGroup>(ViewIds.radio_text_color).check(R.id.text_color_dark)
        }

        // Draws the first preview so the screen matches the model before any edit.
        showThemePreview(themeModel)
    }

    // The picked image comes back in onActivityResult with request code 1024
    private fun openImagePicker() {
        // Allows gallery images only, with ImagePicker's compress limit of 1024 KB, results capped
        // at 1080 by 1080 pixels, and a 12:8 (3:2) crop ratio.
        ImagePicker.with(this)
            .galleryOnly()
            .compress(1024)
            .maxResultSize(
                1080,
                1080
            )
            .crop(12f, 8f)
            .start(1024)
    }

    /**
     * Opens a circular color wheel seeded with color. EmptyColorListener ignores live selections,
     * so callback runs only when ok is pressed, and cancel leaves the model unchanged.
     */
    private fun showColorPicker(color: Int, callback: (Int) -> Unit) {
        com.flask.colorpicker.builder.ColorPickerDialogBuilder
            .with(this)
            .setTitle("Choose color")
            .initialColor(color)
            .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
            .density(12)
            .setOnColorSelectedListener(EmptyColorListener)
            .setPositiveButton("ok", ColorPickerCallback(callback))
            .setNegativeButton("cancel", NoOpDialogClickListener)
            .build()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are only passed on to super.
        if (requestCode == 1024) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // On success ImagePicker supplies the processed file; the non-null assertion
                    // requires it to be present for RESULT_OK.
                    val fileUri = ImagePicker.getFile(data)!!
                    onImageSelected(fileUri)
                }
                ImagePicker.RESULT_ERROR -> {
                    Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // Any result other than OK or the picker's error code, RESULT_CANCELED
                    // included, is reported as cancelled.
                    Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_theme)

        // The intent must carry a ThemeModel under EXTRA_THEME, as newIntent supplies it;
        // otherwise the cast fails.
        themeModel = intent?.getSerializableExtra("EXTRA_THEME") as ThemeModel

        // themeModel must be assigned before this call. The radio group is checked here, before
        // setupColorButtons attaches its listener, so that first check does not fire the scheme
        // listener.
        updateButtonImages()

        setupColorButtons()
    }
}
