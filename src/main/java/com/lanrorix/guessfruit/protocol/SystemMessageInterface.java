/*
 * Callbacks for order-result and finish-task notice messages; unlike the other callback interfaces
 * here, it declares no network-error method.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitFinishTaskNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitOrderResultNoticeProto;

public interface SystemMessageInterface {
	public void OrderNoticeIndCallback(GuessFruitOrderResultNoticeProto info);
	public void finishTaskNoticeCallback(GuessFruitFinishTaskNoticeProto info);
}
