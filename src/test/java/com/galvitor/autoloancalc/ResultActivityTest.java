/*
 * Robolectric tests that open ResultActivity with the intent HomeActivityTest's form produces,
 * then check the shown figures, the table rows and the email intent. For 20000 at 6% over 12
 * months the monthly rate is 0.005, giving a payment of 1721.33. Twelve payments of 1721.33 would
 * total 20655.96, but the expected 20655.94 matches twelve unrounded payments of about 1721.3286.
 */
package com.galvitor.autoloancalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/** Calculates on the loan form, opens the schedule it starts and waits for the schedule task. */
	private static ResultActivity schedule(String... values) throws InterruptedException {
		Intent intent = HomeActivityTest.calculate(HomeActivityTest.form(values));
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		// AsyncTask.execute queues work on SERIAL_EXECUTOR, which runs one task at a time in
		// order, so this countdown runs only after earlier queued background work ends. Idling the
		// main looper then runs the posted onPostExecute; the 10-second limit fails the test
		// instead of hanging.
		CountDownLatch built = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(built::countDown);
		assertTrue(built.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static String text(ResultActivity result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	@Test
	public void scheduleShowsTheMonthlyPayTotalsAndOneRowAMonth() throws Exception {
		ResultActivity result = schedule("20000", "12", "6");

		assertEquals("$1721.33", text(result, R.id.monthly_pay));
		assertEquals("Total of 12 monthly payments", text(result, R.id.totalNoOfPayments));
		assertEquals("$20655.94", text(result, R.id.totalAmount));
		assertEquals("$655.94", text(result, R.id.totalInterest));
		TableLayout table = result.findViewById(R.id.report);
		int rows = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			rows += table.getChildAt(i) instanceof TableRow ? 1 : 0;
		}
		// One header row plus one row for each of the 12 months.
		assertEquals(1 + 12, rows);
	}

	@Test
	public void salesTaxDownPaymentAndTradeInSetTheLoanAmount() throws Exception {
		// Tax is 6% of 20000 = 1200, and the loan is 20000 + 1200 − 2000 − 3000 = 16200.
		ResultActivity result = schedule("20000", "12", "6", "6", "2000", "3000");

		assertEquals("$16200.00", text(result, R.id.totalLoanAmt));
		assertEquals("$1200.00", text(result, R.id.tax));
	}

	@Test
	public void zeroRateSpreadsTheAmountEvenly() throws Exception {
		// 20000 / 12 = 1666.666…, rounded to 1666.67.
		assertEquals("$1666.67", text(schedule("20000", "12", "0"), R.id.monthly_pay));
	}

	@Test
	public void emailSendsTheSummaryAndALineAMonth() throws Exception {
		ResultActivity result = schedule("20000", "12", "6");
		result.findViewById(R.id.email).performClick();

		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Loan Payment Schedule", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String[] lines = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
		assertEquals("Monthly Pay \t$1721.33", lines[1]);
		assertEquals("Total Loan Amount \t$20000.00", lines[2]);
		assertEquals("Sale Tax \t$0.00", lines[3]);
		assertEquals("Total of 12 monthly payments \t$20655.94", lines[4]);
		assertTrue(lines[5].startsWith("Total Interest Paid \t$655.94"));
		assertEquals(7 + 12, lines.length);
		assertTrue(lines[18].startsWith("12 "));
	}
}
