/*
 * Full-screen activity that hosts a touch view and, while started, posts a two-minute timeout that
 * shows a confirmation dialog. The activity registers itself as the touch view's listener. onEmpty
 * finishes with RESULT_OK, onSkip finishes with RESULT_CANCELED, and onRetry arms a fresh timeout.
 * The handler exists only between onStart and onStop, so a timeout can fire only while the
 * activity is started.
 */
package com.selletor.manseta.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selletor.manseta.customviews.ScreenTouchView;
import com.selletor.dialog.ConfirmDialogFragment;

import selletor.testmydevice.R;

public class TouchScreenActivity extends AppCompatActivity implements ConfirmDialogFragment.DialogCallback,
        ScreenTouchView.CompletionListener {

    private Handler handler;

    private void scheduleTimeout() {
        // 2 * 60 * 1000 = 120000 ms, two minutes. Each call posts a new runnable, and it needs
        // handler to be non-null, which holds between onStart and onStop.
        handler.postDelayed(new TimeoutRunnable(this), 2 * 60 * 1000);
    }

    @Override
    public void onRetry() {
        scheduleTimeout();
    }

    @Override
    public void onSkip() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onEmpty() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_touch_screen);
        ScreenTouchView screenTouchView = findViewById(R.id.touchView);
        screenTouchView.setListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler on each start means the two-minute timer restarts from zero every time the
        // activity returns to the foreground.
        handler = new Handler();
        scheduleTimeout();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            // Passing null removes every pending callback and message, so any scheduled timeout is
            // cancelled before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onStop();
    }

    /**
     * Runs when the timeout elapses and shows the dialog that asks whether to continue.
     */
    class TimeoutRunnable implements Runnable {

        final TouchScreenActivity activity;

        TimeoutRunnable(TouchScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Skips the dialog once the activity is finishing, for example after onSkip or
            // onEmpty.
            if (!activity.isFinishing()) {
                try {
                    // show() throws IllegalStateException if it is called after the activity state
                    // has been saved, so the timeout then ends without a dialog.
                    ConfirmDialogFragment.newInstance(
                            "Title",
                            "Message")
                            .show(activity.getSupportFragmentManager(), "continue_test");
                } catch (IllegalStateException e) {
                    // Ignored when the dialog can't be shown
                }
            }
        }
    }
}
