/*
 * Callbacks for a connection event, a network error, the login response and the profile
 * get-or-update response shared with UserProfileInterface.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;

public interface MainInterface {
	public void onConnect();
	public void networkError(String type);
	public void loginCallback(GuessFruitLoginResponseProto info);
	public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto info);
}
