/*
 * Holds one player's channel and platform identity as strings. The object is shared through a
 * lazily created static instance that recycleInstance clears. NetUtils reads channel_id and
 * channelToken and writes player_id, player_token, agent, is_reg and game_name from the login
 * reply. toJson and toStatJson serialize the fields in two shapes: the first keyed by field names,
 * the second by com.syrovia.yfsdk.utils.Constant keys with defaults filled in.
 */
package com.syrovia.sdk.channel_98wan.model;

import com.syrovia.yfsdk.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo  {
	
	/**
	 * Shared instance. It stays null until getInstance first runs and returns to null after
	 * recycleInstance.
	 */
	private static UserInfo instance = null;
	
	
	private String game_name;
	private String uid;
	/**
	 * token_expire has a getter and setter but appears in neither toJson nor toStatJson.
	 */
	private String token_expire;
	private String scode;
	private String player_id;
	private String player_token;
	private String account_id;// 帐号
	private String nename;// 昵称
	private String channel_id;// 渠道ID
	private String mem_id;// 渠道成员ID 
	private String channelToken;// 渠道Token
	private String agent;// 推广ID 
	private String status;//帐号类型
	private String reg_time;
	private String last_login_time;
	/**
	 * supply_info and is_reg are written only by toStatJson; toJson leaves them out.
	 */
	private String supply_info;
	private String is_reg;
	
	/**
	 * Creates the object on the first call, then returns that same object until recycleInstance is
	 * called. After that, the next call starts with all fields null.
	 */
	public static UserInfo getInstance(){
		if(instance == null){
			instance = new UserInfo();
		}
		return instance;
	}
	
	/**
	 * org.json drops a key whose value is put as null, so unset fields are absent from the result.
	 * For example, with only player_id set, the output holds that single key. token_expire,
	 * supply_info and is_reg are never written here.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("game_name", game_name);
			obj.put("uid", uid);
			obj.put("scode", scode);
			obj.put("player_id", player_id);
			obj.put("player_token", player_token);
			obj.put("account_id", account_id);
			obj.put("nename", nename);
			obj.put("channel_id", channel_id);
			obj.put("mem_id", mem_id);
			// The key is channel_token even though the field is channelToken.
			obj.put("channel_token", channelToken);
			obj.put("agent", agent);
			obj.put("status", status);
			obj.put("reg_time", reg_time);
			obj.put("last_login_time", last_login_time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	/**
	 * Unlike toJson, every key is always present. A null field becomes "", except is_reg, which
	 * becomes "0". Keys come from com.syrovia.yfsdk.utils.Constant. uid, scode, game_name and
	 * token_expire are left out.
	 */
	public JSONObject toStatJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(Constant.PLAYER_ID, player_id != null ? player_id : "");
			obj.put(Constant.PLAYER_TOKEN, player_token != null ? player_token : "");
			obj.put(Constant.USER_NAME, account_id != null ? account_id : "");
			obj.put(Constant.NENAME, nename != null ? nename : "");
			obj.put(Constant.CHANNEL_ID, channel_id != null ? channel_id : "");
			obj.put(Constant.MEM_ID, mem_id != null ? mem_id : "");
			obj.put(Constant.CHANNEL_TOKEN, channelToken != null ? channelToken : "");
			obj.put(Constant.AGENT, agent != null ? agent : "");
			obj.put(Constant.STATUS, status != null ? status : "");
			obj.put(Constant.REG_TIME, reg_time != null ? reg_time : "");
			obj.put(Constant.LAST_LOGIN_TIME, last_login_time != null ? last_login_time : "");
			obj.put(Constant.SUPPLEY_INFO, supply_info != null ? supply_info : "");
			obj.put(Constant.IS_REG, is_reg != null ? is_reg : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToken_expire() {
		return token_expire;
	}
	public void setToken_expire(String token_expire) {
		this.token_expire = token_expire;
	}
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
	public String getPlayer_id() {
		return player_id;
	}
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	public String getPlayer_token() {
		return player_token;
	}
	public void setPlayer_token(String player_token) {
		this.player_token = player_token;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getNename() {
		return nename;
	}
	public void setNename(String nename) {
		this.nename = nename;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getMem_id() {
		return mem_id;
	}
	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}
	public String getChannelToken() {
		return channelToken;
	}
	public void setChannelToken(String channelToken) {
		this.channelToken = channelToken;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReg_time() {
		return reg_time;
	}
	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}
	public String getLast_login_time() {
		return last_login_time;
	}
	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getSupply_info() {
		return supply_info;
	}

	public void setSupply_info(String supply_info) {
		this.supply_info = supply_info;
	}

	public String getIs_reg() {
		return is_reg;
	}

	public void setIs_reg(String is_reg) {
		this.is_reg = is_reg;
	}
	
	/**
	 * Only the static reference is cleared. Code that already holds the old object keeps it and
	 * its fields unchanged.
	 */
	public static void recycleInstance(){
		instance = null;
	}
}
