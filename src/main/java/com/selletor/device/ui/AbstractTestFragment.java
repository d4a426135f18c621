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

    protected ProbeExecutor executor;

    /**
     * Takes the ProbeExecutor from the context, or else from getParentFragment(). If neither
     * implements it, throws RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object callbackHost = context;
        if (!(callbackHost instanceof ProbeExecutor)) {
            if (getParentFragment() instanceof ProbeExecutor) {
                callbackHost = getParentFragment();
            } else {
                throw new RuntimeException("Activity must implement ProbeExecutor");
            }
        }
        executor = (ProbeExecutor) callbackHost;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no result is passed to the host after onDetach().
        executor = null;
    }
}
