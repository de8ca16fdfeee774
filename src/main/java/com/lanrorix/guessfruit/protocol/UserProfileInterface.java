/*
 * Callbacks for a network error and the profile get-or-update response message.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;

public interface UserProfileInterface {
	public void networkError(String type);
	public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto info);
}
