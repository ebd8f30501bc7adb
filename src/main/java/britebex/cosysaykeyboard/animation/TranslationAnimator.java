/*
 * Slides a view sideways through the given translationX values, in pixels, as one animation run by
 * the library's animator set; for example (0, 100, 0) moves right and back.
 */
package britebex.cosysaykeyboard.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class TranslationAnimator extends BaseViewAnimator {

    private float[] translationValues;

    public TranslationAnimator(float... translationValues) {
        this.translationValues = translationValues;
    }

    @Override
    protected void prepare(View target) {
        ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(target, "translationX", translationValues);
        getAnimatorAgent().playTogether(translationAnimation);
    }
}
