/*
 * Lists five mini-games and, when a row is tapped, starts the quick-play activity that GameManager
 * builds for the chosen game type.
 */
package com.ralretra.redroyalty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class GameMinigamesActivity extends BaseActivity {

	
	protected ListView minigamesListView;
	protected RRGameManager.GameType[] games;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		minigamesListView = (ListView) findViewById(R.id.minigamesListView);
		
		minigamesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launchMinigame(position);
			}
		});
		
		// The order in this array sets the order of the rows in the list.
		games = new RRGameManager.GameType[]{
				RRGameManager.GameType.GAME_ORDER_UP,
				RRGameManager.GameType.GAME_RING_TOSS,
				RRGameManager.GameType.GAME_FOUNTAIN_FILLER,
				RRGameManager.GameType.GAME_SPLAT_JESTER,
				RRGameManager.GameType.GAME_BURGER_BALANCE,
				};
		
		minigamesListView.setAdapter(new MinigameListAdapter(this, games));
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Redraws the visible rows on each return to this screen.
		minigamesListView.invalidateViews();

	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_game_minigames;
	}
	
	
	public void launchMinigame(int index) {
		// The position maps straight into games, the same array the adapter was built from, so row
		// 2 launches GAME_FOUNTAIN_FILLER.
		RRGameManager.GameType gameType = games[index];
		Intent i = RRApplication.GameManager.quickplayIntentForMinigame(this,gameType);
		startActivity(i);
	}

}
