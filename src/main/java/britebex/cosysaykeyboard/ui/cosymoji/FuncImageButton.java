/*
 * Image button that reports state_pressed together with state_single while pressed, and only
 * state_single otherwise. This replaces the platform's computed state, so its selectors only ever
 * see these two combinations.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class FuncImageButton extends AppCompatImageButton {

    private final static int[] singleStateSet = { android.R.attr.state_single };
    private final static int[] pressedSingleStateSet = { android.R.attr.state_pressed, android.R.attr.state_single };

    public FuncImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int [] getCurrentDrawableState() {
        int[] stateSet = null;
        if (isPressed()) {
            stateSet = pressedSingleStateSet;
        } else {
            stateSet = singleStateSet;
        }

        return stateSet;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return getCurrentDrawableState();
    }
}
