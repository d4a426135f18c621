package com.selletor.probe.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.model.Outcome;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * <p>
 * This is an abstract base class supposed to be extended by other classes that perform tests
 * using the framework.
 * </p><p>
 * Every {@link Probe} implementation is bound to a name which makes it a convenient way to
 * correlate the performed test along with the result.
 * </p>
 */
public abstract class Probe {
    /**
     * getProperties returns this map itself, so changes callers make show up here.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    /**
     * A set: adding the same observer twice notifies it once, and notification order is
     * unspecified.
     */
    private HashSet<StateObserver> observers = new HashSet<>();

    // The current state of the probe
    private Check state;

    // The runner that provides the context and receives the result
    private TestRunner runner;
    private Outcome result;

    private String name;


    /**
     * Creates a new {@link Probe} instance with the specified name. The instance will be bound to
     * the specified name for its entire lifetime
     * @param name A name for the test
     */
    public Probe(String name) {
        this.name = name;
    }

    /**
     * Tests may need access to a context to access various services that require a context
     * instance
     * @return Returns the context provided by the runner
     */
    public Context getContext() {
        // runner is null until setRunner is called, so this throws before a runner is attached.
        return runner.getContext();
    }

    /**
     * Attaches the runner and starts the test
     */
    public void setRunner(TestRunner runner) {
        // Assign before execute, because checks reach the context through the runner.
        this.runner = runner;
        execute();
    }

    // This method allows observers to watch for state changes in the Probe instance
    public void addObserver(StateObserver observer) {
        observers.add(observer);
    }

    /**
     * This method allows transitioning from one state to another within the probe. This allows
     * for decoupling and isolating the different stages of a test and controlling the state
     * transitions with other objects.
     */
    public void setState(Check state) {
        // States can only change while no result has been set
        if (this.result == null) {
            // Tell all that we've left the current state before changing state
            if (this.state != null)
                for (StateObserver observer : observers)
                    observer.onStateLeft(this.state);

            // onStateLeft is skipped for the first state, since there is nothing to leave.
            this.state = state;

            // Tell all that we've entered a new state
            for (StateObserver observer : observers)
                observer.onStateEntered(state);

            // Runs after observers hear of the entry. A check may call setState, pass or fail from
            // here, which nests the next transition inside this call.
            state.check(this);
        }
    }

    // This method fails the test with the given reason unless a result has already been set
    public void fail(String reason) {
        // Only the first pass or fail counts. Later calls are ignored.
        if (result == null) {
            result = new Outcome(false, reason);

            // finishComponent always runs on the main thread: directly when already there,
            // otherwise posted to it.
            if (Looper.myLooper() == Looper.getMainLooper())
                runner.finishComponent(this, result);
            else
                new Handler(Looper.getMainLooper()).post(failTask);
        }
    }

    public String getName() {
        return name;
    }

    // This method allows forgetting about a previously registered state observer
    public void removeObserver(StateObserver observer) {
        observers.remove(observer);
    }

    /**
     * This method is called when the test is to be performed
     */
    public abstract void execute();

    /**
     * This method returns the properties of this instance
     * @return Returns a map containing the properties of this instance
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Restarts the test
     */
    public void restart() {
        // result is never reset, so after a pass or fail the rerun's setState calls change
        // nothing.
        execute();
    }

    // This method passes the test unless a result has already been set
    public void pass() {
        // Same rule as fail: first result wins, and it is delivered on the main thread.
        if (result == null) {
            result = new Outcome(true, null);

            if (Looper.myLooper() == Looper.getMainLooper())
                runner.finishComponent(this, result);
            else
                new Handler(Looper.getMainLooper()).post(passTask);
        }
    }

    /**
     * Reads result when it runs, which is the outcome set just before posting.
     */
    Runnable failTask = new Runnable() {
        @Override
        public void run() {
            runner.finishComponent(Probe.this, result);
        }
    };

    Runnable passTask = new Runnable() {
        @Override
        public void run() {
            runner.finishComponent(Probe.this, result);
        }
    };
}
