/*
 * Gives a TextView the look of the theme's sample key background. It reads that drawable from the
 * theme and, when it is a state list, takes its drawable for state_single. A gradient or colour
 * drawable becomes a flat background colour, and any other drawable is set as the background as it
 * stands.
 */
package britebex.cosysaykeyboard.ui.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.keyboard.R;

import java.lang.reflect.InvocationTargetException;

public class CustomTextView extends TextView {
  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyKeyBackground();
  }

  void applyKeyBackground() {
    final Context context = getContext();
    Object keyBackground = KeyboardUtils.getThemeDrawable(context, R.attr.style_drawable_samplekeybackground);
    System.out.println("extracted background: " + keyBackground);
    // Any drawable other than a state list leaves the default background untouched.
    if (keyBackground instanceof StateListDrawable) {
      try {
        // Failures from the helper are only printed, so on error the view keeps its default
        // background.
        Drawable stateDrawable = KeyboardUtils.getStateDrawableForStates((StateListDrawable) keyBackground, new int[] {
          android.R.attr.state_single
        });
        if (stateDrawable instanceof GradientDrawable) {
          GradientDrawable gradientDrawable = (GradientDrawable) stateDrawable;
          // GradientDrawable.getColor exists from API 24 (N); on older versions the gradient case
          // leaves the background unchanged.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setBackgroundColor(gradientDrawable.getColor().getDefaultColor());
          }

        } else if (stateDrawable instanceof ColorDrawable) {
          setBackgroundColor(((ColorDrawable) stateDrawable).getColor());

        }else {
          setBackground(stateDrawable);
        }
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }

    }
  }
}
