package com.selletor.device.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.selletor.probe.callback.ProbeExecutor;
import com.selletor.probe.callback.ResultListener;
import com.selletor.probe.check.StateObserver;

/**
 * Base fragment that provides test result callback interface and hardware state listener.
 * Manages communication between test fragments and the hosting activity.
 */
public abstract class AbstractTestFragment extends Fragment implements ResultListener, StateObserver {

    protected ProbeExecutor testStatus;

    /**
     * Takes the ProbeExecutor from the context, or else from C(). If neither implements it, throws
     * RuntimeException.
     */
    @Override
    public void a(Context context) {
        super.a(context);
        Object callbackHost = context;
        if (!(callbackHost instanceof ProbeExecutor)) {
            if (C() instanceof ProbeExecutor) {
                callbackHost = C();
            } else {
                throw new RuntimeException("Activity must implement FragmentTestStatus");
            }
        }
        testStatus = (ProbeExecutor) callbackHost;
    }

    @Override
    public void b0() {
        super.b0();
        // Cleared so no result is passed to the host after b0().
        testStatus = null;
    }
}
