/*
 * Animation that moves a ProgressBar's progress from one value to another on each frame, leaving
 * the view itself untransformed.
 */
package britebex.cosysaykeyboard.util2;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {

    private ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear between the bounds: from 0 to 100 at 0.25 gives 25. The int cast truncates, so 0
        // to 3 at 0.5 gives 1.5, which becomes 1.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
    }
}
