/*
 * Reads the root element that XmlPaser.getRoot returns for the given url and turns each direct
 * child named item (trimmed, any case) into an Item. The trimmed text of its title, articleid,
 * url, abstract, picurl, pubtime, content, subtitle and pretitle children goes into the matching
 * setters. The result is null when no root is obtained or an exception comes before the list
 * exists. An exception inside the loop returns the items gathered so far.
 */
package cn.com.mitano.art.util;

import cn.com.mitano.art.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

//xml 解析工具
public class DocPaser {

	public ArrayList<Item> getItems(String url){
		XmlPaser xp=new XmlPaser();
		  ArrayList<Item> itemlist=null;
		try{
		Element el=xp.getRoot(url);
		 List<Element> entry=null;
			if(el!=null){
				 entry=el.elements();
			}
			if(entry!=null){
				itemlist=new ArrayList<Item>();
				for(int i=0;i<entry.size();i++){
					// A fresh Item is built for every child, but one whose name is not item is
					// simply dropped.
					Item it=new Item();
					Element entryEle=entry.get(i);
					if(entryEle!=null&&entryEle.getName()!=null&&entryEle.getName().trim().equalsIgnoreCase("item")){
						List<Element> list=entryEle.elements();
					if(list!=null){
						for(int j=0;j<list.size();j++){
							Element itemEle =list.get(j);
							// Each child name is tested against every tag, so a repeated tag
							// overwrites the earlier value and the last one wins.
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("title")){							
								it.setTitle(itemEle.getTextTrim());
							}	
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("articleid")){
								it.setArticleid(itemEle.getTextTrim());
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("url")){
								it.setUrl(itemEle.getTextTrim());
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("abstract")){
								it.setAbstracts(itemEle.getTextTrim());
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("picurl")){
								// Every "/data/" segment is replaced with the fixed web prefix, so
								// a relative path such as /data/a.jpg becomes an absolute address
								// ending in a.jpg.
								it.setPicurl(itemEle.getTextTrim().replace("/data/", "http://art.portal.example/iphone/"));
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("pubtime")){
								it.setPubtime(itemEle.getTextTrim());
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("content")){
								it.setContent(itemEle.getTextTrim());
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("subtitle")){
								// Only subtitle goes through HtmlRegexpUtil.filterAll; the other
								// fields keep their text as trimmed.
								it.setSubtitle(HtmlRegexpUtil.filterAll(itemEle.getTextTrim()));
							}
							if(itemEle!=null&&itemEle.getName()!=null&&itemEle.getName().trim().equalsIgnoreCase("pretitle")){
								it.setPretitle(itemEle.getTextTrim());
							}
						}
					}
						// Only "item" children add an Item to the list.
						itemlist.add(it);
						}
					}
				}	
		}
		catch(Exception e){
			// The exception is printed and not rethrown, so callers must handle a null or partial
			// list.
			e.printStackTrace();
		}
		return itemlist;
	}
}
