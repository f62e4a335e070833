/*
 * Stand-in for the 4399 OperateCenter SDK (sign-in and billing, not rebuilt): sign-in gives a
 * stand-in user; recharge always answers unpaid. Its user centre is not rebuilt: initListener is
 * where it would tell of a log-out or an account switch.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.UUID;

public class OperateCenter {

    public static final int RESULT_NO_GAME_KEY = 1;
    public static final int RESULT_NOT_PAID = 2;

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onUserAccountLogout(boolean fromUserCenter, int resultCode);

        void onSwitchUserAccountFinished(User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    private static OperateCenter instance;
    private static int users;

    public OnInitGloabListener initListener;
    private OperateCenterConfig config;
    private User user;

    public static synchronized OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }

    public static String getResultMsg(int resultCode) {
        return resultCode == RESULT_NO_GAME_KEY ? "game key is empty"
                : resultCode == RESULT_NOT_PAID ? "not paid" : "result " + resultCode;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        initListener = listener;
        listener.onInitFinished(false, null);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (config.gameKey.isEmpty()) {
            listener.onLoginFinished(false, RESULT_NO_GAME_KEY, null);
            return;
        }
        // In this stub each sign-in succeeds at once, with no sign-in screen or server check; uids
        // count up across calls in this process (first "1", then "2"), and the state is a random
        // UUID.
        user = new User(String.valueOf(++users), UUID.randomUUID().toString());
        listener.onLoginFinished(true, 0, user);
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        login(activity, listener);
    }

    public void logout() {
        user = null;
    }

    public boolean isLogin() {
        return user != null;
    }

    public void recharge(Activity activity, int money, String orderId, String productName,
                         OnRechargeFinishedListener listener) {
        listener.onRechargeFinished(false, RESULT_NOT_PAID, getResultMsg(RESULT_NOT_PAID));
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> listener.onQuitGame(true))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onQuitGame(false))
                .setCancelable(false)
                .show();
    }

    public void destroy() {
        user = null;
        instance = null;
    }
}
