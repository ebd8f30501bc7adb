/*
 * Every callback of KeyboardView's action listener has an empty body, so a KeyboardView given this
 * listener ignores presses, keys, text and swipes.
 */
package britebex.cosysaykeyboard.ui.customview

import android.inputmethodservice.KeyboardView

/**
 * The preview's keys do nothing.
 */
class KeyListener : KeyboardView.OnKeyboardActionListener {
    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {}
    override fun onText(text: CharSequence?) {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}
}
