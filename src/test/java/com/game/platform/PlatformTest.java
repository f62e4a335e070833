/*
 * Drives Platform against the OperateCenter and Lua bridge stubs. lua() collects what the bridge
 * logged under the tag "Lua", and click() presses a button of the latest dialog. Each test calls
 * Platform or an SDK listener and compares the Lua lines, dialogs and activity state that follow.
 */
package com.game.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.youdong.tankhd.m4399.AppActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private AppActivity activity;

    @Before
    public void start() {
        // setupActivity runs create, start and resume; clearing the log afterwards drops the
        // startup lines.
        activity = Robolectric.setupActivity(AppActivity.class);
        ShadowLog.clear();
    }

    /**
     * Lines come back in order, and the log is cleared so each call sees only the lines logged
     * since the last one.
     */
    public static List<String> lua() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    public static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Button clicks are handed to the main looper, so idling it runs their listeners.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startShowsSplashAndInitialisesTheSdk() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the engine's view, set by Cocos2dxActivity; child 1 is the splash that
        // AppActivity adds.
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertSame(activity, Platform.getGameActivity());
        assertSame(OperateCenter.getInstance(), Platform.mOpeCenter);
    }

    @Test
    public void userCentreLogoutAndSwitchCallLuaSwitchAccount() {
        OperateCenter.OnInitGloabListener userCentre = Platform.mOpeCenter.initListener;
        // A log-out not from the user centre sends nothing. One from the user centre, and a
        // finished switch, each send global switchAccount with an empty value.
        userCentre.onUserAccountLogout(false, 0);
        assertEquals(List.of(), lua());
        userCentre.onUserAccountLogout(true, 0);
        assertEquals(List.of("global switchAccount: "), lua());
        userCentre.onSwitchUserAccountFinished(new User("2", "state"));
        assertEquals(List.of("global switchAccount: "), lua());
    }

    @Test
    public void loginAndSwitchAccountAnswerUserOrFailure() {
        Platform.login(1);
        Platform.switchAccount(2);
        List<String> lines = lua();
        // A success carries the uid and the state, each after ||; the stub's login makes a
        // counting uid and a random UUID state. Each function is released after its answer.
        assertTrue(lines.get(0).matches("function 1: success\\|\\|\\d+\\|\\|[-0-9a-f]{36}"));
        assertEquals("release 1", lines.get(1));
        assertTrue(lines.get(2).matches("function 2: success\\|\\|\\d+\\|\\|[-0-9a-f]{36}"));
        assertEquals("release 2", lines.get(3));

        // Re-initialising with an empty key makes both calls fail with RESULT_NO_GAME_KEY's
        // message even though the key is restored first, so the key is taken at initialisation.
        PlatformConfig.appKey = "";
        Platform.initPlatform(activity);
        PlatformConfig.appKey = "YOUR_GAME_KEY";
        Platform.login(3);
        Platform.switchAccount(4);
        assertEquals(List.of("function 3: fail||game key is empty", "release 3",
                "function 4: fail||game key is empty", "release 4"), lua());
    }

    @Test
    public void logoutAnswersSuccessThenSignsOut() {
        Platform.login(1);
        lua();
        Platform.logout(2);
        assertEquals(List.of("function 2: success", "release 2"), lua());
        assertFalse(Platform.mOpeCenter.isLogin());
    }

    @Test
    public void payAnswersUnpaidOrPaid() {
        Platform.pay(1, "order-1", 6, "gold");
        // Code 2 is RESULT_NOT_PAID, the only answer the stub's recharge gives.
        assertEquals(List.of("function 1: fail|2|not paid", "release 1"), lua());

        // Platform reads mOpeCenter at each call, so a replacement that pays shows the success
        // line.
        Platform.mOpeCenter = new OperateCenter() {
            @Override
            public void recharge(Activity activity, int money, String orderId, String productName,
                                 OnRechargeFinishedListener listener) {
                listener.onRechargeFinished(true, 0, "paid " + money);
            }
        };
        Platform.pay(2, "order-2", 6, "gold");
        assertEquals(List.of("function 2: success|0|paid 6", "release 2"), lua());
    }

    @Test
    public void exitGameCancelKeepsGameAndQuitEndsIt() {
        Platform.exitGame(1);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertSame(OperateCenter.getInstance(), Platform.mOpeCenter);

        Platform.exitGame(2);
        // Quit reaches System.exit, so a manager that refuses exit turns it into a
        // SecurityException the test can catch. Allowing every other permission lets the finally
        // block remove it again. Java 18 and later accept one only with
        // -Djava.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, () -> click(AlertDialog.BUTTON_POSITIVE));
        } finally {
            System.setSecurityManager(null);
        }
        // By the time exit is refused, mOpeCenter is cleared and the activity is finishing.
        assertNull(Platform.mOpeCenter);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeAccountTipButtonCallsLuaSwitchAccount() {
        Platform.changeAccountTip();
        AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请重新登录游戏！", shadowOf(dialog).getMessage().toString());
        assertEquals(List.of("global switchAccount: "), lua());
    }
}
