/*
 * Keyboard toolbar that inflates its buttons from a layout and turns taps into integer action
 * codes for a ToolbarActionListener. Tagged buttons in the main panel send their tag parsed as an
 * integer. The settings and back-translate buttons send the fixed codes 109 and 108 and then
 * return to the main panel. A more button swaps the main panel for an additional panel, and a
 * close button swaps back. Button backgrounds follow the keyboard theme, which is applied once at
 * construction and again on every setTheme call.
 */
package britebex.cosysaykeyboard.ui.toolbar

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.theme.KeyboardTheme
import britebex.cosysaykeyboard.theme.ThemeManager
import britebex.cosysaykeyboard.theme.model.ThemeCategory
import britebex.cosysaykeyboard.ui.cosymoji.FreezeButton
import britebex.cosysaykeyboard.ui.cosymoji.FuncButton
import britebex.cosysaykeyboard.ui.cosymoji.FuncImageButton
import britebex.cosysaykeyboard.util2.KeyboardUtils
import britebex.keyboard.R

class ToolbarView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ): ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // While this is null, taps send no code, but panel switching still happens.
    private var actionListener: ToolbarActionListener? = null
    fun getOnActionToolbarButtonClickListener(): ToolbarActionListener? {
        return actionListener
    }
    fun setOnActionToolbarButtonClickListener(actionToolbarButtonListener: ToolbarActionListener?) {
        this.actionListener = actionToolbarButtonListener
    }

    init {
        View.inflate(context, R.layout.action_bar_layout, this)
        val parentLayout = findViewById<ConstraintLayout>(ViewIds.main_action_buttons_layout)
        // Only the main panel's direct children that carry a tag are routed through onClick;
        // untagged children get no listener here.
        parentLayout.children.forEach {
            if (it.tag != null) {
                it.setOnClickListener(this)
            }
        }


        findViewById<AppCompatImageButton>(ViewIds.btn_close_additional_panel).setOnClickListener {
            showMainButtons()
        }
        findViewById<FuncImageButton>(ViewIds.action_button_more).setOnClickListener {
            showAdditionalButtons()

        }

        findViewById<FuncImageButton>(ViewIds.settings_button).setOnClickListener {
            notifyActionClick(109)
            showMainButtons()
        }

        findViewById<FuncImageButton>(ViewIds.back_translate_button).setOnClickListener {
            notifyActionClick(108)
            showMainButtons()
        }

        // Runs last, so every button that setTheme looks up has already been inflated.
        setTheme(ThemeManager.getCurrentTheme(context))
    }

    private fun notifyActionClick(code: Int) {
        actionListener?.onActionButtonClick(code)
    }

    override fun onClick(v: View?) {
        try {
            // action_button4 gets a timer icon at its start edge before its code is sent; the
            // relative-drawable call needs API 17, so older devices skip the icon.
            if (v === this.findViewById<View>(ViewIds.action_button4)) {
                val button = v as? AppCompatButton
                if (button != null) {
                    val timerIcon = button.getResources().getDrawable(R.drawable.baseline_timer_black_18)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        button.setCompoundDrawablesRelativeWithIntrinsicBounds(timerIcon, null, null, null)
                    }
                }
            }
            if (v != null) {
                // The tag is turned to text and parsed, so a tag of "3" sends 3. A tag that does
                // not parse throws NumberFormatException, which the catch drops, and nothing is
                // sent.
                v.tag?.let {
                    notifyActionClick(it.toString().toInt())
                }
            }
        } catch (ignored: Exception) {
        }
    }

    // action_button3 shows the given text, and setTranslateButtonText sets action_button5 the same
    // way.
    fun setKeyboardButtonText(text: String) {
        findViewById<FuncButton>(ViewIds.action_button3).setText(text)
    }

    fun setTheme(theme: KeyboardTheme) {
        // Native themes and themes without a model leave the layout's backgrounds unchanged.
        // Otherwise each button gets a key drawable built from the theme by its own call.
        if (theme.themeCategory != ThemeCategory.NATIVE) {
            theme.themeModel?.let {
                findViewById<FuncImageButton>(ViewIds.action_button_more).background = KeyboardUtils.createKeyDrawable(context, theme)
                findViewById<FuncImageButton>(ViewIds.action_button2).background = KeyboardUtils.createKeyDrawable(context, theme)
                findViewById<FuncButton>(ViewIds.action_button3).background = KeyboardUtils.createKeyDrawable(context, theme)

                findViewById<FreezeButton>(ViewIds.action_button4).background = KeyboardUtils.createKeyDrawable(context, theme)

                findViewById<FuncButton>(ViewIds.action_button5).background = KeyboardUtils.createKeyDrawable(context, theme)

                findViewById<FuncImageButton>(ViewIds.action_button6).background = KeyboardUtils.createKeyDrawable(context, theme)

                findViewById<FuncButton>(ViewIds.action_button7).background = KeyboardUtils.createKeyDrawable(context, theme)

                findViewById<AppCompatImageButton>(ViewIds.btn_close_additional_panel).background = KeyboardUtils.createKeyDrawable(context, theme)
                findViewById<FuncImageButton>(ViewIds.settings_button).background = KeyboardUtils.createKeyDrawable(context, theme)
                findViewById<FuncImageButton>(ViewIds.back_translate_button).background = KeyboardUtils.createKeyDrawable(context, theme)

            }
        }
    }

    fun setTranslateButtonText(text: String) {
        findViewById<FuncButton>(ViewIds.action_button5).setText(text)
    }

    // hide and show only toggle this view's visibility and leave the current panel as it is.
    fun hide() {
        this.visibility = View.GONE
    }

    fun showAdditionalButtons() {
        // The main panel goes INVISIBLE and keeps its space, while showMainButtons hides the
        // additional panel with GONE.
        findViewById<ConstraintLayout>(ViewIds.main_action_buttons_layout).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(ViewIds.additional_buttons_layout).visibility = View.VISIBLE
    }

    fun showMainButtons() {
        findViewById<ConstraintLayout>(ViewIds.main_action_buttons_layout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ViewIds.additional_buttons_layout).visibility = View.GONE
    }

    fun show() {
        this.visibility = View.VISIBLE
    }

}
