/*
 * Shows an auto loan's monthly payment schedule, built from the PaymentEntry that the launching
 * Intent carries under EXTRA. onCreate binds the views and calls doRetrieve, which starts a
 * RetrieveTask. The task's doInBackground fills entryList and the total strings. Its onPostExecute
 * then calls calculateBalance, which writes the summary and builds one table row per month. A
 * progress dialog with id 0 is shown before the run and dismissed after it, and sendEmail shares
 * the same figures as plain text.
 */
package com.galvitor.autoloancalc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultActivity extends Activity {
	
 	/**
 	 * Key under which the caller stores the PaymentEntry; onCreate reads it back with
 	 * getParcelableExtra.
 	 */
 	public static final String EXTRA = "extra";
	
	TableLayout layout;
	private TextView  monthly_pay;
	private TextView  totalLoanAmt;
	private TextView  totalNoOfPayments;
	private TextView  totalAmount;
	private TextView  totalInterest;
	private TextView  tax;
	private Button email;

	private TextView totalSaving;
	
	/**
	 * Holds one Entry per month, added in month order by RetrieveTask and read by calculateBalance
	 * and sendEmail.
	 */
	ArrayList<Entry> entryList = new ArrayList<Entry>();
	private PaymentEntry entry;
    
   	DecimalFormat twoDecimals;
   	/**
   	 * monthlyTotal is set at the first month, amtTotal and amtInterest after the loop, and
   	 * allTotal by calculateBalance; all are already formatted by convert.
   	 */
   	private String monthlyTotal;
	  private String allTotal;
	  private String amtTotal;
	  private String amtInterest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);

		email = findViewById(R.id.email);
		email.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
               sendEmail();
            }
        });
		
		totalSaving = findViewById(R.id.totalSaving);
		totalSaving.setText("Payment Schedule");
		
		// The "0.00" pattern turns 1234.5 into "1234.50" and 0.5 into "0.50". With grouping off
		// there is no thousands separator, so getSpacing sees only digits and the point.
		twoDecimals=new DecimalFormat("0.00");
		twoDecimals.setGroupingUsed(false);
		
		// If the extra is missing, entry is null and the task's calculation throws, which its
		// catch block reports.
		entry = this.getIntent().getParcelableExtra(EXTRA);
		
		layout = findViewById(R.id.report);
		monthly_pay = findViewById(R.id.monthly_pay);
		totalNoOfPayments = findViewById(R.id.totalNoOfPayments);
		totalAmount = findViewById(R.id.totalAmount);
		totalInterest = findViewById(R.id.totalInterest);
		totalLoanAmt = findViewById(R.id.totalLoanAmt);
		tax = findViewById(R.id.tax);
		
		doRetrieve();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling lets the schedule loop return at its next isCancelled check.
        if(mPostTask != null && mPostTask.getStatus() == UserTask.Status.RUNNING) {
        	mPostTask.cancel(true);
        }
    }
	
	 /**
	  * The id is ignored: every request gets a new indeterminate, cancelable dialog, and this
	  * class only uses id 0.
	  */
	 protected Dialog onCreateDialog(int id) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    }
	
	private UserTask<Void, Void, RetrieveResult> mPostTask;

	private void doRetrieve() {
        // Cancel a task that is still running before starting a new one
		
        if(mPostTask != null && mPostTask.getStatus() == UserTask.Status.RUNNING) {
        	mPostTask.cancel(true);
        }
        // Kick off a new background task to build the payment schedule
        mPostTask = new RetrieveTask().execute();
    }
	
	Thread t;
	private enum RetrieveResult {OK, IO_ERROR, CANCELLED, NETWORK_ERROR}
	

	public static double floor(double d)
	{
	   return Math.floor(d * Math.pow(10, 2))/ Math.pow(10, 2);
	}
	
	/**
	 * onPreExecute shows the dialog, and doInBackground computes the schedule into the activity's
	 * shared fields. onPostExecute fills the views only for OK, then closes the dialog.
	 */
	private class RetrieveTask extends UserTask<Void, Void, RetrieveResult> {

        @Override
        public void onPreExecute() {
			onRetrieveBegin();
        }

        @Override
        public RetrieveResult doInBackground(Void... params) {
        	
			try {
				// Tax is a percentage of the price and counts only when saleTax is positive: an
				// amount of 20000 at 5 gives 1000.
				double myTax = 0;
				if(entry.saleTax > 0)
					myTax = (entry.amount * entry.saleTax) / 100;
				// Amount financed is the price less the down payment and trade value, plus tax:
				// 20000 - 2000 + 1000 = 19000.
				double total = (entry.amount -  (entry.downpayment + entry.tradevalue)) + myTax;
				
				int n = entry.months;
				// Annual percentage rate to monthly fraction: 6% becomes 0.06 / 12 = 0.005. A zero
				// rate makes i zero, where the payment formula below would divide 0 by 0.
				double i = (entry.interest/ 100)/12;
				// r is the negative exponent, so Math.pow below computes (1 + i) to the power -n.
				double r = (-1) * n;
				
				// Fixed monthly payment of an amortized loan over n months at monthly rate i; at a
				// zero rate it is the amount financed spread evenly over the n months.
				double M = i == 0 ? total / n : (total * i) / (1 - Math.pow((1 + i), r));
				double totalPaid = 0;
				
				double totInterest = 0;
				
				for(int count = 1; count <= n; count++)
				{
					Entry e = new Entry();
					
					// The balance before this month's payment must be captured before total is
					// reduced.
					e.openingBalance = convert(total);
					// At 19000, 6% and 60 months, M is about 367.32. Month 1 then has interest
					// 19000 × 0.005 = 95.00, principal 272.32 and balance 18727.68; as total
					// falls, interest shrinks and principal grows.
					double interest = total * i;
					double principal = M - interest;
					total  = total - principal;
					
					e.month = "" + count;
					e.interest = convert(interest);
					e.principal = convert(principal);
					e.balance = convert(total);
					
					entryList.add(e);					
					
					// This check runs after the entry is added, so a cancelled run keeps the
					// months completed so far.
					if(isCancelled()) return RetrieveResult.CANCELLED;
					
					// interest + principal equals M every month, so the first month's value stands
					// for all of them.
					if(monthlyTotal == null)
						monthlyTotal = convert(interest+principal);
					
					// totalPaid ends near n × M, such as 60 × 367.32 ≈ 22039.20, and totInterest
					// is that sum minus the amount financed, about 3039.
					totalPaid+= interest+principal;
					totInterest+=interest;
				}
				
				amtTotal = convert(totalPaid);
				amtInterest = convert(totInterest);
				
			} catch (Exception e) {
				// Any exception in the calculation, such as one from a null entry, yields
				// NETWORK_ERROR, and onPostExecute handles it like every non-OK result.
				e.printStackTrace();
				return RetrieveResult.NETWORK_ERROR;
			}
			
            if(isCancelled()) return RetrieveResult.CANCELLED;

			return RetrieveResult.OK;
        }

        @Override
        public void onPostExecute(RetrieveResult result) {
    		// For non-OK results the summary and table stay empty, but the dialog is still closed.
    		if(result == RetrieveResult.OK) {
    			calculateBalance();
    		}
			onRetrieveEnd();
        }
    }

	/**
	 * Recomputes tax and the amount financed from entry, shows them with the task's formatted
	 * totals, and then appends the schedule table to layout.
	 */
	private void calculateBalance()
	{
		monthly_pay.setText("$" +monthlyTotal);		
		double totalLoan = (entry.amount -  (entry.downpayment + entry.tradevalue));
		totalLoanAmt = findViewById(R.id.totalLoanAmt);
		// A saleTax of exactly 0 shows "$0.00" directly; any other value is taken as a percentage
		// of the price.
		if(entry.saleTax == 0)
		{
			tax.setText("$0.00");
		}
		else
		{
			double taxAmount = (entry.amount * entry.saleTax) / 100;		
			tax.setText("$"+convert(taxAmount));
			totalLoan = totalLoan + taxAmount;
		}
		allTotal = convert(totalLoan);

		totalLoanAmt.setText("$"+allTotal);
		// The count comes from the list size, which equals entry.months after a completed run.
		totalNoOfPayments.setText("Total of " + entryList.size() + " monthly payments");
		totalAmount.setText("$"+amtTotal);
		totalInterest.setText("$"+amtInterest);
		
		TableRow rowHeader = new TableRow(this);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
		rowHeader.setLayoutParams(lp);
				
		TextView numberH = new TextView(this);
		numberH.setPadding(3, 3, 3, 3);
		numberH.setText("#");
		numberH.setTextColor(getResources().getColor(R.color.color_text));
		
		// Width 0 with weights divides the row by weight: "#" gets 0.5 of 4.5 (about 11%), and
		// each of the other four columns gets 1 of 4.5.
		TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f);
		rowHeader.addView(numberH,lp2);
		
		TextView openingBalanceH = new TextView(this);
		openingBalanceH.setPadding(3, 3, 3, 3);
		openingBalanceH.setTextColor(getResources().getColor(R.color.color_text));
		openingBalanceH.setText("Bal.Amount");
		
		TableRow.LayoutParams lp3 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		rowHeader.addView(openingBalanceH,lp3);
				
		TextView interestH = new TextView(this);
		interestH.setPadding(3, 3, 3, 3);
		interestH.setText("Interest");
		interestH.setTextColor(getResources().getColor(R.color.color_text));
				
		TableRow.LayoutParams lp4 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		rowHeader.addView(interestH,lp4);
				
		TextView principalH = new TextView(this);
		principalH.setPadding(3, 3, 3, 3);
		principalH.setText("Principal");
		principalH.setTextColor(getResources().getColor(R.color.color_text));
				
		TableRow.LayoutParams lp5 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		rowHeader.addView(principalH,lp5);
		
		TextView balanceH = new TextView(this);
		balanceH.setPadding(3, 3, 3, 3);
		balanceH.setText("Balance");
		balanceH.setTextColor(getResources().getColor(R.color.color_text));
				
		TableRow.LayoutParams lp6 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		rowHeader.addView(balanceH,lp6);
		
		View headerView = new View(this);
        headerView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,3));
        headerView.setBackgroundColor(getResources().getColor(R.color.color_text));
        layout.addView(headerView);
        layout.addView(rowHeader);
        
        View headerView2 = new View(this);
        headerView2.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,3));
        headerView2.setBackgroundColor(getResources().getColor(R.color.color_text));
        layout.addView(headerView2);
        
		// Adds one row per Entry in list order, using the strings convert already formatted, so
		// the cells need no further arithmetic.
		for(Entry e : entryList)
		{
			TableRow row = new TableRow(this);
			
			TableLayout.LayoutParams lp_ = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(lp_);
			
			TextView number = new TextView(this);
			number.setPadding(3, 3, 3, 3);
			number.setText(e.month);
			number.setTextColor(getResources().getColor(R.color.color_text));
			
			TableRow.LayoutParams layout_Param = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f);
			row.addView(number,layout_Param);
			
			TextView openingBalance = new TextView(this);
			openingBalance.setPadding(3, 3, 3, 3);
			openingBalance.setText(e.openingBalance);
			openingBalance.setTextColor(getResources().getColor(R.color.color_text));
					
			
			
			TableRow.LayoutParams layout_Param1 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			row.addView(openingBalance,layout_Param1);
			
			TextView interest = new TextView(this);
			interest.setPadding(3, 3, 3, 3);
					
			interest.setText(e.interest);
			interest.setTextColor(getResources().getColor(R.color.color_text));
			
	
			TableRow.LayoutParams layout_Param2 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			row.addView(interest,layout_Param2);
			
			TextView principal = new TextView(this);
			principal.setPadding(3, 3, 3, 3);
					
			principal.setText(e.principal);
			principal.setTextColor(getResources().getColor(R.color.color_text));
			
	
			TableRow.LayoutParams layout_Param3 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			row.addView(principal,layout_Param3);
			
			TextView balance = new TextView(this);
			balance.setPadding(3, 3, 3, 3);
			balance.setText(e.balance);
			balance.setTextColor(getResources().getColor(R.color.color_text));
					
			
			
			TableRow.LayoutParams layout_Param4 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			row.addView(balance,layout_Param4);
			TableLayout.LayoutParams lp_1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);

			layout.addView(row,lp_1);
			View view = new View(this);
	        view.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,1));
	        view.setBackgroundColor(getResources().getColor(R.color.color_text));
	        layout.addView(view);
		}
		dismissDialog(0);
	}
	
	/**
	 * Every amount goes through the shared twoDecimals, so all text shows exactly two decimals.
	 */
	private String convert(double d)
	{
		return twoDecimals.format(d);
	}
	
	/**
	 * Paired with onRetrieveEnd through the same dialog id 0 that onCreateDialog serves.
	 */
	private void onRetrieveBegin() {
		showDialog(0);
	}
	


	private void onRetrieveEnd() {
		dismissDialog(0);
	}

  /**
   * Returns as many spaces as column is longer than value: "95.00" against "Interest   " (11
   * characters) gives 6. A value longer than column makes count negative, so the loop never runs
   * and the result is empty.
   */
  private String getSpacing(String value, String column)
  {
    String spacing = "";

    int count = column.length() - value.length();

    for (int i = 0; i<count;i++)
        spacing += " ";

    return spacing;
  }
	
	/**
	 * Builds a tab-separated summary, then one line per month with each value padded to its
	 * header's width by getSpacing, and sends it as text/plain through a chooser with a fixed
	 * subject.
	 */
	private void sendEmail()
	{
		StringBuffer sb = new StringBuffer("Summary\nMonthly Pay \t");
		sb.append(monthly_pay.getText()).append("\nTotal Loan Amount \t");
		sb.append(totalLoanAmt.getText()).append("\nSale Tax \t");
		sb.append(tax.getText()).append("\n");
		sb.append("Total of "+entryList.size()+" monthly payments \t").append("$"+amtTotal).append("\n");
		sb.append("Total Interest Paid \t$"+amtInterest).append("\t \n#   Bal.Amount   Interest   Principal   Balance\n");
		
		for(Entry e : entryList)
		{
			// The month column gets six more spaces after its padding, because the month strings
			// are short next to the balance header that follows.
			sb.append(e.month).append(getSpacing(e.month,"#   ")+"      ");
			sb.append(e.openingBalance).append(getSpacing(e.openingBalance,"Bal.Amount   "));
			sb.append(e.interest).append(getSpacing(e.interest,"Interest   "));
			
			
			sb.append(e.principal).append(getSpacing(e.principal,"Principal   "));
			sb.append(e.balance).append(getSpacing(e.balance,"Balance   "));
			sb.append("\n");
		}
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Loan Payment Schedule");
		i.putExtra(Intent.EXTRA_TEXT, sb.toString());
		startActivity(Intent.createChooser(i, "Send mail..."));
	}
}
