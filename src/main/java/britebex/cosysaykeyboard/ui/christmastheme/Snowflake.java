/*
 * Models one flake that draws itself as six copies of a spoke with two V-shaped barbs, rotated 60
 * degrees apart. It fades out near the bottom and moves down fallSpeed pixels after each draw.
 * Once it leaves its bounds rectangle, draw puts it back at the top at a random x, with a new
 * random speed and size. The owning view shares one Paint and one Random among all flakes, and
 * each flake rewrites the Paint's color and style before drawing.
 */
package britebex.cosysaykeyboard.ui.christmastheme;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Random;

public class Snowflake {
	private 	Random random; 	// pseudo-random number generator for randomizing movement
	private 	Paint	paint; 	//used to draw the snowflake
	float	armLength 	= 10;
	private 	Path 	path = new Path();
	private 	int	width;
	private 	int	height;
	private 	float	x, y;  	// x, y-coordinates, in pixels, of the snowflake
	float		density;
	private 	float	size; //snowflake size;
	private 		int	alpha = 165; //snowflake alpha
	private 		float	speed = 0.25f;
	private			int color = 0xffa6cbe1;

	/**
	 * Static, so it is shared by all flakes. updatePaint overwrites it on every draw from the
	 * current flake's height.
	 */
	private static 	float fadeHeight = 100.0f; // fade zone at the bottom, recomputed from the height when drawing
	private float		fallSpeed = 10; // how far to fall per frame, in pixels
	private RectF bounds = new RectF();

	public static Snowflake create(int w, int h, Random rand,
                                   Paint pnt, float dens) {

		Snowflake snow = new Snowflake();

		snow.bounds= new RectF(0,0,w,h);
		snow.width= w;
		snow.height=h;
		snow.random = rand;
		snow.paint= pnt;
		snow.density = dens;
		snow.reset(w,h);

		return snow;
	}
	private void drawFlake(Canvas canvas) {
		buildPath();
		canvas.drawPath(path, paint);
	}

	private void fall() {
		y += fallSpeed;
	}

	private void updatePaint() {
		paint.setTextSize(size*density);
		int al = alpha;

		// Example: with height 500, fadeHeight is 200 and fading starts below y 300. At y 400 the
		// factor is 1 - (200 - 100) / 200 = 0.5, so alpha 165 becomes 82; at y 500 it reaches 0.
		fadeHeight = (float) (height*0.4);
		if (y > height -fadeHeight) {
			al = (int) (al * (1-(fadeHeight - (height-y))/fadeHeight));
		}
		// al << 24 | 0x00FFFFFF keeps every color bit and sets the alpha byte to al. ANDing with
		// color then keeps the color's RGB, with alpha equal to al when the color's own alpha is
		// 0xFF.
		int cl = (al << 24 | 0x00FFFFFF) & color;

		paint.setColor(cl);
		paint.setStrokeWidth(4);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.STROKE);
	}

	private void buildPath() {
		float topY = y -armLength;
		// Each spoke is split in thirds: one V of barbs sits one third down from the tip and
		// another two thirds down.
		float step = armLength/3;

		path.reset();
		path.moveTo(x,y);
		path.lineTo(x, topY);
		topY = topY+step;

		// Each barb runs step long at 30 degrees from horizontal. Its end lies step·cos30° to the
		// side of the spoke and step·sin30° above the joint, so the V opens toward the tip.
		path.moveTo((float) (x-step*Math.cos((float) (Math.PI/6))), (float) (topY-step*Math.sin((float) (Math.PI/6))));
		path.lineTo(x, topY);
		path.lineTo((float) (x+step*Math.cos((float) (Math.PI/6))), (float) (topY-step*Math.sin((float) (Math.PI/6))));
		topY = topY+step;
		path.moveTo((float) (x-step*Math.cos((float) (Math.PI/6))), (float) (topY-step*Math.sin((float) (Math.PI/6))));
		path.lineTo(x, topY);
		path.lineTo((float) (x+step*Math.cos((float) (Math.PI/6))), (float) (topY-step*Math.sin((float) (Math.PI/6))));

	}

	public void reset(int w, int h) {
		bounds= new RectF(0,0,w,h);
		// (2..8) × speed; with the default 0.25 this gives 0.5 to 2 pixels per frame.
		fallSpeed = (random.nextInt(7)+2)*speed;
		size = (random.nextInt(10)+5);
		this.width= w;
		this.height= h;
		y = 0;
		// w + 1 keeps the bound positive when the width is still 0.
		x = random.nextInt(w+1);
		int rot= random.nextInt(180);
		int hor= random.nextInt(360);
	}

	public void draw(Canvas canvas) {
		// RectF.contains excludes the right and bottom edges, and an empty rectangle contains no
		// point. So while the size is 0, the flake resets on every draw.
		if (!bounds.contains(x, y)){
			reset(width,height);
		}
		updatePaint();
		armLength = size*2;
		canvas.save();
		// Integer division gives 60 degrees for each of the six spokes.
		float step = 360/6;
		for (int i=0; i<6; i++) {
			drawFlake(canvas);
			canvas.rotate(step, x,y);
		}
		canvas.restore();
		fall();
	}

	public void resetAt(int w, int h, boolean randomY) {
		this.reset(w,h);
		// h > 0 is checked because Random.nextInt needs a positive bound. Otherwise the flake
		// stays at the top, where reset put it.
		if (h>0 && randomY) {
			y = random.nextInt(h);
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setBounds(int w, int h) {
		bounds= new RectF(0,0,w,h);
		this.width = w;
		this.height = h;
	}
}
