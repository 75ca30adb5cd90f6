/*
 * Holds five package-visible String fields named month, opening balance, interest, balance and
 * principal.
 */
package com.galvitor.autoloancalc;

public class Entry{

	String month;
	String openingBalance;
	String interest;
	String balance;
	String principal;
}
