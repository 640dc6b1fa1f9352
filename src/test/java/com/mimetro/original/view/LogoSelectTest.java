/*
 * Robolectric tests drive the picture-guessing screen for one level. The activity is built with a
 * zero-based "levelNumber" extra, grid cells are tapped to select a picture, and an answer typed
 * into the solution field is checked by clicking the check button, with the outcome read from the
 * latest toast. Solved state lives in the level's SharedPreferences file under the picture index
 * as a boolean key, alongside a "counter" of solved pictures. Other tests open the unlock dialogs
 * by id and press their buttons, and call LD directly.
 */
package com.mimetro.original.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.mimetro.original.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoSelectTest {
	/**
	 * Set by open and used by every helper, so each test must call open before anything else.
	 */
	private LogoSelect activity;
	private GridView grid;

	private static SharedPreferences prefs(int levelNumber) {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(Integer.toString(levelNumber), Context.MODE_PRIVATE);
	}

	private void open(int levelNumber) {
		activity = Robolectric.buildActivity(LogoSelect.class,
				new Intent().putExtra("levelNumber", levelNumber)).setup().get();
		grid = activity.findViewById(R.id.gridview);
		// Runs work the activity posted to the main looper during setup, so the grid's child views
		// exist before tap reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View tap(int position) {
		// Uses the attached child, the view the activity recolors, rather than a new adapter view.
		View cell = grid.getChildAt(position);
		grid.performItemClick(cell, position, 0);
		return cell;
	}

	private String check(String answer) {
		EditText solution = activity.findViewById(R.id.solution);
		solution.setText(answer);
		activity.findViewById(R.id.check).performClick();
		// Only the most recent toast is read, so each call sees the message for its own answer.
		return ShadowToast.getTextOfLatestToast();
	}

	private static Integer background(View cell) {
		// Null means no background was set; a background that is not a ColorDrawable would throw
		// here.
		return cell.getBackground() == null ? null : ((ColorDrawable) cell.getBackground()).getColor();
	}

	@Test
	public void levelShowsItsNinePicturesAndSolvedOnesGreen() {
		// Key "3" set to true in file "1" marks the fourth picture of the second level as solved
		// before the activity opens.
		prefs(1).edit().putBoolean("3", true).commit();
		open(1);
		for (int position = 0; position < 9; position++) {
			ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
			// Cells use consecutive drawable resource ids, one per position, so changing the
			// drawables can shift them; the final assertion pins the last id by its entry name.
			assertEquals(0x7f020009 + position, shadowOf(cell.getDrawable()).getCreatedFromResId());
			assertEquals(position == 3 ? (Integer) Color.GREEN : null, background(cell));
		}
		assertEquals("aolivia_wilde", activity.getResources().getResourceEntryName(0x7f020009 + 8));
	}

	@Test
	public void tappingSelectsACellAndRestoresTheOldOne() {
		prefs(0).edit().putBoolean("2", true).commit();
		open(0);
		View solved = tap(2);
		// A selected cell turns light gray even when solved; selecting another cell restores the
		// old one to green if solved, or to transparent if not.
		assertEquals((Integer) Color.LTGRAY, background(solved));
		View plain = tap(4);
		assertEquals((Integer) Color.GREEN, background(solved));
		assertEquals((Integer) Color.LTGRAY, background(plain));
		tap(1);
		assertEquals((Integer) Color.TRANSPARENT, background(plain));
	}

	@Test
	public void namingAPictureScoresItAgainstItsName() {
		SharedPreferences prefs = prefs(0);
		open(0);
		View cell = tap(1);
		// Wrong answers leave the key unset: a near miss gets "Almost!" with its percentage, while
		// a further miss, including an empty answer, gets a hint with the first letter.
		assertEquals("Almost! 71% right.", check("anne xxxxaway"));
		assertEquals("Hmm, try again. Starts with \"A\". ;)", check("anne xxxxxway"));
		assertEquals("Hmm, try again. Starts with \"A\". ;)", check(""));
		assertFalse(prefs.contains("1"));

		// A score of 85% counts as solved: the cell turns green, the key is set, counter rises,
		// the field is cleared and an animation starts.
		assertEquals("85%, close enough ;)", check("anne hxthawy"));
		assertEquals((Integer) Color.GREEN, background(cell));
		assertTrue(prefs.getBoolean("1", false));
		assertEquals(1, prefs.getInt("counter", 0));
		assertEquals("", ((EditText) activity.findViewById(R.id.solution)).getText().toString());
		assertNotNull(cell.getAnimation());
		// Solving an already solved picture again must not raise the counter.
		check("Anne Hathaway");
		assertEquals(1, prefs.getInt("counter", 0));

		tap(0);
		assertEquals("Excellent, well done!", check("Anna Kendrick"));
		assertEquals(2, prefs.getInt("counter", 0));
	}

	@Test
	public void answerBeforeAnyTapNamesTheFirstPicture() {
		// With no tap yet, the selection defaults to position 0.
		open(0);
		assertEquals("Excellent, well done!", check("Anna Kendrick"));
		assertEquals((Integer) Color.GREEN, background(grid.getChildAt(0)));
		assertEquals(1, prefs(0).getInt("counter", 0));
	}

	@Test
	public void fourthSolvedPictureShowsUnlockDialog() {
		// A counter of 3 plus one new solve reaches 4, the same threshold the level grid uses,
		// which brings up the unlock dialog.
		prefs(0).edit().putInt("counter", 3).commit();
		open(0);
		tap(1);
		check("Anne Hathaway");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Next level unlocked!", shadowOf(dialog).getTitle().toString());
	}

	private Intent press(int dialogId, int which, String label) {
		// Opens the dialog by id, checks the button's label, clicks it and idles the looper so the
		// dismissal runs, then returns the started activity or null.
		activity.showDialog(dialogId);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(label, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void unlockDialogButtons() {
		open(0);
		// Positive buttons of dialogs 1 and 2 open store pages with ACTION_VIEW; dialog 0's button
		// and every "No" only close the dialog.
		Intent rate = press(1, DialogInterface.BUTTON_POSITIVE, "Rate");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.mimetro.original", rate.getDataString());
		Intent getIt = press(2, DialogInterface.BUTTON_POSITIVE, "Get it");
		assertEquals("market://details?id=com.logo.original.flags", getIt.getDataString());
		assertNull(press(0, DialogInterface.BUTTON_POSITIVE, "Yay!"));
		assertNull(press(1, DialogInterface.BUTTON_NEGATIVE, "No"));
		assertNull(press(2, DialogInterface.BUTTON_NEGATIVE, "No"));
	}

	@Test
	public void accuracyBandsAtTheirEdges() {
		open(0);
		tap(2);
		// Band edges: 76% counts as solved, while 75% and 66% still get "Almost!", so the pass
		// line lies between 75 and 76.
		assertEquals("76%, close enough ;)", check("catherine xxxxxjones"));
		tap(4);
		assertEquals("Almost! 75% right.", check("emma xxxson"));
		assertEquals("Almost! 66% right.", check("emma xxxxon"));
	}

	@Test
	public void editDistanceEdgeCases() {
		open(0);
		// Pins LD's results: the other string's length when one input is empty, and 1 for a single
		// changed letter.
		assertEquals(3, activity.LD("", "abc"));
		assertEquals(3, activity.LD("abc", ""));
		assertEquals(1, activity.LD("cat", "cut"));
	}
}
