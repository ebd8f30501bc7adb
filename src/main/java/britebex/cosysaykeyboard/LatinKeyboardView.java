package britebex.cosysaykeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import britebex.cosysaykeyboard.theme.KeyboardTheme;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.keyboard.R;

/**
 * The keyboard's view. Once a theme is set, keys are drawn with its backgrounds: the key
 * background's state list picks the function-key look for state_single and the highlight for
 * state_pressed (FunctionKey gives those states).
 */
public class LatinKeyboardView extends KeyboardView {

    private KeyboardTheme theme;
    private Drawable keyBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int keyTextColor;
    private int functionKeyTextColor;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public KeyboardTheme getKeyboardTheme() {
        return theme;
    }

    public void setKeyboardTheme(KeyboardTheme theme) {
        this.theme = theme;
        // Native themes carry their look in their style; the others in their model.
        Context themed = new ContextThemeWrapper(getContext(), theme.getThemeResourceId());
        keyBackground = theme.getKeyboardKeyBackground();
        if (keyBackground == null)
            keyBackground = (Drawable) KeyboardUtils.getThemeDrawable(themed, R.attr.style_drawable_samplekeybackground);
        keyTextColor = KeyboardUtils.getThemeColor(themed, R.attr.style_key_text_color);
        functionKeyTextColor = KeyboardUtils.getThemeColor(themed, R.attr.style_func_key_text_color);
        // A picture (a file's path or file: URI) stretches to the keyboard's size behind the keys.
        Uri image = theme.getKeyboardBackgroundImage();
        setBackground(image == null ? theme.getKeyboardBackground() : Drawable.createFromPath(image.getPath()));
        invalidateAllKeys();
    }

    // KeyboardView fits its keyboard to its width only when its size changes: one set later is fitted here.
    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        if (getWidth() > 0)
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || keyBackground == null) {
            super.onDraw(canvas);
            return;
        }
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 20);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // As the platform KeyboardView: the canvas moved to the key, the background at (0, 0).
            canvas.save();
            canvas.translate(getPaddingLeft() + key.x, getPaddingTop() + key.y);
            keyBackground.setState(key.getCurrentDrawableState());
            keyBackground.setBounds(0, 0, key.width, key.height);
            keyBackground.draw(canvas);
            int centerX = key.width / 2;
            int centerY = key.height / 2;
            if (key.icon != null) {
                int w = key.icon.getIntrinsicWidth(), h = key.icon.getIntrinsicHeight();
                key.icon.setBounds(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
                key.icon.draw(canvas);
            } else if (key.label != null) {
                paint.setColor(FunctionKey.isFunctionCode(key.codes[0]) ? functionKeyTextColor : keyTextColor);
                canvas.drawText(key.label.toString(), centerX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
            }
            canvas.restore();
        }
    }
}
