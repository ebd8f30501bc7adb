/*
 * Draws a horizontally scrollable row of word candidates and reports the chosen one to the
 * SoftKeyboard by its index. setSuggestions copies the list and resets scrolling. onDraw lays the
 * words out left to right while drawing, records each start and width, and finds the index under
 * the finger. onTouchEvent turns a release, or a drag above the strip, into a pickCompletion call
 * with that index. A GestureDetector handles dragging: it scrolls within contentWidth and marks
 * the touch as a drag, so the release then picks nothing.
 */
package britebex.cosysaykeyboard.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import britebex.cosysaykeyboard.SoftKeyboard;

import java.util.ArrayList;
import java.util.List;

public class CandidateStripView extends View {
  /**
   * Shared by every instance through reset; setSuggestions swaps in a fresh copy rather than
   * adding to it.
   */
  private static final List<String>    EMPTY_LIST        = new ArrayList<String>();
  // The most candidates that the strip lays out.
  private static final int MAX_SUGGESTIONS = 32;
  /**
   * Receives pickCompletion calls; it stays null until setService is called.
   */
  private              SoftKeyboard    keyboard;
  private GestureDetector gestureDetector;

  /**
   * Null until reset or setSuggestions runs, and while null onDraw draws nothing.
   */
  private List<String> candidates;
  /**
   * When true, index 0 is drawn bold; otherwise index 1 is.
   */
  private boolean typedFirst;
  private Drawable highlightDrawable;

  /**
   * Finger x in view coordinates, or -1 when no finger is down.
   */
  private int touchX;
  /**
   * Item under the finger as found by the last onDraw, or -1; the touch handler passes it to the
   * keyboard, so a pick depends on a draw having run after the touch.
   */
  private int pressedIndex;
  private Rect padding;

  private Paint textPaint;
  private int boldTextColor;
  private int normalTextColor;
  private int otherTextColor;
  private int    verticalPadding;
  /**
   * Sum of all cell widths from the last draw; it bounds scrolling and is reported as the scroll
   * range.
   */
  private int contentWidth;

  private int[]   itemWidths;
  private int[]   itemStarts;
  /**
   * Position that animateScroll moves toward, one step per draw.
   */
  private int     targetScrollX;
  /**
   * Set by onScroll and cleared on ACTION_DOWN; while set, the strip shows no highlight and a
   * release picks nothing.
   */
  private boolean dragging;

