package cn.com.mitano.art.util;

/**
 * HTML 过滤工具
 */
public class HtmlRegexpUtil {

	/**
	 * Removes every HTML tag, keeping the text between them.
	 */
	public static String filterAll(String input) {
		if (input == null) {
			return null;
		}
		// Entities stay as they are: "&lt;i&gt;" survives, having no '<'.
		return input.replaceAll("<[^>]*>", "");
	}
}
