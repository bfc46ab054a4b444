/*
 * Callback contract between the SDK and the game. The top-level methods carry global events, and
 * the nested single-purpose listeners carry one call's result: success with a message or login
 * result, or failure with a code.
 */
package com.syrovia.yfsdk;

public interface YFListener {

    void initCallback(String msg);

    void payCallback(int code, String msg);

    void YFLoginCallback(LoginResult result, int code, String msg);

    void switchAccout(LoginResult result);

    void gameDataUploadCallback(int result, String msg);

    void logoutCallback();

    void exitGameCallback();


    /**
     * YFGame passes msg through and sends code 200 for success to the game's upload callback.
     */
    interface Listener {
        void succeed(String msg);

        void failure(int code, String msg);
    }

    interface LoginListener {
        void succeed(LoginResult result);

        void failure(int code, String msg);
    }

    interface CommonListener {
        void callback();
    }

    interface PayListener {
        void succeed(String msg);

        void failure(int code, String msg);
    }
}
