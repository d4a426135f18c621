/*
 * Runs the speaker check screen, switching between three looks (start, readout, answer selection)
 * as the test runner enters steps. onStateEntered stores each step in state, maps SpeakerStep,
 * TtsStep and ResultCheckStep to 0, 1 and 2, and updateState applies that look on the main thread.
 * Eight option views report taps as indexes 1 to 8 to the current ResultCheckStep. The Start/Retry
 * button starts a SpeakerStep or otherwise restarts the probe, and Skip fails the probe with
 * "SKIPPED". state and hardware are shared between the lifecycle callbacks and the click
 * listeners.
 */
package com.selletor.device.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.check.Check;
import com.selletor.probe.check.Probe;
import com.selletor.probe.check.speaker.step.ResultCheckStep;
import com.selletor.probe.check.speaker.step.SpeakerStep;
import com.selletor.probe.check.speaker.step.TtsStep;
import com.selletor.probe.model.Outcome;
import selletor.testmydevice.R;

public class SpeakerTestFragment extends BaseHardwareFragment {

    /**
     * Option views bound to indexes 1 to 8 in onCreateView; that index is what
     * ResultCheckStep.addResult receives when the view is tapped.
     */
    private TextView option1Text;
    private TextView option2Text;
    private TextView option3Text;
    private TextView option4Text;
    private TextView option5Text;
    private TextView option6Text;
    private TextView option7Text;
    private TextView option8Text;

    private TextView messageText;
    private TextView startRetryButton;
    private ImageView hardwareImage;
    private LinearLayout inputModeLayout;
    private View initialLayout;

    /**
     * Created with the no-argument constructor in onCreateView, so it posts to the looper of the
     * thread that ran onCreateView; updateState uses it when called from any other thread.
     */
    private Handler handler;
    /**
     * Set in onHardwareRunning and null before that, so until then Skip does nothing and
     * Start/Retry can only start a SpeakerStep.
     */
    private Probe hardware;

    /**
     * Latest step passed to onStateEntered; the option listeners, Start/Retry and onStop all check
     * its type before acting.
     */
    private Check state;

    /**
     * Puts an option back to its unselected look. Clearing the tag is what lets the click listener
     * accept a tap on it again. Nothing changes while getContext() returns null.
     */
    private void resetOption(TextView optionText){
        if(getContext() != null){
            optionText.setBackground(getContext().getResources()
                    .getDrawable(R.drawable.rect_background));
            optionText.setTextColor(Color.BLACK);
            optionText.setTag(null);
        }
    }

    /**
     * A non-null tag marks the option as selected, so only the first tap after a reset counts.
     * Example: tapping option 3 twice calls addResult(3) once, and the second tap is ignored until
     * showRetryState clears the tag.
     */
    private void setOptionClickListener(final TextView option, final int index){
        option.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(option.getTag() == null){
                            option.setBackgroundColor(Color.BLUE);
                            option.setTag(true);
                            option.setTextColor(Color.WHITE);

                            // The highlight and tag are set whatever the current step is; only the
                            // addResult report depends on the step being a ResultCheckStep.
                            if(state instanceof ResultCheckStep){
                                ((ResultCheckStep)state).addResult(index);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Comparing the main looper with the calling thread's looper decides the path: on the main
     * thread the look changes at once, otherwise the change is posted and runs later on the
     * handler's thread.
     */
    private void updateState(final int stateIndex){
        if(Looper.getMainLooper() == Looper.myLooper()) {
            applyState(stateIndex);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyState(stateIndex);
                }
            });
        }
    }

    /**
     * 0 shows the start look, 1 the readout look and 2 the answer look; any other value leaves the
     * views unchanged.
     */
    private void applyState(int stateIndex){
        switch (stateIndex){
            case 0 : {
                showStartState();
                break;
            }
            case 1 : {
                showReadoutState();
                break;
            }
            case 2 : {
                showRetryState();
                break;
            }
        }
    }

    /**
     * All eight options are reset here, so a new round of answers starts with nothing selected and
     * every option accepts a tap again.
     */
    private void showRetryState(){
        startRetryButton.setVisibility(View.VISIBLE);
        resetOption(option1Text);
        resetOption(option2Text);
        resetOption(option3Text);
        resetOption(option4Text);
        resetOption(option5Text);
        resetOption(option6Text);
        resetOption(option7Text);
        resetOption(option8Text);
        inputModeLayout.setVisibility(View.VISIBLE);
        startRetryButton.setText("Retry");
        hardwareImage.setVisibility(View.GONE);
        initialLayout.setVisibility(View.GONE);
    }

