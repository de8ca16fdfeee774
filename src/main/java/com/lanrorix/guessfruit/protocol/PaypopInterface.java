/*
 * Callbacks for a network error and the charge-list response message, with no other methods.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitGetChargeListResponseProto;

public interface PaypopInterface {
	public void networkError(String type);
	public void getChargeListCallback(GuessFruitGetChargeListResponseProto info);
	
}
