/*
 * Declares no members, so it behaves exactly like BaseRechargeAndPayResponse.
 */
package com.android.miogameplat.proto;

public class RechargeByCardAndPayResponse extends BaseRechargeAndPayResponse {
}
