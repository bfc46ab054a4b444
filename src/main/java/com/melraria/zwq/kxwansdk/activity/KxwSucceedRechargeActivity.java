/*
 * Recharge-success screen: it shows the amount passed in the "money" extra and announces the
 * result to the rest of the app. While setting up, it sends an ordered broadcast "zwq2" carrying
 * status "1", limited to this app's package, before wiring the click listeners. The back icon, the
 * delete icon and the back button each just finish the screen.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 *充值成功界面
 */
public class KxwSucceedRechargeActivity extends KxwBaseActivity {
	private ImageView kxw_ivBack;
	private TextView kxw_tvRecharge;
	private ImageView kxw_ivDelete;
	private Button kxw_btnBack;
	private TextView kxw_tvMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is picked by the current orientation, and its identifier is looked up by name
		// in this app's package.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(getResources().getIdentifier("activity_kxw_succeed_recharge_land", "layout", getPackageName()));
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(getResources().getIdentifier("activity_kxw_succeed_recharge_port", "layout",getPackageName()));
		}
		initView();
		// The amount text is shown exactly as received from the launching intent.
		String money = getIntent().getStringExtra("money");
		kxw_tvMoney.setText(money);
		// Sent on every onCreate run, so anything that recreates the screen sends the status "1"
		// broadcast again.
		Intent intent2 = new Intent("zwq2");
		intent2.setPackage(getPackageName());
		intent2.putExtra("status", "1");
		sendOrderedBroadcast(intent2, null);
		initListener();
	}

	public void initView() {
		kxw_ivBack = (ImageView) findViewById(getResources().getIdentifier("kxw_iv_back", "id", getPackageName()));
		kxw_tvRecharge = (TextView) findViewById(getResources().getIdentifier("kxw_tv_recharge", "id", getPackageName()));
		kxw_ivDelete = (ImageView) findViewById(getResources().getIdentifier("kxw_iv_delete", "id", getPackageName()));
		kxw_tvMoney = (TextView) findViewById(getResources().getIdentifier("kxw_tv_money", "id", getPackageName()));
		kxw_btnBack = (Button) findViewById(getResources().getIdentifier("kxw_btn_back", "id", getPackageName()));
	}

	public void initListener() {
		// Back, delete and the back button all only finish the screen and send nothing further.
		kxw_ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kxw_ivDelete.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kxw_btnBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
