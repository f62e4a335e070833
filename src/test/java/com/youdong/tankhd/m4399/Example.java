/*
 * Prints a walkthrough rather than asserting. game() starts AppActivity and makes the Platform
 * calls that Lua would make, printing the lines Lua gets back; rpc() prints a Calculator proxy's
 * answers and the code of a failed call.
 */
package com.youdong.tankhd.m4399;

import android.app.AlertDialog;

import com.alipay.rpc.client.ClientContext;
import com.alipay.rpc.client.RequestSpec;
import com.alipay.rpc.client.RpcClientTest;
import com.alipay.rpc.client.RpcServiceException;
import com.game.platform.Platform;
import com.game.platform.PlatformConfig;
import com.game.platform.PlatformTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rpc.server.RpcServer;

/** The examples: game() starts the game and calls Platform as Lua does; rpc() calls a served object. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Clears the log first so that only this call's lines print, then prints the call and each
     * line the bridge logged.
     */
    private static void lua(String call, Runnable run) {
        ShadowLog.clear();
        run.run();
        System.out.println(call);
        for (String line : PlatformTest.lua()) {
            System.out.println("    Lua <- " + line);
        }
    }

    @Test
    public void game() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        System.out.println("started " + activity.getClass().getName() + ", showing "
                + activity.getResources().getResourceName(PlatformConfig.getLayoutSplash()));
        lua("login(1)", () -> Platform.login(1));
        lua("switchAccount(2)", () -> Platform.switchAccount(2));
        // pay prints an unpaid answer, because the stub's recharge never pays.
        lua("pay(3, \"order-1\", 6, \"60 gold\")", () -> Platform.pay(3, "order-1", 6, "60 gold"));
        lua("logout(4)", () -> Platform.logout(4));
        lua("changeAccountTip(), its button pressed", () -> {
            Platform.changeAccountTip();
            PlatformTest.click(AlertDialog.BUTTON_POSITIVE);
        });
        // Quit is not pressed, since it reaches System.exit (see
        // exitGameCancelKeepsGameAndQuitEndsIt), which nothing here blocks.
        lua("exitGame(5), answered Cancel", () -> {
            Platform.exitGame(5);
            PlatformTest.click(AlertDialog.BUTTON_NEGATIVE);
        });
        System.out.println("game still running: " + !activity.isFinishing());
    }

    @Test
    public void rpc() throws Exception {
        // The server listens on a free loopback port, and its url goes into the spec.
        RpcServer server = new RpcServer(new RpcClientTest.Served());
        RpcClientTest.Calculator calculator = new ClientContext(RuntimeEnvironment.getApplication())
                .getRpcProxy(RpcClientTest.Calculator.class, new RequestSpec(server.getUrl()));
        System.out.println("add(20, 22) = " + calculator.add(20, 22));
        System.out.println("range(4) = " + calculator.range(4));
        try {
            // Dividing by zero throws in the server, so this call ends in the catch with its
            // RpcServiceException code.
            calculator.divide(1, 0);
        } catch (RpcServiceException e) {
            System.out.println("divide(1, 0): RpcServiceException code " + e.getCode());
        }
        server.stop();
    }
}
