package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

/**
 * 广播消息-订单结果
 *
 */
public class GuessFruitOrderResultNoticeProto extends GeneralNoticeProto {
}
