/*
 * Sets each PaymentEntry field to a distinct value, writes it to a Parcel and reads it back
 * through CREATOR. Distinct values make any mismatch between write order and read order show up as
 * a swapped field.
 */
package com.galvitor.autoloancalc;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentEntryTest {

	@Test
	public void comesBackFromAParcelWithEveryFieldInItsPlace() {
		PaymentEntry entry = new PaymentEntry();
		entry.amount = 1;
		entry.interest = 2;
		entry.months = 3;
		entry.saleTax = 4;
		entry.tradevalue = 5;
		entry.downpayment = 6;
		entry.fee = 7;
		Parcel parcel = Parcel.obtain();
		entry.writeToParcel(parcel, 0);
		// Rewinds to the start; without it, the read would begin after the written data.
		parcel.setDataPosition(0);

		PaymentEntry back = PaymentEntry.CREATOR.createFromParcel(parcel);
		assertEquals(1, back.amount, 0);
		assertEquals(2, back.interest, 0);
		assertEquals(3, back.months);
		assertEquals(4, back.saleTax, 0);
		assertEquals(5, back.tradevalue, 0);
		assertEquals(6, back.downpayment, 0);
		assertEquals(7, back.fee, 0);
	}
}
