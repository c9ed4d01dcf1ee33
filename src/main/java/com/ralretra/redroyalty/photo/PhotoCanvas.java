package com.ralretra.redroyalty.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bornander.gestures.TouchManager;
import com.bornander.math.Vector2D;

import java.util.ArrayList;

/**
 * This class will do all the work for displaying and allowing scrubing of
 * overlay images to a camera previewer. It will be its own view, and will
 * overlay the camera previewer.
 *
 */
public class PhotoCanvas extends ImageView implements View.OnTouchListener 
{
	public class PhotoItem {
		public float rot;
		public float scale;
		public float x;
		public float y;
		Bitmap bitmap;
		
		public PhotoItem(Bitmap bitmap) 
		{
			this.bitmap = bitmap;
			// Centers the item on the view's current size. Before the view is laid out both are 0,
			// so the item starts at the top-left corner. A scale of 0.5 draws it at half the
			// bitmap size.
			this.x = PhotoCanvas.this.getWidth() / 2f;
			this.y = PhotoCanvas.this.getHeight() / 2f;
			this.rot = 0;
			this.scale = 0.5f;
			Log.i("PhotoBooth", String.format("Item created with bitmap of size: %dx%d", bitmap.getWidth(), bitmap.getHeight()));
		}
		
		public void moveTo(float x, float y)
		{
			this.x = x;
			this.y = y;
		}
		
		public void moveBy(float dx, float dy)
		{
			this.x += dx;
			this.y += dy;
		}
		
		public void rotateBy(float dr)
		{
			this.rot += dr;
		}
		
		public void scaleBy(float ds)
		{
			this.scale += ds;
		}
	}
	
