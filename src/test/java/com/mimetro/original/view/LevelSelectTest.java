/*
 * Robolectric tests drive the launcher activity's level grid through its adapter and item clicks.
 * Each test builds the activity from the package launch intent, reads tile labels from views the
 * adapter creates and taps tiles, checking which activity, if any, gets started. Progress lives in
 * a SharedPreferences file named by the zero-based level number, and the grid reads that file's
 * "counter" value again on resume.
 */
package com.mimetro.original.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetro.original.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	/**
	 * The same application context the activity uses, so preferences written here are the ones the
	 * activity reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<LevelSelect> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.mimetro.original");
		// Fails if the package's launch intent stops resolving to LevelSelect; setup then runs
		// create, start and resume.
		assertEquals(LevelSelect.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LevelSelect.class, intent).setup();
	}

	private static View tile(LevelSelect activity, int position) {
		GridView grid = activity.findViewById(R.id.gridView1);
		// Builds a new tile from the adapter instead of reading the grid's attached children, so
		// any of the 16 positions works whether or not it was laid out.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View tile, int id) {
		TextView view = tile.findViewById(id);
		// Returns null for a hidden label, so one assertion checks both visibility and text.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private static Intent tap(LevelSelect activity, int position) {
		GridView grid = activity.findViewById(R.id.gridView1);
		grid.performItemClick(tile(activity, position), position, 0);
		// Null means the click started nothing, which is how a tap on a locked tile is detected.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherOpensLevelGridWithOnlyLevelOneOpen() {
		LevelSelect activity = launch().get();
		GridView grid = activity.findViewById(R.id.gridView1);
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("Level 1", text(tile(activity, 0), R.id.level_number));
		assertEquals("0/9 solved", text(tile(activity, 0), R.id.achieved));
		assertNull(text(tile(activity, 0), R.id.locked));
		for (int position = 1; position < 16; position++) {
			View tile = tile(activity, position);
			assertNull(text(tile, R.id.level_number));
			assertNull(text(tile, R.id.achieved));
			assertEquals("Locked", text(tile, R.id.locked));
		}
	}

	@Test
	public void tappingAnOpenLevelStartsItAndALockedOneNothing() {
		LevelSelect activity = launch().get();
		Intent started = tap(activity, 0);
		assertEquals(LogoSelect.class.getName(), started.getComponent().getClassName());
		// The extra carries the zero-based grid position, so the level shown as "Level 1" is sent
		// as 0.
		assertEquals(0, started.getIntExtra("levelNumber", -1));
		assertNull(tap(activity, 1));
	}

	@Test
	public void fourSolvedPicturesUnlockTheNextLevelOnReturn() {
		ActivityController<LevelSelect> controller = launch();
		SharedPreferences levelOne = app.getSharedPreferences("0", Context.MODE_PRIVATE);
		levelOne.edit().putInt("counter", 3).commit();
		// A counter of 3 in file "0" (level 1) is one short of unlocking; pause then resume makes
		// the activity read the file again.
		LevelSelect activity = controller.pause().resume().get();
		assertEquals("Locked", text(tile(activity, 1), R.id.locked));
		assertNull(tap(activity, 1));

		// Four solved pictures is the threshold: tile 1 now shows its number instead of "Locked",
		// and a tap starts it with levelNumber 1.
		levelOne.edit().putInt("counter", 4).commit();
		controller.pause().resume();
		assertEquals("4/9 solved", text(tile(activity, 0), R.id.achieved));
		assertEquals("Level 2", text(tile(activity, 1), R.id.level_number));
		assertNull(text(tile(activity, 1), R.id.locked));
		assertEquals(1, tap(activity, 1).getIntExtra("levelNumber", -1));
	}
}
