/*
 * Callbacks for a connection event, a network error and the login response.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;

public interface HelpInterface {
	public void onConnect();
	public void networkError(String type);
	public void loginCallback(GuessFruitLoginResponseProto info);
}
