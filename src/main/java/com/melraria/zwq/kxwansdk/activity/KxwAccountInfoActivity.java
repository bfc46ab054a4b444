/*
 * Shows the order passed in the starting intent. When WeChat is tapped, a background thread posts
 * the order to the pay server, saves the amount and hands the server's prepay fields to the WeChat
 * API. The same intent extras feed both the display and the request.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付界面：显示订单，微信支付下单后拉起微信
 */
public class KxwAccountInfoActivity extends KxwBaseActivity {
	/**
	 * Intent extra keys copied into the pay request; an absent extra is stored as null and sent as
	 * the text "null".
	 */
	private static final String[] ORDER = { "gameName", "orderOn", "body", "roleId", "serverName", "amount", "goodsNum", "attach" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout("activity_kxw_account_info");
		final Intent data = getIntent();
		((TextView) view("kxw_tv_game_name")).setText(data.getStringExtra("gameName"));
		((TextView) view("kxw_tv_order")).setText(data.getStringExtra("orderOn"));
		((TextView) view("kxw_tv_body")).setText(data.getStringExtra("body"));
		((TextView) view("kxw_tv_money")).setText(data.getStringExtra("amount") + "元");
		ImageView kxw_ivBack = view("kxw_iv_back");
		Button kxw_btnWechat = view("kxw_btn_wechat");
		kxw_ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kxw_btnWechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new thread running the same runnable.
				new Thread(runnable).start();
			}
		});
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Intent data = getIntent();
			Map<String, String> params = baseParams(KxwAccountInfoActivity.this);
			for (String key : ORDER) {
				params.put(key, data.getStringExtra(key));
			}
			params.put("payType", "wx");
			// Only these seven fields are signed, in this exact order; payType "wx" is signed,
			// while body, roleId and attach are not.
			params.put("sign", sign(KxwAccountInfoActivity.this, params, "uid", "gid", "orderOn", "amount", "payType", "num", "api_key"));
			Map<String, String> response = sendPOSTRequest(UrlInfo.getPAYPATH(), params, "UTF-8");
			// An empty map stands for every failure: a non-200 status, a code other than 1, or an
			// exception inside sendPOSTRequest.
			if (response.isEmpty()) {
				toastOnUi("下单失败，请重试！");
				return;
			}
			// The amount is saved only once the order has succeeded.
			getSharedPreferences("payMoney", Context.MODE_PRIVATE).edit().putString("money", data.getStringExtra("amount")).commit();
			PayReq req = new PayReq();
			// Each field comes from the data object of the server's reply, and a missing one stays
			// null.
			req.appId = response.get("appid");
			req.partnerId = response.get("partnerid");
			req.prepayId = response.get("prepayid");
			req.packageValue = response.get("package");
			req.nonceStr = response.get("noncestr");
			req.timeStamp = response.get("timestamp");
			req.sign = response.get("sign");
			IWXAPI api = WXAPIFactory.createWXAPI(KxwAccountInfoActivity.this, req.appId);
			api.registerApp(req.appId);
			api.sendReq(req);
			// The screen closes right after sendReq and does not wait for the payment result.
			finish();
		}
	};
}
