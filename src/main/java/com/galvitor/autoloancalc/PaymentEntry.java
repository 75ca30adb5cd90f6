/*
 * Carries the parsed loan inputs from the input screen to ResultActivity as a Parcelable, written
 * and read field by field in one fixed order.
 */
package com.galvitor.autoloancalc;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentEntry implements Parcelable {

		double amount;
		double interest;
		int months;
		double saleTax;
		double tradevalue;
		double downpayment;
		/**
		 * HomeActivity never sets this field; fees are added into amount there, so it travels as
		 * 0.
		 */
		double fee;

	public PaymentEntry(){

				}
	/**
	 * Reads must follow the order in writeToParcel exactly: seven values, with months as the only
	 * int. A new field needs a matching line in both places.
	 */
	private PaymentEntry(Parcel in) {
		amount = in.readDouble();
		interest = in.readDouble();
		months = in.readInt();
		saleTax = in.readDouble();
		tradevalue = in.readDouble();
		downpayment = in.readDouble();
		fee = in.readDouble();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(amount);
		dest.writeDouble(interest);
		dest.writeInt(months);
		dest.writeDouble(saleTax);
		dest.writeDouble(tradevalue);
		dest.writeDouble(downpayment);
		dest.writeDouble(fee);

	}
	@Override
	public int describeContents() {
		return 0;
	}
	public static final Parcelable.Creator<PaymentEntry> CREATOR = new Parcelable.Creator<PaymentEntry>() {
		@Override
		public PaymentEntry createFromParcel(Parcel in) {

			return new PaymentEntry(in);
		}
		@Override
		public PaymentEntry[] newArray(int size) {
			return new PaymentEntry[size];
		}
	};
}
