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
import com.selletor.device.util.DisplayUtils;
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
		public void onServiceDisconnected(ComponentName arg0) {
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
		// The list stored under "hardware_list" is read back in c().
		Bundle args = new Bundle();
		args.putStringArrayList("hardware_list", items.getItems());
		HardwareListFragment f =  new HardwareListFragment();
		f.m(args);
		return f;
	}
	
	/** Method to bind to MansetaService */
	private void bindHardwareService() {
		//bind to the service
		Intent intent = new Intent(r(), MansetaService.class);
		// isBound keeps a connected service from being bound twice.
		if (!isBound) {

			LogUtil.log("Service", "" + isBound);
			k().bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);

		} else {
			LogUtil.log("ServiceElse", "" + isBound);

		}
	}
	
	/** Method to unbind from the service and stop it */
	private void unbindHardwareService() {
		// Unbinds first, because stopService does not stop a service that is still bound with
		// BIND_AUTO_CREATE.
		stopHardwareService();
		if (r() != null) {
			r().stopService(new Intent(r(), MansetaService.class));
		}
	}
	private void setupPagers() {
		// The index is taken before setComponentNames so that a session already under way resumes
		// at its current component.
		int selected = findCurrentIndex();

		// Names are set only on a session with no results. A session with results keeps its
		// components.
		if (testSession.getResults().size() == 0) {
			testSession.setComponentNames(hardwareNames);
		}

		pagerAdapter = new HardwareIconPagerAdapter(r(), testSession);

		TestPagerAdapter adapter = new TestPagerAdapter(q());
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
		listPager.setPageMargin(DisplayUtils.dpToPx(r(), 16));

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
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ca_fragment_layout, container, false);
		// Set before the isBound check so a connection that arrives later knows it can build the
		// pagers.
		viewCreated = true;
		hardwarePager = (ViewPager) v.findViewById(R.id.viewPagerHardware);
		hardwarePager.setOffscreenPageLimit(1);
		listPager = (ViewPager) v.findViewById(R.id.viewPagerHardwareList);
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
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
	}

	@Override
	public void a(Context context) {
		super.a(context);
		Object callbackHost = context;
		// Same fallback as AbstractTestFragment, but for ResultSink.
		if (!(callbackHost instanceof ResultSink)) {
			if (C() instanceof ResultSink) {
				callbackHost = C();
			} else {
				throw new RuntimeException("Activity or Fragment must implement HardwareTestResult interface");
			}
		}
		resultListener = (ResultSink) callbackHost;
	}

	@Override
	public void perform(Probe CB_FL_SCAN, Outcome intentResult) {
		// Results are dropped when no session is bound or W() is false.
		if (testSession == null || !W()) return;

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
				unbindHardwareService();
			}
		}
	}
	
	@Override
	public void a0() {

		viewCreated = false;
		super.a0();
	}

	@Override
	public void b0() {
		super.b0();
		resultListener = null;		
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// The service is started as well as bound, so it keeps running after f0 unbinds, until
		// unbindHardwareService stops it.
		r().startService(new Intent(r(), MansetaService.class));
		hardwareNames = p().getStringArrayList("hardware_list");
	}

	/** Getter for testSession */
	@Override
	public TestRunner getRunner() {
		return testSession;
	}

	@Override
	public void e0() {
		super.e0();
		bindHardwareService();
	}

	@Override
	public void f0() {

		stopHardwareService();
		super.f0();
	}

	/**
	 * Unbinds from the service if it is bound
	 */
	void stopHardwareService() {
		// unbindService throws IllegalArgumentException for a connection that is not bound.
		// isBound prevents that.
		if (isBound) {
			k().unbindService(serviceConnection);
			isBound = false;
		}
	}
}
