package com.selletor.device.check.vibration.step;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.selletor.probe.check.PendingCheck;
import com.selletor.probe.check.Probe;

import java.util.Random;

/**
 * Waits for the Start tap, then plays 1 to 4 pulses and, once they have played, asks the user for
 * the count.
 */
public class VibrationConfirmStep extends PendingCheck {

    private static final long PULSE = 400;
    private static final long GAP = 600;

    public void setConfirmed(boolean confirmed) {
        if (confirmed)
            start();
    }

    @Override
    protected void performCheck(final Probe probe) {
        final int count = new Random().nextInt(4) + 1;

        // Starts at once, then one pulse and one gap per count.
        long[] pattern = new long[count * 2];
        for (int i = 0; i < count; i++) {
            pattern[i * 2 + 1] = PULSE;
            if (i > 0)
                pattern[i * 2] = GAP;
        }

        Vibrator vibrator = (Vibrator) probe.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                probe.setState(new VibrationOptionStep(count));
            }
        }, count * (PULSE + GAP));
    }
}
