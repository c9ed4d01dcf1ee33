package com.ralretra.redroyalty;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;

/*
    * GameSpinnerView
    * 
    * This class is responsible for animating the minigame spinner.
    * 
    * Animation is vertical scrolling of labels within a fixed frame defined by a 
    * bitmap image.  Labels come from SpinnerItems describing minigames, moves and
    * swaps, rotated by a random number of places.  When the 'spin' command is received,
    * the spinner starts scrolling at a randomized velocity.  On each update, labels
    * are translated in the y-direction according to this velocity and a 'click'
    * sound is played each time a row passes.  While shouldCancelSpin is set, the
    * labels are not moved.  When the velocity approaches zero, the landing item is
    * chosen, eased to the center and highlighted, and a timer pauses the action so
    * the user can see what action or minigame is selected for them.
    * 
    * After the timer, the action decided upon by the spinner is executed.
    * 
    */


public class GameSpinnerView extends ImageView
{		
	private Handler handler;
	private RRGameManager gameManager;

	/**
	 * Layout constants are in the foreground's base coordinates, 480 px tall, and are multiplied
	 * by scale. At a foreground height of 960, scale is 2, so the highlight center is 560 and a
	 * row is 120.
	 */
	private final int kHighlightY = 280;
	private final int kFGBaseHeight = 480;
	private final String kItemFontName = "tgothicltstd.ttf";
	private final int kItemFontSize = 30;
	private final int kItemRowHeight = 60;
	
	private Paint debugPaint;
	
	private Typeface itemTypeface;
	private Paint itemLabelPaint;
	private Rect highlightRect;
	
	private BitmapDrawable highlightBitmapDrawable;
	private Boolean isInitialized = false;

	
	private enum SpinnerState {
		SPINNER_STATE_READY,
		SPINNER_STATE_SPINNING,
		SPINNER_STATE_STOPPING,
		SPINNER_STATE_FINISHED,
		
		NUM_SPINNER_STATES
	};
	private SpinnerState state;
	
	private enum SpinnerItemType {
		SPINNER_ITEM_MINIGAME,
		SPINNER_ITEM_MOVE,
		SPINNER_ITEM_SWAP,
		
		NUM_SPINNER_ITEM_TYPES
	};
	
	private class SpinnerItem {
		public SpinnerItemType type;
		public int value;
		
		/**
		 * Vertical center of the label in view pixels. drawText offsets by half the text height.
		 */
		public float y = 0;
		
		public SpinnerItem(SpinnerItemType newType, int newValue) {
			super();
			type = newType;
			value = newValue;
		}
		
		public String getLabelText() {
			String text = "???";
			if (type == SpinnerItemType.SPINNER_ITEM_MINIGAME) {
				RRGameManager.GameType game = RRGameManager.GameType.GameWithType(value);
				text = gameManager.getMinigameName(game);
			} else if (type == SpinnerItemType.SPINNER_ITEM_MOVE) {
				// Zero reads as BACKWARD, and a negative value keeps its sign, e.g. -1 gives "MOVE
				// BACKWARD -1".
				String direction = (value > 0) ? "FORWARD" : "BACKWARD";
				text = String.format("MOVE " + direction + " %d", value);
			} else if (type == SpinnerItemType.SPINNER_ITEM_SWAP) {
				text = "SWAP PLACES";
			}
			return text;
		}
	};
	private ArrayList<SpinnerItem> spinnerItems;
	private Rect textBounds = new Rect();
	private final int kFrameRate = 30;
	private final float kSpinInitialVelocity = 110.0f;
	private final float kSpinDecay = 0.95f;
	private ImageView fgImageView;
	private Context context;
	private int spinCounter = 0;
	private SoundPool soundPool;
	private int sound;

	public Boolean shouldCancelSpin = false;
	
	public float scale = 1.0f;
	
	private SpinnerItem itemLandedOn = null;
	private float centerY = 0;
	private float topY = 0;
	private float maxY;
	private float distanceToNextClick;
	private float spinVelocity;
	
	public GameSpinnerView(Context theContext, AttributeSet attrs) {
		super(theContext, attrs);
		context = theContext;
		itemTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + kItemFontName);

