/*
 * Callbacks for a network error and the top-list response message.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitTopListResponseProto;

public interface TopInterface {
	public void networkError(String type);
	public void getTopListCallback(GuessFruitTopListResponseProto info);
}
