package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 断开通用连接
 *
 */
public class GuessFruitCommonDisconnectRequestProto extends
        GeneralRequestProto {
}
