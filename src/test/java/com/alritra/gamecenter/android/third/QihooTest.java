/*
 * Checks the Qihoo adapter against the logging SDK classes and ContainerActivity. Each test calls
 * an adapter method. screen(code) then pops the next activity the game started, asserts its
 * function_code (257 login, 258 switch, 1025 pay, 2050 exit) and creates it so act() can answer.
 * reply() instead hands a raw string to the last stored dispatcher callback. Results are read from
 * the called, registered and exits lists and from ShadowLog and ShadowToast. setUp re-inits
 * SDKWrapper and the registered listener before every test because both are static singletons.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QihooTest {
    private Activity game;
    private Qihoo qihoo;
    /**
     * Calls to the listener registered in SDKCallBacks, each stored as "code data".
     */
    private final List<String> registered = new ArrayList<>();
    /**
     * Calls to the listener passed to login or switchLogin, in the same format.
     */
    private final List<String> called = new ArrayList<>();
    private final SDKCallBack.Login listener = (code, data) -> called.add(code + " " + data);
    private final List<Integer> exits = new ArrayList<>();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKWrapper.getInstance().init(game, "app-1", "client-1", Collections.singletonMap("app_name", "Garden"));
        SDKCallBacks.getIns().setLoginListener((code, data) -> registered.add(code + " " + data));
        qihoo = new Qihoo();
        qihoo.init(game, false, true);
    }

    @Test
    public void initStartsTheSdksWithTheActivity() {
        // Matrix.init logs both of its arguments, so this also shows that the adapter handed over
        // its own mSDKCallback.
        assertTrue(logged("Matrix", "init " + game + " " + qihoo.mSDKCallback));
        assertTrue(logged("QHStatDo", "init " + game));
        assertTrue(logged("QPushAgent", "init " + game));
    }

    @Test
    public void loginSendsEnterServerAndReportsTheGameLoginToTheRegisteredListener() {
        qihoo.login(listener);
        // Checked before the screen answers, so enterServer is logged when login starts, not on
        // the reply.
        assertTrue(logged("Matrix", "statEventInfo enterServer"));
        ContainerActivity screen = screen(257);
        assertTrue(screen.getIntent().getBooleanExtra("screen_orientation", false));
        screen.act("alice");
        // A token login reaches only the registered listener, with the snsId that SDKSnsLogin
        // stored in LoginManager; the passed listener stays unused.
        assertEquals(List.of("0 {\"result\":{\"snsId\":\"" + loginResult().loginInfo.snsId + "\"}}"), registered);
        assertEquals(List.of(), called);
    }

    @Test
    public void loginWithoutTokenCallsMinusOneAndEmptyOrNullReplyCallsNothing() {
        qihoo.login(listener);
        // An empty name gives errno -1, and the passed listener then receives -1 with empty data.
        screen(257).act("");
        assertEquals(List.of("-1 "), called);
        qihoo.login(listener);
        // Empty and "null" replies leave both lists unchanged, so called still holds only the
        // first -1.
        reply("");
        reply("null");
        assertEquals(List.of("-1 "), called);
        assertEquals(List.of(), registered);
    }

    @Test
    public void switchLoginOpensTheSwitchScreenAndTheNextPayIsForTheNewAccount() throws Exception {
        qihoo.login(listener);
        screen(257).act("alice");
        qihoo.thirdSDKPay(QihooExample.order());
        // alice's token is already held, so pay goes straight to the pay screen.
        screen(1025);
        qihoo.switchLogin(listener);
        screen(258).act("bob");
        String bob = loginResult().loginInfo.snsId;
        assertEquals("0 {\"result\":{\"snsId\":\"" + bob + "\"}}", registered.get(1));
        qihoo.thirdSDKPay(QihooExample.order());
        // qihoo_user_id is the snsId without its four-character "360_" prefix, so "360_01234567"
        // gives "01234567"; after the switch it follows bob.
        assertEquals(bob.substring(4), screen(1025).getIntent().getStringExtra("qihoo_user_id"));
    }

    @Test
    public void sdkAccountSwitchUsesTheRegisteredListener() {
        // Plays the SDK asking the game for an account switch (258); the cancelled reply's -1 goes
        // to the registered listener.
        qihoo.mSDKCallback.execute(game, 258, "");
        screen(258).act("");
        assertEquals(List.of("-1 "), registered);
    }

    @Test
    public void thirdSDKPayLogsInFirstThenPaysAndKeepsTheTokenWhenUnpaid() throws Exception {
        // With no token yet, pay first opens login (257); the raw reply supplies tok-1, and the
        // pay screen follows.
        qihoo.thirdSDKPay(QihooExample.order());
        screen(257);
        reply("{\"errno\":0,\"data\":{\"access_token\":\"tok-1\"}}");
        // Read after that login, so its snsId, userName and uid are the ones the extras below must
        // carry.
        LoginResult login = loginResult();
        ContainerActivity pay = screen(1025);
        Bundle extras = pay.getIntent().getExtras();
        assertEquals("tok-1", extras.getString("access_token"));
        assertEquals(login.loginInfo.snsId.substring(4), extras.getString("qihoo_user_id"));
        assertEquals("600", extras.getString("amount"));
        assertEquals("10", extras.getString("rate"));
        assertEquals("60 gems", extras.getString("product_name"));
        assertEquals("gems60", extras.getString("product_id"));
        assertEquals("http://localhost/notify", extras.getString("notify_uri"));
        assertEquals("Garden", extras.getString("app_name"));
        assertEquals(login.loginInfo.userName, extras.getString("app_user_name"));
        assertEquals(String.valueOf(login.loginInfo.uid), extras.getString("app_user_id"));
        assertEquals("client-1", extras.getString("app_ext_1"));
        assertEquals("order-42", extras.getString("app_order_id"));
        pay.act("");
        // The toast is the error_msg of the pay screen's fixed unpaid reply.
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
        // An unpaid reply keeps tok-1, so the next pay opens 1025 directly rather than login.
        qihoo.thirdSDKPay(QihooExample.order());
        screen(1025);
    }

    @Test
    public void paidReplyQueriesTheOrderAndExpiredTokenMakesTheNextPayLogInFirst() throws Exception {
        qihoo.login(listener);
        screen(257).act("alice");
        qihoo.thirdSDKPay(QihooExample.order());
        screen(1025);
        // error_code 0 counts as paid, and QueryOrder then logs the platform order id.
        reply("{\"error_code\":0}");
        assertTrue(logged("gamesdk", "queryOrderStatus order-42"));
        // Both replies go to the same stored pay callback; 4010201 shows the expired-token toast,
        // and the next pay has to open login (257) again.
        reply("{\"error_code\":4010201}");
        assertEquals("AccessToken已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        qihoo.thirdSDKPay(QihooExample.order());
        screen(257);
    }

    @Test
    public void exitGameSendsExitServerAndCallsBackOnButtonTwo() {
        qihoo.exitGame(exits::add);
        // exitServer is logged when exitGame is called, before the dialog answers.
        assertTrue(logged("Matrix", "statEventInfo exitServer"));
        screen(2050).act("2");
        assertEquals(List.of(0), exits);
    }

    @Test
    public void exitGameOtherButtonCallsNothingAndUnreadableReplyCallsBack() {
        qihoo.exitGame(exits::add);
        // Any button other than 2 calls back nothing.
        screen(2050).act("1");
        assertEquals(List.of(), exits);
        qihoo.exitGame(exits::add);
        // A reply that is not JSON still calls back 0.
        reply("not json");
        assertEquals(List.of(0), exits);
    }

    @Test
    public void exitGameWithoutUIDestroysMatrixAndExitsStat() {
        qihoo.exitGameWithoutUI();
        assertTrue(logged("Matrix", "destroy " + game));
        assertTrue(logged("QHStatDo", "OnExit"));
    }

    private ContainerActivity screen(int functionCode) {
        // getNextStartedActivity pops the intent, so successive calls see the started screens in
        // order; if none was started it returns null and the next line throws.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(functionCode, intent.getIntExtra("function_code", 0));
        return Robolectric.buildActivity(ContainerActivity.class, intent).create().get();
    }

    /** The SDK's reply to the screen it opened last, for the replies that its screens don't give. */
    private static void reply(String data) {
        // Reaches the callback of the last invokeActivity call, even if that screen has already
        // answered.
        ContainerActivity.callback.onFinished(data);
    }

    private static LoginResult loginResult() {
        return LoginManager.getInstance().getLoginResult();
    }

    private static boolean logged(String tag, String start) {
        // startsWith lets the checks ignore trailing parts of a log line, such as the role id and
        // name in statEventInfo lines.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
