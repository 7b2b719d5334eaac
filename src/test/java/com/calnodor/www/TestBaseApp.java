/*
 * Fills in the device's secure settings and active network through Robolectric, then hands over to
 * BaseApp's own startup.
 */
package com.calnodor.www;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric starts it for tests and the start command, on a device like a real one:
 * it has an ANDROID_ID (BaseApp takes it as the device id) and a named Wi-Fi connection.
 */
public class TestBaseApp extends BaseApp {
	@Override
	public void onCreate() {
		// Written before super.onCreate, so BaseApp finds an id already in place when it starts.
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so the field is set by reflection; without it
		// getTypeName would not give WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// Called last, so BaseApp sees both the id and the Wi-Fi connection.
		super.onCreate();
	}
}
