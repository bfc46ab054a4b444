/*
 * This receiver handles the channel's payment broadcast. When status is "1", it builds a role
 * report from Wan98Sdk.params and queries the order on the server. If the query succeeds, it sends
 * the role report with the charge amount, saves those params as the current PayParams, and
 * notifies Wan98Sdk.payListener of success. A failed query, or any other status, reports failure
 * to the same listener.
 */
package com.syrovia.sdk.channel_98wan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrovia.sdk.channel_98wan.pay.QueryNetUtils;
import com.syrovia.sdk.channel_98wan.role.RoleNetUtils;
import com.syrovia.sdk.channel_98wan.util.TextUtil;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.Logger;

public class PlatformPayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String status = intent.getStringExtra("status");
		// The status extra must be present. Any value other than "1" is treated as a failed
		// payment.
		if (status.equals("1")) {

			final RoleParams roleParams = new RoleParams();
			roleParams.setRoleid(Wan98Sdk.params.getRoleId());
			roleParams.setRoleName(Wan98Sdk.params.getRoleName());
			// An empty VIP level or role level is sent as "0", so the report always carries a
			// value.
			roleParams.setRoleVip(TextUtil.isStrNull(Wan98Sdk.params.getVipLevel()) ? "0"
					: Wan98Sdk.params.getVipLevel());
			roleParams.setRoleLevel(TextUtil.isStrNull(Wan98Sdk.params
					.getRoleLevel()) ? "0" : Wan98Sdk.params
					.getRoleLevel());
			roleParams.setServerId(Wan98Sdk.params.getServerId());
			roleParams.setServerName(Wan98Sdk.params.getServerName());
			roleParams.setDataType(5);

			// 先查询支付结果
			new QueryNetUtils().setModle(Wan98Sdk.params).dowork(context,
					new NetCallBack<NetResultCode, NetResultCode>() {

						@Override
						public void onInitSuccess(NetResultCode result) {
							Logger.msg("请求支付回调成功");
							// 请求上报充值信息
							RoleNetUtils netUtils = new RoleNetUtils();
							netUtils.setChargeMoney(Wan98Sdk.params
									.getPrice());
							netUtils.setModle(roleParams).dowork(
									context, null);
							PlatformPayReceiver.this
									.updatePayParams(Wan98Sdk.params);
							Wan98Sdk.payListener.succeed(result.msg);

						}

						@Override
						public void onInitFail(NetResultCode result) {
							Wan98Sdk.payListener.failure(result.code,
									result.msg);
						}
					});
		} else {
			Logger.msg("失败");
			Wan98Sdk.payListener.failure(2, "支付失败");
		}
	}

	/**
	 * 更新本次支付参数
	 */
	private void updatePayParams(PayParams payParams) {
		PayParams.setPayParams(payParams);
	}

}
