/*
 * Declares no members of its own, so it carries only what GeneralRequestProto defines.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

public class OnlineExchangeRequestProto extends GeneralRequestProto {
}