		Resources res = context.getResources();
		
		highlightBitmapDrawable = (BitmapDrawable) res.getDrawable(R.drawable.spinner_highlight);
		
		// make sure onDraw is called for this view
		this.setWillNotDraw(false);
		gameManager = RRApplication.GameManager;
		
		debugPaint = new Paint();
		debugPaint.setColor(Color.GREEN);
		debugPaint.setStrokeWidth(2);
		debugPaint.setAlpha(155);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	   // Before initialize, fgImageView is null and default measuring applies. After that, the
	   // view takes the foreground's size.
	   if (fgImageView != null) {
		   setMeasuredDimension(fgImageView.getWidth(), fgImageView.getHeight());
		   Log.i("SpinnerView", String.format("Measured dimensions: %d x %d", fgImageView.getWidth(), fgImageView.getHeight()));
	   } else {
		   super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	   }
	}
	
	public void initialize(ImageView spinnerFG) {
		spinnerItems = new ArrayList<SpinnerItem>();
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MINIGAME, 0));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MOVE, 3));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MINIGAME, 1));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MOVE, -1));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MINIGAME, 2));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_SWAP, 0));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MINIGAME, 3));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MOVE, 1));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MINIGAME, 4));
		spinnerItems.add(new SpinnerItem(SpinnerItemType.SPINNER_ITEM_MOVE, 5));
		
		state = SpinnerState.SPINNER_STATE_READY;
		itemLandedOn = null;
		
		fgImageView = spinnerFG;
		// spinnerFG must already be laid out. A height of 0 makes scale 0 and collapses every row
		// onto one line.
		scale = (float) spinnerFG.getHeight() / (float) kFGBaseHeight;
		
		centerY = kHighlightY * scale;
		// The top row sits four rows above the highlight. At scale 1, centerY 280 gives topY 40,
		// and 10 items give maxY 40 + 600 = 640.
		topY = centerY - (4.0f * (kItemRowHeight * scale));
		maxY = topY + (kItemRowHeight * scale * spinnerItems.size());
		Log.i("SpinnerView", String.format("Initializing Spinner | CenterY: %.0f | Scale: %.2f | Width: %d | Height: %d", centerY, scale, fgImageView.getWidth(), fgImageView.getHeight()));
		
		// set up the paint for the item labels
		itemLabelPaint = new Paint();
		itemLabelPaint.setColor(Color.WHITE);
		itemLabelPaint.setTextSize(kItemFontSize * scale);
		itemLabelPaint.setAntiAlias(true);
		itemLabelPaint.setTextAlign(Paint.Align.CENTER);
		itemLabelPaint.setTypeface(itemTypeface);
		
		// Rectangle and center for the highlight around the selected item
		highlightRect = new Rect(
				0, (int)(centerY) - highlightBitmapDrawable.getBitmap().getHeight()/2,
				fgImageView.getWidth(),(int)(centerY) + highlightBitmapDrawable.getBitmap().getHeight()/2 );
		
		// Each remove(0)/add pair moves the front item to the back, so the list is rotated by
		// shiftPlaces.
		int shiftPlaces = gameManager.roll(spinnerItems.size());
		
		//rearrange the spinner items
		for (int i = 0; i < shiftPlaces; ++i) {
			spinnerItems.add(spinnerItems.remove(0));
		}
		
		for (int i = 0; i < spinnerItems.size(); ++i) {
			SpinnerItem item = spinnerItems.get(i);
			item.y = topY + (kItemRowHeight * scale) * i;
		}
				
		isInitialized = true;
		handler = new Handler();
		
		// Starts the redraw loop. onDraw reposts redrawRunnable every frame, about 33 ms (1000/30 in
		// integer math).
		handler.postDelayed(redrawRunnable, 1000/kFrameRate);
	}
	
	@Override
	public void onDraw(Canvas c) {
		// Drawing before initialize would touch null spinnerItems and handler, so nothing is drawn
		// and no frame is posted.
		if (!isInitialized) {
			return ;
		}
		
		// Drawn first, so the labels are painted on top of the highlight.
		if (state != SpinnerState.SPINNER_STATE_READY) {
			// Draw the highlight behind the selected item
			c.drawBitmap(highlightBitmapDrawable.getBitmap(), null, highlightRect, null); 
		}
		// Each draw advances the animation by one step, so the speed follows the redraw rate.
		updateLabels();
		
		for (int i = 0; i < spinnerItems.size(); ++i) {
			SpinnerItem item = spinnerItems.get(i);
			
			itemLabelPaint.getTextBounds(item.getLabelText(), 0, item.getLabelText().length(), textBounds);
			c.drawText(item.getLabelText(), fgImageView.getWidth() / 2.0f, item.y + (textBounds.height() / 2), itemLabelPaint);
		}
		handler.postDelayed(redrawRunnable, 1000/kFrameRate);
			
	}	

	private Runnable redrawRunnable = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};
	
	private Runnable go = new Runnable() {
	      @Override
	      public void run() {
	            processAction(itemLandedOn);
	      }
	};
	
	//Limits how often the click sound can play
	private boolean canPlay = true;
	/**
	    * void spin()
	    *
	    * Starts the spinner if it is ready, with a randomized initial velocity.
	    *
	    */
	public void spin() {
		//If the spinner is stopped...
		if (state == SpinnerState.SPINNER_STATE_READY) {
			spinCounter = 0;
			state = SpinnerState.SPINNER_STATE_SPINNING;
			shouldCancelSpin = false;
			distanceToNextClick = kItemRowHeight * scale;
			// Speed is in pixels per frame. spinCounter is reset here, which delays the decay
			// below.
			spinVelocity = kSpinInitialVelocity + gameManager.roll(100);
		}
	}
	
	/**
	    * void updateLabels()
	    *
	    * Called on every frame by onDraw. While spinning, moves the labels, plays the click
	    * sound and slows the spinner down, calling stopSpin once it is slow enough. While
	    * stopping, eases the landed item to the center, then sets the state to finished and
	    * schedules the item's action.
	    *
	    */
	public void updateLabels() {
		spinCounter++;
		float dY = 0;
		//Animation logic based on the State
		// If the spinner is spinning...
		if (state == SpinnerState.SPINNER_STATE_SPINNING) {
			// do not do anything if we are set to cancel
			if (!shouldCancelSpin) {
				// iterate through the spinner items and rotate them
				for (int i = 0; i < spinnerItems.size(); ++i) {
					SpinnerItem item = spinnerItems.get(i);
					item.y += spinVelocity;
					// loop from the bottom to the top
					if (item.y > maxY) {
						// The overflow is carried past the wrap so row spacing is kept. At scale
						// 1, an item at 700 wraps to 40 + 60 = 100.
						float overflow = item.y - maxY;
						item.y = topY + overflow;
					}
				}
				
				//Check for clicks and play a click sound
				distanceToNextClick -= spinVelocity;
				if (distanceToNextClick <= 0) {
					// Allows at most one click per 50 ms. soundPool must be set through
					// setSoundPool before the first click.
					if (canPlay) {
						soundPool.play(sound, 1, 1, 0, 0, 1);
						canPlay = false;
						Handler clickHandler = new Handler();  
						clickHandler.postDelayed(new Runnable() {  
						    public void run() {  
						    	canPlay = true;
						    }
						}, 50);
					}
					// Carries the overshoot into the next row. If the speed exceeds a row per
					// frame, this is clamped to 1 to allow one click per frame. For example, a 60
					// px row at speed 110 gives 60 - 110 = -50, so the next click is 10 px away.
					distanceToNextClick = Math.max(1, (kItemRowHeight * scale) + distanceToNextClick);
				}
			
				// slow the spinner down if it has been spinning for awhile
				if (spinCounter > 15) {
					spinVelocity *= kSpinDecay;
				}
				
				// the spinner is slow enough to stop
				if (spinVelocity <= 1) {
					// pick the item nearest the center
					stopSpin();
				}
			}
		}
		else if (state == SpinnerState.SPINNER_STATE_STOPPING) {
			if (itemLandedOn != null) {
				// The gap is halved each frame and snapped once within 2 px. For example, 50
				// becomes 25, 12.5, 6.25, 3.1, 1.6, then snaps.
				dY = centerY - itemLandedOn.y;
				// we are close enough to center, we can stop animating
				if (Math.abs(dY) <= 2) {
					for (int i = 0; i < spinnerItems.size(); ++i) {
						SpinnerItem item = spinnerItems.get(i);
						item.y += dY;
					}
					
					// From here on, spin() does nothing until initialize sets the state back to
					// READY.
					state = SpinnerState.SPINNER_STATE_FINISHED;
					Log.i("SpinnerView", "Landed on item: " + itemLandedOn.getLabelText());
					// Holds the highlighted result for one second before acting on it.
					handler.postDelayed(go, 1000);
				}
				// we are not close to center, so animate 50% of the difference
				else {
					for (int i = 0; i < spinnerItems.size(); ++i) {
						SpinnerItem item = spinnerItems.get(i);
						item.y += dY * 0.5f;
					}
				}
			}
		}
	}
	
	/**
	    * void stopSpin()
	    *
	    * Switches a spinning spinner to the stopping state and picks the item within half a
	    * row of the center; if none is, the last item is used.
	    *
	    */
	public void stopSpin() {
		
		if (state == SpinnerState.SPINNER_STATE_SPINNING) {
			//Set our state correctly, and set who we landed on.
			state = SpinnerState.SPINNER_STATE_STOPPING;
			itemLandedOn = null;
			
			// The first item within half a row of center wins. If none qualifies, the loop leaves
			// the last item. An empty list would leave itemLandedOn null for the log below.
			for (int i = 0; i < spinnerItems.size(); ++i) {
				SpinnerItem item = spinnerItems.get(i);
				itemLandedOn = item;
				if (Math.abs(item.y - centerY) <= (kItemRowHeight * scale)/2) {
					break;
				}
			}
			
			Log.i("SpinnerView", "Item landed on: " + itemLandedOn.getLabelText());
		}
	}
	
	/**
	    * void processAction(SpinnerItem item)
	    *
	    * Called once the spinner has settled on a result and the pause has expired.
	    * Starts the selected minigame, or sets up the board action and returns to the board.
	    *
	    * @param item  the item the spinner landed on; ignored if null
	    */
	public void processAction(SpinnerItem item) {
		// ignore a null item
		if (item != null) {
			Intent i;
			
			// handle this action based on the type of item it is
			switch (item.type)
			{
			case SPINNER_ITEM_MINIGAME:
				//When a minigame is selected, we should call its corresponding
				//intent and push it onto the stack.  Do not finish the current
				//activity!
				RRGameManager.GameType gameType = RRGameManager.GameType.GameWithType(item.value);
				
				// Set up the intent that will call the minigame
				i = gameManager.intentForMinigame(context, gameType);
				// The two extras tell the minigame this is not quickplay and which player goes
				// first.
				i.putExtra("quickplay", false);
				i.putExtra("firstPlayerIndex", gameManager.currentPlayerIndex);
				// SINGLE_TOP reuses the minigame activity if it is already on top instead of
				// stacking a second one.
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				// Fire the minigame activity
				context.startActivity(i);
				
				break;
			case SPINNER_ITEM_MOVE:
				//When we are moving, call the BoardActivity
				gameManager.nextBoardAction = RRGameManager.BoardAction.BOARD_ACTION_NEXT_TURN;
				//We move from the current place.
				RRPlayer current = gameManager.getCurrentPlayer();
				//Set the next square (at most 56, at least 0)
				current.nextBoardPosition = Math.max(0, Math.min(56, current.boardPosition + item.value));
				
				i = new Intent(context, GameBoardActivity.class);
				context.startActivity(i);
				break;
			case SPINNER_ITEM_SWAP:
				gameManager.nextBoardAction = RRGameManager.BoardAction.BOARD_ACTION_SWAP;
				i = new Intent(context, GameBoardActivity.class);
				context.startActivity(i);
				
				break;
			default:
				break;
			}
		}
	}
	
	public void setSoundPool (SoundPool newSoundPool) {
		soundPool = newSoundPool;
		// SoundPool loads asynchronously, so a click played before loading finishes is silent.
		sound = soundPool.load(getContext(), R.raw.wavclick, 1);
	}

}
