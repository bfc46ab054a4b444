// Stand-in for the WeChat app and SDK (old com.tencent.mm.sdk API, not on Maven Central): see
// README. sendReq answers the app's <package>.wxapi.WXPayEntryActivity as WeChat would, unpaid
// (errCode -2) unless a test's own call to setPaid(true) says the user paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
	static final String TYPE = "_wxapi_command_type";
	static final String ERR_CODE = "_wxapi_baseresp_errcode";
	static final String PREPAY_ID = "_wxapi_payresp_prepayid";
	private static boolean paid;

	public static void setPaid(boolean userPays) {
		paid = userPays;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored, and sendReq accepts only a PayReq that has a prepay id. The
	 * WeChat SDK's API can check the WeChat app's signature and also sends login and share
	 * requests.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i("WXAPI", "registerApp " + id);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(TYPE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				resp.prepayId = intent.getStringExtra(PREPAY_ID);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq) || ((PayReq) req).prepayId == null) {
					return false;
				}
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(TYPE, req.getType());
				answer.putExtra(ERR_CODE, paid ? 0 : -2);
				answer.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}
		};
	}
}
