/*
 * Fills one level's grid with nine image views, one per logo drawable, and paints a logo green
 * once it is marked found. The constructor computes the drawable ids from the level number before
 * the grid asks for any view. getView then reads the found flag from the preferences file named
 * after the level, keyed by the cell position as a string.
 */
package com.mimetro.original.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimetro.original.R;
import com.mimetro.original.view.LogoSelect;

import java.util.ArrayList;

public class LogoAdapter extends BaseAdapter {
    
    private Context mContext;
    private int levelNumber;
    
    ArrayList<Integer> mThumbIds = new ArrayList<Integer>();
    
    private SharedPreferences mPrefs;
    
    private LogoSelect logoSelect;
    
    public LogoAdapter(LogoSelect c,int levelNumber) {
        mContext = c.getApplicationContext();
        logoSelect=c;
        this.levelNumber=levelNumber;
        populateLogos();
    }
    
    @Override
    public int getCount() {
        return mThumbIds.size();
    }
    
    /**
     * Field initializers run before the constructor body, so this is already set when
     * populateLogos runs.
     */
    int firstLogoId = R.drawable.aanna_kendrick;
    
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override   
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        // Sizes are in pixels, and each call builds a new view.
        imageView.setLayoutParams(new AbsListView.LayoutParams(190, 175));
        imageView.setPadding(0, 0, 0, 0);
        imageView.setImageResource(mThumbIds.get(position));
        
        mPrefs = mContext.getSharedPreferences(Integer.toString(levelNumber), Context.MODE_PRIVATE);
        boolean found=mPrefs.getBoolean(Integer.toString(position), false);
        if(found){
            imageView.setBackgroundColor(Color.GREEN);
        }
        
        return imageView;   
    }
    
    // each level shows 9 consecutive drawables, counted from the first drawable id
    private void populateLogos(){
        // Level 1 covers offsets 9 to 17 from the first drawable id.
        int start=9*levelNumber;
        int end=start+9;
        for(int i=start;i<end;i++){
            // Level 2 gives 0x7f020012 to 0x7f02001a, so pictures depend on the id order in R.
            mThumbIds.add(firstLogoId+i);
        }
    }
 
}
