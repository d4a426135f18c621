package com.selletor.device.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.model.Outcome;
import com.selletor.probe.check.Probe;
import com.selletor.manseta.customviews.FitStyleGradientProgressView;

import selletor.testmydevice.R;

/**
 * Base for automatic tests shown with a progress bar. The result is held back until both the probe
 * has finished and the bar animation has ended, or goes at once when no bar was started.
 */
public abstract class ProgressTestFragment extends BaseHardwareFragment implements Animator.AnimatorListener {

    private Probe hardware;
    private Outcome outcome;
    private boolean animationDone;

    protected ObjectAnimator progressAnimator;

    // Reports the outcome once the test is done and the progress animation is done or never began.
    // It is cleared once reported, since a cancelled bar calls both onAnimationCancel and
    // onAnimationEnd.
    private void notifyResultIfReady() {
        if (executor != null) {
            if (outcome != null && (animationDone || !progressAnimator.isStarted())) {
                executor.perform(hardware, outcome);
                outcome = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_fk_auto, container, false);
        FitStyleGradientProgressView progressView = view.findViewById(R.id.progressView);
        ImageView hardwareIcon = view.findViewById(R.id.imgHardware);
        TextView title = view.findViewById(R.id.txtTestHwMsg);
        TextView description = view.findViewById(R.id.txtFeatureAutoTestMsg);
        final TextView skipView = view.findViewById(R.id.txtSkipTest);

        // The reason string "SKIPPED" must match the check in onHardwareFinished. Making the view
        // unclickable stops a second fail on a repeated tap.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before onHardwareRunning has set the probe.
                if (hardware != null) {
                    skipView.setClickable(false);
                    hardware.fail("SKIPPED");
                }
            }
        });

        bindViews(hardwareIcon, title, description);
        // Animates the view's "progress" property from 0 to 100, so the view needs a matching
        // float setter.
        progressAnimator = ObjectAnimator.ofFloat(progressView, "progress", 0F, 100F);
        return view;
    }

    public void startAnimation(Animator.AnimatorListener listener) {
        // Default duration is 2000 ms.
        startAnimation(listener, 2000);
    }

    public void startAnimation(Animator.AnimatorListener listener, int duration) {
        progressAnimator.addListener(listener);
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected abstract void bindViews(ImageView hardwareIcon, TextView title, TextView description);

    @Override
    public void onHardwareRunning(TestRunner runner, Probe hardware) {
        // Stored before the run starts, so the skip button and the result report have a probe to
        // use.
        this.hardware = hardware;
        if (shouldStartAnimation())
            startAnimation(this);
        runner.startCurrent();
    }

    @Override
    public void onHardwareFinished(TestRunner runner, Probe hardware, Outcome outcome) {
        // Passed results, and failures for any reason except a skip, wait for the animation. A
        // skipped test goes straight to the executor without waiting, and is not held for the
        // animation's end.
        if (outcome.isPassed() || !"SKIPPED".equals(outcome.getReason())) {
            this.outcome = outcome;
            notifyResultIfReady();
        } else {
            if (executor.getRunner() != null)
                executor.perform(hardware, outcome);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationDone = true;
        notifyResultIfReady();
    }

    /**
     * A cancelled animation also counts as done, so cancelling never blocks the result.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        animationDone = true;
        notifyResultIfReady();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Animator.pause and resume exist only from API 19. On older versions the bar keeps running.
     */
    public void pauseAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            progressAnimator.pause();
        }
    }

    public void resumeAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            progressAnimator.resume();
        }
    }

    /**
     * Subclasses return false to start the animation themselves. The result is still held back
     * until the animation ends or is cancelled.
     */
    protected boolean shouldStartAnimation() {
        return true;
    }
}
