/*
 * Collects auto loan inputs from text fields, checks them, and starts ResultActivity with a
 * PaymentEntry that carries the parsed numbers. The calculate button validates each field, stores
 * the raw text of all seven fields in private shared preferences, and then launches the result
 * screen. The second button rebuilds a PaymentEntry from that stored text. Any optional fee is
 * folded into the amount before sending. The back key opens a dialog whose text and store link
 * depend on whether a related package was found installed when the activity was created.
 */
package com.galvitor.autoloancalc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class HomeActivity  extends Activity{

	/**
	 * Input fields bound in onCreate; their text is read afresh on each click rather than cached.
	 */
	EditText	 monthsEdit;
	EditText	 interestEdit;
	EditText	 loan_amountEdit;
    EditText	 saleTax ;
    EditText downPayment;
    EditText tradeValue;
	EditText fee;

    Button calculate;
    Button calculateOld;
    /**
     * Rebuilt from scratch on every click, so values from an earlier calculation never carry into
     * the next one; optional fields left unset keep Java's default of 0.
     */
    PaymentEntry entry;

    private static final int WELCOME_DIALOG = 21;
    /**
     * Preference file name and keys: calculate writes the raw field text under these keys and
     * calculateOld reads it back, so both must use the same keys.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Price = "priceKey";
    public static final String Terms = "termsKey";
    public static final String Interest = "interestKey";
    public static final String Tax = "taxKey";
    public static final String Payment = "paymentKey";
    public static final String TradeValue = "tradeValueKey";
    public static final String Others = "othersKey";
    SharedPreferences sharedpreferences;
    /**
     * Set once in onCreate; the back dialog reads it to choose between a rating prompt and a
     * promotion.
     */
    boolean isAppInstalled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_calc_layout);
		// Starts the ads library with an empty completion callback; the banner request below is
		// issued without waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Checked once per creation, so installing or removing that package while this screen is
		// alive does not change the back dialog until the activity is created again.
		isAppInstalled = appInstalledOrNot("com.galvitor.autoloancalcplus");
        // MODE_PRIVATE keeps the saved inputs readable only by this app.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		monthsEdit = findViewById(R.id.no_of_payments);
		interestEdit = findViewById(R.id.interestrate);
		loan_amountEdit = findViewById(R.id.loan_amount);
        saleTax = findViewById(R.id.salerate);
        downPayment = findViewById(R.id.downpayment);
        tradeValue = findViewById(R.id.tradevalue);
		fee = findViewById(R.id.fee);

		calculate = findViewById(R.id.calculate_now);
		calculateOld = findViewById(R.id.calculate_old);

        calculate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Required fields are checked for emptiness first, in the order amount, term,
                // rate, so the first missing one decides which message appears.
                if(TextUtils.isEmpty(loan_amountEdit.getText().toString())){
                    showAlert(getResources().getString(R.string.enter_amount));
                    return;
                }
                if(TextUtils.isEmpty(monthsEdit.getText().toString())){
                    showAlert(getResources().getString(R.string.enter_year));
                    return;
                }
                if(TextUtils.isEmpty(interestEdit.getText().toString())){
                    showAlert(getResources().getString(R.string.enter_percentage));
                    return;
                }

                entry = new PaymentEntry();
                // Text that is no number, such as 12.5 payments or a lone ".", gets the field's
                // message.
                try {
                    entry.months = Integer.parseInt(monthsEdit.getText().toString());
                } catch (NumberFormatException e) {
                    showAlert(getResources().getString(R.string.enter_year));
                    return;
                }
                try {
                    entry.interest = Double.parseDouble(interestEdit.getText().toString());
                } catch (NumberFormatException e) {
                    showAlert(getResources().getString(R.string.enter_percentage));
                    return;
                }
                try {
                    entry.amount = Double.parseDouble(loan_amountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    showAlert(getResources().getString(R.string.enter_amount));
                    return;
                }
                // Range checks: the term must be at least one payment, the rate must lie in 0 to
                // 100 inclusive, and the amount must be positive; a rate of 0 passes.
                if(entry.months<=0){
                    showAlert(getResources().getString(R.string.enter_year));
                    return;
                }
                if(entry.interest<0 || entry.interest>100){
                    showAlert(getResources().getString(R.string.enter_percentage));
                    return;
                }
                if(entry.amount<=0){
                    showAlert(getResources().getString(R.string.enter_amount));
                    return;
                }
                if(entry.months<=0){
                    showAlert(getResources().getString(R.string.enter_year));
                    return;
                }
                // Optional fields left empty are skipped, and the entry keeps 0 for them. A filled
                // field must parse; sale tax must also lie in 0 to 100, and the down payment must
                // not be negative, while the trade value only has to parse.
                if(!(TextUtils.isEmpty(saleTax.getText().toString()))) {
                    try {
                        entry.saleTax = Double.parseDouble(saleTax.getText().toString());
                    } catch (NumberFormatException e) {
                        showAlert(getResources().getString(R.string.enter_tax));
                        return;
                    }
                    if (entry.saleTax < 0 || entry.saleTax > 100) {
                        showAlert(getResources().getString(R.string.enter_tax));
                        return;
                    }
                }
                if(!(TextUtils.isEmpty(downPayment.getText().toString()))) {
                    try {
                        entry.downpayment = Double.parseDouble(downPayment.getText().toString());
                    } catch (NumberFormatException e) {
                        showAlert(getResources().getString(R.string.enter_downPayment));
                        return;
                    }
                    if (entry.downpayment < 0) {
                        showAlert(getResources().getString(R.string.enter_downPayment));
                        return;
                    }
                }
                if(!(TextUtils.isEmpty(tradeValue.getText().toString()))) {
                    try {
                        entry.tradevalue = Double.parseDouble(tradeValue.getText().toString());
                    } catch (NumberFormatException e) {
                        showAlert(getResources().getString(R.string.enter_tradeValue));
                        return;
                    }
                }
				// The fee gets no field of its own in the entry; it is added to the amount, so an
				// amount of 20000 with a fee of 500 is sent as an amount of 20500.
				if(!(TextUtils.isEmpty(fee.getText().toString()))) {
					double feeValue;
					try {
						feeValue = Double.parseDouble(fee.getText().toString());
					} catch (NumberFormatException e) {
						showAlert(getResources().getString(R.string.enter_fee));
						return;
					}
					if (feeValue < 0) {
						showAlert(getResources().getString(R.string.enter_fee));
						return;
					}
					entry.amount = entry.amount + feeValue;
				}

                // Reached only when every check passed, so the saved text always parsed. Field
                // text is stored as typed, including empty strings for blank optional fields.
                // Price keeps the amount without the fee, so reloading adds the fee only once.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(Price, loan_amountEdit.getText().toString());
                editor.putString(Terms, monthsEdit.getText().toString());
                editor.putString(Interest, interestEdit.getText().toString());
                editor.putString(Tax, saleTax.getText().toString());
                editor.putString(Payment, downPayment.getText().toString());
                editor.putString(TradeValue, tradeValue.getText().toString());
                editor.putString(Others, fee.getText().toString());
                // commit writes synchronously, so the values are stored before the result screen
                // starts.
                editor.commit();
                Intent intent = new Intent(HomeActivity.this,ResultActivity.class);
                // The entry travels as a Parcelable under the key ResultActivity.EXTRA.
                intent.putExtra(ResultActivity.EXTRA,entry);
                startActivity(intent);
            }
        });

		calculateOld.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getString returns the null default when nothing was ever saved;
				// TextUtils.isEmpty treats null and empty alike, so either case shows the no data
				// message.
				if(TextUtils.isEmpty(sharedpreferences.getString(Price, null))){
					showAlert(getResources().getString(R.string.no_data));
					return;
				}
				entry = new PaymentEntry();
				// Within this class the keys are written together and only after validation, so
				// once Price is present the required keys hold text that parsed before, and it is
				// parsed again here without a guard.
				entry.months = Integer.parseInt(sharedpreferences.getString(Terms, null));
				entry.interest = Double.parseDouble(sharedpreferences.getString(Interest, null));
				entry.amount = Double.parseDouble(sharedpreferences.getString(Price, null));
				// Empty strings saved for blank optional fields are skipped here, leaving them at
				// 0 as calculate did.
				if(!(TextUtils.isEmpty(sharedpreferences.getString(Tax, null)))) {
					entry.saleTax = Double.parseDouble(sharedpreferences.getString(Tax, null));
				}
				if(!(TextUtils.isEmpty(sharedpreferences.getString(Payment, null)))) {
					entry.downpayment = Double.parseDouble(sharedpreferences.getString(Payment, null));
				}
				if(!(TextUtils.isEmpty(sharedpreferences.getString(TradeValue, null)))) {
					entry.tradevalue = Double.parseDouble(sharedpreferences.getString(TradeValue, null));
				}
				if(!(TextUtils.isEmpty(sharedpreferences.getString(Others, null)))) {
					// Same fee folding as in calculate, applied to the stored amount.
					entry.amount = entry.amount + Double.parseDouble(sharedpreferences.getString(Others, null));
				}
				Intent intent = new Intent(HomeActivity.this,ResultActivity.class);
				intent.putExtra(ResultActivity.EXTRA,entry);
				startActivity(intent);
			}
		});



	}
    /**
     * Returns true when the package manager knows the named package; getPackageInfo throws
     * NameNotFoundException otherwise, which maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
	/**
	 * Every input error and the no data case are reported through this one helper.
	 */
	protected void showAlert(String message){
		AboutDialog.show(HomeActivity.this, message);

	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled; any other key returns false without further action.
        if(keyCode!= KeyEvent.KEYCODE_BACK){
            return false;
        }
        // A new dialog is built from the exit_dialog layout on each back press.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setTitle(R.string.app_name);
        TextView newStories = dialog.findViewById(R.id.new_stories);
        TextView remarks = dialog.findViewById(R.id.remarks);
        ImageView promoApp = dialog.findViewById(R.id.promo_app);
        Button exit = dialog.findViewById(R.id.exit);
        Button download = dialog.findViewById(R.id.download);
        Button cancel = dialog.findViewById(R.id.cancel);
        // With the related package installed, the promotion views are hidden and the download
        // button becomes a rating button; otherwise the promotion text and image are shown.
        if(isAppInstalled) {
            newStories.setText("Liked our App! Give us Rating");
            remarks.setVisibility(View.GONE);
            promoApp.setVisibility(View.GONE);
            download.setText("Rate it");
        }else {
            remarks.setVisibility(View.VISIBLE);
            promoApp.setVisibility(View.VISIBLE);
            newStories.setText("Liked our App! Check this one");
            remarks.setText("Download our 10 in 1 Auto Loan Calculator Plus App");
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link follows the same flag: either this class's own Java package name, which
                // matches the application id here, or the related package's store listing.
                if(isAppInstalled) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id="+ getClass().getPackage().getName()));
                    startActivity(marketIntent);
                }else {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=com.galvitor.autoloancalcplus"));
                    startActivity(marketIntent);
                }
            }
        });
        // Exit ends the activity, while cancel only closes the dialog and leaves the screen open.
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
        return false;

    }

}