	private class MyDoubleTapListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
		public boolean onDoubleTapEvent(MotionEvent e) { return false; }
		public boolean onDoubleTap(MotionEvent e) { return true; }
		public boolean onSingleTapConfirmed(MotionEvent e) { return false; }
		public boolean onDown(MotionEvent e) { return false; }
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }
		public void onLongPress(MotionEvent e) { }
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }
		public void onShowPress(MotionEvent e) { }
		public boolean onSingleTapUp(MotionEvent e) { return false; }
	}

	protected final float kTapCenterThreshold = 20;
	
	protected Matrix drawMatrix;
	protected ArrayList<PhotoItem> items;
	protected Context context;
	protected PhotoItem lastItemTouched;
	protected GestureDetector doubleTapGestureDetector;
	protected Paint debugPaint;
	
	/**
	 * Clears the last touched item when run
	 */
	public Runnable clearTouchRunnable = new Runnable() {
		@Override
		public void run() {
			// Posting this ends the current selection, so the next gesture has to hit an item
			// again before anything moves.
			lastItemTouched = null;
		}
	};
	
	/**
	 * The views constructor that gets called when we inflate the layout
	 */
	public PhotoCanvas(Context context, AttributeSet attrs) 	{
		super(context, attrs);
		
		drawMatrix = new Matrix();
		lastItemTouched = null;
		
		this.context = context;
		items = new ArrayList<PhotoItem>();
		doubleTapGestureDetector = new GestureDetector(context, new MyDoubleTapListener());
		
		debugPaint = new Paint();
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setColor(0xFF00FF00);
		
		this.setOnTouchListener(this);
		// Keeps onDraw running for this view so the items get painted.
		this.setWillNotDraw(false);
    }

	/**
	 * Add a new images that is draw-able on this canvas.
	 * @param bitmap
	 */
	public void addItem(Bitmap bitmap) 
	{
		items.add(new PhotoItem(bitmap));
		Log.i("PhotoBooth", "Item added.");
		invalidate();
	}
	
	/**
	 * Remove the specified item from the canvas and invalidate.
	 */
	public void removeItem(PhotoItem item)
	{
		// Removing null or an item no longer in the list leaves the list unchanged, since addItem
		// never adds null.
		items.remove(item);
		invalidate();
	}
	
	/**
	 * Removes all and invalidates
	 */
	public void removeAllItems()
	{
		items.clear();
		invalidate();
	}
	
	/**
	 * Grabs the item at the specified point. Rotates the item about the specified 
	 * point before taking picking the object
	 */
	public PhotoItem itemAt(float x, float y)
	{
		PointF point = new PointF(x, y);
		PhotoItem item;
		int index;
		
		// Loop through the items backwards... doing this so that if we touch an overlapping item,
		// we don't accidentally get the lower one
		for(index = items.size() - 1; index >= 0; --index) {
			item = items.get(index);
		
			// Convert the current point into a new, temporary point rotated about where the item is centered
			PointF centerPoint = new PointF(item.x, item.y);
			// Turning the touch by -rot about the item's center lets an unrotated rect stand in
			// for the rotated bitmap that onDraw draws with postRotate(rot).
			PointF newPoint = rotatePointAboutPoint(point, centerPoint, -item.rot);
		
			// Get the rectangle representing our current item
			RectF r = createBoundingRectForItem(item);
			
			if(r.contains(newPoint.x, newPoint.y)) {
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 * Rotates a specified point about another point.
	 */
	private PointF rotatePointAboutPoint(PointF pointToRotate, PointF aboutPoint, double rotDegrees)
	{
		// Rotates by rotDegrees in screen coordinates, the same sense as Matrix.postRotate. For
		// example, (10, 0) about the origin by 90 gives (0, 10).
		double rotRadians = Math.toRadians(rotDegrees);
		double x = pointToRotate.x - aboutPoint.x;
		double y = pointToRotate.y - aboutPoint.y;
		
		double newX = Math.cos(rotRadians) * x - Math.sin(rotRadians) * y;
		double newY = Math.sin(rotRadians) * x + Math.cos(rotRadians) * y;
		
		newX += aboutPoint.x;
		newY += aboutPoint.y;
		
		return new PointF((float)newX, (float)newY);
	}
	
	/**
	 * Creates a bounding rect for the specified item, this is used to decide
	 * whether or not a particular touch event selects a particular item.
	 */
	private RectF createBoundingRectForItem(PhotoItem item)
	{
		float l, t, r, b;
		
		// The rect is the scaled bitmap centered on (x, y). A 200 px wide bitmap at scale 0.5 and
		// x = 100 gives l = 50 and r = 150.
		l = item.x - (item.bitmap.getWidth() / 2) * item.scale;
		t = item.y - (item.bitmap.getHeight() / 2) * item.scale;
		r = item.x + (item.bitmap.getWidth() / 2) *	item.scale;
		b = item.y + (item.bitmap.getHeight() / 2) * item.scale;

		return new RectF(l, t, r, b);
	}
	
	protected Vector2D debugVca = null;
	protected Vector2D debugVcb = null;
	protected Vector2D debugVpa = null;
	protected Vector2D debugVpb = null;
	private boolean mWasRotatingOrScaling;
	private PointF mTouchOffset;
	
	/**
	 * Gets called whenever a draw operation is needed (we trigger it with invalidate)
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		for(int i = 0; i < items.size(); ++i) {  
			PhotoItem item = items.get(i);
			// Order matters because each post step applies after the earlier ones. The bitmap
			// center moves to the origin, is scaled and rotated about it, and then lands on (x,
			// y). This matches the rect used by itemAt.
			drawMatrix.reset();
			drawMatrix.preTranslate(-item.bitmap.getWidth()/2, -item.bitmap.getHeight()/2);
			drawMatrix.postScale(item.scale, item.scale);
			drawMatrix.postRotate(item.rot);
			drawMatrix.postTranslate(item.x, item.y);
			
			// Skip bitmaps that are missing or have been recycled
			if(item.bitmap != null && !item.bitmap.isRecycled())
				canvas.drawBitmap(item.bitmap, drawMatrix, null);
		}
		
		setDrawingCacheEnabled(true);
	}

	/**
	 * Tracks up to two touch points for dragging, scaling and rotating
	 */
	protected TouchManager touchManager = new TouchManager(2);
	
	/**
	 * Gets called whenever a touch event is heard
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{		
		// Handle double tap
		if(doubleTapGestureDetector.onTouchEvent(event)) {
			// The detector reports the double tap on the second tap's down event. That event skips
			// itemAt, so the item removed is the one chosen on the first tap.
			Log.i("PhotoBooth", "Item Double-tapped");
			
			// If we double tapped on a photo, remove it
			this.removeItem(lastItemTouched);
			lastItemTouched = null;

			// Force a redraw
			invalidate();
		}
		else {
			// If we just started tapping, see if we actually touched a picture
			if(event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
				lastItemTouched = this.itemAt(event.getX(), event.getY());
				if(lastItemTouched != null) {
					// Keeping the finger's offset from the center stops a drag from snapping the
					// item's center under the finger.
					mTouchOffset = new PointF(event.getX() - lastItemTouched.x, event.getY() - lastItemTouched.y);
					mWasRotatingOrScaling = false;
				}
			}
			
			// If this is the last touch event, lets clear out the lastItem
			if(event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 0) {
				lastItemTouched = null;
			}
			
			// Bail out if we didn't touch a picture
			if(lastItemTouched == null)
				return false;
			else {
		    	touchManager.update(event);
		    
		    	// Did we drag just one finger
				if(touchManager.getPressCount() == 1 && !mWasRotatingOrScaling && !touchManager.getPreviousPoint(0).equals(new Vector2D())) {
					Log.i("PhotoBooth", String.format("Moving Item to %.2f, %.2f", event.getX(), event.getY()));
					lastItemTouched.moveTo(event.getX() - mTouchOffset.x, event.getY() - mTouchOffset.y);
					// Force a redraw
					invalidate();
				} 
				// didn't we pinch and zoom?
				else if(touchManager.getPressCount() == 2) {
					mWasRotatingOrScaling = true;
					Vector2D c = touchManager.getVector(0, 1);
					Vector2D p = touchManager.getPreviousVector(0, 1);
		    	
					// Check for a zooming in or out
					float currentLength = c.getLength();
					float previousLength = p.getLength();
					// Skips a zero length, which happens when both pointers sit on the same spot.
					// Going from 100 to 150 multiplies the scale by 1.5.
					if (previousLength != 0) {
						lastItemTouched.scale *= currentLength / previousLength;
					}

					// Check for a rotation
					float rot = (float) ((Vector2D.getSignedAngleBetween(c, p) * 180) / Math.PI);
					if (rot != 0) {
						lastItemTouched.rot -= rot;
					}
	    	    
					// Force a redraw
					invalidate();
			    }
				else {
					// Anything that is neither a drag nor a two-pointer pinch is left unhandled.
					return false;
				}
			}
		}
		
		return true;
	}
}
