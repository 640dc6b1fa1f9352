/*
 * Runs the quiz for one level: a logo grid from LogoAdapter, a text field and a check button.
 * Tapping a cell stores its position and view in oldPosition and oldView and highlights it. The
 * check button compares the typed text with that position's drawable entry name, using the edit
 * distance from LD, and scores it as a percentage. Solved positions are saved as booleans in a
 * preferences file named by the level number, with a "counter" of solves that LevelSelect reads to
 * unlock the next level. The fourth solve shows one of three dialogs built in onCreateDialog.
 */
package com.mimetro.original.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.mimetro.original.R;
import com.mimetro.original.util.LogoAdapter;

public class LogoSelect extends Activity {
	private GridView gridview;
	private SharedPreferences mPrefs;
	private EditText solution;
	private View oldView;
	private int levelNumber;
	private ContextWrapper ctx;
	int oldPosition;
	int oldId;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_select);
        
        ctx = this;
        
        Bundle extras = getIntent().getExtras();
        
        levelNumber = extras.getInt("levelNumber");
        // This is the same file name that LevelSelect reads when deciding whether level
        // levelNumber + 1 opens.
        mPrefs = ctx.getSharedPreferences(Integer.toString(levelNumber), MODE_PRIVATE);
        
        gridview = findViewById(R.id.gridview);     
        gridview.setAdapter(new LogoAdapter(this, levelNumber));
        
        solution = findViewById(R.id.solution);

        Button checkButton = findViewById(R.id.check);
        checkButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String solutionString = solution.getText().toString();
				// A repeat correct answer for an already solved position still turns the cell
				// green, but it is not counted again.
				boolean found = mPrefs.getBoolean(Integer.toString(oldPosition), false);

				// drawable ids are consecutive from the first one, nine logos per level
				String file_name = getApplicationContext().getResources().getResourceEntryName(R.drawable.aanna_kendrick + levelNumber * 9 + oldPosition).replace("_", " ");
				// The first character of the entry name is skipped, and both sides are lowercased,
				// so letter case never costs anything.
				int levDistance = LD(solutionString.toLowerCase(), file_name.substring(1).toLowerCase());
				
				// Above 75 the answer is accepted, and from 66 to 75 it only gets a hint. Example:
				// a distance of 2 against a 12-character name scores (1 - 2/12) * 100 = 83, which
				// is accepted.
				if (getAccuracy(levDistance, file_name.length()) > 75) {
					// Before any tap the answer is for the first cell.
					if (oldView == null)
						oldView = gridview.getChildAt(0);
					oldView.setBackgroundColor(Color.GREEN);
					
					if (!found) {
						SharedPreferences.Editor editor = mPrefs.edit();
						editor.putBoolean(Integer.toString(oldPosition), true);
						int counter = mPrefs.getInt("counter", 0);
						editor.putInt("counter", counter + 1);
						// commit writes synchronously, so the new counter is stored before any
						// dialog opens and before LevelSelect reads it again.
						editor.commit();
						
						Animation logoMoveAnimation = AnimationUtils.loadAnimation(ctx, R.anim.strings);					
						oldView.clearAnimation();
						oldView.startAnimation(logoMoveAnimation);
				        
						solution.setText("");
				        
						// A distance of 0 or 1 gets the plain praise, and anything larger shows
						// the percentage.
						if (levDistance > 1) {
					        Toast.makeText(LogoSelect.this, String.valueOf(getAccuracy(levDistance, file_name.length())) 
									+ "%, close enough ;)", Toast.LENGTH_SHORT).show();
						}
						else {
					        Toast.makeText(LogoSelect.this, "Excellent, well done!", Toast.LENGTH_SHORT).show();
						}
						
						// counter holds the value read before this increment, so 3 means this is
						// the fourth solved logo. That is exactly when LevelSelect's "counter > 3"
						// check starts opening the next level.
						if (counter == 3) {
							
							// About 40% of the time one of dialogs 1 and 2 is shown, split evenly,
							// so each is about 20%. The other 60% shows dialog 0.
							if (Math.random() < 0.4) {
								if (Math.random() > 0.5) {
									showDialog(1);
								} else {
									showDialog(2);
								}
							} else {
								showDialog(0);
							}
						}
					}
				} else if (getAccuracy(levDistance, file_name.length()) > 65) {
				        Toast.makeText(LogoSelect.this, "Almost! " + String.valueOf(getAccuracy(levDistance, file_name.length())) 
							+ "% right.", Toast.LENGTH_SHORT).show();
				} else {    
						// The hint shows the second character of the entry name, which is the
						// first character compared with the typed text.
						Toast.makeText(LogoSelect.this, 
							"Hmm, try again. Starts with \"" + 
							file_name.substring(1,2).toUpperCase() +"\". ;)", 
						Toast.LENGTH_SHORT).show();
				}
			}
		});

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	Bundle extras = getIntent().getExtras();
            int levelNumber = extras.getInt("levelNumber");

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				solution.getText().toString();
				boolean found = mPrefs.getBoolean(Integer.toString(oldPosition), false);
			        
				// Restores the previously selected cell: green if it was solved, otherwise
				// cleared. Before the first tap oldView is null, and the catch blocks leave only
				// the new cell highlighted.
				if (found)
					try {
						oldView.setBackgroundColor(Color.GREEN);
					} catch (Exception e) {
								
					}
				else 
					try {
						oldView.setBackgroundColor(Color.TRANSPARENT);
						v.setBackgroundColor(Color.LTGRAY);
					} catch (Exception e) {
						v.setBackgroundColor(Color.LTGRAY);
					}
				
				// The check button scores answers against this position and colours this view.
				oldView = v;
				v.setBackgroundColor(Color.LTGRAY);
				oldPosition = position;
			}
        });
        
    }

    /**
     * The result is truncated toward zero and goes negative when the distance exceeds the length.
     * The length counts the first character, which is skipped in the comparison.
     */
    private Integer getAccuracy(int levDistance, int fileNameLength) {
		return (int)((1 - (double) levDistance / fileNameLength) * 100);
	}
    
    public int getOldPosition(){
    	return oldPosition;
    }
    
    public View getOldView(){
    	return oldView;
    }
    
    /**
     * Returns the smallest of the three values.
     */
    private int Minimum(int a, int b, int c) {
    	int mi;
    	mi = a;
	    if (b < mi) {
	      mi = b;
	    }
	    if (c < mi) {
	      mi = c;
	    }
	    return mi;
    }

	/**
	 * d[i][j] is the fewest single-character inserts, deletes and substitutions that turn the
	 * first i characters of s into the first j of t. Example: "cat" against "cut" gives 1. An
	 * empty string returns the other string's length. Memory grows with n * m.
	 */
	public int LD (String s, String t) {
		  int d[][]; // matrix
		  int n; // length of s
		  int m; // length of t
		  int i; // iterates through s
		  int j; // iterates through t
		  char s_i; // ith character of s
		  char t_j; // jth character of t
		  int cost; // cost

		  n = s.length ();
		  m = t.length ();
		  if (n == 0) {
		    return m;
		  }
		  if (m == 0) {
		    return n;
		  }
		  d = new int[n+1][m+1];

		  // Turning a prefix into an empty string, or building it from one, costs its length.
		  for (i = 0; i <= n; i++) {
		    d[i][0] = i;
		  }

		  for (j = 0; j <= m; j++) {
		    d[0][j] = j;
		  }

		  for (i = 1; i <= n; i++) {

		    s_i = s.charAt (i - 1);

		    for (j = 1; j <= m; j++) {

		      t_j = t.charAt (j - 1);

		      if (s_i == t_j) {
		        cost = 0;
		      }
		      else {
		        cost = 1;
		      }

		      // The three options are: delete from s, insert into s, or substitute, which costs
		      // nothing when the characters match.
		      d[i][j] = Minimum (d[i-1][j]+1, d[i][j-1]+1, d[i-1][j-1] + cost);

		    }

		  }

		  return d[n][m];

		}
	
	/**
	 * Called through showDialog with ids 0, 1 and 2 from the check button. The Activity keeps each
	 * dialog it creates, so each id is built only once. Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    switch(id) {
	    case 0: // Next level unlocked
	        
	    	builder.setTitle("Next level unlocked!")
	               .setMessage("Well done! You have just unlocked the next level.")
	               .setCancelable(false)
	               .setPositiveButton("Yay!", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int whichButton) {
	                   }
	   });

	        
	        break;
	    case 1: // Rate
	    	builder.setTitle("Next level unlocked!")
	               .setMessage("Well done! Please rate us if you had fun. :)")
	               .setCancelable(false)
	               .setNegativeButton("No", null)
	               .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
	                   // Opens the URI with whichever app handles ACTION_VIEW for it.
	                   public void onClick(DialogInterface dialog, int whichButton) {
	                	   Intent intent = new Intent(Intent.ACTION_VIEW);
	                	   intent.setData(Uri.parse("market://details?id=com.mimetro.original"));
	                	   startActivity(intent);
	                   }
	               });
	        
	        break;
	    case 2: // Upsell
	    	builder.setTitle("Next level unlocked!")
	               .setMessage("Had fun? Why not try out our world flag quiz with 12 NEW LEVELS and hundreds of awesome flags from all over the world. :)")
	               .setCancelable(false)
	               .setNegativeButton("No", null)
	               .setPositiveButton("Get it", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int whichButton) {
	                	   Intent intent = new Intent(Intent.ACTION_VIEW);
	                	   intent.setData(Uri.parse("market://details?id=com.logo.original.flags"));
	                	   startActivity(intent);
	                   }
	               });
	        
	        break;
	    default:
	        return null;
	    }
	    return builder.create();
	}
	
}
