/*
 * Holds game, server, charge and order IDs, product text, callback info and pay URL, set once by
 * the constructor and read through getters; it is attached to a pay-model switch request through
 * setExtra.
 */
package com.android.miogameplat.proto;

public class SwitchExtraPara {
		private String serverID = null;
		private String gameID = null;
		private String chargeID = null;
		private String orderID = null;
		private String productIntro = null;
		private String callbackInfo = null;
		private String payUrl = null;
		
		/**
		 * gameID comes before serverID here, unlike the request constructors that take serverID
		 * first; swapped Strings compile silently, so check call sites.
		 */
		public SwitchExtraPara(String gameID,
							   String serverID,
							   String chargeID,
							   String orderID,
							   String productIntro,
							   String callbackInfo,
							   String payUrl) {
			this.gameID = gameID;
			this.serverID = serverID;
			this.chargeID = chargeID;
			this.orderID = orderID;
			this.productIntro = productIntro;
			this.callbackInfo = callbackInfo;
			this.payUrl = payUrl;
		}
		
		public String getGameID()
		{
			return gameID;
		}
		public String getServerID()
		{
			return serverID;
		}
		public String getChargeID()
		{
			return chargeID;
		}
		public String getOrderID()
		{
			return orderID;
		}
		public String getProductIntro()
		{
			return productIntro;
		}
		public String getCallbackInfo()
		{
			return callbackInfo;
		}
		public String getPayUrl()
		{
			return payUrl;
		}
}
