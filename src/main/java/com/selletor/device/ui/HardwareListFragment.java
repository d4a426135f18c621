package com.selletor.device.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selletor.diagnostics.StringList;
import com.selletor.diagnostics.TestRunner;
import com.selletor.probe.callback.ProbeExecutor;
import com.selletor.probe.check.Probe;
import com.selletor.probe.model.Outcome;
import com.selletor.probe.model.ResultSink;
import com.selletor.pager.HardwareIconPagerAdapter;
import com.selletor.pager.TestPagerAdapter;
import com.selletor.utils.display.DisplayUtils;
import com.selletor.manseta.psar442v.MansetaService;
import com.selletor.utils.LogUtil;

import java.util.List;

import selletor.testmydevice.R;

/**
 * Shows two pagers over the components of the TestRunner taken from a bound MansetaService. Each
 * result is forwarded to a ResultSink host.
 */
public class HardwareListFragment extends Fragment implements ProbeExecutor {
	private HardwareIconPagerAdapter pagerAdapter;
	private ViewPager hardwarePager;
	private ViewPager listPager;
	private TestRunner testSession;
	private ResultSink resultListener;

	private List<String> hardwareNames;
	private MansetaService mansetaService;
	/**
	 * isBound and viewCreated decide who calls setupPagers. The connection does it when the view
	 * came first. View creation does it when the binding came first and sets startPending.
	 */
	private boolean isBound;
	/** True from bindService until unbindService, whether or not the connection has come yet. */
	private boolean bindIssued;
	private boolean viewCreated;
	private boolean startPending;

	/**
	 * Index of the current component, or -1 when none is current.
	 */
	private int findCurrentIndex() {
		return testSession.getCurrentComponent() != null ?
				testSession.getComponents().indexOf(testSession.getCurrentComponent()): -1;
	}

	/** Service Connection to handle bind and unbind of service */
	private final ServiceConnection serviceConnection = new HardwareServiceConnection(this);

	static class HardwareServiceConnection implements ServiceConnection {
		final HardwareListFragment host;

		HardwareServiceConnection(HardwareListFragment host) {
			this.host = host;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.log("Service", "OnConnectedBinder");
			//Get a reference to the service once bound
			String message = "OnConnectedBinderStartNot";
			// The cast fails unless the binder is a MansetaService.LocalBinder.
			host.mansetaService = ((MansetaService.LocalBinder)service).getService();
			host.isBound = true;
			host.testSession = host.mansetaService.getTestManager();
			// Pagers are built here only when the view exists and view creation has not already
			// built them.
			if (!host.startPending && host.viewCreated) {
				host.setupPagers();
				message = "OnConnectedBinderStart"
						+ ":\n" + host.startPending + "\n" + host.viewCreated;
			}
			LogUtil.log("Service", message);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			LogUtil.log("Service", "OnConnectedBinderNot");
			// testSession becomes null here. perform and reportHardwareList check for that.
			host.testSession = null;
			host.mansetaService = null;
			host.isBound = false;
		}
	};

	/**
	 * Use this factory method to create a new instance if this fragment
	 * using the provided parameters.
	 *
	 * @return A new instance of this fragment.
	 */
	public static HardwareListFragment newInstance(StringList items) {
		// The list stored under "hardware_list" is read back in onCreate().
		Bundle args = new Bundle();
		args.putStringArrayList("hardware_list", items.getItems());
		HardwareListFragment f =  new HardwareListFragment();
		f.setArguments(args);
		return f;
	}
	
