/*
 * Fetches picture lists from a remote JSON endpoint and hands news list parsing to DocPaser. It
 * also keeps saved articles as a JSON array in a file under Constants.DATAPATH. That file is
 * save.json by default, or is named by a caller-given name without its extension. Every save,
 * delete and existence check reloads the whole file through loadItemByJson. Every write rewrites
 * the file whole through JsonUtil and BuildFile, so nothing is cached between calls and article
 * identity rests on the article id.
 */
package cn.com.mitano.art.service;

import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.util.BuildFile;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.DocPaser;
import cn.com.mitano.art.util.HttpClientUtil;
import cn.com.mitano.art.util.JsonUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsService {
	/**
	 * Created lazily on the first instance() call; all other members are static and do not use it.
	 */
	private static NewsService newsService = null;
	public static NewsService instance(){
		if(newsService == null){
			newsService = new NewsService();
		}
		return newsService;
	}
	/**
	 * 获取大图列表
	 * @param inurl
	 */
	public static ArrayList<PictureItem> getPictureList(String inurl){
		// Stays empty or partly filled if the request or parsing fails, because exceptions are
		// only printed and the list built so far is returned.
		ArrayList<PictureItem> result = new ArrayList<PictureItem>();
		try {
			// The input URL is encoded, so any '&' or '?' in it stays part of the url parameter.
			String url = "http://api.example:8080/iphone/json1.jsp?url="+URLEncoder.encode(inurl,"utf-8")+Constants.JSON_URL_ext;
			String content = HttpClientUtil.httpReader(url, null);
			// The response's items value is parsed again as a JSON array; each element must carry
			// id, height, desc, width, url and lurl, or getString throws and the loop stops at
			// that element.
			content = new JSONObject(content).getString("items");
			JSONArray jsons = new JSONArray(content);
			for(int i = 0 ; i< jsons.length() ;i++){
				JSONObject jsonobj = jsons.getJSONObject(i);
				PictureItem pi = new PictureItem();
				pi.setId(jsonobj.getString("id"));
				pi.setHeight(jsonobj.getString("height"));
				pi.setDesc(jsonobj.getString("desc"));
				pi.setWidth(jsonobj.getString("width"));
				pi.setUrl(jsonobj.getString("url"));
				pi.setLurl(jsonobj.getString("lurl"));
				result.add(pi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取新闻列表
	 * @param url
	 * @return
	 */
	public static ArrayList<Item> getListItems(String url){
		// A new parser is made per call, so no parser state carries between calls.
		DocPaser dp = new DocPaser();
		return dp.getItems(url);
	}	
    
    /**
     * Reads save.json; returns null rather than an empty list when the file is missing,
     * empty or blank.
     */
    public static ArrayList<Item> loadItemByJson(){
		return loadItemByJson("save");
	}
    public static ArrayList<Item> loadItemByJson(String file){
		// Path and name are joined with no separator added, so for file "fav" the read goes to
		// DATAPATH + "fav.json".
		String path = Constants.DATAPATH;
		String sname = file+".json";
		File f  = new File(path + sname );
		String content="";
		if(f.exists()&&f.length()> 0) {
			content = BuildFile.fileRead(path + sname,"utf-8");
		}
		// Also covers a null return from fileRead and whitespace-only content, both of which give
		// null.
		if(content != null && content.trim().length() > 0){
			return JsonUtil.jsonArrToList(Item.class, content);
		}else{
			return null;
		}
	}
    /**
     * 删除一条记录
     * @param articleId
     * @param file
     * @return 
     */
    public static ArrayList delArticle(String articleId,String file){    	ArrayList<Item> items = loadItemByJson(file); 
    	// Keeps each item whose article id differs ignoring case, so every entry matching
    	// articleId is dropped; saveArticle and isExist instead compare trimmed ids with case.
    	ArrayList<Item> temp  = new ArrayList<Item>();
    	String filename = file+".json";
    	try {
    		if(items != null){
        		for(int i =0 ; i <items.size() ;i++){
        			Item item = items.get(i);
        			if(!item.getArticleid().equalsIgnoreCase(articleId)){
        				temp.add(item);
        			}
        		}
        	}
    		// When nothing is left the file is deleted instead of written, so later loads return
    		// null.
    		if(temp != null && temp.size() > 0){
            	String json = JsonUtil.listToJsonStr(temp);
    			BuildFile.buildFile(json, Constants.DATAPATH, filename);
            }else{
            	File f = new File(Constants.DATAPATH+filename);
            	if(f.exists()){
            		f.delete();
            	}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    	// Returns the remaining items, which is empty when the file was missing or every item
    	// matched; write failures are only printed.
    	return temp;
    }
    
    /**
     * 删除一条记录
     * @param articleId
     * @return 
     */
    public static ArrayList delArticle(String articleId){
    	// Same steps as the two-argument form, fixed to save.json.
    	ArrayList<Item> items = loadItemByJson(); 
    	ArrayList<Item> temp  = new ArrayList<Item>();
    	try {
    		if(items != null){
        		for(int i =0 ; i <items.size() ;i++){
        			Item item = items.get(i);
        			if(!item.getArticleid().equalsIgnoreCase(articleId)){
        				temp.add(item);
        			}
        		}
        	}
    		if(temp != null && temp.size() > 0){
            	String json = JsonUtil.listToJsonStr(temp);
    			BuildFile.buildFile(json, Constants.DATAPATH, "save.json");
            }else{
            	File f = new File(Constants.DATAPATH+"save.json");
            	if(f.exists()){
            		f.delete();
            	}
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    	return temp;
    }
    /**
     * Returns -1 if an item with the same trimmed article id is already stored, 1 after appending
     * and rewriting the file, and 0 if serializing or writing throws. An item with a null id never
     * matches, so it is always appended.
     */
    public static int saveArticle(Item item,String file){
    	String path = Constants.DATAPATH;
		String sname = file+".json";
		List<Item> l = loadItemByJson(file);
		if(l != null && l.size() > 0){
			//已有保存的记录
			for(int i =0 ;i < l.size() ;i++){
				Item info = l.get(i);
				if(info != null && info.getArticleid() != null && item.getArticleid() != null){
					if(info.getArticleid().trim().equals(item.getArticleid().trim())){
						return -1;
					}
				}
			}
		}else{
			//不存在
			l = new ArrayList<Item>();
		}
		//保存该条信息
		try {
			l.add(item);
			String json = JsonUtil.listToJsonStr(l);
			BuildFile.buildFile(json, path, sname);
			return 1;
        } catch (Exception e) {
			e.printStackTrace();
        }
		return 0;
    }
    /**
     * True only when a stored item has the same trimmed article id; a missing or empty file, or a
     * null id on either side, gives false.
     */
    public static boolean isExist(Item item,String file){
		List<Item> l = loadItemByJson(file);
		if(l != null && l.size() > 0){
			//已有保存的记录
			for(int i =0 ;i < l.size() ;i++){
				Item info = l.get(i);
				if(info != null && info.getArticleid() != null && item.getArticleid() != null){
					if(info.getArticleid().trim().equals(item.getArticleid().trim())){
						return true;
					}
				}
			}
		}
		return false;
    }
    /**
     * Same rules and return codes as saveArticle(item, file), applied to save.json.
     */
    public static int saveArticle(Item item){
    	String path = Constants.DATAPATH;
		String sname = "save.json";
		List<Item> l = loadItemByJson();
		if(l != null && l.size() > 0){
			//已有保存的记录
			for(int i =0 ;i < l.size() ;i++){
				Item info = l.get(i);
				if(info != null && info.getArticleid() != null && item.getArticleid() != null){
					if(info.getArticleid().trim().equals(item.getArticleid().trim())){
						return -1;
					}
				}
			}
		}else{
			//不存在
			l = new ArrayList<Item>();
		}
		//保存该条信息
		try {
			l.add(item);
			String json = JsonUtil.listToJsonStr(l);
			BuildFile.buildFile(json, path, sname);
			return 1;
        } catch (Exception e) {
			e.printStackTrace();
        }
		return 0;
    }
	/**
	 * Same matching as isExist(item, file), applied to save.json.
	 */
	public static boolean isExist(Item item ){
		List<Item> l = loadItemByJson();
		if(l != null && l.size() > 0){
			//已有保存的记录
			for(int i =0 ;i < l.size() ;i++){
				Item info = l.get(i);
				if(info != null && info.getArticleid() != null && item.getArticleid() != null){
					if(info.getArticleid().trim().equals(item.getArticleid().trim())){
						return true;
					}
				}
			}
		}
		return false;
    }
}
