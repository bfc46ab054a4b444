/*
 * Holds the result of a login: four values fixed at construction, plus a token and game id
 * supplied afterwards through setters.
 */
package com.syrovia.yfsdk;

/**
 * 登录结果：玩家id、渠道id、推广id、统计信息，以及token和游戏id
 */
public class LoginResult {
    private String uid;
    private String channelId;
    private String agent;
    private String extension;
    /**
     * Set only through setToken and left out of toString.
     */
    private String token;
    private String gameId;

    /**
     * token and gameId stay null until their setters are called.
     */
    public LoginResult(String uid, String channelId, String agent, String extension) {
        this.uid = uid;
        this.channelId = channelId;
        this.agent = agent;
        this.extension = extension;
    }

    public String getUid() {
        return uid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAgent() {
        return agent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /** 不含token，可写入日志 */
    @Override
    public String toString() {
        // Fields that are null print as "null".
        return "LoginResult{uid=" + uid + ", channelId=" + channelId + ", agent=" + agent + ", gameId=" + gameId
                + ", extension=" + extension + "}";
    }
}
