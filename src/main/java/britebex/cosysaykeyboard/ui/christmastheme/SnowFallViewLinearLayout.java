/*
 * Lays out its children as a LinearLayout and paints 30 snowflakes over them after the children
 * are drawn. A Timer, created and cancelled under the object's lock, posts one shared invalidate
 * Runnable every 10 ms while the view is attached and snowing is on. Each draw moves every flake
 * down. The first layout scatters the flakes over the full height, and later layouts only update
 * their bounds, so flakes keep their place. The setters pass speed, color and alpha to all flakes.
 */
package britebex.cosysaykeyboard.ui.christmastheme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SnowFallViewLinearLayout extends LinearLayout {
	Paint	paint;
	Snowflake[] snowflakes = new Snowflake[0];
	Handler handler = new Handler();
	Timer timer = null;
	boolean snowingEnabled = true;

	public SnowFallViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Create snowflakes
		int count = 30;
		snowflakes= new Snowflake[count];
		Random r = new Random(System.currentTimeMillis());
		paint= new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(3*12);
		for (int i =0; i <snowflakes.length; i ++) {
			snowflakes[i]= Snowflake.create(getWidth(), getHeight(), r, paint, getResources().getDisplayMetrics().density);
		}
		// Start timer
		startTimer();
	}

	/**
	 * A single Runnable is reused for every tick, so posting a redraw allocates nothing.
	 */
	Runnable invalidateRunnable = new Runnable() {
		public void run() {
			invalidate();
		}
	};

	private void postRedraw() {
		handler.post(invalidateRunnable);
	}


	private void resetFlakes(boolean randomY) {
		int w = getWidth();
		int h = getHeight();
		for (Snowflake s: snowflakes) {
			s.resetAt(w, h, randomY);
		}
		System.out.println("SnowFallViewLinearLayout size(WxH): " + getWidth() + "x" + getHeight());
	}

	/**
	 * The null check under the lock means repeated calls from init, attach and enable never start
	 * a second Timer.
	 */
	private synchronized void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					postRedraw();
				}
			}, 0, 10);
		}
	}

	private synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Set to null so startTimer can make a new Timer, since a cancelled java.util.Timer
			// cannot schedule tasks again.
			timer  = null;
		}
	}

	void drawFlakes(Canvas canvas) {
		// When snowing is off, the children still draw, but no flakes are painted and none move.
		if (snowingEnabled) {
			for (Snowflake s: snowflakes) {
				s.draw(canvas);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Flakes are drawn after the children so they appear on top of them.
		super.dispatchDraw(canvas);
		drawFlakes(canvas);
	}

	void updateFlakeBounds() {
		int w = getWidth();
		int h = getHeight();
		for (Snowflake s: snowflakes) {
			s.setBounds(w,h);
		}
	}

	public void setFlakeSpeed(float speed, boolean randomY) {
		for (Snowflake s: snowflakes) {
			s.setSpeed(speed);
		}
		// The speed only affects a flake's fallSpeed when it is reset, so every flake is reset at
		// once to apply it.
		resetFlakes(randomY);
	}

	boolean firstLayout = true;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout scatters the flakes. Later size changes just move the bounds, so a
		// flake that ends up outside them is reset on its next draw.
		if (firstLayout) {
			resetFlakes(true);
			firstLayout = false;
		}
		else {
			updateFlakeBounds();
		}
	}

	// The timer runs only while the view is in a window and snowing is on.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (snowingEnabled) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	public void setEnabledSnowingAnimation(boolean enabled) {
		snowingEnabled = enabled;
		if (snowingEnabled)	{
			startTimer();
		}
		else {
			stopTimer();
			// One last redraw clears the flakes from the screen, because no timer will trigger
			// another.
			invalidate();
		}
	}

	public void setSnowColor(int color) {
		for (Snowflake s: snowflakes) {
			s.setColor(color);
		}
	}

	public void setTransparency(int percentAlpha) {
		for (Snowflake s: snowflakes) {
			// The value goes straight into Snowflake.alpha, which updatePaint shifts into the top
			// byte of the drawing color.
			s.setAlpha(percentAlpha);
		}
	}
}
