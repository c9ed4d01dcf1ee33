/*
 * Shows the list of minigames, one row per GameType, with each row's name and high score coming
 * from RRApplication.GameManager and its icon from a fixed type-to-drawable mapping. Rows are
 * inflated only when no recycled view is given, and their child views are cached in a ViewHolder
 * stored as the row's tag. Every call to getView restyles the row, because a recycled row still
 * has the colors and content of whatever position it showed before.
 */
package com.ralretra.redroyalty;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretra.redroyalty.RRGameManager.GameType;

public class MinigameListAdapter extends ArrayAdapter<GameType> {

	/**
	 * The font is read from the assets folder under fonts/ each time a row is bound.
	 */
	private final String kItemFontName = "tgothicltstd.ttf";
	private Activity context;

	private GameType[] gameTypes;
	private Typeface customFont;
	
	public MinigameListAdapter(Activity context, GameType[] gameTypes){
		super(context, R.layout.minigame_row, gameTypes);
		this.context = context;
		// getView reads entries from this array by position, so it must be the same array that was
		// handed to the superclass.
		this.gameTypes = gameTypes;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View rowView = convertView;
		
		// When convertView is null, the row is inflated without attaching it to the parent, and
		// the four child views are looked up once and kept in the tag.
		if(rowView == null){
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.minigame_row, parent, false);
			
			ViewHolder vh = new ViewHolder();
			vh.nameTextView = (TextView)rowView.findViewById(R.id.minigameNameTextView);
			vh.scoreTextView = (TextView)rowView.findViewById(R.id.minigameHiscoreTextView);
			vh.iconImageView = (ImageView)rowView.findViewById(R.id.minigameIconImageView);
			vh.bgImageView = (ImageView)rowView.findViewById(R.id.minigameRowBGImageView);
			
			rowView.setTag(vh);
		}
		
		//Remember convertView has the same properties as the row we created on first instantiation + set tags
		ViewHolder vh = (ViewHolder)rowView.getTag();

		// Rows alternate by position: even rows get a white background with black text, odd rows a
		// red background with white text. Both branches must set every property, or a recycled row
		// would keep its old colors.
		if(position % 2 == 0){
			vh.bgImageView.setImageResource(R.drawable.bg_white);
			vh.nameTextView.setTextColor(Color.BLACK);
			vh.scoreTextView.setTextColor(Color.BLACK);
		}else{
			vh.bgImageView.setImageResource(R.drawable.bg_red);
			vh.nameTextView.setTextColor(Color.WHITE);
			vh.scoreTextView.setTextColor(Color.WHITE);
		}
		
		// A new Typeface is built from the asset on every getView call and stored in the field
		// before it is applied to both text views.
		customFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + kItemFontName);
		vh.nameTextView.setTypeface(customFont);
		vh.scoreTextView.setTypeface(customFont);
		
		GameType minigameType = gameTypes[position];
		
		vh.nameTextView.setText(getMinigameName(minigameType));
		vh.scoreTextView.setText(getMinigameScore(minigameType));
		vh.iconImageView.setImageResource(getMinigameIcon(minigameType));
		
		return rowView;
		
	}
	
	static class ViewHolder{
		public TextView nameTextView;
		public TextView scoreTextView;
		public ImageView iconImageView;
		public ImageView bgImageView;
	}
	
	
	protected String getMinigameName(GameType type){
		return RRApplication.GameManager.getMinigameName(type);
	}
	
	/**
	 * Any score of zero or below shows "No Highscore"; a score of 120 becomes "Highscore: 120".
	 */
	protected String getMinigameScore(GameType type){
		
		int scoreAmt = RRApplication.GameManager.highscoreForGame(type);
		String scoreString = "No Highscore";
		
		if(scoreAmt > 0)
			scoreString = "Highscore: " + scoreAmt;
		
		return scoreString;
	}
	
	protected int getMinigameIcon(GameType type){
		
		// Any type not matched below returns 0 instead of a drawable id.
		int imageId = 0;
		
		if(type == RRGameManager.GameType.GAME_BURGER_BALANCE)
			imageId = R.drawable.game_piece_burger;
		else if(type == RRGameManager.GameType.GAME_FOUNTAIN_FILLER)
			imageId = R.drawable.game_piece_lemonade;
		else if(type == RRGameManager.GameType.GAME_ORDER_UP)
			imageId = R.drawable.ou_order;
		else if(type == RRGameManager.GameType.GAME_RING_TOSS)
			imageId = R.drawable.rt_thering;
		else if(type == RRGameManager.GameType.GAME_SPLAT_JESTER)
			imageId = R.drawable.sj_icon;
		
		
		return imageId;
	}
}
