package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

/**
 * 广播消息-完成任务
 *
 */
public class GuessFruitFinishTaskNoticeProto extends GeneralNoticeProto {
}
