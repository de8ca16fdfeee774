/*
 * Callbacks for a network error and for the exchange response message.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitExchangeResponseProto;

public interface ExchangeInterface {
	public void networkError(String type);
	public void exchangeCallback(GuessFruitExchangeResponseProto info);
}
