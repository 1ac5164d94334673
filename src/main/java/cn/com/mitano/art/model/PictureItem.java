/*
 * Serializable bean for one picture of a picture list, passed between screens in intent extras;
 * every value, sizes included, is kept as text.
 */
package cn.com.mitano.art.model;

import java.io.Serializable;

/**
 * One picture of an article's picture list: size, caption, thumbnail url and large url.
 */
public class PictureItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String height;
	private String desc;
	/**
	 * Kept as text; the grid test parses it with Integer.parseInt to compare it with the shown
	 * bitmap's width, so there it holds a decimal pixel count.
	 */
	private String width;
	private String url;
	private String lurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLurl() {
		return lurl;
	}

	public void setLurl(String lurl) {
		this.lurl = lurl;
	}
}
