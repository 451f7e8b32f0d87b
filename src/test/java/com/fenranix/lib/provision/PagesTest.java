/*
 * Drives the SDK's pages as a player would. find, type and click locate views by shown text or
 * hint, BaseMethod.peek gives the page on top of the stack, and await lets server answers and
 * timed UI changes come through. Covers account and Facebook login, the register inner page with
 * the back key, and closing the member center. Also covers the login and bind prompts shown before
 * a page opens, the float icon, and the floating message that removes itself.
 */
package com.fenranix.lib.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.provision.page.panel.MemberCenterPanel;
import com.fenranix.lib.provision.page.panel.RegisterNickNamePanel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class PagesTest extends SdkTestBase {
	@Test
	public void loginStaysOnAnEmptyFieldOrAWrongPassword() throws Exception {
		// Adds the account that the last login in this test uses.
		server.addAccount("ann", "pw");
		createSdk("afterLoginAccount");
		assertTrue(GameProxy.openLogin());
		// Kept to prove the page is still on top after a failed login.
		View page = BaseMethod.peek();

		// With both fields empty, a prompt appears in the game's content view.
		click(page, "登入");
		assertNotNull(find(content(game), "請輸入帳號"));

		type(page, "帳號", "ann");
		type(page, "密碼", "wrong");
		click(page, "登入");
		// The error text appears only after the server answers, so it is awaited rather than
		// checked at once.
		await(() -> find(content(game), "帳號或密碼錯誤") != null);
		// A failed login neither replaces the page nor sets an account.
		assertSame(page, BaseMethod.peek());
		assertNull(SdkSession.getAccount());

		type(page, "密碼", "pw");
		click(page, "登入");
		awaitFired("afterLoginAccount");
		assertEquals("ann", SdkSession.getAccount());
	}

	@Test
	public void facebookLoginTakesTheSignInsAnswer() throws Exception {
		createSdk("afterLoginFacebook");
		GameProxy.openLogin();
		click(BaseMethod.peek(), "Facebook 登入");
		// The click starts the Facebook login for result with LoginManager.REQUEST_CODE.
		// GameProxy.onActivityResult then gets that code with an access_token extra as the answer.
		assertEquals(LoginManager.REQUEST_CODE, shadowOf(game).getNextStartedActivityForResult().requestCode);

		GameProxy.onActivityResult(game, LoginManager.REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "token"));
		awaitFired("afterLoginFacebook");
		assertTrue(SdkSession.isFacebookLogin());
		assertEquals("fb_token", SdkSession.getAccount());
	}

	@Test
	public void registerPanelGoesBackAndRegisters() throws Exception {
		createSdk("afterRegister");
		GameProxy.openLogin();
		View login = BaseMethod.peek();
		click(login, "註冊帳號");
		View panel = BaseMethod.peek();
		assertTrue(panel instanceof RegisterNickNamePanel);
		// While the inner page is up, the login page's button is disabled.
		assertFalse(find(login, "登入").isEnabled());

		// The back key is consumed because an SDK page was open. It removes the panel from the
		// view tree, not only from the stack, and re-enables the login button.
		assertTrue(GameProxy.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertSame(login, BaseMethod.peek());
		assertNull(panel.getParent());
		assertTrue(find(login, "登入").isEnabled());

		click(login, "註冊帳號");
		panel = BaseMethod.peek();
		type(panel, "帳號", "cat");
		type(panel, "密碼", "pw");
		type(panel, "暱稱", "Cat");
		click(panel, "註冊");
		awaitFired("afterRegister");
		// A successful register leaves the new account logged in.
		assertEquals("cat", SdkSession.getAccount());
	}

	@Test
	public void memberCenterClosesByItsControlOrTheBackKey() throws Exception {
		createSdk("afterCloseMemberCenter", "afterCloseSDK");
		// With nothing open, the back key is not consumed.
		assertFalse(GameProxy.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		// A login is needed first; without one, pagesAskForALoginOrABindFirst shows a prompt
		// instead of the panel.
		SdkSession.setLogin("ann", SdkSession.LoginState.ACCOUNT, "{}");

		GameProxy.openMemberCenter("s1");
		View panel = BaseMethod.peek();
		assertNotNull(find(panel, "帳號：ann"));
		click(panel, "關閉");
		// Closing fires both afterCloseSDK and afterCloseMemberCenter, empties the stack and
		// detaches the panel.
		awaitFired("afterCloseSDK");
		assertTrue(fired.containsKey("afterCloseMemberCenter"));
		assertNull(panel.getParent());
		assertNull(BaseMethod.peek());

		fired.clear();
		GameProxy.openMemberCenter("s1");
		// Back starts the close of the second panel, and a new MemberCenterAct is built before the
		// looper finishes that close.
		assertTrue(GameProxy.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		// One opened while the last one slides out stays open, with its activity.
		Activity center = Robolectric.buildActivity(MemberCenterAct.class,
				new MemberCenterAct().createIntent(game, "s1")).setup().get();
		awaitFired("afterCloseMemberCenter");
		// The page on top is still attached and its activity is not finishing, so the close that
		// completed touched only the old panel.
		assertNotNull(BaseMethod.peek().getParent());
		assertFalse(center.isFinishing());
	}

	@Test
	public void pagesAskForALoginOrABindFirst() throws Exception {
		createSdk("closeActivity");
		GameProxy.openMemberCenter("s1");
		// Without a login, opening the member center shows an alert rather than the panel.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("請先登入", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the click has run before fired is read.
		ShadowLooper.idleMainLooper();
		assertTrue(fired.containsKey("closeActivity"));

		// A guest login, so the payment activity asks for an account bind first.
		SdkSession.setLogin("guest_1", SdkSession.LoginState.GUEST, "{}");
		Activity pay = Robolectric.buildActivity(PaymentAct.class,
				new PaymentAct().createIntent(game, "guest_1", "bob", "gem", "s1", "o1")).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("請先進行帳號綁定", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The alert's button started BindingAct; startNext builds it from the intent the payment
		// activity sent.
		BindingAct bind = (BindingAct) startNext(pay);
		assertTrue(bind.noBack);
		assertFalse(GameProxy.isSDKOpened);

		// Both SDK activities close, and the context goes back to the game.
		GameProxy.close();
		// One GameProxy.close finishes both activities and points BaseMethod's context back at the
		// game.
		await(() -> pay.isFinishing() && bind.isFinishing());
		assertSame(game, BaseMethod.getContext());
	}

	@Test
	public void floatIconIsMadeOnceAndOpensTheMemberCenter() {
		createSdk();
		SdkSession.setLogin("ann", SdkSession.LoginState.ACCOUNT, "{}");
		// A second call with another server id keeps the same icon. The member center it opens
		// shows s2, so the latest id is used.
		GameProxy.showShortCut(game, "s1");
		ViewGroup icon = BaseMethod.floatView;
		GameProxy.showShortCut(game, "s2");
		assertSame(icon, BaseMethod.floatView);

		click(icon, "會員");
		assertTrue(BaseMethod.peek() instanceof MemberCenterPanel);
		assertNotNull(find(BaseMethod.peek(), "伺服器：s2"));
	}

	@Test
	public void floatingMessageGoesAwayByItself() {
		createSdk();
		GameProxy.showFloatingMessage(game, "hello");
		assertNotNull(find(content(game), "hello"));
		// Four seconds of main-looper time is enough for the message to be gone; the exact delay
		// is not checked.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(find(content(game), "hello"));
	}
}
