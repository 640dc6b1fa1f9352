/*
 * Shows a grid of levels built by LevelAdapter from the four MOBILE_OS strings, and opens
 * LogoSelect for a tapped level, passing its grid position as "levelNumber". A level opens when it
 * is the first one, or when the preferences file named after the previous level's number holds a
 * "counter" above three. LogoSelect increments that counter.
 */
package com.mimetro.original.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mimetro.original.R;
import com.mimetro.original.util.LevelAdapter;

public class LevelSelect extends Activity {
	GridView gridView;

	static final String[] MOBILE_OS = new String[] { 
		"Android", "iOS", "Windows", "Blackberry" 
	};
	private LevelSelect context;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_select);
		
		context = this;
		gridView = findViewById(R.id.gridView1);
		
		gridView.setAdapter(new LevelAdapter(this, MOBILE_OS));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			private SharedPreferences preMPrefs;

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// a level is open once more than three logos of the previous level are solved
				preMPrefs = context.getSharedPreferences(Integer.toString(position -1), MODE_PRIVATE);
				// Example: tapping position 2 reads file "1". With counter 4 it opens, and with 3
				// nothing happens. Position 0 reads file "-1", but the position check lets it open
				// whatever that file holds.
				if (preMPrefs.getInt("counter", 0) > 3 || position == 0) {
					
					Intent i = new Intent(context, LogoSelect.class);
					
					i.putExtra("levelNumber", position);
					startActivity(i);
				}
				
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// A fresh adapter makes the grid build its cells again each time this screen returns to
		// the front, such as after leaving a level.
		gridView.setAdapter(new LevelAdapter(this, MOBILE_OS));
	}
}
