/*
 * Callbacks for a connection event, a network error, the login response and the find-password
 * response; the first three match HelpInterface.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitFindPWDResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;

public interface LoginInterface {
	public void onConnect();
	public void networkError(String type);
	public void loginCallback(GuessFruitLoginResponseProto info);
	public void findPasswdCallback(GuessFruitFindPWDResponseProto info);
}