  public CandidateStripView( Context context )
  {
    super( context );
    final float density = context.getResources().getDisplayMetrics().density;
    textPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    textPaint.setTextSize( 18 * density );
    normalTextColor = Color.DKGRAY;
    boldTextColor = Color.BLACK;
    otherTextColor = Color.GRAY;
    verticalPadding = (int) ( 12 * density );
    highlightDrawable = new ColorDrawable( 0x4033B5E5 );
    itemWidths = new int[MAX_SUGGESTIONS];
    itemStarts = new int[MAX_SUGGESTIONS];
    setBackgroundColor( Color.WHITE );
    setHorizontalScrollBarEnabled( false );
    gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener()
    {
      @Override
      public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
      {
        // Dragging scrolls the strip, within its content, and cancels the pick.
        dragging = true;
        int scrollX = getScrollX() + (int) distanceX;
        // Clamps to [0, contentWidth - width]; for example, content of 900 in a 400-wide view
        // allows 0..500, and when the content is narrower than the view the bound is negative and
        // max forces 0.
        scrollX = Math.max( 0, Math.min( scrollX, contentWidth - getWidth() ) );
        // Moving the target along with the scroll stops onDraw from animating back to an older
        // target.
        targetScrollX = scrollX;
        scrollTo( scrollX, getScrollY() );
        invalidate();
        return true;
      }
    } );
  }

  private void clearPressed()
  {
    touchX = -1;
    invalidate();
  }

  // Moves the scroll position 20px towards the target per frame
  private void animateScroll()
  {
    int scrollX = getScrollX();
    if ( targetScrollX > scrollX ) {
      scrollX += 20;
      // Snaps to the target rather than overshooting; for example, from 95 toward 100 a step would
      // reach 115, so it stops at 100.
      if ( scrollX >= targetScrollX ) {
        scrollX = targetScrollX;
        requestLayout();
      }
    } else {
      scrollX -= 20;
      if ( scrollX <= targetScrollX ) {
        scrollX = targetScrollX;
        requestLayout();
      }
    }
    scrollTo( scrollX, getScrollY() );
    invalidate();
  }

  public void reset()
  {
    candidates = EMPTY_LIST;
    touchX = -1;
    pressedIndex = -1;
    invalidate();
  }

  @Override
  public int computeHorizontalScrollRange()
  {
    return contentWidth;
  }

  public void setSuggestions( List<String> suggestions, boolean completions,
                              boolean typedWordValid )
  {
    // Clears the touch and pressed state first, so an index from the old list cannot be picked
    // from the new one.
    reset();
    // A null list keeps the empty list from reset, so the strip draws nothing.
    if ( suggestions != null )
      candidates = new ArrayList<String>( suggestions );
    typedFirst = typedWordValid;
    scrollTo( 0, 0 );
    targetScrollX = 0;
    invalidate();
    requestLayout();
  }

  @Override
  protected void onDraw( Canvas canvas )
  {
    // A null canvas is tolerated: the pass then only recomputes the layout and pressedIndex,
    // without drawing.
    if ( canvas != null ) {
      super.onDraw( canvas );
    }
    contentWidth = 0;
    if ( candidates == null )
      return;
    // The background padding is read once and then cached.
    if ( padding == null ) {
      padding = new Rect( 0, 0, 0, 0 );
      if ( getBackground() != null ) {
        getBackground().getPadding( padding );
      }
    }
    final int count = candidates.size();
    final int height = getHeight();
    final Rect bgPadding = padding;
    final Paint paint = textPaint;
    final int touchX = this.touchX;
    final int scrollX = getScrollX();
    final boolean scrolled = dragging;
    final boolean typedWordValid = typedFirst;

    // Baseline that centres the text, since ascent is negative; for example, height 60, text size
    // 18 and ascent -17 give (60 - 18) / 2 + 17 = 38.
    final int y = (int) ( ( height - textPaint.getTextSize() ) / 2
            - textPaint.ascent() );
    int x = 0;
    for ( int i = 0; i < count; i++ ) {
      String suggestion = candidates.get( i );
      // Each cell is the text width plus 20px, 10px on each side, which is why the text is drawn
      // at x + 10.
      final int wordWidth = (int) paint.measureText( suggestion ) + 20;

      itemStarts[i] = x;
      itemWidths[i] = wordWidth;
      paint.setColor( normalTextColor );
      // The touch is in view coordinates and x is in content coordinates, so the scroll is added;
      // for example, a touch at 30 with a scroll of 100 hits a cell spanning 120..200.
      final int currPressedIndex = touchX + scrollX;
      if ( currPressedIndex >= x && currPressedIndex < x + wordWidth
              && !scrolled ) {
        if ( canvas != null ) {
          canvas.translate( x, 0 );
          highlightDrawable.setBounds( 0, bgPadding.top, wordWidth, height );
          highlightDrawable.draw( canvas );
          canvas.translate( -x, 0 );
        }
        pressedIndex = i;
      }

      if ( canvas != null ) {
        // Bold black goes to index 0 when the typed word is valid and to index 1 otherwise; other
        // nonzero indexes are grey, and an unbolded index 0 stays dark grey.
        if ( ( i == 1 && !typedWordValid ) || ( i == 0 && typedWordValid ) ) {
          paint.setFakeBoldText( true );
          paint.setColor( boldTextColor );
        } else if ( i != 0 ) {
          paint.setColor( otherTextColor );
        }
        canvas.drawText( suggestion, x + 10, y, paint );
        // Grey divider on each cell's right edge; fake bold is reset so the next word starts
        // plain.
        paint.setColor( otherTextColor );
        canvas.drawLine( x + wordWidth + 0.5f, bgPadding.top, x + wordWidth
                + 0.5f, height + 1, paint );
        paint.setFakeBoldText( false );
      }
      x += wordWidth;
    }
    contentWidth = x;

    // Each draw advances the animation one step, and because animateScroll invalidates, drawing
    // repeats until the target is reached.
    if ( targetScrollX != getScrollX() ) {
      animateScroll();
    }
  }

  @Override
  protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
  {
    int measuredWidth = resolveSize( 50, widthMeasureSpec );

    // Desired height: text size plus vertical padding and the highlight's padding
    Rect padding = new Rect();
    highlightDrawable.getPadding( padding );
    final int desiredHeight = ( (int) textPaint.getTextSize() ) + verticalPadding
            + padding.top + padding.bottom;

    // Maximum possible width and desired height
    setMeasuredDimension( measuredWidth,
            resolveSize( desiredHeight, heightMeasureSpec ) );
  }

  @Override
  public boolean onTouchEvent( MotionEvent event )
  {
    // Touches the detector consumes, such as drags, return here and never reach the pick logic
    // below.
    if ( this.gestureDetector.onTouchEvent( event ) ) {
      return true;
    }

    int action = event.getAction();
    int x = (int) event.getX();
    int y = (int) event.getY();
    // Stored before the switch so the next draw can find the item under the finger.
    touchX = x;

    switch ( action ) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;
        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        if ( y <= 0 ) {
          // Dragged above the strip: pick the pressed candidate
          if ( pressedIndex >= 0 ) {
            // Clearing the index stops further movement above the strip from picking the same item
            // twice.
            keyboard.pickCompletion( pressedIndex );
            pressedIndex = -1;
          }
        }
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        // Only a touch that was not dragged picks on release.
        if ( !dragging ) {
          if ( pressedIndex >= 0 ) {
            keyboard.pickCompletion( pressedIndex );
          }
        }
        pressedIndex = -1;
        clearPressed();
        requestLayout();
        break;
    }

    return true;
  }


  public void setService( SoftKeyboard keyboard )
  {
    this.keyboard = keyboard;
  }
}
