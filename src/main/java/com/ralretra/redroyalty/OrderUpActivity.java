/*
 * Runs a drag-and-drop minigame. Orders, each a plate paired with a ticket naming three dishes,
 * slide from off-screen right to off-screen left, and the player drags copies of six menu items
 * from a fixed row onto the moving plates. onCreateResources loads every texture and the ticket
 * font, onCreateScene builds the background and the touchable item row, and startGame seeds the
 * order list with one order. Each tick moves the orders left, faster as the timer runs down,
 * chains in the next order, and discards orders that have left the screen. A drop is scored
 * through Order.addItem and Plate.addItem, and the shared score is kept at zero or above.
 */
package com.ralretra.redroyalty;

import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class OrderUpActivity extends MinigameActivity
{

	/**
	 * Both lists are filled in ItemType value order, so index i holds the art for the item whose
	 * getValue() is i.
	 */
	protected ArrayList<BitmapTexture> itemTextures;
	protected ArrayList<TextureRegion> itemTextureRegions;
	
	protected BitmapTexture ordersHangerTexture;
	protected TextureRegion ordersHangerTextureRegion;
	protected Sprite ordersHangerSprite;

	protected BitmapTexture platesSurfaceTexture;
	protected TextureRegion platesSurfaceTextureRegion;
	protected Sprite platesSurfaceSprite;
	
	protected BitmapTexture plateTexture;
	protected TextureRegion plateTextureRegion;
	
	/**
	 * Horizontal distance a plate moves per unit of tick delta. It is reset in startGame and
	 * recomputed every playing tick between the two constants below.
	 */
	protected double plateSpeed;
	protected final double kInitialPlateSpeed = 40.0;
	protected final double kFinalPlateSpeed = kInitialPlateSpeed * 2;
	protected final float  kPlateY = 90;
	
	protected BitmapTexture ticketTexture;
	protected TextureRegion ticketTextureRegion;
	protected final float kTicketY = 235;
	
	protected Font ticketFont;
	
	protected ArrayList<Sprite> items;
	/**
	 * Single on-screen copy that follows the finger during a drag. It is null whenever no drag is
	 * in progress, and it is shared by all item sprites, so only one drag exists at a time.
	 */
	protected Sprite draggedItemSprite;
	
	/**
	 * Live orders in spawn order. Every entry must still have its plate and ticket, because tick
	 * and the drop handler read their sprites without checks.
	 */
	protected ArrayList<Order> orders;


	/**
	 * Paper slip showing an order's three dish names. It rides along with its plate at a fixed
	 * height.
	 */
	public class Ticket {
		public Order order;
		public Sprite sprite;
		
		protected ArrayList<Text> texts;
		
		protected final Point kText1Offset = new Point(120,156);
		protected final Point kText2Offset = new Point(120,88);
		protected final Point kText3Offset = new Point(120,28);
		
		/**
		 * Needs an order whose items list already holds three entries, since it reads indices 0 to
		 * 2; Order fills the list before building its ticket. The sprite starts 100 units past the
		 * right camera edge, like the plate.
		 */
		public Ticket(Order o) {
			texts = new ArrayList<Text>();
			
			sprite = new Sprite(0, 0, ticketTextureRegion, getVertexBufferObjectManager());
			sprite.setX(mCameraWidth + 100);
			sprite.setY(kTicketY);
			sprite.setScale(0.5f);
			order = o;
			
			Text t1 = new Text(kText1Offset.x,kText1Offset.y,ticketFont,order.items.get(0).itemName(),getVertexBufferObjectManager());
			t1.setAutoWrap(AutoWrap.WORDS);
			// Wrap width is 85% of the ticket's unscaled width, halved to match the sprite's 0.5
			// scale.
			t1.setAutoWrapWidth(sprite.getWidth() * 0.85f * 0.5f);
			t1.setLeading(-4.0f);
			// Scale 2 inside a parent scaled by 0.5 gives the text a net scale of 1.
			t1.setScale(2.0f);
			
			Text t2 = new Text(kText2Offset.x,kText2Offset.y,ticketFont,order.items.get(1).itemName(),getVertexBufferObjectManager());
			t2.setAutoWrap(AutoWrap.WORDS);
			t2.setAutoWrapWidth(sprite.getWidth() * 0.85f * 0.5f);
			t2.setLeading(-4.0f);
			t2.setScale(2.0f);
			
			Text t3 = new Text(kText3Offset.x,kText3Offset.y,ticketFont,order.items.get(2).itemName(),getVertexBufferObjectManager());
			t3.setAutoWrap(AutoWrap.WORDS);
			t3.setAutoWrapWidth(sprite.getWidth() * 0.85f * 0.5f);
			t3.setLeading(-4.0f);
			t3.setScale(2.0f);

			sprite.attachChild(t1);
			sprite.attachChild(t2);
			sprite.attachChild(t3);
			
			texts.add(t1);
			texts.add(t2);
			texts.add(t3);
			
			getLayer(1).attachChild(sprite);
		}
		
		/**
		 * Marks a listed dish in green. Out-of-range indices are ignored.
		 */
		public void completeItemAtIndex(int idx) {
			if(idx >= 0 && idx < texts.size()) {
				Text t = texts.get(idx);
				t.setColor(Color.GREEN);
			}
		}
	}
	
	/**
	 * Moving plate that collects dropped items as child sprites.
	 */
	public class Plate {
		protected final Point kFirstItemPlatePosition = new Point(-30,-20);
		protected final Point kSecondItemPlatePosition = new Point(30,-20);
		protected final Point kThirdItemPlatePosition = new Point(0,0);
		
		public int itemCount;
		public Order order;
		public Sprite sprite;
		
		public Plate(Order o) {
			itemCount = 0;
			sprite = new Sprite(0, 0, plateTextureRegion, getVertexBufferObjectManager());
			sprite.setX(mCameraWidth + 100);
			sprite.setY(kPlateY);
			
			order = o;
			
			getLayer(1).attachChild(sprite);
		}
		
		/**
		 * Returns false without touching scoreCharged once three items sit on the plate, so the
		 * caller's Score stays 0. Wrong items are also attached and count toward the three.
		 */
		public Boolean addItem(OrderUpActivity.ItemType itemType, Score scoreCharged) {
			if(itemCount > 2)
				return false;
			
			Sprite newItem = new Sprite(0, 0, itemTextureRegions.get(itemType.getValue()), getVertexBufferObjectManager());
			newItem.setScale(itemType.getPlateScale());
			
			// The first item (count 0) goes to the centre and the second and third to the left and
			// right. Each offset is measured from the plate's centre in its local coordinates and
			// raised by half the item's height.
			if(itemCount == 1) {
				newItem.setPosition(
						kFirstItemPlatePosition.x + sprite.getWidth() / 2,
						kFirstItemPlatePosition.y + sprite.getHeight() / 2 + newItem.getHeight() / 2);
			} else if(itemCount == 2) {
				newItem.setPosition(
						kSecondItemPlatePosition.x + sprite.getWidth() / 2,
						kSecondItemPlatePosition.y + sprite.getHeight() / 2 + newItem.getHeight() / 2);
			} else if (itemCount == 0) {
				newItem.setPosition(
						kThirdItemPlatePosition.x + sprite.getWidth() / 2,
						kThirdItemPlatePosition.y + sprite.getHeight() / 2 + newItem.getHeight() / 2);
			}
			
			sprite.attachChild(newItem);
			
			// Counted before scoring, so the formula below sees the item just added.
			itemCount += 1;
			
			if(order.containsItem(itemType) == false) {
				// Any item not still listed on the order costs 5 points and reports failure.
				int points = -5;
				scoreCharged.setScore(points);
				return false;
			} else {
				// Earlier correct items earn more: with itemCount 1, 2 and 3 this gives 30, 20 and
				// 10.
				int points = 30 - (itemCount-1) * 10;
				scoreCharged.setScore(points);
				return true;
			}
		}
	}
	
	/**
	 * One customer order. It owns the remaining wanted items plus its plate and ticket sprites.
	 */
	public class Order {
		public ArrayList<OrderUpActivity.ItemType> items;
		
		public Plate plate;
		public Ticket ticket;
		
		/**
		 * Items are stored before the Plate and Ticket are built because the Ticket constructor
		 * reads them.
		 */
		public Order(OrderUpActivity.ItemType item1, OrderUpActivity.ItemType item2, OrderUpActivity.ItemType item3) {
			items = new ArrayList<OrderUpActivity.ItemType>();
			items.add(item1);
			items.add(item2);
			items.add(item3);
			
			plate = new Plate(this);
			ticket = new Ticket(this);
		}
		
		/**
		 * Enum identity comparison. The list shrinks as items are delivered, so an item already
		 * served no longer matches.
		 */
		public Boolean containsItem(OrderUpActivity.ItemType item) {
			for(int i = 0; i < items.size(); i++) {
				if(item == items.get(i)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * On a match, the item is struck from the wanted list, so a repeat drop of the same dish
		 * is penalised by Plate.addItem. The ticket text is not changed here.
		 */
		public Boolean addItem(OrderUpActivity.ItemType item, Score scoreCharged) {
			if(plate.addItem(item, scoreCharged)) {
				return removeItem(item);
			}
			return false;
		}
		
		public Boolean removeItem(OrderUpActivity.ItemType item) {
			return items.remove(item);
		}

		/**
		 * Detaches both sprites and clears the references. The order must then leave the orders
		 * list, since other code dereferences plate and ticket.
		 */
		public void cleanup() {
			if(ticket.sprite != null) {
				ticket.sprite.detachSelf();
				ticket.sprite = null;
				ticket = null;
			}
			
			if(plate.sprite != null) {
				plate.sprite.detachSelf();
				plate.sprite = null;
				plate = null;
			}
		}
	}
	
	/**
	 * Mutable holder that Plate.addItem uses to hand points back to the drop handler alongside its
	 * boolean result.
	 */
	public class Score {
		private int mScore;
		
		public int getScore()  {
			return mScore;
		}
		public void setScore(int score) {
			mScore = score;
		}
	}
	
	/**
	 * Values double as indices into itemTextureRegions and as the left-to-right slot in the item
	 * row. NUM_ITEM_TYPES is only the count used by the loading loops.
	 */
	public enum ItemType {
	    ITEM_BURGER(0), ITEM_FRIES(1), ITEM_ONION_RINGS(2), ITEM_PIE(3), ITEM_LEMONADE(4), ITEM_DOUBLE(5), NUM_ITEM_TYPES(6);

	    private final int value;
	    private ItemType(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }
	    
	    /**
	     * Any value outside 0 to 5, including 6, falls back to the burger.
	     */
	    public static ItemType ItemWithType(int type) {
	    	switch(type) {
	    	case 0:
	    		return ITEM_BURGER;
	    	case 1:
	    		return ITEM_FRIES;
	    	case 2:
	    		return ITEM_ONION_RINGS;
	    	case 3:
	    		return ITEM_PIE;
	    	case 4:
	    		return ITEM_LEMONADE;
	    	case 5:
	    		return ITEM_DOUBLE;
	    	}
	    	return ITEM_BURGER;
	    }
	    
	    public String itemName() {
	    	switch(this) {
	    	case ITEM_BURGER:
	    		return "Gourmet Cheeseburger";
	    	case ITEM_FRIES:
	    		return "Bottomless Steak Fries";
	    	case ITEM_ONION_RINGS:
	    		return "Towering Onion Rings";
	    	case ITEM_PIE:
	    		return "Mountain High Mudd Pie";
	    	case ITEM_LEMONADE:
	    		return "Freckled Lemonade";
	    	case ITEM_DOUBLE:
	    		return "Tavern Double Burger";
	    	}
	    	return "";
	    }
	    
	    public String resourceName() {
	    	switch(this) {
	    	case ITEM_BURGER:
	    		return "gfx/ou_burger.png";
	    	case ITEM_FRIES:
	    		return "gfx/ou_fries.png";
	    	case ITEM_ONION_RINGS:
	    		return "gfx/ou_onionring.png";
	    	case ITEM_PIE:
	    		return "gfx/ou_pie.png";
	    	case ITEM_LEMONADE:
	    		return "gfx/ou_lemonade.png";
	    	case ITEM_DOUBLE:
	    		return "gfx/ou_burgerdouble.png";
	    	}
	    	return "";
	    }
	    
	    /**
	     * Scale for the sprite in the bottom item row. The two methods below give the scales for
	     * the dragged copy and for the copy placed on a plate.
	     */
	    public float getInitialScale() {
	    	switch(this) {
	    	case ITEM_BURGER:
	    		return 0.75f;
	    	case ITEM_FRIES:
	    		return 0.5f;
	    	case ITEM_ONION_RINGS:
	    		return 0.5f;
	    	case ITEM_PIE:
	    		return 0.75f;
	    	case ITEM_LEMONADE:
	    		return 0.5f;
	    	case ITEM_DOUBLE:
	    		return 0.75f;
	    	}
	    	return 1.0f;
	    }
	    
	    public float getDragScale() {
	    	switch(this) {
	    	case ITEM_BURGER:
	    		return 0.75f;
	    	case ITEM_FRIES:
	    		return 0.5f;
	    	case ITEM_ONION_RINGS:
	    		return 0.75f;
	    	case ITEM_PIE:
	    		return 0.75f;
	    	case ITEM_LEMONADE:
	    		return 0.75f;
	    	case ITEM_DOUBLE:
	    		return 0.75f;
	    	}
	    	return 1.0f;
	    }
	    
	    public float getPlateScale() {
	    	switch(this) {
	    	case ITEM_BURGER:
	    		return 0.75f;
	    	case ITEM_FRIES:
	    		return 0.5f;
	    	case ITEM_ONION_RINGS:
	    		return 0.75f;
	    	case ITEM_PIE:
	    		return 0.75f;
	    	case ITEM_LEMONADE:
	    		return 0.75f;
	    	case ITEM_DOUBLE:
	    		return 0.75f;
	    	}
	    	return 1.0f;
	    }
	}
	
	@Override
	protected void onCreateResources()
	{
		super.onCreateResources();

		try{

			ticketTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

				@Override
				public InputStream open() throws IOException
				{
					return getAssets().open("gfx/ou_order.png");
				}
			});
			// Loading opens the asset stream through the opener above. An IOException anywhere in
			// this block skips the rest, leaving later fields null.
			ticketTexture.load();
			ticketTextureRegion = TextureRegionFactory.extractFromTexture(ticketTexture);
			
			plateTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

				@Override
				public InputStream open() throws IOException
				{
					return getAssets().open("gfx/ou_redplate.png");
				}
			});
			plateTexture.load();
			plateTextureRegion = TextureRegionFactory.extractFromTexture(plateTexture);

			ordersHangerTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

				@Override
				public InputStream open() throws IOException
				{
					return getAssets().open("gfx/ou_topbar.png");
				}
			});
			ordersHangerTexture.load();
			ordersHangerTextureRegion = TextureRegionFactory.extractFromTexture(ordersHangerTexture);
			
			platesSurfaceTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

				@Override
				public InputStream open() throws IOException
				{
					return getAssets().open("gfx/ou_bottom.png");
				}
			});
			platesSurfaceTexture.load();
			platesSurfaceTextureRegion = TextureRegionFactory.extractFromTexture(platesSurfaceTexture);

			itemTextures = new ArrayList<BitmapTexture>();
			itemTextureRegions = new ArrayList<TextureRegion>();
			// Runs for values 0 to 5 in order, which keeps each list index equal to its ItemType
			// value.
			for(int i = 0; i < ItemType.NUM_ITEM_TYPES.getValue(); i++) {
				// A final local is needed so the anonymous opener can capture this iteration's
				// item.
				final ItemType itemType = ItemType.ItemWithType(i);
				final BitmapTexture t = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {

					@Override
					public InputStream open() throws IOException
					{
						return getAssets().open(itemType.resourceName());
					}
				});
				t.load();
				itemTextures.add(t);
				itemTextureRegions.add(TextureRegionFactory.extractFromTexture(t));
			}

			// 256x256 glyph atlas, 11-point antialiased black text.
			ticketFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/arialunicode.ttf", 11f, true, android.graphics.Color.BLACK);
			ticketFont.load();

		} catch (IOException e) {
			Debug.e(e);
		}
	}

	@Override
	protected Scene onCreateScene() {
		
		mScene = super.onCreateScene();
		
		// The y value is the camera height minus half the texture height, keeping the bar's top
		// edge at the top of the camera when sprite positions are centres.
		ordersHangerSprite = new Sprite(
				mCameraWidth / 2,
				mCameraHeight - ordersHangerTexture.getHeight() / 2,
				ordersHangerTextureRegion,
				getVertexBufferObjectManager());
		ordersHangerSprite.setZIndex(0);
		this.getLayer(kBGLayer).attachChild(ordersHangerSprite);
		
		platesSurfaceSprite = new Sprite(
				mCameraWidth / 2,
				platesSurfaceTexture.getHeight() / 2,
				platesSurfaceTextureRegion,
				getVertexBufferObjectManager());
		platesSurfaceSprite.setZIndex(0);
		this.getLayer(kBGLayer).attachChild(platesSurfaceSprite);
		
		items = new ArrayList<Sprite>();
		for(int i = 0; i < ItemType.NUM_ITEM_TYPES.getValue(); i++) {
			
			final ItemType itemType = ItemType.ItemWithType(i);
			
			// Slots are spaced by the camera width divided by 6.1. For example, a width of 800
			// gives about 131.1 per slot, putting slot 5 near x = 705.7.
			float x = 50 + (float)mCameraWidth / 6.1f * i;
			float y = 30;
			Sprite item = new Sprite(x, y, itemTextureRegions.get(i),getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					
					// Touches outside the play state are refused, so nothing can be dragged before
					// the game starts or after it ends.
					if(state != MinigameState.MINIGAME_STATE_PLAY) {
						return false;
					}
					
					if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()){
						// The first down or move of a drag creates the copy on layer 4. Later
						// events only move it to the touch point.
						if(draggedItemSprite == null) {
							draggedItemSprite = new Sprite(getX(), getY(), getTextureRegion(), getVertexBufferObjectManager());
							draggedItemSprite.setScale(itemType.getDragScale());
							getLayer(4).attachChild(draggedItemSprite);
						}
						
						draggedItemSprite.setPosition(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
						
					} else if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
						if(draggedItemSprite != null) {
							// Only the first order in list order whose plate overlaps the copy
							// receives the item; the break stops the search there.
							for(int i = 0; i < orders.size(); i++) {
								Order order = orders.get(i);
								if(draggedItemSprite.collidesWith(order.plate.sprite)) {
									Score s = new Score();
									int points = 0;
									if(order.addItem(itemType, s)) {
										points = s.getScore();
										// A zero score means the plate was full, so no sound or
										// text appears and the score does not change.
										if(s.getScore() != 0) {
											sounds.get("ding").play();
											spawnFloatingText(String.format("+%d", points), new Point((int)order.plate.sprite.getX(), (int)order.plate.sprite.getY() + 50), Color.GREEN);
										}
									} else {
										points = s.getScore();
										if(s.getScore() != 0) {
											sounds.get("buzzer").play();
											spawnFloatingText(String.format("%d", points), new Point((int)order.plate.sprite.getX(), (int)order.plate.sprite.getY() + 50), Color.RED);
										}										
									}
									
									// Clamps at zero. For example, a score of 3 with a 5-point
									// penalty becomes 0, not -2.
									score = Math.max(0,score + points);
									break;
								}
							}
							// The drag copy is removed on every release, whether or not it landed
							// on a plate.
							draggedItemSprite.detachSelf();
							draggedItemSprite = null;
						}
					}
					return true;
				}
			};
			item.setScale(itemType.getInitialScale());
			items.add(item);
			
			this.getLayer(1).attachChild(item);
			mScene.registerTouchArea(item);
		}
				
		// Binding keeps later move and up events going to the item that got the down, even after
		// the finger leaves its area, so the drop is still handled there.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setTouchAreaBindingOnActionMoveEnabled(true);

		return mScene;
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.activity_orderup;
	}

	@Override
	protected RRGameManager.GameType getGameType()
	{
		return RRGameManager.GameType.GAME_ORDER_UP;
	}

	@Override
	protected String getBackgroundResourcePath()
	{
		return "gfx/ou_bg.png";
	}

	@Override
	protected void startGame() {

		// The order list must exist before spawnOrder adds to it.
		plateSpeed = kInitialPlateSpeed;
		
		orders = new ArrayList<Order>();
		spawnOrder();

		super.startGame();
	}

	@Override
	protected void gameOver()
	{
		// Each order's sprites are detached before the list is emptied.
		for(int i = 0; i < orders.size(); i++) {
			Order o = orders.get(i);
			o.cleanup();
		}
		orders.clear();
		
		super.gameOver();
	}

	@Override
	protected void tick(float delta)
	{
		super.tick(delta);

		if(state == MinigameState.MINIGAME_STATE_PLAY) {
			
			// Speed ramps from the initial to the final value as the timer runs down
			plateSpeed = kInitialPlateSpeed + (kFinalPlateSpeed - kInitialPlateSpeed) * (1.0 - (timer / timeLimit));
			
			ArrayList<Order> objectsToRemove = new ArrayList<Order>();
			for(int i = 0; i < orders.size(); i++) {
				Order o = orders.get(i);

				float origX = o.plate.sprite.getX() + o.plate.sprite.getWidth() / 2;
				// Moves left by speed times delta. For example, a speed of 60 with a delta of
				// 0.016 moves the plate about 0.96 units.
				o.plate.sprite.setX((float) (o.plate.sprite.getX() - plateSpeed * delta));
				o.ticket.sprite.setX(o.plate.sprite.getX());
				float newX = o.plate.sprite.getX() + o.plate.sprite.getWidth() / 2;

				// Fires once per order, on the tick its plate's x plus half its width first drops
				// to the camera width. This chains the next order in behind it. The new order is
				// appended and visited later in this same loop, but it starts too far right to
				// fire at once.
				if(origX > mCameraWidth && newX <= mCameraWidth) {
					spawnOrder();
				}
				
				// An order is dropped only when both the plate and the ticket are past the left
				// edge by half their widths.
				if(o.plate.sprite.getX() < -o.plate.sprite.getWidth() / 2 && o.ticket.sprite.getX() < -o.ticket.sprite.getWidth() / 2) {
					o.cleanup();
					objectsToRemove.add(o);
				}
			}
			
			// Removal waits until after the indexed loop so entries are not skipped while
			// iterating.
			orders.removeAll(objectsToRemove);
		}

	}

	@Override
	protected Point getTimerPosition()
	{
		// Top-right corner, inset 10 from the right and 20 from the top.
		return new Point((int)(mCameraWidth - timerTextureRegion.getWidth() - 10), (int)(mCameraHeight - timerTextureRegion.getHeight() - 20));
	}

	@Override
	protected Point getPausePosition()	{
		return new Point((int)((timerTextureRegion.getWidth() / 2) + 10), (int)(mCameraHeight - pauseTextureRegion.getHeight() - 20));
	}

	@Override
	protected String getInstructions() {
		return "Fill as many orders as you can.\nDrag the items onto the plate.\nYou have 30 seconds!";
	}

	@Override
	protected String getResultsText() {
		// The high-score update runs first and wins over the positive-score message.
		if(gameManager.updateHighscoreForGame(getGameType(), score)) {
			return "New Highscore!";
		} else if (score > 0) {
			return "You are Yummmthing else!";
		} else {
			return "Wow. That was embarrasing.";
		}
	}
	
	protected Order spawnOrder() {
		
		// Burger when roll(2) returns 0, otherwise the double burger.
		ItemType item1 = gameManager.roll(2) == 0 ? ItemType.ITEM_BURGER : ItemType.ITEM_DOUBLE;
		ItemType item2 = ItemType.ItemWithType(gameManager.roll(1,4));
		ItemType item3;
		while((item3 = ItemType.ItemWithType(gameManager.roll(1,4))) == item2);
		
		Order o = new Order(item1,item2,item3);
		orders.add(o);
		return o;
	}
}
