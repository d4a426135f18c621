/*
 * Runs the launch screen. It clears the logged-in flag and starts the ads SDK and Firebase, then
 * either shows a privacy-policy consent panel or, if consent is already stored, goes straight to
 * Remote Config. Accepting consent with the login button takes the same path: initRemoteConfig
 * must run before fetchRemoteConfig, whose completion callback calls checkAppVersion. That method
 * compares the remote version with a built-in minimum and either opens MainActivity or shows an
 * update dialog whose buttons lead to the Play Store or to MainActivity, finishing this activity
 * either way.
 */
package com.selletor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.selletor.utils.AppPrefs;
import com.selletor.utils.LogUtil;

import selletor.testmydevice.R;

public class SplashActivity extends AppCompatActivity {

    private Context context;
    private FirebaseRemoteConfig remoteConfig;
    private AppPrefs preferences;
    private CheckBox termsCheckBox;
    /**
     * Built-in version that the remote version is compared against; only a remote value greater
     * than this one brings up the update dialog.
     */
    private Double minimumVersion;

    private View termsView, progressBar;
    private TextView termsText;
    private Button loginButton;
    private Dialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);

        preferences = new AppPrefs(context);
        // With 9.0 here, a remote version of 9.0 opens MainActivity, while 9.5 shows the update
        // dialog.
        minimumVersion = 9.0;
        // Every launch through this screen resets the logged-in flag to false.
        preferences.setLoggedIn(false);

        MobileAds.initialize(context, getResources().getString(R.string.admob_app_id));

        FirebaseApp.initializeApp(context);
        termsView = findViewById(R.id.viewTerms);
        termsText = findViewById(R.id.tvTerms);
        termsCheckBox = findViewById(R.id.chkTerms);
        progressBar = findViewById(R.id.pBarSplash);
        // Consent is kept in AppPrefs, so the terms panel appears only until it has been accepted
        // once; later launches show the progress bar and fetch config at once.
        if (preferences.isAccepted()) {
            termsView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            initRemoteConfig();
            fetchRemoteConfig();
        } else {
            progressBar.setVisibility(View.GONE);
            termsView.setVisibility(View.VISIBLE);
        }

        termsText.setClickable(true);
        // LinkMovementMethod makes the anchor in the HTML text respond to taps; without it the
        // link would display but not open.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='https://privacy-policy.example/'>Privacy Policy</a>";
        termsText.setText(Html.fromHtml(text));

        loginButton = findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the box is unchecked, nothing is fetched and the user stays on the terms
                // panel with a toast. The accepted flag is written right after the fetch starts,
                // and the fetch result arrives later through its callback.
                if (termsCheckBox.isChecked()) {
                    progressBar.setVisibility(View.VISIBLE);
                    termsView.setVisibility(View.GONE);

                    initRemoteConfig();
                    fetchRemoteConfig();
                    preferences.setAccepted(true);
                } else {
                    Toast.makeText(context, "Please check Privacy Policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Must run before fetchRemoteConfig, because that method reads the remoteConfig field assigned
     * here.
     */
    private void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode stays off.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(remoteConfigSettings);

        // In-app defaults, used until fetched values are activated.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    private void fetchRemoteConfig() {
        LogUtil.log("Version", "PROD: false DEV MODE: " + remoteConfig.b().a().c());
        // A cache expiration of zero asks for fresh values on each fetch rather than reusing
        // cached ones.
        long cacheExpiration = 0;

        // The listener is bound to this activity's lifecycle. Success and failure both go on to
        // checkAppVersion, so a failed fetch never stops the launch flow.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String result = "False";
                if (task.isSuccessful()) {
                    remoteConfig.a();
                    result = "Success";
                }
                LogUtil.log("Config", result);
                checkAppVersion();
            }
        });
    }

    private void checkAppVersion() {
        // Each value becomes a String by concatenation with "", so a null turns into "null". The
        // version text must parse as a double, or Double.valueOf throws NumberFormatException.
        double latestVersion = Double.valueOf("" + remoteConfig.a("test_my_device_android_version"));
        // Only the text "1", in any letter case, marks the update as forceful; anything else,
        // including "null", gives the optional dialog.
        String isUpdateForceful = "" + remoteConfig.a("test_my_device_android_version_forceful");
        String whatsNew = "" + remoteConfig.a("test_my_device_android_version_info");
        LogUtil.log("Config", latestVersion + "  --  " + isUpdateForceful);

        // Equal versions count as up to date, so only a strictly greater remote version shows the
        // dialog.
        if (minimumVersion < latestVersion) {
            showUpdateDialog(whatsNew, isUpdateForceful.equalsIgnoreCase("1"));
        } else {
            openMainActivity();
        }
    }

    private void showUpdateDialog(String whatsNew, boolean isForceful) {
        updateDialog = new Dialog(context);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.dialog_update);
        // The window's current attributes are copied first so its other settings are kept; only
        // the width becomes full screen and the height wraps the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = updateDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        TextView title = updateDialog.findViewById(R.id.tvDialogTitle);
        title.setText("Update");

        TextView description = updateDialog.findViewById(R.id.tvDialogMessage);

        Button btnYes = updateDialog.findViewById(R.id.btnYes);
        Button btnNo = updateDialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update path ends this activity without opening MainActivity, leaving the
                // user on the store page.
                updateDialog.dismiss();
                openPlayStore();
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                openMainActivity();
            }
        });

        // Back presses and outside touches cannot close the dialog, so the user must pick a
        // button.
        updateDialog.setCancelable(false);
        // "test" means there are no release notes to show
        if (isForceful) {
            // Hiding the No button removes the only route to MainActivity, so a forceful update
            // leaves the store as the single way forward.
            btnNo.setVisibility(View.GONE);
            btnYes.setText("OK, TAKE ME TO GOOGLE PLAY");
            description.setText(Html.fromHtml("We've released a new version of the app. " +
                    "Please update to continue." + (whatsNew.equalsIgnoreCase("test") ? "" : "\n" + whatsNew)));
        } else {
            btnNo.setVisibility(View.VISIBLE);
            btnYes.setText("YES, SURE");
            description.setText(Html.fromHtml("We've released a new version of the app. " +
                    "Do you want to update it?." + (whatsNew.equalsIgnoreCase("test") ? "" : "\n" + whatsNew)));
        }
        updateDialog.show();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void openPlayStore() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens the store listing for this app's own package; if no installed
        // app handles that scheme, startActivity throws ActivityNotFoundException.
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(i);
    }
}
