/*
 * Converts plain objects to and from flat maps by reflection, and those maps to and from JSON
 * text. A single object is wrapped as {"item":{...}} and a collection as {"items":[...]}.
 * convertMap pairs each declared field with a public get method and reads its value. mapToObj
 * creates the object and finds each setter through getSetMethod. The get* helpers turn strings
 * into typed values, and most errors are swallowed per field or per element.
 */
package cn.com.mitano.art.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将Object对象转换成json字符串
 */
public class JsonUtil {	
	
	
	public static Long getObjectId(Object o){
		Map map=JsonUtil.convertMap(o);
		Long l=null;
		// The id value is parsed with getLong, so a non-numeric id gives 0 and a blank one gives
		// null.
		if(map!=null&&map.get("id")!=null)l=getLong(""+map.get("id"));
		return l;
	}
	
	public static Map convertMap(Object o) {
		Class cls=o.getClass();		
		Method[] mt=cls.getMethods();
		Field[] f=cls.getDeclaredFields();
		Map m =null;
		if (cls != null) {
			m = new HashMap();			
		}
		for (int i = 0; i < f.length; i++) {
			for (int j = 0; j < mt.length; j++) {
				// A field matches a public method named get plus its name in any case, so field
				// picurl matches getPicurl. Boolean is* getters are not matched.
				boolean b = ("get" + f[i].getName())
						.equalsIgnoreCase(mt[j].getName());
				try {
					if(b){
						Object o1=mt[j].invoke(o);
				// Only Date, String, Long, Integer, Boolean, Double, Float or null results are
				// kept; other values, such as lists, are left out of the map.
				if(o1 instanceof java.util.Date||
						o1 instanceof java.lang.String||
						o1 instanceof java.lang.Long||
						o1 instanceof java.lang.Integer||
						o1 instanceof java.lang.Boolean||
						o1 instanceof java.lang.Double||
						o1 instanceof java.lang.Float||
						o1==null){
					      // The Date branch tests the getter's declared return type and formats
					      // the value as yyyy-MM-dd HH:mm:ss through DateUtil; a null Date adds no
					      // key.
					      if(mt[j].getReturnType().getName().equalsIgnoreCase("java.util.Date")){ 
					    	  if(o1!=null)m.put(""+f[i].getName(), DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", (Date) o1));
					      }else{
					    	  if(o1!=null){
					    	      // Double quotes in strings become single quotes, so He said "hi"
					    	      // is stored as He said 'hi'. Every kept value is stored as a
					    	      // string, and null becomes "".
					    	      if(o1 instanceof String)o1=o1.toString().replaceAll("\"", "'");
					    	      m.put(""+f[i].getName(), o1+"");
					    	  }
					    	 if(o1==null) m.put(""+f[i].getName(), "");
					      }
				}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return m;	
	}
	
	/**
	 * Tries an exact field name first, then a case-insensitive scan where the last match wins. It
	 * then builds set plus the capitalised field name with the field's type, so a String field
	 * picurl yields setPicurl(String). If no field matches, field stays null and the call fails
	 * with an exception.
	 */
	private static Method getSetMethod(Class objectClass, String fieldName) throws SecurityException,
    NoSuchMethodException, NoSuchFieldException {
		Class[] parameterTypes = new Class[1];
		Field field=null;
		try{
		field = objectClass.getDeclaredField(fieldName);
		}catch(Exception e){
		}
		if(field==null){
		Field[] fs = objectClass.getDeclaredFields();
		if(fs!=null&&fs.length>0)
		{
		for(int i=0;i<fs.length;i++){
		if(fs[i].getName().equalsIgnoreCase(fieldName)){
		field=objectClass.getDeclaredField(fs[i].getName());
		}
		}	
		}
		}
		parameterTypes[0] = field.getType();
		StringBuffer sb = new StringBuffer();
		sb.append("set");
		sb.append(field.getName().substring(0, 1).toUpperCase());
		sb.append(field.getName().substring(1));
		Method method = objectClass.getMethod(sb.toString(),
		parameterTypes);
		return method;
    }
	
	public static Object JstrToObj(Class cls,String jsonStr){
		Object o =null;
		try {
			Map m=JsonToMap(jsonStr);
			o=mapToObj(cls,m);
		} catch (Exception e) {			
			e.printStackTrace();
		}	
	    return o;
	}
	
	public static Object mapToObj(Class cls,Map m){
		Object o=null;
		if(cls==null||m==null)return o;
		try {
			// The class needs an accessible no-argument constructor. Otherwise o stays null, every
			// setter call fails and is skipped, and null is returned.
			o=cls.newInstance();
		} catch (Exception e1) {
		}
	    Set keys=m.keySet();
	    Iterator it=keys.iterator();
	    while(it.hasNext()){
	    	String key=""+it.next();
	    	Object t=m.get(key);
		    	try{
		    	// Each key is mapped to a property name by ClassUtil.getProperty; any failure for
		    	// one key skips only that key.
		    	Method  method=JsonUtil.getSetMethod(cls,ClassUtil.getProperty(key));
		    	// The setter's parameter type picks the conversion; Date, Long, Integer and Double
		    	// values are parsed from the value's string form. String setters get the raw
		    	// value, and other types such as Boolean or Float are never set.
		    	if(method.getParameterTypes()[0].getName().equalsIgnoreCase("java.util.Date")){
		    		method.invoke(o, getDate("yyyy-MM-dd HH:mm:ss", ""+t));
		    	}if(method.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.Long")){
		    		method.invoke(o, getLong(""+t));
		    	}if(method.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.Integer")){
		    		method.invoke(o, getInteger(""+t));
		    	}if(method.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.Double")){
		    		method.invoke(o, getDouble(""+t));
		    	}if(method.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.String")){
		    		method.invoke(o, t);
		    	}
		    	}catch(Exception e){
		    	}
	    }		
		return o;
	}
	/**
	 * 转换成json字符串
	 * @param m
	 * @return
	 */
	public static String toJsonStr(Map m){
		  JSONObject jo=new JSONObject();
		  JSONArray arr=new JSONArray();
		  if(m!=null){
			  arr.put(m);
		  }
		  try {
			// Wraps the map under key item, the shape JsonToMap reads back.
			jo.put("item", m);
		   } catch (JSONException e) {			
			  e.printStackTrace();
		   }
		  return jo.toString();
	}
	
	public static String toJsonStr(Object o){
		Map m=convertMap(o);
		return toJsonStr(m);
	}
	/**
	 * 将json 串转换成Map
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	public static Map JsonToMap(String str) throws JSONException{		
		Map m=null;
		if(str!=null){
		JSONObject j=new JSONObject(str);
		  j=j.getJSONObject("item");	
		  if(j!=null){
			  m=new HashMap();
			  if(j.keys()!=null){
				  Iterator it=j.keys();
				  while(it.hasNext()){
					  String key=""+it.next();
					  m.put(key, j.get(key));
				  }
			  }
		  }
		}		
		return m;
	}	
	protected static Long getLong(String v){
		Long r=null;
		// Null or blank input gives null and unparsable input gives 0. The value is not trimmed
		// before parsing, so "12" gives 12 but "12 " gives 0.
		if(v!=null&&v.trim().length()>0){
			try{
				r=Long.valueOf(v);
			}catch(NumberFormatException e){
				r=new Long(0);
			}
		}			
		return r;
	}
	
	protected static Integer getInteger(String v){
		Integer r=null;
		if(v!=null&&v.trim().length()>0){
			try{
				r=Integer.valueOf(v);
			}catch(NumberFormatException e){
				r=new Integer(0);
			}
		}		
		return r;
	}
	
	protected static Float getFloat(String v){
		Float r=null;
		if(v!=null&&v.trim().length()>0){
			try{
				r=Float.valueOf(v);
			}catch(NumberFormatException e){
				r=new Float(0);
			}
		}		
		return r;
	}
	
	protected static Double getDouble(String v){
		Double r=null;
		if(v!=null&&v.trim().length()>0){
			try{
				r=Double.valueOf(v);
			}catch(NumberFormatException e){
			   r=new Double(0);
			}
		}
		return r;
	}
		
	protected static Date getDate(String aMask, String strDate) {
		Date date = null;
		SimpleDateFormat df = new SimpleDateFormat(aMask);	
		// Text that does not match aMask leaves the date null.
		if(strDate!=null&&strDate.trim().length()>0){
			try {
				date = df.parse(strDate);
			} catch (ParseException pe) {
			}
		}
		return date;
	}
	protected static Timestamp getTimestamp(String aMask, String strDate){
	    Timestamp ts=null;
	    Date temp=JsonUtil.getDate(aMask, strDate);
	    if(temp!=null){
	    	ts=new java.sql.Timestamp(temp.getTime());
	    }
        return ts;		
	}
			
	/**
	 * Unlike the other numeric helpers, a parse failure here gives null rather than 0.
	 */
	protected static Byte getByte(String v){
		Byte b=null;
		if(v!=null&&v.trim().length()>0){
			try{
			 b=Byte.valueOf(v);
			}catch(Exception e){
				
			}
		}
		return b;
	}
	
	/**
	 * Each element becomes one object through convertMap, and an element that fails is skipped. A
	 * null or empty collection still gives {"items":[]}.
	 */
	public static String listToJsonStr(Collection c){
		JSONObject jo=new JSONObject();
		JSONArray ja=new JSONArray();
		if(c!=null&&c.size()>0){
			Iterator it=c.iterator();
			while(it.hasNext()){
				Object o=it.next();
				try {
					JSONObject jo1=new JSONObject(JsonUtil.convertMap(o));
					ja.put(jo1);
				} catch (Exception e) {					
					e.printStackTrace();
				}
			}
		}
		try {
			jo.put("items", ja);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return jo.toString();
	}		
	public static ArrayList jsonArrToList(String str){
		ArrayList l=null;
		// Blank input, the literal text null, or an empty or missing items array gives null. Every
		// value is read with getString, so numbers come back as strings in the maps.
		if(str!=null&&str.trim().length()>0&&!str.equalsIgnoreCase("null")){
		try {
			JSONObject jo1=new JSONObject(str);
			JSONArray arr=jo1.getJSONArray("items");
             if(arr!=null&&arr.length()>0){
            	 l=new ArrayList();         	 
            	 for(int i=0;i<arr.length();i++){
          		   JSONObject jo=arr.getJSONObject(i);
          		   Iterator it=jo.keys();
					  Map m=new HashMap();
					  while(it.hasNext()){
					     String key=""+it.next(); 			  
					     m.put(key, jo.getString(key));
					  }
					   l.add(m);  
          	   }             	 
             }
		} catch (JSONException e) {
			e.printStackTrace();
		}
      }
      return l;
	}

	public static ArrayList jsonArrToList(Class clasz,String str){
		ArrayList l=JsonUtil.jsonArrToList(str);		
		return JsonUtil.objectMapToList(clasz, l);
	}

	public static Map jsonArrToMap(String str){	
		List l=JsonUtil.jsonArrToList(str);
		Map map=null;
		if(l!=null&&l.size()>0){
			map=new HashMap();
			for(int i=0;i<l.size();i++){
				Map m=(Map)l.get(i);
				// Entries are keyed by their ownerId value. Two entries with the same ownerId keep
				// only the later one, and entries without one share the null key.
				map.put(m.get("ownerId"), m);
			}
		}
		return map;
	}
	
	public static Map jsonArrToMap(Class cls,String str){
		List l=JsonUtil.jsonArrToList(str);
		Map map=null;
		if(l!=null&&l.size()>0){
			map=new HashMap();
			for(int i=0;i<l.size();i++){
				Map m=(Map)l.get(i);
				Object o=JsonUtil.mapToObj(cls, m);
				map.put(m.get("ownerId"), o);
			}
		}
		return map;		
	}
			
	public static ArrayList objectMapToList(Class cls,List l){
		ArrayList temp=null;
		if(l!=null){
		  temp=new ArrayList();
		  try{
			for(int i=0;i<l.size();i++){
				Map m=(Map)l.get(i);
				Object o=JsonUtil.mapToObj(cls, m);
				temp.add(o);
			}
		  }catch(Exception e){ 		    			
		  }
		}
		return temp;
	}

	public static void main(String[] args) {
		String json="";
		try {
		    // Fetches a page and parses it as an items array; the result is discarded.
		    json=HttpClientUtil.httpReader("http://rank.portal.example:8080/iphone/json.jsp", "utf-8");
			JsonUtil.jsonArrToList(json.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
}
}
