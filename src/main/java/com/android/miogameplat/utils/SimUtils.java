package com.android.miogameplat.utils;

import android.content.Context;
import android.os.Build;

import com.android.miogameplat.Params;

import java.util.List;
import java.util.Locale;

/**
 * SIM and chipset checks for the carrier payments.
 */
public class SimUtils {

	// IMSI prefixes of China Mobile (as in NetworkUtils.getMobileArea)
	private static final String[] CHINA_MOBILE_PREFIXES = { "46000", "46002", "46007" };

	private Context mContext;

	public SimUtils(Context context) {
		mContext = context;
	}

	public boolean hasChinaMobile() {
		List<String> imsiList = Params.getInstance(mContext).getImsiList();
		for (String imsi : imsiList) {
			if (imsi == null) {
				continue;
			}
			for (String prefix : CHINA_MOBILE_PREFIXES) {
				if (imsi.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * MediaTek chipsets report a hardware name starting with "mt".
	 */
	public boolean isMtkPlatform() {
		String hardware = Build.HARDWARE;
		return hardware != null && hardware.toLowerCase(Locale.US).startsWith("mt");
	}

	public void requestSwitch() {
		// switching the data SIM needs vendor APIs that are not available here
	}
}
