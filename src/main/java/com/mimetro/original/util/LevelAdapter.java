/*
 * Shows a fixed grid of 16 level cells, each inflated from the level layout and labelled with its
 * one-based number and its solved count out of 9. Progress comes from shared preferences files
 * named by zero-based level index, whose "counter" key holds the solved count. A cell shows locked
 * unless the previous level's counter reaches 4, and the first level is always open.
 */
package com.mimetro.original.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimetro.original.R;

public class LevelAdapter extends BaseAdapter {
    
    private Context context;
    private final String[] mobileValues;
    
    private SharedPreferences mPrefs;
    private SharedPreferences preMPrefs;
    
    private int counter;
  
    public LevelAdapter(Context context, String[] mobileValues) {
        this.context = context;
        this.mobileValues = mobileValues;
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        // get layout from level.xml
        View gridView = inflater.inflate(R.layout.level, null);
  
        // set value into textview
        TextView levelNumber = gridView
            .findViewById(R.id.level_number);
        
        TextView locked = gridView
                .findViewById(R.id.locked);
        
        TextView achieved = gridView
                .findViewById(R.id.achieved);
        
        levelNumber.setText("Level "+(position+1));
        
        mPrefs = context.getSharedPreferences(Integer.toString(position), Context.MODE_PRIVATE);
        // For position 0 this reads the file "-1", whose counter the position check below ignores.
        preMPrefs = context.getSharedPreferences(Integer.toString(position-1), Context.MODE_PRIVATE);
        int preCounter=preMPrefs.getInt("counter", 0);
        int counter=mPrefs.getInt("counter", 0);
        achieved.setText(counter+"/9 solved");
        
        // a level stays locked until the previous one has at least 4 solved
        if(preCounter<4 && position!=0){
            // Position 3 reads files "3" and "2"; if "2" holds a counter of 3, Level 4 hides its
            // label and count and shows the locked text.
            levelNumber.setVisibility(TextView.GONE);
            achieved.setVisibility(TextView.GONE);
            locked.setVisibility(TextView.VISIBLE);
        }

        return gridView;
    }
  
    @Override
    public int getCount() {
        // Fixed count, so positions run 0 to 15 and labels read Level 1 to Level 16.
        return 16;
    }
  
    @Override
    public Object getItem(int position) {
        return null;
    }
  
    @Override
    public long getItemId(int position) {
        return 0;
    }
  
}
