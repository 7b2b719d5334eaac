/*
 * Drives the app's account screens under Robolectric through the AppDriver helpers: it taps views
 * by id name, types into fields, and reads toasts, handler ids and shared preferences to check
 * each outcome. Each test starts MainActivity afresh and usually registers a new mobile number
 * through the UI. It then checks the same facts on the server by calling GetBeanForWebService
 * directly. Static fields on BaseApp, MainActivity and the login handlers outlive a test, so tests
 * reset them where a later step or test would otherwise see them. The helpers build on each other
 * in order: register leaves the login screen up, and login, openFindPassword and askForCode then
 * act on that screen.
 */
package com.calnodor.www;

import static com.calnodor.www.AppDriver.dialog;
import static com.calnodor.www.AppDriver.text;
import static com.calnodor.www.AppDriver.toast;
import static com.calnodor.www.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.session.model.Session;
import com.calnodor.www.handler.TXLoginHandler;
import com.calnodor.www.util.FileUtils;
import com.calnodor.www.util.UpgradeUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, third-party logins, register, passwords, my page, settings, feedback, about and service. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static String newMobile() {
		// Builds an 11-digit number from 139 and the low eight decimal digits of nanoTime,
		// zero-padded, so numbers from one run differ from each other; e.g. nanoTime 1234567890123
		// keeps 67890123 and gives 13967890123.
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	private static boolean onServer(String user, String password) {
		// Checks the credentials on the server directly, bypassing the UI; the other test class
		// passes false as the third argument to register a user, and here true is used to log in.
		return "true".equals(GetBeanForWebService.getLoginAndRegisterForWebService(user, password, true).state);
	}

	private static int loginType(Context context) {
		// Reads the login kind the app keeps under KEY in preferences file "2"; the default -1 is
		// what a logout leaves. The tests expect 0 after an account login, 1 after Weibo, 2 after
		// QQ and 4 after Taobao.
		return context.getSharedPreferences("2", Context.MODE_PRIVATE).getInt("KEY", -1);
	}

	/** Registers through the my page's register link; the app then shows the login screen. */
	private static void register(View root, String user, String password) {
		// Starts from the my-page tab so the register link can be reached whatever screen is up;
		// both password fields get the same value, so only the number check or the server can
		// refuse.
		AppDriver.tap(root, "linear_mine");
		AppDriver.tap(root, "jump_login");
		type(root, "username", user);
		type(root, "password1", password);
		type(root, "password2", password);
		AppDriver.tap(root, "registerButton");
	}

	/** Registers user with the password secret1 and opens the find-password page from the login page. */
	private static FindPasswordActivity openFindPassword(View root, String user) {
		register(root, user, "secret1");
		AppDriver.tap(root, "find_password");
		// startNext hands back the activity the tap started, so callers can drive its own decor
		// view rather than the main one.
		return AppDriver.startNext(FindPasswordActivity.class);
	}

	/** Asks the find-password page for a code sent to phone, which opens the reset page. */
	private static UpdatePasswordActivity askForCode(View findRoot, String phone) {
		// Expects the phone to be valid and registered; otherwise no reset page starts and
		// startNext has nothing to return.
		type(findRoot, "phone_number", phone);
		AppDriver.tap(findRoot, "get_code");
		return AppDriver.startNext(UpdatePasswordActivity.class);
	}

	private static void login(View root, String user, String password) {
		type(root, "edit_username", user);
		type(root, "edit_password", password);
		AppDriver.tap(root, "btn_login");
	}

	/** Options menu item 2, "switch account": the login screen. */
	private static void switchAccount(MainActivity main) {
		// Calls onMenuItemSelected directly with a RoboMenuItem of id 2 instead of opening the
		// menu; settle runs what the choice posted, so the login screen is in place before the
		// next tap.
		main.onMenuItemSelected(0, new RoboMenuItem(2));
		AppDriver.settle();
	}

	private static void row(View root, String id) {
		// Going through the my-page tab first means every row is tapped from the same screen,
		// whatever screen the previous step left open.
		AppDriver.tap(root, "linear_mine");
		AppDriver.tap(root, id);
	}

	/** The next activity the main activity started for a result (plain starts are left out). */
	private static ShadowActivity.IntentForResult nextForResult(ShadowActivity shadow) {
		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		// Activity.startActivity goes through startActivityForResult with request code -1, so
		// those calls are recorded in the same queue; skipping negative codes leaves the first
		// real request for a result.
		while (next.requestCode < 0) {
			next = shadow.getNextStartedActivityForResult();
		}
		return next;
	}

	private static void tapDialog(Dialog dialog, String idName) {
		// Dialog views live in the dialog's own window, not in the activity's decor view, so the
		// lookup starts from the dialog's decor view.
		AppDriver.tap(AppDriver.find(dialog.getWindow().getDecorView(), idName));
	}

	/** What the app keeps in its settings under key. */
	private static String stored(Context context, String key) {
		// A missing key reads as the empty string, which is what tests compare against when
		// something must not have been saved.
		return context.getSharedPreferences("calnodor_setting", Context.MODE_PRIVATE).getString(key, "");
	}

	@Test
	public void loginChecksTheServerKeepsTheUserAndRoutesOn() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		String user = newMobile();
		register(root, user, "secret1");
		login(root, "", "secret1");
		// The checks show up in order: empty name, then too-short password, then the server's
		// refusal; each one ends with a toast and no login.
		assertEquals(main.getString(R.string.login_excption1), toast());
		login(root, user, "123");
		assertEquals(main.getString(R.string.register_exception2), toast());
		login(root, user, "wrong12");
		assertEquals("密码错误", toast());
		assertEquals("", stored(main, "save_password")); // a failed password is not remembered
		assertNull(BaseApp.mLoginBean);
		// After a refusal, both checkboxes must accept taps again, so the user can retry from the
		// same screen.
		assertTrue(AppDriver.find(root, "check1").isClickable() && AppDriver.find(root, "check2").isClickable());
		// offline runs the tap with the network cut, so the request fails, load_fail is shown and
		// mLoginBean stays null.
		AppDriver.offline(() -> login(root, user, "secret1"));
		assertEquals(main.getString(R.string.load_fail), toast());
		assertNull(BaseApp.mLoginBean);

		AppDriver.find(root, "check2").performClick(); // auto login
		login(root, user, "secret1");
		// A login with no pending target leaves the app on handler 10, where txlogin_user shows
		// the account name.
		assertEquals(10, AppDriver.currentHandlerId());
		assertEquals(user, text(root, "txlogin_user"));
		// the next start restores the saved login, and the login screen is filled in
		BaseApp.mLoginBean = null;
		// Re-running the application's onCreate acts as a fresh start; because auto login was
		// ticked, the saved login is read back into mLoginBean.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(user, BaseApp.mLoginBean.username);
		switchAccount(main);
		assertEquals(user, text(root, "edit_username"));
		assertEquals("secret1", text(root, "edit_password"));
		assertTrue(((CheckBox) AppDriver.find(root, "check2")).isChecked());

		// asked by a product's favourite button: back to the product
		BaseApp.mLoginBean = null;
		AppDriver.tap(root, "linear_home");
		// With nobody logged in, the product's favourite button opens a dialog asking for a login;
		// btnRight accepts it and shows the login screen (handler 4).
		AppDriver.tap(root, "home_special_pro1");
		ProductDeatilActivity product = AppDriver.startNext(ProductDeatilActivity.class);
		AppDriver.tap(product.getWindow().getDecorView(), "favorite");
		tapDialog(ShadowDialog.getLatestDialog(), "btnRight");
		assertEquals(4, AppDriver.currentHandlerId());
		login(root, user, "secret1");
		// After this login the app starts the product detail again instead of staying on the my
		// page.
		assertNotNull(AppDriver.startNext(ProductDeatilActivity.class));
	}

	@Test
	public void thirdPartyLoginsRegisterTheStandInsIdentityOnTheServer() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		switchAccount(main);
		AppDriver.tap(root, "sina_weibo");
		// The app names a Weibo user after the token's uid plus w, and its server password is that
		// name plus wb; e.g. uid 123 gives user 123w with password 123wwb.
		String weibo = AccessTokenKeeper.readAccessToken(main).getUid() + "w";
		assertEquals(weibo, BaseApp.mLoginBean.username);
		assertEquals(10, AppDriver.currentHandlerId());
		assertEquals(1, loginType(main));
		assertTrue(onServer(weibo, weibo + "wb"));

		switchAccount(main);
		AppDriver.tap(root, "login_qq");
		String qq = BaseApp.mLoginBean.username;
		assertTrue(qq.endsWith("qq"));
		assertEquals(10, AppDriver.currentHandlerId());
		assertEquals(2, loginType(main));
		// QQ names end in qq, and the password is qq followed by the name's first eight
		// characters.
		assertTrue(onServer(qq, "qq" + qq.substring(0, 8)));
		// a QQ account whose password was changed here: the server's message, the dialog closes
		row(root, "modifyPassword");
		type(root, "curPassword", "qq" + qq.substring(0, 8));
		type(root, "password1", "other12");
		type(root, "password2", "other12");
		AppDriver.tap(root, "modify");
		row(root, "settings");
		AppDriver.tap(root, "logout_text");
		switchAccount(main);
		AppDriver.tap(root, "login_qq");
		// showedToast searches every toast shown so far, not only the latest, so a later toast
		// cannot hide this one.
		assertTrue(ShadowToast.showedToast("密码错误"));
		// The login's progress dialog is held in the static QQLogin.dialog and must be closed
		// after the refusal.
		assertFalse(QQLogin.dialog.isShowing());
		assertNull(BaseApp.mLoginBean);
		assertTrue(AppDriver.find(root, "check1").isClickable() && AppDriver.find(root, "check2").isClickable());

		AppDriver.tap(root, "taobao_login");
		Session taobao = AlibabaSDK.getService(LoginService.class).getSession();
		// Taobao names are tb plus the first six characters of the session's user id, with those
		// six characters plus tb as the password; the my page shows the Taobao nickname instead of
		// that name.
		assertEquals("tb" + taobao.getUserId().substring(0, 6), BaseApp.mLoginBean.username);
		assertEquals(taobao.getUser().nick, text(root, "txlogin_user"));
		assertEquals(4, loginType(main));
		assertTrue(onServer(BaseApp.mLoginBean.username, taobao.getUserId().substring(0, 6) + "tb"));

		// WeChat: its code comes back, but api.weixin.qq.com can't be reached: no login, still usable
		BaseApp.mLoginBean = null;
		switchAccount(main);
		AppDriver.tap(root, "weixin_login");
		// WXEntryActivity finishes at once after leaving the returned code in the static
		// MainActivity.code; main's onResume then tries to use it.
		assertTrue(AppDriver.startNext(WXEntryActivity.class).isFinishing());
		assertNotNull(MainActivity.code);
		main.onResume();
		AppDriver.settle();
		assertNull(BaseApp.mLoginBean);
		// The exchange fails, so the app stays on the login screen (handler 4) with nobody logged
		// in.
		assertEquals(4, AppDriver.currentHandlerId());
		// the server can't be reached: said so, the dialog closes
		AppDriver.offline(() -> AppDriver.tap(root, "sina_weibo"));
		assertEquals(main.getString(R.string.load_fail), toast());
		// TXLoginHandler.dialog is static, so its state can be checked after the failed request.
		assertFalse(TXLoginHandler.dialog.isShowing());
		// With the network back, the same token gives the same uid, so the same Weibo name logs
		// in.
		AppDriver.tap(root, "sina_weibo");
		assertEquals(weibo, BaseApp.mLoginBean.username);
		// registered before: the login keeps this account's name
		assertEquals(weibo, stored(main, "user_name"));
		MainActivity.code = null; // the app retries the code on every resume; not into other tests
	}

	@Test
	public void registerChecksTheMobileNumberAndTheNameAndGoesToLogin() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		String user = newMobile();
		// A seven-digit number fails the number check before the passwords are compared.
		register(root, "1234567", "secret1");
		assertEquals("请输入正确的手机号码", toast());
		assertTrue(((EditText) AppDriver.find(root, "username")).getHint().toString().contains("11"));
		type(root, "username", user);
		// Only password2 changes, so the two entries differ and the mismatch message
		// register_excepiton3 shows.
		type(root, "password2", "secret2");
		AppDriver.tap(root, "registerButton");
		assertEquals(main.getString(R.string.register_excepiton3), toast());
		type(root, "password2", "secret1");
		AppDriver.tap(root, "registerButton");
		assertEquals(main.getString(R.string.success_message), toast());
		// A successful register moves to the login screen (handler 4) with the new number already
		// filled in.
		assertEquals(4, AppDriver.currentHandlerId());
		assertEquals(user, text(root, "edit_username"));
		assertTrue(onServer(user, "secret1"));
		// Registering the same number again is refused by the server; the app then shows handler 5
		// instead of moving on to login.
		register(root, user, "secret1");
		assertEquals("该用户名已被注册", toast());
		assertEquals(5, AppDriver.currentHandlerId());
	}

	@Test
	public void findPasswordResetsItWithTheServersCode() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		String user = newMobile();
		FindPasswordActivity find = openFindPassword(root, user);
		View findRoot = find.getWindow().getDecorView();
		// A five-digit number fails the local check; a fresh, unregistered number gets the
		// server's 该用户不存在; only the registered number opens the reset page.
		type(findRoot, "phone_number", "12345");
		AppDriver.tap(findRoot, "get_code");
		assertEquals("请输入正确的手机号码", toast());
		type(findRoot, "phone_number", newMobile());
		AppDriver.tap(findRoot, "get_code");
		assertEquals("该用户不存在", toast());
		UpdatePasswordActivity update = askForCode(findRoot, user);
		View updateRoot = update.getWindow().getDecorView();
		// The resend button starts counting down at once, and its label shows the seconds left in
		// brackets.
		assertTrue(text(updateRoot, "rec_getcode").startsWith("重新获取验证码("));
		// a wrong code, then a new one asked for during the countdown: one countdown, from the start
		type(updateRoot, "securitycode", "12345");
		AppDriver.tap(updateRoot, "rec_getcode");
		assertEquals("重新获取成功", toast());
		// idleFor moves the main looper's clock 61 s, past the countdown, so the label goes back
		// to 重新获取 and the button accepts another request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(updateRoot, "rec_getcode"));
		AppDriver.tap(updateRoot, "rec_getcode");
		assertEquals("重新获取成功", toast());

		// find gives null for set_newpassword while the typed code does not match the one sent.
		assertNull(AppDriver.find(updateRoot, "set_newpassword"));
		// The code the server sent reaches UpdatePasswordActivity as the code extra of its intent,
		// so the test types it in from there.
		type(updateRoot, "securitycode", update.getIntent().getStringExtra("code"));
		type(updateRoot, "password1", "newpass1");
		type(updateRoot, "password2", "newpass2");
		// With the two new passwords different, the reset tap shows a dialog rather than a toast;
		// it is dismissed before the corrected try.
		AppDriver.tap(updateRoot, "password2");
		AppDriver.tap(updateRoot, "resetpassword_text");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		type(updateRoot, "password2", "newpass1");
		AppDriver.tap(updateRoot, "resetpassword_text");
		assertEquals("密码重置成功", toast());
		// A successful reset finishes both the reset page and the find page, which leaves main's
		// login screen for the next login.
		assertTrue(update.isFinishing());
		assertTrue(find.isFinishing());
		login(root, user, "newpass1");
		assertEquals(user, BaseApp.mLoginBean.username);
	}

	@Test
	public void findPasswordTakesTheCodeAskedForAgain() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		String user = newMobile();
		UpdatePasswordActivity update = askForCode(openFindPassword(root, user).getWindow().getDecorView(), user);
		View updateRoot = update.getWindow().getDecorView();
		// the first code is used up meanwhile, so the server sends a new one next time
		String first = update.getIntent().getStringExtra("code");
		// Resetting on the server with the first code uses it up, so the copy in the intent no
		// longer works in the app.
		assertEquals("true", GetBeanForWebService.getUpdatePasswordForWebService(user, first, "secret2", "secret2").state);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// The clock first moves past the countdown so the resend tap is accepted; the offline try
		// only shows load_fail and keeps the page.
		AppDriver.offline(() -> AppDriver.tap(updateRoot, "rec_getcode"));
		assertEquals(main.getString(R.string.load_fail), toast());
		AppDriver.tap(updateRoot, "rec_getcode");
		assertEquals("重新获取成功", toast());
		// getsendCodeForWebService2 reads the code the server sent last, the one the new request
		// produced.
		String second = GetBeanForWebService.getsendCodeForWebService2(user).code; // the text message
		type(updateRoot, "securitycode", second);
		// Once the typed code matches, set_newpassword is present.
		assertNotNull(AppDriver.find(updateRoot, "set_newpassword"));
		type(updateRoot, "password1", "newpass1");
		type(updateRoot, "password2", "newpass1");
		AppDriver.tap(updateRoot, "password2");
		// A failed reset request keeps the page and its fields, so the same tap can simply be
		// repeated.
		AppDriver.offline(() -> AppDriver.tap(updateRoot, "resetpassword_text"));
		assertEquals(main.getString(R.string.load_fail), toast());
		AppDriver.tap(updateRoot, "resetpassword_text");
		assertEquals("密码重置成功", toast());
	}

	@Test
	public void changePasswordChecksTheCurrentOneOnTheServer() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		String user = newMobile();
		register(root, user, "secret1");
		login(root, user, "secret1");
		// login already left the my page up, so modifyPassword can be tapped without row; handler
		// 21 is the change screen.
		AppDriver.tap(root, "modifyPassword");
		assertEquals(21, AppDriver.currentHandlerId());
		type(root, "curPassword", "secret1");
		type(root, "password1", "secret1");
		// Each refused try keeps the fields, so each later step only retypes the field that
		// changes.
		AppDriver.tap(root, "modify");
		assertEquals(main.getString(R.string.modify_msg1), toast());
		type(root, "password1", "secret2");
		type(root, "password2", "secret3");
		AppDriver.tap(root, "modify");
		assertEquals(main.getString(R.string.register_excepiton3), toast());
		type(root, "curPassword", "wrong12");
		type(root, "password2", "secret2");
		AppDriver.tap(root, "modify");
		// A current password that the server does not accept comes back as 原密码错误, with no change
		// made.
		assertEquals("原密码错误", toast());
		type(root, "curPassword", "secret1");
		AppDriver.tap(root, "modify");
		assertEquals(main.getString(R.string.modify_success), toast());
		assertTrue(onServer(user, "secret2"));
		// Both checks run against the server: the new password works and the old one no longer
		// does.
		assertFalse(onServer(user, "secret1"));
	}

	@Test
	public void myPageShowsTheUserOpensItsRowsAndTakesANewAvatar() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		// logged out: the rows that need a login say so, the others open
		String[] rows = { "yaoyaohui", "attitude", "settings", "more", "call_service_title", "oreder", "couponbox",
				"favorite", "play_game_win", "add2", "modifyPassword" };
		// Parallel to rows: each row's tap must land on the handler id at the same index. The
		// first five open without a login and the rest are tried after one.
		int[] screens = { 11, 15, 19, 18, 7, 29, 26, 23, 30, 25, 21 };
		for (int i = 0; i < 5; i++) {
			row(root, rows[i]);
			assertEquals(rows[i], screens[i], AppDriver.currentHandlerId());
		}
		// oreder needs a login, so the tap only shows login_meg1 and stays on handler 10.
		row(root, "oreder");
		assertEquals(main.getString(R.string.login_meg1), toast());
		assertEquals(10, AppDriver.currentHandlerId());
		String user = newMobile();
		register(root, user, "secret1");
		login(root, user, "secret1");
		assertEquals(user, text(root, "txlogin_user"));
		// An account login, as opposed to a third-party one, stores login type 0.
		assertEquals(0, loginType(main));
		for (int i = 5; i < rows.length; i++) {
			row(root, rows[i]);
			assertEquals(rows[i], screens[i], AppDriver.currentHandlerId());
		}
		row(root, "share_calnodor");
		assertNotNull(AppDriver.startNext(com.calnodor.www.sharetaoxie.ShareActivity.class));

		// avatar from the gallery: pick, crop, shown
		BaseApp.isTBLogingBack = false; // left set by a stand-in Taobao login in another test
		AppDriver.tap(root, "linear_mine");
		AppDriver.tap(root, "roundImageView1");
		// Item 0 of the avatar dialog's list is the gallery.
		AppDriver.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult gallery = nextForResult(shadow);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Returning the gallery result makes the app ask for a crop of the same Uri.
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		AppDriver.settle();
		ShadowActivity.IntentForResult crop = nextForResult(shadow);
		assertEquals(picture, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppDriver.settle();
		ImageView avatar = (ImageView) AppDriver.find(root, "roundImageView1");
		// The crop's data bitmap is set on the avatar as it came back, hence assertSame rather
		// than an equality check.
		assertSame(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		// the camera is asked for a photo
		AppDriver.tap(avatar);
		// Item 1 is the camera, asked for with request code 1.
		AppDriver.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
		ShadowActivity.IntentForResult camera = nextForResult(shadow);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1, camera.requestCode);
		// no storage card here: the camera answers with a thumbnail, which the app declines
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals("未找到存储卡，无法存储照片！", toast());
	}

	@Test
	public void settingsClearTheCacheCheckForUpgradesKeepTheSizeAndLogOut() throws Exception {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		// Logging in with Taobao and then Weibo leaves both sessions stored, so the logout at the
		// end has both to clear.
		switchAccount(main);
		AppDriver.tap(root, "taobao_login");
		switchAccount(main);
		AppDriver.tap(root, "sina_weibo");
		row(root, "settings");

		AppDriver.tap(root, "file");
		Dialog cache = ShadowDialog.getLatestDialog();
		// The cache dialog's text begins with the file count, which must not be zero, so the clear
		// has something to remove.
		assertFalse(text(cache.getWindow().getDecorView(), "tvContent").startsWith("文件个数0\n"));
		// Any file newer than this moment was written after the clear started.
		long cleared = System.currentTimeMillis();
		tapDialog(cache, "btnRight");
		// all that was cached is gone (the home page's banner may fetch a picture again meanwhile)
		for (String dir : new String[] { Consts.THUMB_DIR, Consts.LARGE_DIR, Consts.SHOW_DIR, Consts.BRAND_THUMB_DIR }) {
			for (File kept : new File(dir).listFiles()) {
				assertTrue(kept.lastModified() >= cleared);
			}
		}
		AppDriver.tap(root, "file");
		String shown = text(dialog(), "tvContent");
		// After the clear, the count shown equals FileUtils.getFileCount over the whole Consts.DIR
		// tree.
		assertTrue(shown.startsWith("文件个数" + FileUtils.getFileCount(new File(Consts.DIR)) + "\n"));

		AppDriver.tap(root, "upgrade_tv");
		// With the installed version name unchanged, the server reports nothing newer.
		assertEquals("当前为最新版本", toast());
		BaseApp.mAppVersionName = "0.9.0"; // an older install than the server's latest
		AppDriver.tap(root, "upgrade_tv");
		// UpgradeUtils.dialog is static, so the test reaches the upgrade dialog without searching
		// for it.
		tapDialog(UpgradeUtils.dialog, "btnRight");
		assertEquals("下载完成，请点击通知栏完成升级", toast());
		// A finished download leaves a non-empty APK_UPGRADE and exactly one notification to start
		// the install.
		assertTrue(new File(UpgradeUtils.APK_UPGRADE).length() > 0);
		NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
		// the download can't be stored: said so, nothing offered to install
		File folder = new File(UpgradeUtils.APK_UPGRADE).getParentFile();
		new File(UpgradeUtils.APK_UPGRADE).delete();
		// A plain file now takes the download folder's name, so the next download cannot be
		// written.
		folder.delete();
		assertTrue(folder.createNewFile());
		AppDriver.tap(root, "upgrade_tv");
		tapDialog(UpgradeUtils.dialog, "btnRight");
		assertEquals("下载失败，请稍后重试", toast());
		assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
		// Removing the blocking file frees the folder path for later runs.
		folder.delete();

		AppDriver.tap(root, "settingSize");
		ListView sizes = (ListView) AppDriver.find(dialog(), "share_list");
		// Row 46 of the size list sets the default size to 38.0, which the settings row then
		// shows.
		AppDriver.item(sizes, 46);
		assertEquals(38.0f, BaseApp.shared.getMyDefaultSize(), 0);
		assertTrue(text(root, "setting_size").contains("38.0"));

		AppDriver.tap(root, "logout_text");
		assertNull(BaseApp.mLoginBean);
		assertEquals(-1, loginType(main));
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(main);
		assertEquals("", token.getToken());
		assertNull(AlibabaSDK.getService(LoginService.class).getSession());
		// Logout clears the login, the stored login type, the Weibo token and the Taobao session,
		// and leaves no current handler (-1).
		assertEquals(-1, AppDriver.currentHandlerId());
	}

	@Test
	public void feedbackIsSentWithItsContact() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		row(root, "attitude");
		// The send button has the id logout; with the input empty it only warns with attitude_mgs1
		// and sends nothing.
		AppDriver.tap(root, "logout");
		assertEquals(main.getString(R.string.attitude_mgs1), toast());
		type(root, "attitudeInput", "鞋码偏小，希望加半码");
		type(root, "contact", "13900000000");
		AppDriver.tap(root, "logout");
		assertEquals("感谢您的反馈", toast());
		// A sent message clears the input so the same text is not sent twice.
		assertEquals("", text(root, "attitudeInput"));
	}

	@Test
	public void aboutAndCustomerServiceCall() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		row(root, "more");
		assertEquals(18, AppDriver.currentHandlerId());
		AppDriver.tap(root, "back_image");
		// back_image on the about screen returns to handler 10.
		assertEquals(10, AppDriver.currentHandlerId());
		row(root, "call_service_title");
		AppDriver.tap(root, "callService");
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Other activities may have been started before the call, so the loop skips intents until
		// the ACTION_CALL one.
		while (!Intent.ACTION_CALL.equals(call.getAction())) {
			call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("tel:4000000000", call.getDataString());
	}
}
