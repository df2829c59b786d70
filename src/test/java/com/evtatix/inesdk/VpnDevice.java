package com.evtatix.inesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.IVpnManager;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Test stand-in for what Robolectric lacks of the device's VPN: consent already given, a VPN
 * interface for the service's Builder to establish (a file that closes nothing), and the SDK's
 * service bound in this process. Each test starts a fresh INEControler.
 */
public final class VpnDevice {

	public static INEService install() throws IOException, ReflectiveOperationException {
		ShadowVpnService.setPrepareResult(null);
		ParcelFileDescriptor vpnInterface = new ParcelFileDescriptor(ParcelFileDescriptor.open(
				File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)) {
			@Override
			public void close() {
			}
		};
		ShadowServiceManager.addBinderService(Context.VPN_MANAGEMENT_SERVICE, IVpnManager.class,
				(IVpnManager) Proxy.newProxyInstance(IVpnManager.class.getClassLoader(),
						new Class<?>[]{IVpnManager.class},
						(proxy, method, args) -> "establishVpn".equals(method.getName()) ? vpnInterface : null));
		Application app = RuntimeEnvironment.getApplication();
		INEService service = Robolectric.setupService(INEService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, INEService.class),
				service.onBind(new Intent()));
		java.lang.reflect.Field instance = INEControler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return service;
	}
}
