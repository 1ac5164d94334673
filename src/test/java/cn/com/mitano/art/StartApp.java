/*
 * Runs the real app against files served from stubs/content. It resolves the launcher activity
 * from the manifest, waits for it to start the next screen and builds that screen. It then waits
 * for the news list and pictures, prints the banner titles and each row's title and time, and
 * writes target/news-tab.png. Each wait runs the main looper through TestSupport.await, which
 * fails after ten seconds.
 */
package cn.com.mitano.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import cn.com.mitano.art.custom.OnePicGallery;
import cn.com.mitano.art.model.Item;

import java.io.File;
import java.io.FileOutputStream;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): serves stubs/content, launches the manifest's launcher
 * activity, follows it to the news tab, prints what the tab shows and saves a screenshot.
 * Not a test: surefire's default patterns skip it; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer.start(new File("stubs/content"));
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		System.out.println("launcher: " + launcher.activityInfo.name);
		final Activity logo = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// The launcher starts its successor asynchronously; peeking leaves the intent queued so
		// the next line can take it.
		TestSupport.await(() -> shadowOf(logo).peekNextStartedActivity() != null);
		Intent next = shadowOf(logo).getNextStartedActivity();
		System.out.println("started: " + next.getComponent().getClassName());
		final Activity index = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		final ListView list = (ListView) index.findViewById(R.id.view_news);
		TestSupport.await(() -> list.getAdapter() != null);
		Thread.sleep(1500); // lets the pictures arrive
		// Idles the main looper once, so results posted by the background picture loads are
		// applied before the views are read and drawn.
		TestSupport.await(() -> true);

		Gallery banner = ((OnePicGallery) index.findViewById(R.id.gallery1pic)).getGallery();
		for (int i = 0; i < banner.getCount(); i++) {
			System.out.println("banner: " + ((Item) banner.getItemAtPosition(i)).getTitle());
		}
		// Starting at the header count skips the banner row, so every position read here is an
		// entry.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			Item item = (Item) list.getItemAtPosition(i);
			System.out.println("list: " + item.getTitle() + " | " + item.getPubtime());
		}
		View root = index.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size; if layout left it zero wide or high,
		// createBitmap would throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/news-tab.png");
		FileOutputStream os = new FileOutputStream(out);
		// PNG is lossless, so the quality argument of 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}
}
