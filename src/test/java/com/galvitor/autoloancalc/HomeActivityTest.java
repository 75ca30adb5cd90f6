/*
 * Robolectric tests that drive HomeActivity only through its views. form builds the activity and
 * types values in FIELDS order, calculate taps Calculate and takes the intent it started, alert
 * reads the latest alert's message, and prefs opens the activity's preferences file. The tests
 * check the saved text, the PaymentEntry passed to ResultActivity, the message for each bad field,
 * and the exit dialog with and without the plus package installed.
 */
package com.galvitor.autoloancalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The i-th value given to form goes into FIELDS[i], so callers pass "" to skip a field; more
	 * than seven values would overrun this array.
	 */
	private static final int[] FIELDS = {R.id.loan_amount, R.id.no_of_payments, R.id.interestrate,
			R.id.salerate, R.id.downpayment, R.id.tradevalue, R.id.fee};

	/** Starts the loan form and types the values into its fields, in the order of FIELDS. */
	static HomeActivity form(String... values) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (int i = 0; i < values.length; i++) {
			((EditText) home.findViewById(FIELDS[i])).setText(values[i]);
		}
		return home;
	}

	/** Taps Calculate and returns the intent it started, or null. */
	static Intent calculate(HomeActivity home) {
		home.findViewById(R.id.calculate_now).performClick();
		// Returns null when nothing was started, which is how assertRefused detects a refusal;
		// each call also consumes the intent it returns.
		return shadowOf(home).getNextStartedActivity();
	}

	private static String alert() {
		// If no alert was shown, dialog is null and the next line throws rather than failing an
		// assertion.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(HomeActivity.MyPREFERENCES, Context.MODE_PRIVATE);
	}

	@Test
	public void calculateSavesTheTypedTextAndOpensTheScheduleWithTheFeeFolded() {
		// Sale rate, down payment and trade value stay blank; the fee is expected inside the
		// amount: 20000 + 500 = 20500.
		HomeActivity home = form("20000", "12", "6", "", "", "", "500");
		Intent intent = calculate(home);

		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		PaymentEntry entry = intent.getParcelableExtra(ResultActivity.EXTRA);
		assertEquals(20500, entry.amount, 0);
		assertEquals(12, entry.months);
		assertEquals(6, entry.interest, 0);
		// The preferences hold the typed text, not parsed numbers.
		assertEquals("20000", prefs(home).getString(HomeActivity.Price, null));
		assertEquals("12", prefs(home).getString(HomeActivity.Terms, null));
		assertEquals("500", prefs(home).getString(HomeActivity.Others, null));
	}

	@Test
	public void calculatePreviousReopensTheSavedFiguresWithTheFeeAddedOnce() {
		// With nothing saved yet in this test, Calculate Previous only shows the no_data alert and
		// starts nothing.
		HomeActivity home = form();
		home.findViewById(R.id.calculate_old).performClick();
		assertEquals(home.getString(R.string.no_data), alert());
		assertNull(shadowOf(home).getNextStartedActivity());

		// This Calculate saves the figures, and a second activity reads the same preferences file;
		// its amount of 20500 shows the 500 fee was added once, not twice.
		calculate(form("20000", "12", "6", "", "", "", "500"));
		HomeActivity again = form();
		again.findViewById(R.id.calculate_old).performClick();
		PaymentEntry entry = shadowOf(again).getNextStartedActivity().getParcelableExtra(ResultActivity.EXTRA);
		assertEquals(20500, entry.amount, 0);
		assertEquals(12, entry.months);
		assertEquals(6, entry.interest, 0);
	}

	/**
	 * Empty preferences after a refusal show that validation runs before anything is saved.
	 */
	private static void assertRefused(int message, String... values) {
		HomeActivity home = form(values);
		assertNull(calculate(home));
		assertEquals(home.getString(message), alert());
		assertTrue(prefs(home).getAll().isEmpty());
	}

	@Test
	public void eachRequiredFieldShowsItsOwnMessage() {
		assertRefused(R.string.enter_amount, "", "12", "6");
		assertRefused(R.string.enter_year, "20000", "", "6");
		assertRefused(R.string.enter_percentage, "20000", "12", "");
		// Zero payments, a rate above 100, and a zero amount are refused just like empty fields.
		assertRefused(R.string.enter_year, "20000", "0", "6");
		assertRefused(R.string.enter_percentage, "20000", "12", "100.5");
		assertRefused(R.string.enter_amount, "0", "12", "6");
	}

	@Test
	public void optionalFieldsOutOfRangeShowTheirMessages() {
		// The fourth value is the sale rate, the fifth the down payment and the seventh the fee.
		assertRefused(R.string.enter_tax, "20000", "12", "6", "101");
		assertRefused(R.string.enter_downPayment, "20000", "12", "6", "", "-1");
		assertRefused(R.string.enter_fee, "20000", "12", "6", "", "", "", "-1");
	}

	@Test
	public void textThatIsNoNumberShowsTheFieldsMessage() {
		// 12.5 is not a whole number of payments, and "." alone parses as no number.
		assertRefused(R.string.enter_year, "20000", "12.5", "6");
		assertRefused(R.string.enter_percentage, "20000", "12", ".");
		assertRefused(R.string.enter_tradeValue, "20000", "12", "6", "", "", ".");
	}

	@Test
	public void backOpensTheExitDialogWithThePromo() {
		HomeActivity home = form();
		// The menu key is not consumed and opens no dialog.
		assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertNull(ShadowDialog.getLatestDialog());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.remarks).getVisibility());
		ImageView promo = dialog.findViewById(R.id.promo_app);
		assertEquals(View.VISIBLE, promo.getVisibility());
		assertNotNull(promo.getDrawable());
		// Without the plus package, Download opens the plus package's store page.
		dialog.findViewById(R.id.download).performClick();
		assertEquals("market://details?id=com.galvitor.autoloancalcplus",
				shadowOf(home).getNextStartedActivity().getDataString());

		// Cancel only closes the dialog; a second Back builds a new one, whose Exit finishes the
		// activity.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void withThePlusAppInstalledTheExitDialogAsksForARating() {
		// Installing the plus package makes the dialog hide the remarks and promo and turns
		// Download into a Rate it button for this app's own store page.
		PackageInfo plus = new PackageInfo();
		plus.packageName = "com.galvitor.autoloancalcplus";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plus);
		HomeActivity home = form();

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.remarks).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.promo_app).getVisibility());
		Button rate = dialog.findViewById(R.id.download);
		assertEquals("Rate it", rate.getText().toString());
		rate.performClick();
		assertEquals("market://details?id=com.galvitor.autoloancalc",
				shadowOf(home).getNextStartedActivity().getDataString());
	}
}
