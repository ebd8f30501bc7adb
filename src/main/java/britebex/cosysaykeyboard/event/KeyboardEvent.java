/*
 * Names the keyboard lifecycle, clipboard, back-translation and theme-change signals posted
 * through EventPublisher, two of which drive KeyboardStateTracker.
 */
package britebex.cosysaykeyboard.event;

public enum KeyboardEvent {
    ON_KEYBOARD_CREATE,
    ON_KEYBOARD_CREATE_INPUT_VIEW,
    ON_KEYBOARD_DESTROY,
    ON_KEYBOARD_START,
    ON_KEYBOARD_INPUT_FINISH,
    ON_KEYBOARD_CURRENT_INPUT_METHOD_SUBTYPE_CHANGED,
    ON_CLIP_COPIED,
    ON_SUCCESS_BACK_TRANSLATE,
    @Deprecated ON_THEME_WAS_UPDATED,
    ON_CHRISTAMS_THEME_WAS_UPDATED
}
