/*
 * Robolectric tests for the picture grid: each test opens ParsedXMLPics with the intent that a tap
 * on a sample subcategory row yields, while the class rule serves the sample folder over local
 * HTTP. The helpers idle the main looper after each action, so that work queued on the main thread
 * runs before the views are checked. Which picture or thumbnail is shown is read from its
 * intrinsic width, following the numbering in the class comment.
 */
package com.zalrobex.feminin_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sample's pictures are numbered across the category (autumn 0 to 2, summer 3 to 8): picture n
 * is 60 + n pixels wide and its thumbnail 30 + n.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsedXMLPicsTest {
	@ClassRule
	public static final ExternalResource site = ShowCategory.sampleSite();

	/** ParsedXMLPics started by the intent that a tap on the row of the sample list starts. */
	private static ParsedXMLPics open(int row) {
		ParsedXMLSubCats list = ShowCategory.start(ShowCategory.categoryIntent(ShowCategory.SAMPLE));
		ParsedXMLPics activity = Robolectric.buildActivity(ParsedXMLPics.class, ParsedXMLSubCatsTest.tap(list, row)).setup().get();
		// Without this idle the grid's cells may not be laid out or filled yet when the caller
		// reads them.
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GridView grid(ParsedXMLPics activity) {
		return activity.findViewById(R.id.gridview);
	}

	/** Taps the thumbnail and returns the dialog that shows it. */
	private static Dialog tap(ParsedXMLPics activity, int position) {
		GridView grid = grid(activity);
		// The id argument 0 is not checked by these tests; the call runs the grid's item click
		// listener for that cell.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		idle();
		// Gives the most recent dialog that was shown, so a tap that opens nothing would hand back
		// an older dialog or null.
		return ShadowDialog.getLatestDialog();
	}

	private static int shownWidth(Dialog dialog) {
		return dialog.findViewById(R.id.ImageView01).getBackground().getIntrinsicWidth();
	}

	private static void fling(Dialog dialog, float fromX, float toX) {
		View view = dialog.findViewById(R.id.ImageView01);
		long t = SystemClock.uptimeMillis();
		// A down, a move halfway and an up 100 ms apart at y 100; from 300 to 50 is a leftward
		// swipe, from 50 to 300 a rightward one.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void theGridShowsAtMostFiveThumbnailsTitledWithTheSubcategory() {
		ParsedXMLPics activity = open(1);
		GridView grid = grid(activity);
		// Summer holds six pictures but the grid gets five cells, matching the five
		// "listPicNameSize" extras checked in ParsedXMLSubCatsTest.
		assertEquals(5, grid.getChildCount());
		for (int i = 0; i < 5; i++)
			assertEquals(33 + i, grid.getChildAt(i).getBackground().getIntrinsicWidth());
		assertEquals("summer", shadowOf(activity.getWindow()).getTitle().toString());
	}

	@Test
	public void aRecycledCellShowsItsOwnThumbnail() {
		GridView grid = grid(open(0));
		// Cell 0 is passed back in as the view to reuse, so position 2 must show its own
		// thumbnail, 30 + 2 = 32, not cell 0's.
		View cell = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
		assertEquals(32, cell.getBackground().getIntrinsicWidth());
	}

	@Test
	public void aTappedThumbnailShowsItsPictureFullSizeUntilBack() {
		Dialog dialog = tap(open(0), 1);
		assertTrue(dialog.isShowing());
		// Thumbnail 1 opens picture 1, which is 60 + 1 = 61 pixels wide.
		assertEquals(61, shownWidth(dialog));
		dialog.findViewById(R.id.backbigpicture).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void flingsStepThroughThePicturesAndStopAtTheFirstAndTheLast() {
		Dialog dialog = tap(open(0), 0);
		// From autumn picture 0, leftward flings show pictures 1 and 2, and a third stays on 2,
		// the last autumn picture.
		int[] forward = {61, 62, 62};
		for (int width : forward) {
			fling(dialog, 300, 50);
			assertEquals(width, shownWidth(dialog));
		}
		// Rightward flings go back to 1 and 0, and a third stays on 0.
		int[] backward = {61, 60, 60};
		for (int width : backward) {
			fling(dialog, 50, 300);
			assertEquals(width, shownWidth(dialog));
		}
	}

	@Test
	public void theBackButtonFinishesTheGrid() {
		ParsedXMLPics activity = open(0);
		activity.findViewById(R.id.backgridview).performClick();
		assertTrue(activity.isFinishing());
	}
}
