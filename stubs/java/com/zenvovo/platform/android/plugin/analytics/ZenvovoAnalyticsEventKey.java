// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README): analytics event keys.
package com.zenvovo.platform.android.plugin.analytics;

public final class ZenvovoAnalyticsEventKey {
	public static final String create_role = "create_role";
	public static final String login = "login";
	public static final String level = "level";
	public static final String level_achieved = "level_achieved";
	public static final String level_score = "level_score";
	public static final String purchase_success = "purchase_success";
	public static final String purchase_revenue = "purchase_revenue";
	public static final String purchase_content_type = "purchase_content_type";
	public static final String purchase_content_id = "purchase_content_id";
	public static final String purchase_currency = "purchase_currency";
	public static final String purchase_order_id = "purchase_order_id";
}
