/*
 * Callbacks for a network error and the online-exchange response message.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.OnlineExchangeResponseProto;

public interface OnlineGoldInterface {
	public void networkError(String type);
	public void GetOnlineGoldCallback(OnlineExchangeResponseProto info);
}
