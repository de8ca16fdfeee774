/*
 * Adds no fields or methods; it carries only what GeneralResponseProto defines.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

public class GuessFruitUpLoadFruitResponseProto extends GeneralResponseProto {
}
