/*
 * Wraps a PayParams in a subclass instance by copying its fields one by one through getters and
 * setters. toExtendPayJson returns exactly what toPayJson builds and adds no keys.
 */
package com.syrovia.sdk.channel_98wan.model;

import com.syrovia.yfsdk.PayParams;

import org.json.JSONObject;

public class ExtendPayParams extends PayParams{
	public JSONObject toExtendPayJson(){
		JSONObject payJson = toPayJson();
		return payJson;
	}


	/**
	 * Eighteen fields are copied, and args must be non-null. Any PayParams field not listed here
	 * keeps its default in the new object.
	 */
	public ExtendPayParams(PayParams args){

			this.setServerId(args.getServerId());
			this.setServerName(args.getServerName());
			this.setRoleId(args.getRoleId());
			this.setRoleName(args.getRoleName());
			this.setVipLevel(args.getVipLevel());
			this.setRoleLevel(args.getRoleLevel());
			this.setDataType(args.getDataType());
			this.setCpCallbackurl(args.getCpCallbackurl());
			this.setCallbackurl(args.getCallbackurl());
			this.setCpOrderId(args.getCpOrderId());
			this.setExtension(args.getExtension());
			this.setOrderId(args.getOrderId());
			this.setProductId(args.getProductId());
			this.setProductName(args.getProductName());
			this.setProductdesc(args.getProductdesc());
			this.setPrice(args.getPrice());
			this.setBuyNum(args.getBuyNum());
			this.setCoinNum(args.getCoinNum());
	}

}
