/*
 * Steps through an ordered list of probes one at a time, recording each outcome and telling
 * registered listeners when a probe is attached and when it completes. A cycle is advance, which
 * announces the probe at currentIndex, then startCurrent, which marks it started and hands it this
 * runner, then finishComponent, which stores a result and moves the index on. The index only moves
 * in finishComponent, so calling advance twice without finishing announces the same probe again.
 */
package com.selletor.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.selletor.probe.callback.ResultListener;
import com.selletor.probe.model.HardwareTestResult;
import com.selletor.probe.model.Outcome;
import com.selletor.probe.check.Probe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TestRunner {
    private Context context;
    private List<Probe> components;
    private int currentIndex;
    private State state;
    /**
     * A set backed by a concurrent map drops duplicate listeners and lets listeners be added or
     * removed while a notification loop iterates.
     */
    private final Set<ResultListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<ResultListener, Boolean>());
    private ArrayList<HardwareTestResult> results = new ArrayList<HardwareTestResult>();

    private void prepareComponent(Probe component) {}

    public TestRunner(Context context, List<Probe> components) {
        this.context = context;
        this.components = components;
        this.currentIndex = 0;
        this.state = State.WAITING;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the first probe whose name equals the argument; a null or empty name, or no match,
     * gives null, and null entries are skipped.
     */
    public Probe findComponent(String name) {
        for (Probe component: components) {
            if (component != null && !TextUtils.isEmpty(name) && name.equals(component.getName())) {

                return component;

            }
        }
        return null;
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public void attachComponent(Probe component) {
        state = State.WAITING;
        for (ResultListener listener: listeners) {
            listener.onProbeAttached(this, component);
        }
    }

    public void finishComponent(Probe component, Outcome outcome) {
        state = State.FINISHED;
        // The result is recorded before listeners run, so getResults already includes it inside
        // onProbeCompleted.
        results.add( new HardwareTestResult(component.getName(), outcome, component.getProperties()));
        currentIndex++; // Advance to the next hardware component
        for (ResultListener listener: listeners) {
            listener.onProbeCompleted(this, component, outcome);
        }
    }

    /**
     * Replaces the probe list but leaves currentIndex and results as they are.
     */
    public void setComponentNames(List<String> componentNames) {
        components = HardwareComponentFactory.createComponents(componentNames);
    }



    /**
     * With three probes, after three finishComponent calls the index is 3 and this returns null.
     */
    public Probe getCurrentComponent() {
        return currentIndex < components.size() ? components.get(currentIndex) : null;
    }

    public ArrayList<HardwareTestResult> getResults() {
        return results;
    }

    public State getState() {
        return state;
    }

    public List<Probe> getComponents() {
        return components;
    }

    public void advance() {
        // Check for advancing
        if (currentIndex < components.size()) {
            this.attachComponent(components.get(currentIndex));
        } else {

            onAllFinished();
        }
    }

    private void onAllFinished() {

    }

    public boolean startCurrent() {
        if (currentIndex >= components.size()) {
            return false;
        } else {
            Probe component = components.get(currentIndex);
            this.state = State.STARTED;
            prepareComponent(component);
            component.setRunner(this);

            return true;
        }
    }


    public enum State {WAITING, STARTED, FINISHED}

}
