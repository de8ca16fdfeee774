/*
 * Declares no members, so it behaves exactly like BaseRechargeOrPayResponse.
 */
package com.android.miogameplat.proto;

public class RechargeByCardResponse extends BaseRechargeOrPayResponse {
}
