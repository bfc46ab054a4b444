/*
 * This activity receives WeChat payment results. handleIntent passes each intent to the SDK, which
 * calls onResp. Every response that reaches onResp is treated as a payment result, whatever its
 * type: a success opens the recharge-success screen with the amount from the "payMoney"
 * preferences, and any other result shows a failure toast. Either way the activity then finishes.
 */
package com.melraria.zwq.kxwansdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.melraria.zwq.kxwansdk.activity.KxwSucceedRechargeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private SharedPreferences sPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call uses the two-argument factory form, so it does not pass the signature-check
		// flag that WXEntryActivity sets.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Unlike WXEntryActivity, this method does not finish the activity; onResp does that once
		// the response arrives.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		sPreferences = getSharedPreferences("payMoney",
				Context.MODE_PRIVATE);
		// If no amount was stored before payment, the success screen receives an empty string.
		String money = sPreferences.getString("money", "");
		// An errCode of 0 means success in the WeChat SDK.
		if (resp.errCode == 0) {
			Intent intent = new Intent(this,
					KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
		} else if (resp.errCode == 0) {
			Intent intent = new Intent(this,
					KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
		} else if (resp.equals("00")) {
			Intent intent = new Intent(this,
					KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
		} else if (resp.equals("0")) {
			Intent intent = new Intent(this,
					KxwSucceedRechargeActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		// The activity finishes on both the success and failure paths, so it never stays on screen
		// after a result.
		finish();
	}

}
