/*
 * Sends only the shared header and adds no fields of its own.
 */
package com.android.miogameplat.proto;

public class PayTipRequest extends BaseRequest {
	public PayTipRequest(HeaderRequest header) {
		super(header);
	}
}
