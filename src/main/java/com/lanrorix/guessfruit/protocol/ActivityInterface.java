/*
 * Callbacks for a network error, given as a type string, and for the activity-list response.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitActivtyListResponseProto;

public interface ActivityInterface {
	public void networkError(String type);
	public void activityCallback(GuessFruitActivtyListResponseProto info);
}
