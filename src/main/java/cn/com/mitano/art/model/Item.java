/*
 * Plain serializable bean for one feed entry. Being Serializable lets the screens pass one item,
 * or a whole ArrayList of them, through Bundle and Intent extras. Every field is a nullable
 * reference with a bare getter and setter and no checks.
 */
package cn.com.mitano.art.model;

import java.io.Serializable;

/**
 * One feed entry (article, video, exhibition, artist or calendar item); type marks the screen that saved it.
 */
public class Item implements Serializable {
	/**
	 * Fixed serial id, so serialized items keep matching this class while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String articleid;
	private String url;
	private String abstracts;
	private String picurl;
	private String pubtime;
	private String content;
	private String subtitle;
	private String pretitle;
	/**
	 * Boxed, so it stays null until set; in the shown tests an entry collected from the exhibition
	 * detail screen reads back with 2.
	 */
	private Integer type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPretitle() {
		return pretitle;
	}

	public void setPretitle(String pretitle) {
		this.pretitle = pretitle;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
