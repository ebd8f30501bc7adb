/*
 * Wraps each keyboard key so that keys whose first code is in a fixed set of function codes draw
 * with the single-state drawable, switching to pressed-plus-single while pressed. The key with
 * code -98 can be disabled, which returns it to the default key state. A key with code
 * KEYCODE_CANCEL also gets its touch area moved downward.
 */
package britebex.cosysaykeyboard;

import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import britebex.cosysaykeyboard.util2.ColorOverrideResources;

import java.util.Arrays;
import java.util.List;

public final class FunctionKey extends Keyboard.Key
{
	/**
	 * Boxed Integer list, so both contains checks compare an autoboxed int by equals.
	 */
	private static final List<Integer> functionCodes = Arrays.asList(
            10,
            Keyboard.KEYCODE_DELETE,
            -99,
            -97,
            -98,
            -222,
            -94,
            -999,
            Keyboard.KEYCODE_SHIFT,
            Keyboard.KEYCODE_MODE_CHANGE,
            32,
            -101
	);
	private boolean enabled = true;

	public FunctionKey(ColorOverrideResources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser)
	{
		super(res, parent, x, y, parser);
	}


	public static boolean isFunctionCode(int code)
	{
		return functionCodes.contains(code);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	private static final int[] stateSingleState = {android.R.attr.state_single};
    private static final int[] statePressedSingleState = {android.R.attr.state_pressed, android.R.attr.state_single};

	@Override
	public int[] getCurrentDrawableState()
	{
		// A disabled -98 key skips the function-key branch and uses the standard Keyboard.Key
		// drawable state.
		if (codes[0] == -98 && !enabled) {
			return super.getCurrentDrawableState();
		}
		if (functionCodes.contains(codes[0])) {
			if (pressed)
				return statePressedSingleState;
			return stateSingleState;
		}
		else
			return super.getCurrentDrawableState();
	}

	@Override
	public boolean isInside(int x, int y)
	{
		// The key is hit-tested as if the touch were 10 units higher. Its hit area therefore runs
		// from y+10 to y+height+10.
		return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
	}
}
