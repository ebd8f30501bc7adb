/*
 * Renders a keyboard preview for a given theme. The frame inflates a fixed layout that holds a
 * container and a background image. setPreviewTheme builds a new themed keyboard view, swaps it
 * into the container and sets the background. The keys come from the layout of the current
 * keyboard language.
 */
package britebex.cosysaykeyboard.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.view.ContextThemeWrapper

import britebex.cosysaykeyboard.LanguageSettings
import britebex.cosysaykeyboard.LatinKeyboardView
import britebex.cosysaykeyboard.ThemedKeyboard
import britebex.cosysaykeyboard.theme.KeyboardTheme
import britebex.keyboard.R

class KeyboardPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val keyboardContainer: ViewGroup
    private val backgroundImage: ImageView
    /**
     * Every keyboard view that this preview creates shares this one listener instance.
     */
    private val keyListener = KeyListener()

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.keyboard_preview_layout, this, true)

        keyboardContainer = findViewById(R.id.keyboard_preview_container)
        backgroundImage = findViewById(R.id.img_keyboard_background)
    }

    private fun createKeyboardView(theme: KeyboardTheme): View {
        // Wrapping the context with the theme's resource makes the inflated view and the keyboard
        // take their attributes from that theme.
        val context = ContextThemeWrapper(context, theme.themeResourceId)
        val layoutInflater = LayoutInflater.from(context)
        val languageSettings = LanguageSettings.getInstance()
        // Passing this with attachToRoot false gives the view layout params from the frame without
        // adding it; setKeyboardView adds it later.
        val keyboardView = layoutInflater.inflate(R.layout.input,  this, false) as LatinKeyboardView
        val keyboardLayout = languageSettings.keyboardLanguage.keyboardResource
        val keyboard = ThemedKeyboard(
            context,
            keyboardLayout,
            R.integer.keyboard_row_num_lat_mode
        )
        keyboard.setThemeContextEnabled(true)
        keyboardView.keyboard = keyboard
        keyboardView.setKeyboardTheme(theme)
        keyboardView.setOnKeyboardActionListener(keyListener)
        return keyboardView
    }

    private fun setKeyboardView(keyboardView: View?) {
        // Clearing the container first keeps at most one keyboard view in it across repeated theme
        // changes.
        keyboardContainer.removeAllViews()
        keyboardContainer.addView(keyboardView)
    }

    fun setPreviewTheme(theme: KeyboardTheme) {
        val keyboardView = createKeyboardView(theme)
        setKeyboardView(keyboardView)
        // A background image URI takes precedence over the theme's background drawable.
        if (theme.keyboardBackgroundImage != null) {
            backgroundImage.setImageURI(theme.keyboardBackgroundImage)
        } else {
            backgroundImage.setImageDrawable(theme.keyboardBackground)
        }
    }


}
