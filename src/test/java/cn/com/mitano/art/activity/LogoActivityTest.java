/*
 * Runs the splash activity through both of its start-up branches under Robolectric. With the
 * default active network it must start IndexActivity. With the active network info cleared it must
 * show a toast, finish and start nothing. Each test builds a fresh activity with setup, which runs
 * create, start and resume.
 */
package cn.com.mitano.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.com.mitano.art.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Before
	public void reset() throws Exception {
		// exit is static: a second onResume in one JVM would end the process.
		ReflectionHelpers.setStaticField(LogoActivity.class, "exit", false);
		TestSupport.serve();
	}

	@Test
	public void withNetworkStartsIndex() throws Exception {
		final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The test polls until an intent is queued instead of reading one at once, so a start that
		// comes after setup returns still counts.
		TestSupport.await(() -> shadowOf(logo).peekNextStartedActivity() != null);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutNetworkToastsAndCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is the state the activity must treat as having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class).setup();
		assertEquals("无互联网连接,程序即将关闭", ShadowToast.getTextOfLatestToast());
		final LogoActivity logo = controller.get();
		TestSupport.await(() -> logo.isFinishing());
		assertTrue(shadowOf(logo).peekNextStartedActivity() == null);
	}
}
