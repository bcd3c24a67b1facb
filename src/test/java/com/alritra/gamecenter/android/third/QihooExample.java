/*
 * Plays one session with the Qihoo adapter inside a Robolectric activity and prints each result
 * instead of asserting it. Each call that opens a screen is followed by screen(), which builds a
 * ContainerActivity from the next intent the game started. Its act() then sends the player's
 * choice to the callback that Matrix.invokeActivity stored. SDKWrapper and the registered login
 * listener are set before Qihoo.init, in the same order as QihooTest's setUp. order() is shared
 * with QihooTest.
 */
package com.alritra.gamecenter.android.third;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: a game hosted by Robolectric runs every job of Qihoo once and prints
 * what each gives back. Run it with `mvn -q test -Dtest=QihooExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class QihooExample {
    /**
     * Host activity; screen() reads the intents it started.
     */
    private Activity game;

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("application: " + game.getApplication().getClass().getName());
        Map<String, String> stringData = new HashMap<>();
        stringData.put("app_name", "Star Garden");
        // app_name from stringData and the client id reach the pay screen as app_name and
        // app_ext_1, as QihooTest asserts.
        SDKWrapper.getInstance().init(game, "app-1001", "client-7", stringData);
        SDKCallBack.Login listener = (code, data) -> System.out.println("  login listener: " + code + " " + data);
        // The same listener is both registered and passed to login, so the reply prints whichever
        // of the two it reaches.
        SDKCallBacks.getIns().setLoginListener(listener);
        Qihoo qihoo = new Qihoo();
        qihoo.init(game, false, true);

        System.out.println("login, account name left empty:");
        qihoo.login(listener);
        // An empty name makes ContainerActivity.act reply errno -1, which is a login with no
        // token.
        screen().act("");

        System.out.println("thirdSDKPay, no token yet, so login as alice first:");
        qihoo.thirdSDKPay(order());
        // The token is the name-based UUID of "alice", so the same name always gives the same
        // token, and SDKSnsLogin derives the same game account from it.
        screen().act("alice");
        ContainerActivity pay = screen();
        Bundle extras = pay.getIntent().getExtras();
        // Bundle key order is not fixed, so the keys are sorted to make the printout stable
        // between runs.
        for (String key : new TreeSet<>(extras.keySet())) {
            System.out.println("  pay screen " + key + " = " + extras.get(key));
        }
        // The pay screen always answers error_code -1 with error_msg "unpaid", and that message is
        // the toast printed next.
        pay.act("");
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("switchLogin as bob:");
        qihoo.switchLogin(listener);
        screen().act("bob");

        System.out.println("exitGame, button 2:");
        qihoo.exitGame(code -> System.out.println("  exit callback: " + code));
        // Button 2 is the one QihooTest expects to call back with 0.
        screen().act("2");
    }

    /** The game's order, which the tests pay too. */
    static PayEventData.PayData order() throws Exception {
        OrderInfo order = new OrderInfo();
        order.platformOrderId = "order-42";
        order.chargeType = "360pay";
        // These keys appear on the pay screen as amount, rate, product_name, product_id and
        // notify_uri.
        order.chargeData = new JSONObject("{\"amount\":\"600\",\"rate\":\"10\",\"productName\":\"60 gems\","
                + "\"productId\":\"gems60\",\"notifyUrl\":\"http://localhost/notify\"}");
        PayEventData.PayData payData = new PayEventData.PayData();
        payData.orderInfo = order;
        return payData;
    }

    private ContainerActivity screen() {
        // Pops the next started intent in order; create() is enough because act() only reads the
        // intent and finishes.
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).create().get();
    }
}
