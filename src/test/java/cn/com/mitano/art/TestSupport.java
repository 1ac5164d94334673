package cn.com.mitano.art;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/** Serves a fresh temporary folder with the feed server stand-in and waits for async loads. */
public final class TestSupport {
	/**
	 * Set by serve; write, png and feed resolve their paths in it, so serve must come first.
	 */
	public static File folder;

	/** Points the feed server at a new empty folder, and the app's data path into it. */
	public static File serve() throws IOException {
		folder = Files.createTempDirectory("art").toFile();
		FeedServer.start(folder);
		// Data goes under the temp folder, so nothing saved by one test is seen by the next.
		Constants.DATAPATH = folder.getPath() + "/data/";
		// Pictures of another test under the same url must not come from the memory cache.
		AsyncInfoLoader.getInstance().getImageCache().clear();
		return folder;
	}

	public static void write(String path, String content) throws IOException {
		File f = new File(folder, path);
		// Paths may be nested, as in iphone/a1/p1.png.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes a w x h PNG at path in the served folder. */
	public static void png(String path, int w, int h) throws IOException {
		File f = new File(folder, path);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
	}

	/** A feed at /iphone/{name}.xml; each item is title, articleid, subtitle, pretitle. */
	public static void feed(String name, String[]... items) throws IOException {
		// Values go in unescaped, so callers pass entities already escaped, e.g. "&lt;i&gt;".
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><items>");
		for (String[] it : items) {
			// url and picurl follow articleid: a1 gives .../iphone/a1.html and /data/a1.png.
			sb.append("<item><title>").append(it[0]).append("</title><articleid>").append(it[1])
					.append("</articleid><url>http://art.portal.example/iphone/").append(it[1])
					.append(".html</url><abstract>").append(it[0]).append("</abstract><picurl>/data/")
					.append(it[1]).append(".png</picurl><pubtime>2026-12-01</pubtime><subtitle>")
					.append(it[2]).append("</subtitle><pretitle>").append(it[3]).append("</pretitle></item>");
		}
		write("iphone/" + name + ".xml", sb.append("</items>").toString());
	}

	/**
	 * Binds a new row to item "late", whose picture (4 px wide) is still to load, then rebinds the
	 * row to item "shown", whose picture (5 px wide) is cached, as a list does when it scrolls.
	 * Returns the width of the row's picture once the late one has come.
	 */
	public static int rebound(Function<ArrayList<Item>, Adapter> adapter, int imageId) throws Exception {
		serve();
		ArrayList<Item> items = new ArrayList<Item>();
		// A name's length is its picture's width: late 4 px, shown 5 px.
		for (String name : new String[] { "late", "shown" }) {
			Item it = new Item();
			it.setTitle(name);
			it.setPubtime(name);
			it.setSubtitle(name);
			it.setPretitle(name);
			it.setPicurl(picture(name, name.length()));
			items.add(it);
		}
		// Only shown's picture is cached beforehand.
		loaded(items.get(1).getPicurl());
		Adapter a = adapter.apply(items);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// Starts the load of late's picture.
		View row = a.getView(0, null, parent);
		// Reuses the row for shown; if late's picture still lands here, the result is 4, not 5.
		a.getView(1, row, parent);
		// The loader's one worker answers in order, so once this picture has come, the late one has too.
		loaded(picture("after", 1));
		return width(row.findViewById(imageId));
	}

	/** The width of the bitmap an image view shows. */
	public static int width(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth();
	}

	private static String picture(String name, int w) throws IOException {
		png("iphone/" + name + ".png", w, 8);
		return "http://art.portal.example/iphone/" + name + ".png";
	}

	private static void loaded(String url) throws InterruptedException {
		boolean[] done = { false };
		AsyncInfoLoader.getInstance().loadImage(url, 0, (b, u, i) -> done[0] = true);
		await(() -> done[0]);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs tasks posted to the main thread before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives background loads time between checks.
			Thread.sleep(50);
		}
	}
}
