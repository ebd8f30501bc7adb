/*
 * Button that replaces its drawable state completely. While pressed it reports only state_pressed;
 * otherwise it reports only state_single. Focus, enabled and other view states therefore never
 * reach its background selector. The arrays returned are shared static ones, and extraSpace is
 * ignored.
 */
package britebex.cosysaykeyboard.ui.cosymoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FuncButton extends AppCompatButton {

    private final static int[] singleStateSet = { android.R.attr.state_single };
    private final static int[] pressedStateSet = { android.R.attr.state_pressed };

    public FuncButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int [] getCurrentDrawableState() {
        int[] stateSet = null;
        if (isPressed()) {
            stateSet = pressedStateSet;
        } else {
            stateSet = singleStateSet;
        }

        return stateSet;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return getCurrentDrawableState();
    }

    public FuncButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
