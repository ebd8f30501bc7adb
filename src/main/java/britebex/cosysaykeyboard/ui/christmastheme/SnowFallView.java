/*
 * Paints 40 falling snowflakes on a plain view. A Timer thread posts invalidate to the Handler
 * every 10 ms, and each onDraw lets every flake draw itself and then move down one step. The
 * flakes are built before the view has a size and are placed again on each layout pass.
 */
package britebex.cosysaykeyboard.ui.christmastheme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SnowFallView extends View {
	Paint	paint;
	Snowflake[] snowflakes = new Snowflake[0];
	Handler handler = new Handler();
	Timer timer = new Timer();
	public SnowFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	int count = 40;
	snowflakes= new Snowflake[count];
	// One time-seeded Random is shared by all flakes for their positions, sizes and speeds.
	Random r = new Random(System.currentTimeMillis());
	paint= new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	paint.setAntiAlias(true);
	paint.setColor(0xFFFFFFFF);
	paint.setTextSize(3*12);
	for (int i =0; i <snowflakes.length; i ++) {
		// getWidth and getHeight are still 0 inside the constructor, so this placement lasts only
		// until the first onLayout calls resetFlakes.
		snowflakes[i]= Snowflake.create(getWidth(), getHeight(), r, paint, getResources().getDisplayMetrics().density);
	}
	// The Timer runs on its own thread, until the view leaves its window. invalidate is posted
	// through handler so that it runs on the thread that built the view.
	timer.schedule(new TimerTask() {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					invalidate();
				}
			});
		}
	}, 0, 10);
}

private void resetFlakes() {
	int w = getWidth();
	int h = getHeight();
	for (Snowflake s: snowflakes) {
		s.resetAt(w, h, true);
	}
}

@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	for (Snowflake s: snowflakes) {
		s.draw(canvas);
	}
}

@Override
protected void onDetachedFromWindow() {
	// Stops the Timer thread, so no more redraws are posted for this view.
	timer.cancel();
	super.onDetachedFromWindow();
}

@Override
protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	// Runs on every layout pass, whether or not the size changed. It scatters all flakes again at
	// random heights within the current size.
	resetFlakes();
}
}