	/** Method to bind to MansetaService */
	private void bindHardwareService() {
		//bind to the service
		Intent intent = new Intent(getContext(), MansetaService.class);
		// isBound keeps a connected service from being bound twice.
		if (!isBound) {

			LogUtil.log("Service", "" + isBound);
			bindIssued = getActivity().bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);

		} else {
			LogUtil.log("ServiceElse", "" + isBound);

		}
	}
	
	/** Method to unbind from the service and stop it */
	private void stopHardwareService() {
		// Unbinds first, because stopService does not stop a service that is still bound with
		// BIND_AUTO_CREATE.
		unbindHardwareService();
		if (getContext() != null) {
			getContext().stopService(new Intent(getContext(), MansetaService.class));
		}
	}
	private void setupPagers() {
		// The index is taken first so that a session already under way keeps its components and
		// resumes at its current component.
		int selected = findCurrentIndex();

		// Names are set only on a session with no results and no current component. A session
		// with results, or with its first test under way, keeps its components.
		if (testSession.getResults().size() == 0 && selected < 0) {
			testSession.setComponentNames(hardwareNames);
		}

		pagerAdapter = new HardwareIconPagerAdapter(getContext(), testSession);

		TestPagerAdapter adapter = new TestPagerAdapter(getChildFragmentManager());
		adapter.setTests(testSession.getComponents());

		// listPager takes the icon adapter and hardwarePager the test adapter.
		listPager.setAdapter(pagerAdapter);
		hardwarePager.setAdapter(adapter);
		// A session with a current component advances, and both pagers jump to that component.
		if (selected >= 0) {
			LogUtil.log("Test", "Start");
			testSession.advance();

			hardwarePager.setCurrentItem(selected);
			listPager.setCurrentItem(selected);
		} else {
			LogUtil.log("Test", "StartNot");

		}
		listPager.setOffscreenPageLimit(10);
		listPager.setPageMargin(DisplayUtils.dpToPx(getContext(), 16));

		reportHardwareList();
	}

	/**
	 * Delivers every result at once when no component is current, as for a finished session found
	 * on rebinding.
	 */
	private void reportHardwareList() {
		if (testSession != null && findCurrentIndex() < 0) {
			resultListener.acceptAll(testSession.getResults());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ca_fragment_layout, container, false);
		// Set before the isBound check so a connection that arrives later knows it can build the
		// pagers.
		viewCreated = true;
		hardwarePager = v.findViewById(R.id.viewPagerHardware);
		hardwarePager.setOffscreenPageLimit(1);
		listPager = v.findViewById(R.id.viewPagerHardwareList);
		LogUtil.log("POLY", "OnCreateView");
		if (isBound) {
			// Stops onServiceConnected from building the pagers a second time.
			startPending = true;
			LogUtil.log("POLY", "OnCreateViewTrue");
			setupPagers();
		} else {
			LogUtil.log("POLY", "OnCreateViewFalse");
		}
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Object callbackHost = context;
		// Same fallback as AbstractTestFragment, but for ResultSink.
		if (!(callbackHost instanceof ResultSink)) {
			if (getParentFragment() instanceof ResultSink) {
				callbackHost = getParentFragment();
			} else {
				throw new RuntimeException("Activity or Fragment must implement ResultSink interface");
			}
		}
		resultListener = (ResultSink) callbackHost;
	}

	@Override
	public void perform(Probe probe, Outcome outcome) {
		// Results are dropped when no session is bound or isAdded() is false.
		if (testSession == null || !isAdded()) return;

		// Reports the result at index - 1, the one before the now-current component, then moves
		// both pagers to that component.
		if (testSession.getCurrentComponent() != null) {
			int index = testSession.getComponents().indexOf(testSession.getCurrentComponent());
			if (resultListener != null) {
				resultListener.accept(testSession.getResults().get(index - 1));
			}
			if (index != -1 && index < testSession.getComponents().size()) {
				hardwarePager.setCurrentItem(index);
				listPager.setCurrentItem(index, true);
				pagerAdapter.notifyDataSetChanged();
				testSession.advance();
			}
		} else {
			// When no component remains, all results are delivered, then the service is unbound
			// and stopped.
			if (resultListener != null) {
				resultListener.acceptAll(testSession.getResults());
				stopHardwareService();
			}
		}
	}
	
	@Override
	public void onDestroyView() {

		viewCreated = false;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		resultListener = null;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is started as well as bound, so it keeps running after onStop unbinds, until
		// stopHardwareService stops it.
		getContext().startService(new Intent(getContext(), MansetaService.class));
		hardwareNames = getArguments().getStringArrayList("hardware_list");
	}

	/** Getter for testSession */
	@Override
	public TestRunner getRunner() {
		return testSession;
	}

	@Override
	public void onStart() {
		super.onStart();
		bindHardwareService();
	}

	@Override
	public void onStop() {

		unbindHardwareService();
		super.onStop();
	}

	/**
	 * Unbinds from the service if it is bound
	 */
	void unbindHardwareService() {
		// unbindService throws IllegalArgumentException for a connection that is not bound.
		// bindIssued prevents that, and still unbinds a bind whose connection has not come yet.
		if (bindIssued) {
			getActivity().unbindService(serviceConnection);
			isBound = false;
			bindIssued = false;
		}
	}
}
