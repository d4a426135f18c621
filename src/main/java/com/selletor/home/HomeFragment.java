/*
 * Home screen that shows device details, starts the hardware test activity and lists the reports
 * it returns. The premium and tested flags in AppPrefs decide the button labels and whether the
 * free-test button is shown. When the host is MainActivity, the free-test click goes through the
 * host's interstitial ad, and the listener registered in onAttach then either starts the test or
 * offers the free-test dialog. onAttach runs before onCreateView in the fragment lifecycle, which
 * is what makes context and premiumStore available when the views are wired.
 */
package com.selletor.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selletor.ActivityBattery;
import com.selletor.MainActivity;
import com.selletor.customviews.ToastUtils;
import com.selletor.manseta.activity.DialogResultListener;
import com.selletor.manseta.activity.TouchResultListener;
import com.selletor.probe.model.TestReport;
import com.selletor.utils.AppPrefs;
import com.selletor.utils.LogUtil;

import java.util.ArrayList;

import selletor.testmydevice.R;

public class HomeFragment extends Fragment {

	/**
	 * Holds the dialog currently being built; each show method replaces it, and its button
	 * listener dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Host set in onAttach; click handlers check it against MainActivity to choose between the ad
	 * path and the purchase path.
	 */
	private Context context;
	private Button homeButton, premiumButton;
	private TextView homeText, deviceInfoText, deviceResultText,
			deviceResultDivider;
	private LinearLayout resultContainer;
	private AppPrefs premiumStore;
	/**
	 * Tags launches of the test activity; onActivityResult ignores any result carrying a different
	 * code.
	 */
	private int requestCode = 12;
	private View resultCard, rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The menu callbacks below only delegate to super, so the menu comes from the host or the
		// superclass.
		setHasOptionsMenu(true);

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_home, container, false);

		homeButton = rootView.findViewById(R.id.btnHome);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a MainActivity host, the test is not started here; the interstitial
				// listener set in onAttach starts it after the ad.
				if (context instanceof MainActivity) {
					((MainActivity) context).showInterstitialAd(true);
				} else {
					// Once any test result has been recorded, repeat runs skip the introductory
					// dialog.
					if (premiumStore.isTested()) {

						Intent intent = new Intent(context,
								ActivityBattery.class);
						startActivityForResult(intent, requestCode);
					} else {
						showFreeTestDialog();
					}
				}

			}
		});
		premiumButton = rootView.findViewById(R.id.btnHomePremium);
		premiumButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-premium users see the upgrade dialog, while premium users go straight to the
				// full test.
				if (!premiumStore.isPremiumUser()) {
					showFullTestDialog();
				} else {
					Intent intent = new Intent(context, ActivityBattery.class);
					startActivityForResult(intent, requestCode);
				}
			}
		});
		homeText = rootView.findViewById(R.id.tvHome);
		resultContainer = rootView
				.findViewById(R.id.layoutResult);
		resultCard = rootView.findViewById(R.id.layoutResultCard);
		deviceResultText = rootView
				.findViewById(R.id.tvDeviceResult);
		deviceResultDivider = rootView
				.findViewById(R.id.tvDeviceResultDivider);
		// Every result view starts hidden and becomes visible only after a non-empty report list
		// arrives.
		resultContainer.setVisibility(View.GONE);
		resultCard.setVisibility(View.GONE);
		deviceResultText.setVisibility(View.GONE);
		deviceResultDivider.setVisibility(View.GONE);

		deviceInfoText = rootView.findViewById(R.id.tvDeviceInfo);
		// Html.fromHtml renders the bold and line-break tags produced by buildDeviceInfo.
		deviceInfoText.setText(Html.fromHtml(buildDeviceInfo()));

		// hide the free test button for premium users

		if (premiumStore.isPremiumUser()) {
			// The full test covers the free one, so premium users see only this button.
			premiumButton.setText("RUN FULL TEST");

			homeButton.setVisibility(View.GONE);

		} else {
			premiumButton.setText("FULL TEST");
			// The label reflects whether a test result has ever been stored.
			if (premiumStore.isTested()) {
				homeButton.setText("TEST AGAIN");
			} else
				homeButton.setText("FREE TEST");

		}

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results for other request codes pass through untouched.
		if (requestCode == this.requestCode) {
			// A cancelled run or a missing intent leaves the tested flag unchanged and hides the
			// list.
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Set before the list is checked, so a successful run with an empty list still
				// counts as tested.
				premiumStore.setTested(true);
				homeButton.setText("TEST AGAIN");

				// The report list travels as a Serializable extra under "data", so the cast to
				// ArrayList is unchecked.
				@SuppressWarnings("unchecked")
				ArrayList<TestReport> results = (ArrayList<TestReport>) data
						.getSerializableExtra("data");

				// An empty or missing list hides only the container; the card and header keep
				// whatever visibility they had.
				if (results != null && results.size() > 0) {

					showResults(results);
					resultCard.setVisibility(View.VISIBLE);
					resultContainer.setVisibility(View.VISIBLE);
					deviceResultText.setVisibility(View.VISIBLE);
					deviceResultDivider.setVisibility(View.VISIBLE);

					if (context instanceof MainActivity) {
						((MainActivity) context).showInterstitialAd(false);
					}

				} else {
					resultContainer.setVisibility(View.GONE);
				}
			} else {
				resultContainer.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Clears the previous rows first, so repeated runs do not pile up. It then inflates one
	 * item_result row per report, in list order.
	 */
	private void showResults(ArrayList<TestReport> results) {
		resultContainer.removeAllViews();
		for (int i = 0; i < results.size(); i++) {

			View v = getLayoutInflater().inflate(R.layout.item_result, null);

			TextView info = v.findViewById(R.id.tvDetail);
			// Tag keys must be resource ids, so app_name serves as the key. Tapping the row toasts
			// the reason with underscores turned into spaces, e.g. "LOW_LEVEL" becomes "LOW
			// LEVEL".
			info.setTag(R.string.app_name, results.get(i).getStatus().getReason());
			info.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A report without a reason gives a tappable row that shows no toast.
					if (view.getTag(R.string.app_name) != null)
						ToastUtils.showLongToast(context, view
										.getTag(R.string.app_name).toString()
										.replace("_", " "));
				}
			});

			TextView result = v.findViewById(R.id.tvResult);
			TextView resultReason = v
					.findViewById(R.id.tvResultReason);
			// The message is used directly, so each report must carry a non-null message.
			result.setText(results.get(i).getMessage().replace("_", " "));

			// A reason is shown in parentheses only when present, e.g. "LOW_LEVEL" is shown as
			// "(LOW LEVEL)".
			if (results.get(i).getStatus().getReason() != null) {
				resultReason.setText("("
						+ results.get(i).getStatus().getReason().replace("_", " ")
						+ ")");
				resultReason.setVisibility(View.VISIBLE);
			} else {
				resultReason.setVisibility(View.GONE);
			}
			ImageView resultImage = v.findViewById(R.id.ivResult);
			LogUtil.log("Status", results.get(i).getStatus().isPassed() + "");
			// Passed reports get the green icon and the primary text colour; failed ones get red
			// for both.
			resultImage
					.setImageResource(results.get(i).getStatus().isPassed() ? R.drawable.vc_result_green
							: R.drawable.vc_result_red);
			result.setTextColor(results.get(i).getStatus().isPassed() ? context
					.getResources().getColor(R.color.colorPrimary) : context
					.getResources().getColor(R.color.my_red));
			resultContainer.addView(v);
		}

	}

	/**
	 * Builds the free-test dialog; its button closes it and launches the test under the same
	 * request code, so the result returns to onActivityResult.
	 */
	private void showFreeTestDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_premium);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		// Copying the window's current attributes first keeps its other settings while widening it
		// to full width and content height.
		lp.copyFrom(window.getAttributes());
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		TextView msg = dialog.findViewById(R.id.tvDialogMessage);
		TextView title = dialog.findViewById(R.id.tvDialogTitle);

		title.setText("RUN FREE TEST !!!");
		Button btn = dialog.findViewById(R.id.btnPurchase);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, ActivityBattery.class);
				startActivityForResult(intent, requestCode);
			}
		});
		msg.setText("Enjoy free hardware test and mobile diagnostics which includes following:\n"
				+ "1. Front Camera Test.\n"
				+ "2. Rear Camera Test.\n"
				+ "3. Wifi Test.\n"
				+ "4. GPS Location Test.\n"
				+ "5. Battery Test.\n" + "6. Microphone Test.");

		btn.setText("RUN FREE TEST NOW");
		dialog.show();
	}

	/**
	 * Reuses the same dialog layout as the free test. For non-premium users hosted by
	 * MainActivity, the button starts the host's purchase; otherwise it only closes the dialog.
	 */
	private void showFullTestDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_premium);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		TextView msg = dialog.findViewById(R.id.tvDialogMessage);
		TextView title = dialog.findViewById(R.id.tvDialogTitle);

		title.setText("RUN FULL TEST !!!");
		Button btn = dialog.findViewById(R.id.btnPurchase);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Premium status is checked again at click time, because it can change while the
				// dialog is open.
				if (!premiumStore.isPremiumUser()) {
					if (context instanceof MainActivity) {
						((MainActivity) context).startPurchase();
					}
				}
			}
		});
		// The text is fixed when the dialog is built: an upgrade pitch for non-premium users, a
		// thank-you with an OKAY button otherwise.
		if (!premiumStore.isPremiumUser()) {
			msg.setText("Upgrade to premium to enable complete hardware test which includes following:\n"
					+ "1. Bluetooth Test.\n"
					+ "2. Volume Button Test.\n"
					+ "3. Touch Display Sensitivity Test.\n"
					+ "4. Vibration Test.\n"
					+ "5. Speaker Test.\n"
					+ "6. Front Camera Test.\n"
					+ "7. Rear Camera Test.\n"
					+ "8. Wifi Test.\n"
					+ "9. GPS Location Test.\n"
					+ "10. Battery Test.\n"
					+ "11. Microphone Test.\n" + "12. Proximity Sensor Test.");
			btn.setText("UPGRADE NOW");
		} else {
			msg.setText("You have already upgraded to premium. Enjoy the complete mobile diagnostics with exciting new upcoming features. Thank you for upgrading.");
			btn.setText("OKAY");
		}

		dialog.show();
	}

	/**
	 * Concatenates Build fields into HTML, one bold value per labelled line separated by <br>,
	 * with no break after the last line.
	 */
	private String buildDeviceInfo() {
		String str = "Model:  <b>" + android.os.Build.MODEL + "</b><br>";
		str = str + "Manufacturer:  <b>" + android.os.Build.MANUFACTURER
				+ "</b><br>";
		str = str + "Brand:  <b>" + android.os.Build.BRAND + "</b><br>";
		str = str + "Hardware:  <b>" + android.os.Build.HARDWARE + "</b><br>";
		str = str + "Board:  <b>" + android.os.Build.BOARD + "</b><br>";
		str = str + "Android Version:  <b>" + android.os.Build.VERSION.RELEASE
				+ "</b>";

		return str;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAttach(Context context) {
		// The host context and preferences are captured before onCreateView runs, which relies on
		// both.
		super.onAttach(context);
		this.context = context;
		premiumStore = new AppPrefs(context);

		// Other hosts register no listeners, so their button clicks use the direct paths in the
		// click handlers.
		if (this.context instanceof MainActivity) {
			((MainActivity) this.context)
					.setPurchaseListener(new DialogResultListener() {
						@Override
						public void onResult(boolean success) {
							// After a purchase succeeds, or when the user is already premium, the
							// buttons switch to the same layout onCreateView uses for premium
							// users.
							if (success || premiumStore.isPremiumUser()) {
								homeButton.setVisibility(View.GONE);
								premiumButton.setText("RUN FULL TEST");
							}
						}
					});

			((MainActivity) this.context)
					.setInterstitialListener(new TouchResultListener() {
						@Override
						public void onResult(boolean isTouched) {
							// After the interstitial, this mirrors the non-MainActivity click
							// path: run the test directly if one was already done, otherwise offer
							// the free-test dialog.
							if (premiumStore.isTested()) {
								Intent intent = new Intent(context,
										ActivityBattery.class);
								startActivityForResult(intent, requestCode);
							} else {
								showFreeTestDialog();
							}

						}
					});
		}

	}

}