    /**
     * Option selections are not touched here; they are hidden with inputModeLayout and cleared
     * only when the retry look is shown.
     */
    private void showStartState() {
        startRetryButton.setVisibility(View.VISIBLE);
        messageText.setText(getResources().getString(R.string.speaker_instruction));
        startRetryButton.setText("Start");
        initialLayout.setVisibility(View.VISIBLE);
        inputModeLayout.setVisibility(View.GONE);
        hardwareImage.setVisibility(View.VISIBLE);
    }

    /**
     * Only the message and the button change, so the panel and image visibility stay as the
     * previous look left them.
     */
    private void showReadoutState() {
        messageText.setText(R.string.speaker_text_readout);
        startRetryButton.setVisibility(View.GONE);
    }

    /**
     * In the answer look the current step is a ResultCheckStep, so a Retry tap falls through to
     * hardware.restart() instead of starting a step.
     */
    class SpeakerStartRetryListener implements View.OnClickListener{

        final SpeakerTestFragment fragment;

        SpeakerStartRetryListener(SpeakerTestFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            if(fragment.state instanceof SpeakerStep){
                ((SpeakerStep)fragment.state).start();
            }  else if(fragment.hardware != null){
                fragment.hardware.restart();
            }
        }
    }

    public static SpeakerTestFragment newInstance() {
        return new SpeakerTestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        handler = new Handler();
        View view = inflater.inflate(R.layout.content_fk_speaker, container, false);
        // Clickable is cleared before fail so the skip is reported once for this view.
        final TextView skipButton = view.findViewById(R.id.txtSkipTest);
        messageText = view.findViewById(R.id.txtFeatureAutoTestMsg);
        initialLayout = view.findViewById(R.id.initialLayout);
        startRetryButton = view.findViewById(R.id.txtStartRetry);
        hardwareImage = view.findViewById(R.id.imgHardware);
        inputModeLayout = view.findViewById(R.id.linInputMode);

        skipButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(hardware != null){
                            skipButton.setClickable(false);
                            hardware.fail("SKIPPED");
                        }
                    }
                }
        );

        startRetryButton.setOnClickListener(new SpeakerStartRetryListener(this));

        option1Text = view.findViewById(R.id.txtOption1);
        option2Text = view.findViewById(R.id.txtOption2);
        option3Text = view.findViewById(R.id.txtOption3);
        option4Text = view.findViewById(R.id.txtOption4);
        option5Text = view.findViewById(R.id.txtOption5);
        option6Text = view.findViewById(R.id.txtOption6);
        option7Text = view.findViewById(R.id.txtOption7);
        option8Text = view.findViewById(R.id.txtOption8);

        // The indexes here are the values passed to addResult, numbered from 1, not 0.
        setOptionClickListener(option1Text, 1);
        setOptionClickListener(option2Text, 2);
        setOptionClickListener(option3Text, 3);
        setOptionClickListener(option4Text, 4);
        setOptionClickListener(option5Text, 5);
        setOptionClickListener(option6Text, 6);
        setOptionClickListener(option7Text, 7);
        setOptionClickListener(option8Text, 8);

        return view;
    }

    @Override
    public void onHardwareRunning(TestRunner runner, Probe probe) {
        // The probe is stored before startCurrent so it is already set when steps begin to arrive.
        hardware = probe;
        runner.startCurrent();
    }

    @Override
    public void onHardwareFinished(TestRunner runner, Probe probe, Outcome outcome) {
        // The finished probe and its outcome are handed to the inherited executor.
        executor.perform(probe, outcome);
    }

    @Override
    protected String getHardwareKey() {
        return "SPEAKER";
    }

    @Override
    public void onStateLeft(Check state) {

    }

    @Override
    public void onStateEntered(Check state) {
        // The step is stored before the isAdded() check, so click handlers see the current step
        // even when the view is not updated.
        this.state = state;

        if(!isAdded()) return;

        int stateIndex;

        // Example: a TtsStep gives index 1, which shows the readout message and hides the
        // Start/Retry button. Any other step type returns early, leaving the current look in place
        // while still being stored in state.
        if(state instanceof SpeakerStep) {
            stateIndex = 0;
        } else if(state instanceof TtsStep){
            stateIndex = 1;
        } else if(state instanceof ResultCheckStep) {
            stateIndex = 2;
        } else {
            return;
        }

        updateState(stateIndex);
    }

    @Override
    public void onStart() {
        // Only calls through to the base class.
        super.onStart();
    }

    @Override
    public void onStop() {
        // A running text-to-speech readout is stopped before onStop continues.
        if(state instanceof TtsStep){
            ((TtsStep)state).stop();
        }
        super.onStop();
    }
}
