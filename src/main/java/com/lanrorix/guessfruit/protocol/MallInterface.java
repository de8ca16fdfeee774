/*
 * Callbacks for a network error and the exchange-list, exchange and charge-list responses; the
 * latter two match ExchangeInterface and PaypopInterface.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitExchangeResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGetExchangeListResponseProto;

public interface MallInterface {
	public void networkError(String type);
	public void getExchangeListCallback(GuessFruitGetExchangeListResponseProto info);	
	public void exchangeCallback(GuessFruitExchangeResponseProto info);
	public void getChargeListCallback(GuessFruitGetChargeListResponseProto info);
}
