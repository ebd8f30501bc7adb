/*
 * Progress bar created from layout XML that starts preset to a maximum of 30, primary progress 12
 * and secondary progress 20, and holds a black Paint.
 */
package britebex.cosysaykeyboard.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PowerProgressBar extends ProgressBar {
    private Paint paint=new Paint();

    public PowerProgressBar(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        paint.setColor(Color.BLACK);
        setMax(30);
        setProgress(12);
        setSecondaryProgress(20);


    }


}
