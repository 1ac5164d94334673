/*
 * Follows the share flow from an opened item to the forward button, then SendChooseActivity, then
 * a choice of mail, other apps or Weibo. Mail and other-app choices are read back as the intent
 * wrapped in a chooser. Weibo leads to a login web page when no token is stored in the "artchina"
 * preferences, and to a send dialog when one is. The shared OAuthConstant instance keeps its
 * request token across tests, so it is cleared before each one. Helpers idle the main looper after
 * dialog button clicks, since the clicks arrive through it.
 */
package cn.com.mitano.art.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.service.WeiboService;
import cn.com.mitano.art.util.HttpClientFactory;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;


import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.auth.AuthScope;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import weibo4android.OAuthConstant;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Every item's page and picture hang off this prefix, e.g. id "b" gives P + "b.html" and P +
	 * "b.png".
	 */
	static final String P = "http://art.portal.example/iphone/";

	@Before
	public void reset() throws Exception {
		TestSupport.serve();
		OAuthConstant.getInstance().setRequestToken(null);
	}

	static Item item(String id, String title) {
		Item it = new Item();
		it.setTitle(title);
		it.setAbstracts("A");
		it.setUrl(P + id + ".html");
		it.setPicurl(P + id + ".png");
		it.setSubtitle("S");
		it.setPretitle("P");
		return it;
	}

	static <T extends Activity> T build(Class<? extends T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Opens the item where the app shows it (article for type 0, else info; picture detail with a picture), taps forward. */
	static SendChooseActivity share(Item it, int type, PictureItem pic) {
		Intent i = new Intent().putExtra("item", it).putExtra("type", type);
		Activity from = pic != null
				? build(PictureDetailActivity.class, i.putExtra("list", new ArrayList<>(Collections.singletonList(pic))))
				: build(type == 0 ? (Class<? extends Activity>) ArticleActivity.class : InfoActivity.class, i);
		from.findViewById(R.id.buttonForward).performClick();
		// The forward intent is handed on unchanged, so the extras put here reach the share
		// screen.
		return build(SendChooseActivity.class, shadowOf(from).getNextStartedActivity());
	}

	static Intent chosen(Activity a, int button) {
		a.findViewById(button).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(a.isFinishing());
		// The send intent itself is the chooser's EXTRA_INTENT; the chooser only carries
		// ACTION_CHOOSER.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("artchina", Context.MODE_PRIVATE);
	}

	static void signIn() {
		// A stored token, secret and userid are what the share screen takes as signed in, so the
		// Weibo button opens the send dialog instead of the login page.
		prefs().edit().putString("token", "t").putString("secret", "s").putString("userid", "1").commit();
	}

	/** The send dialog after a tap on the Weibo button. */
	static AlertDialog weibo(Activity a) {
		a.findViewById(R.id.weibobutton).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(Dialog d) {
		return ((EditText) d.findViewById(R.id.weiboinfo)).getText().toString();
	}

	/** Taps send and waits for the answer dialog. */
	static AlertDialog send(AlertDialog d) throws Exception {
		ok(d);
		TestSupport.await(() -> {
			AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
			// The wait skips the send dialog itself and the progress dialog shown while sending,
			// so it ends only on the showing answer dialog.
			return a != d && !(a instanceof ProgressDialog) && a.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the positive button; the dialog hands the click on through the main looper. */
	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void mailFromArticleSendsHtmlWithLinkAndPicture() throws Exception {
		Item it = item("a1", "新闻");
		Intent mail = chosen(share(it, 0, null), R.id.mailbutton);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("新闻", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertEquals(it.getUrl(), body.getSpans(0, body.length(), URLSpan.class)[1].getURL());
		assertEquals(it.getPicurl(), body.getSpans(0, body.length(), ImageSpan.class)[0].getSource());
	}

	@Test
	public void otherFromInfoSendsPlainText() throws Exception {
		Intent other = chosen(share(item("r1", "画家"), 3, null), R.id.ohterbutton);
		assertEquals("text/*", other.getType());
		assertEquals("画家", other.getStringExtra(Intent.EXTRA_SUBJECT));
		// For type 3 the text has title, abstract and pretitle on separate lines, then the
		// labelled picture url; the subtitle S is left out.
		assertEquals("画家\nA\nP\n 图片地址:" + P + "r1.png", other.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weiboLoginStoresTheTokenAndReturnsToTheSendDialog() throws Exception {
		Item it = item("e1", "展览");
		PictureItem pic = new PictureItem();
		pic.setUrl(P + "e1/1.png");
		pic.setDesc("图");
		SendChooseActivity s = share(it, 2, pic);
		s.findViewById(R.id.weibobutton).performClick();
		// Without a stored token the Weibo button finishes the share screen and passes the item,
		// type and picture on to login so the flow can come back to them.
		assertTrue(s.isFinishing());
		Intent in = shadowOf(s).getNextStartedActivity();
		assertEquals(WebWeiboLoginActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(pic.getUrl(), ((PictureItem) in.getSerializableExtra("picitem")).getUrl());
		assertEquals(2, in.getIntExtra("type", 0));
		assertEquals("展览", ((Item) in.getSerializableExtra("item")).getTitle());

		WebWeiboLoginActivity login = build(WebWeiboLoginActivity.class, in);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertNotNull(tip.findViewById(R.id.weibostart));
		WebView web = (WebView) login.findViewById(R.id.webView1);
		TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The request token is fetched while the page loads, and the authorize url carries it with
		// about:blank as the URL-encoded callback.
		String token = OAuthConstant.getInstance().getRequestToken().getToken();
		assertEquals("http://api.example/oauth/authorize?oauth_token=" + token
				+ "&oauth_callback=about%3Ablank&display=mobile", shadowOf(web).getLastLoadedUrl());

		// A page start at about:blank with token and verifier acts as the callback. It is
		// exchanged for an access token, stored as token and secret, with the username expected as
		// "user" plus the userid.
		shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank?oauth_token=" + token + "&oauth_verifier=42", null);
		TestSupport.await(() -> login.isFinishing());
		assertEquals(OAuthConstant.getInstance().getAccessToken().getToken(), prefs().getString("token", ""));
		assertEquals(OAuthConstant.getInstance().getAccessToken().getTokenSecret(), prefs().getString("secret", ""));
		assertEquals("user" + prefs().getString("userid", "-"), prefs().getString("username", ""));
		Intent back = shadowOf(login).getNextStartedActivity();
		// The return intent names its sender in "from". The rebuilt share screen opens the Weibo
		// dialog at once, with title, subtitle, pretitle and url as its text.
		assertEquals("WeiboOAuthOKActivity", back.getStringExtra("from"));
		build(SendChooseActivity.class, back);
		assertEquals("展览 S P" + it.getUrl(), text(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void emptyVerifierStoresNothing() throws Exception {
		SendChooseActivity s = share(item("a2", "新闻"), 0, null);
		s.findViewById(R.id.weibobutton).performClick();
		WebWeiboLoginActivity login = build(WebWeiboLoginActivity.class, shadowOf(s).getNextStartedActivity());
		WebView web = (WebView) login.findViewById(R.id.webView1);
		TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The authorisation page itself is no callback.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertNull(shadowOf(login).peekNextStartedActivity());
		// An empty verifier still finishes the login screen, but it leaves the preferences file
		// with no entries at all.
		shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank?oauth_token=x&oauth_verifier=", null);
		TestSupport.await(() -> login.isFinishing());
		assertTrue(prefs().getAll().isEmpty());
		// Not signed in, so no send dialog.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aPasswordSendLeavesNoCredentialsOnTheSharedClient() throws Exception {
		// A send with user and password goes through the shared HttpClient. Afterwards the client
		// must hold no credentials for the host and must not authenticate preemptively, so later
		// requests on it go out without them.
		WeiboService.getService().sendWeiboMsg("文字", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "user", "pass");
		HttpClient client = HttpClientFactory.getClient();
		assertNull(client.getState().getCredentials(new AuthScope("news.example", 80)));
		assertFalse(client.getParams().isAuthenticationPreemptive());
	}

	@Test
	public void weiboSendsWithPictureThenRefusesRepeatedAndLongText() throws Exception {
		TestSupport.png("iphone/x1.png", 8, 6);
		signIn();
		Item it = item("x1", "展览新作");
		SendChooseActivity s = share(it, 2, null);
		Map<String, ?> cache = AsyncInfoLoader.getInstance().getImageCache();
		// Waiting for the share screen to cache the item's picture first means the clear below
		// drops a real entry.
		TestSupport.await(() -> cache.containsKey(it.getPicurl()));
		// As if the cached picture were reclaimed: the preview loads anew, the post fetches it.
		cache.clear();
		AlertDialog d = weibo(s);
		ImageView preview = (ImageView) d.findViewById(R.id.weiboimage);
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertEquals(it.getTitle() + " S P" + it.getUrl(), text(d));
		// The served png is 8 by 6, so a preview width of 8 shows the picture was loaded again
		// after the clear.
		TestSupport.await(() -> TestSupport.width(preview) == 8);
		AlertDialog answer = send(d);
		assertEquals("发送成功!", message(answer));
		ok(answer);
		assertTrue(s.isFinishing());

		s = share(it, 2, null);
		// Sending the same text a second time must be refused with the repeated-content message
		// instead of posting.
		assertEquals("文字内容相同，请间隔10分钟再进行发布哦！", message(send(weibo(s))));

		s = share(it, 2, null);
		d = weibo(s);
		((EditText) d.findViewById(R.id.weiboinfo)).setText(new String(new char[140]).replace('\0', '字'));
		// Text of 140 characters is already too long. Confirming that refusal leaves the share
		// screen open, unlike the success answer.
		answer = send(d);
		assertEquals("输入文字太长，请确认不超过140个字符", message(answer));
		ok(answer);
		assertFalse(s.isFinishing());
	}

	@Test
	public void bodiesFollowTheTypeAndWeiboTextIsCutTo139() throws Exception {
		signIn();
		PictureItem pic = new PictureItem();
		pic.setUrl(P + "b/2.png");
		pic.setDesc("图");
		// Each row holds the type, the picture item, the other-app text, the Weibo text and the
		// mail image source. Type 2 with a picture uses the picture's url in both the text and the
		// mail. Type 4 keeps the item's picture url in the other-app text but uses the picture's
		// url in the mail. Type 0 puts only title and url in the Weibo text.
		Object[][] cases = {
				{ 0, null, "T\nA\n" + P + "b.html\n 图片地址:" + P + "b.png", "T " + P + "b.html", P + "b.png" },
				{ 2, pic, "T A\nS P" + P + "b.html\n 图片地址:" + P + "b/2.png", "T S P" + P + "b.html", P + "b/2.png" },
				{ 3, null, "T\nA\nP\n 图片地址:" + P + "b.png", "T P", P + "b.png" },
				{ 4, pic, "T A\nS P\n 图片地址:" + P + "b.png", "T S P", P + "b/2.png" } };
		for (Object[] c : cases) {
			int type = (Integer) c[0];
			PictureItem p = (PictureItem) c[1];
			assertEquals(c[2], chosen(share(item("b", "T"), type, p), R.id.ohterbutton).getStringExtra(Intent.EXTRA_TEXT));
			AlertDialog d = weibo(share(item("b", "T"), type, p));
			assertEquals(c[3], text(d));
			assertEquals(type != 0, d.findViewById(R.id.weiboimage).getVisibility() == View.VISIBLE);
			Spanned mail = (Spanned) chosen(share(item("b", "T"), type, p), R.id.mailbutton).getCharSequenceExtra(Intent.EXTRA_TEXT);
			assertEquals(c[4], mail.getSpans(0, mail.length(), ImageSpan.class)[0].getSource());
			// Only types 2 and 4 add time and place lines, built from subtitle and pretitle, to
			// the mail.
			assertEquals(type == 2 || type == 4, mail.toString().contains("时间：S\n地点：P"));
		}
		// A 137-character title plus " P" makes 139 characters and fits whole. A 138-character
		// title plus " P" makes 140, which is cut to its first 139 characters, leaving the title
		// and a space.
		String t = new String(new char[137]).replace('\0', '题');
		assertEquals(t + " P", text(weibo(share(item("c", t), 3, null))));
		assertEquals(t + "题 ", text(weibo(share(item("c", t + "题"), 3, null))));
	}
}
