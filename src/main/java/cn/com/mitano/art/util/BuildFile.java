/*
 * Static file helpers: one reads a whole file into a string, and two write either a string or a
 * stream's bytes to a named file under a folder. Reading reports failure by returning null, while
 * the writers pass IOException on. Each writer closes its output stream in a finally block, even
 * when writing fails.
 */
package cn.com.mitano.art.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具: each writer makes the folder when missing and (over)writes the file.
 */
public class BuildFile {

	/**
	 * Returns the whole file as text, or null when it can't be read.
	 */
	public static String fileRead(String path, String charset) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// Decoding only after the whole file is buffered keeps intact any multi-byte
			// characters that straddle two reads; an unknown charset name throws an IOException
			// subtype, so it too yields null.
			return out.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static void buildFile(String content, String path, String fileName) throws IOException {
		OutputStream os = getOutputStream(path, fileName);
		try {
			os.write(content.getBytes("utf-8"));
		} finally {
			os.close();
		}
	}

	/**
	 * The input stream is left open; closing it is up to the caller.
	 */
	public static void bulidFile(InputStream in, String path, String fileName) throws IOException {
		OutputStream os = getOutputStream(path, fileName);
		try {
			copy(in, os);
		} finally {
			os.close();
		}
	}

	public static OutputStream getOutputStream(String path, String fileName) throws IOException {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new FileOutputStream(new File(dir, fileName));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
