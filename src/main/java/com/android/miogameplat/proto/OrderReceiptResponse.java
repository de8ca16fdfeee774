/*
 * Declares no members of its own, so it behaves exactly like BaseResponse.
 */
package com.android.miogameplat.proto;

public class OrderReceiptResponse extends BaseResponse {
}
