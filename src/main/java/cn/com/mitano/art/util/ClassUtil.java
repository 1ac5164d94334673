/*
 * Converts database-style column names into Java property names and copies data between objects
 * and string maps by reflection. getProperty splits a name on "_" and then "-", camel-cases the
 * pieces and appends "Info" to Java keywords. convertMap turns getter results into a map of
 * strings keyed by field name. mapToObj goes the other way: it creates an instance, maps each key
 * through getProperty, finds a setter with getSetMethod and converts the value with the get*
 * parsers. A failure on one field or key is printed and that entry is skipped, so the result can
 * be partly filled.
 */
package cn.com.mitano.art.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClassUtil {

	/**
	 * 在字符串对应java关键字时后面加 Info
	 * 处理class参数附属java关键字冲突问题 
	 * @param prop
	 * @return
	 */
	public static String keywordReplace(String prop){
		//----------------面向对象java关键字------------------
		if(prop!=null && prop.equalsIgnoreCase("public")){
			// The comparison ignores case but the suffix is appended to the text as given, so
			// "Class" becomes "ClassInfo" and "for" becomes "forInfo"; a null or non-keyword input
			// is returned unchanged.
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("private")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("protected")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("int")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("class")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("interface")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("long")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("double")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("static")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("abstract")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("float")){
			prop=prop+"Info";
		}
		//----------------流程控制java关键字------------------
		else if(prop!=null && prop.equalsIgnoreCase("else")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("do")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("while")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("switch")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("for")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("if")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("case")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("break")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("continue")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("return")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("try")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("catch")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("finally")){
			prop=prop+"Info";
		}
		//----------------操控修饰符java关键字------------------
		else if(prop!=null && prop.equalsIgnoreCase("public")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("protected")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("private")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("final")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("void")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("static")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("strictfp")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("static")){
			prop=prop+"Info";
		}else if(prop!=null && (prop.equalsIgnoreCase("transient") || prop.equalsIgnoreCase("synchronized"))){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("native")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("package")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("import")){
			prop=prop+"Info";
		}
		//----------------异常相关java关键字------------------
		else if(prop!=null && prop.equalsIgnoreCase("throw")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("throws")){
			prop=prop+"Info";
		}
		//----------------面向对象java关键字------------------
		else if(prop!=null && prop.equalsIgnoreCase("extends")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("implements")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("this")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("Super")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("instanceof")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("new")){
			prop=prop+"Info";
		}
		//----------------布尔值相关java关键字------------------
		else if(prop!=null && prop.equalsIgnoreCase("true")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("false")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("null")){
			prop=prop+"Info";
		}
		//----------------保留字------------------
		else if(prop!=null && prop.equalsIgnoreCase("goto")){
			prop=prop+"Info";
		}else if(prop!=null && prop.equalsIgnoreCase("const")){
			prop=prop+"Info";
		}
		//-------------------------------------------
		return prop;
	}
	
	/***
	 * 将字符串进行首字母大小写转换
	 * isToLower 是否其他转为小写 true是 否
	 */
	public static String toFirstUpperCase(String str,boolean isToLower){
		// When isToLower is true the lowered first character is looked up in the lowered string,
		// e.g. "ABC" gives "Abc". replaceFirst also reads the first character as a regex, and an
		// empty string throws on charAt(0).
		return isToLower?str.toLowerCase().replaceFirst((str.charAt(0)+"").toLowerCase(),(str.charAt(0)+"").toUpperCase()):str.replaceFirst(str.charAt(0)+"",(str.charAt(0)+"").toUpperCase());
	}
	
	/**
	 * 将字符串首字母变为小写
	 * @param str
	 * @return
	 */
	public static String toFirstLowerCase(String str){
		// replaceFirst reads the first character as a regex, so "Name" gives "name"; an empty
		// string throws on charAt(0).
		return str.replaceFirst(str.charAt(0)+"",(str.charAt(0)+"").toLowerCase());
	}
	
	/**
	 * 定义字段格式
	 * @param code
	 * @param mask 关键字 _ 或 -
	 * @return
	 */
	public static String replace(String code,String mask){
		// A null code gives an empty string, not null.
		String property ="";
		if(code!=null){
			// mask is read as a regex by split.
			String[] temp = code.split(mask);
			for(int i=0;i<temp.length;i++){
				// The first piece is kept as it is and every later piece is lower-cased and then
				// capitalized, so "USER_NAME" becomes "USER" plus "Name", giving "USERName"; empty
				// pieces such as the one between "a__b" add nothing.
				String str = i>0&&temp[i].length()>0?toFirstUpperCase(temp[i],true):temp[i];
				property +=""+str;
			}
		}
		return property;
	}
	
	/**
	 * 定义一个数据库字段名称获得一个可以用的变量名称
	 * @param col 字段名
	 * @return
	 */
	public static String getProperty(String col){
		String temp = col;
		if(col!=null){
			// Both separators are handled in turn: "user-first_name" becomes "user-firstName"
			// after the "_" pass, then "user" plus "Firstname", giving "userFirstname", because
			// each later piece is lower-cased first.
			temp = ClassUtil.replace(temp,"_");
			temp = ClassUtil.replace(temp,"-");
		}
		// keywordReplace runs on the result, so "class" becomes "classInfo"; a null col stays
		// null.
		temp = ClassUtil.keywordReplace(temp);
		return temp;
	}
	
	
	
	/**
	 * 将一个Object 对象专为一个Map集合
	 * 该Object对象的属性名称默认为Map的key
	 * 该Object对象的取值默认对应key的value
	 * @param Object 可以是任何对象
	 * @return Map
	 */
	public static Map convertMap(Object o){		
		// A null argument throws here; getMethods lists public methods including inherited ones,
		// while getDeclaredFields lists only this class's own fields, so fields of superclasses
		// never reach the map.
		Class c = o.getClass();
		//获得类方法
		Method method[]=c.getMethods();
		//获得属性变量名称
		Field fields[] = c.getDeclaredFields();
		Map m = null;
		//面对class类case null,容易报空
		if(c!=null){
			m = new HashMap();
		}
		for (int i = 0; i < fields.length; i++) { 
			//循环方法以值给对象赋值
			for (int j = 0; j < method.length; j++) {
				// The getter is matched as "get" plus the field name, ignoring case, so field
				// "userName" pairs with getUserName; getters named with "is" are not matched.
				boolean isVal = ("get"+fields[i].getName()).equalsIgnoreCase(method[j].getName());
				try{
					if(isVal){
						Object value = method[j].invoke(o);
						//数据替换过程及验证
						// Values of other types are left out of the map completely, not even as an
						// empty string.
						if(value instanceof Date || value instanceof String || value instanceof Long || value instanceof Integer || value instanceof Boolean || value instanceof Double || value instanceof Float || value==null){
							// A Date getter is formatted as "yyyy-MM-dd HH:mm:ss", and a null Date
							// adds no entry at all.
							if(method[j].getReturnType().getName().equalsIgnoreCase("java.util.Date")){
								if(value!=null)
									m.put(fields[i].getName()+"",DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",(Date)value));
							}else{
								//否则进行字符串转换
								if(value!=null){
									if(value instanceof String){
										// Double quotes inside strings become single quotes.
										value= value.toString().replaceAll("\"","'");
									}
									// Numbers and booleans are stored in their string form, e.g.
									// 12L becomes "12".
									m.put(fields[i].getName()+"",""+value);	
								}
								if(value==null){
									// A null from a getter whose return type is not Date is stored
									// as an empty string.
									m.put(fields[i].getName()+"","");	
								}
							}
						}
					}
				}catch(Exception e){
					// The error is printed and the loop goes on to the next method.
					e.printStackTrace();
				}
			}
		}
		return m;
	}

	
	/**
	 * 将一个Map数据封装为一个class对象
	 * 该Object对象的属性名称对应Map的key
	 * 该Onject对象的取值默认对应key的value
	 * @param Class 可以是任何对象
	 * @param Map
	 * @return Object
	 */
	
	public static Object mapToObj(Class c,Map m){
		//创建对象
		Object o = null;
		// A null class or map returns null.
		if(c!=null && m!=null){
			// If instantiation fails, o stays null and each later invoke fails inside the per-key
			// catch.
			try {
				//实例化class
				o = c.newInstance();	
			} catch (Exception e) {
			}
			//拿到map对象的key
			Set s = m.keySet();
			//获得map中key的迭代
			Iterator is = s.iterator();
			//获得map中的数据
			while(is.hasNext()){
				String key=is.next()+"";
				Object value = m.get(key);				
				//通过map的key获得class属性
				  try{
					  //拿到对应的set 方法进行容错处理
					  Method setM = getSetMethod(c,ClassUtil.getProperty(key));
					  //执行set 方法
					  if(setM!=null){	
						  // Date text with 10 characters is parsed as "yyyy-MM-dd", e.g.
						  // "2010-01-26", and text with 19 characters as "yyyy-MM-dd HH:mm:ss";
						  // any other length leaves the setter uncalled.
						  if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("java.util.Date")){
							if(value!=null && (""+value).length()==10){
								Date d = getDate("yyyy-MM-dd",""+value);
								setM.invoke(o, d);
							}
							if(value!=null && (""+value).length()==19){
								//将字符串转换成时间
								Date d = getDate("yyyy-MM-dd HH:mm:ss",""+value);	
								setM.invoke(o, d);
							}
						}
						//long
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.Long")){
							// A null value becomes the text "null" here, which getLong turns into
							// 0.
							Long l= getLong(""+value);
							setM.invoke(o, l);
						}
						//Integer
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.Integer")){
							Integer l= getInteger(""+value);
							setM.invoke(o, l);
						}
						//int
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("int")){
							// invoke unboxes the Integer for a primitive int parameter; a null or
							// blank value gives 0 because getInteger defaults to 0.
							Integer l= getInteger(""+value);
							setM.invoke(o, l);
						}
						//int
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("int")){
							Integer l= getInteger(""+value);
							setM.invoke(o, l);
						}
						//long
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("long")){
							// A primitive long parameter is passed a Long, so values beyond the int
							// range are kept.
							Long l= getLong(""+value);
							setM.invoke(o, l);
						}
						//Double
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.Double")){
							// Unparsable text, including "null", gives 0.0.
							Double l= getDouble(""+value);
							setM.invoke(o, l);
						}
						//String
						if(setM.getParameterTypes()[0].getName().equalsIgnoreCase("java.lang.String")){
							// The raw value is passed; a value that is not a String makes invoke
							// throw, which the catch below prints.
							setM.invoke(o, value);
						}
					  }
				  } catch (Exception e) {
						// The error is printed and the next key is processed.
						e.printStackTrace();
				  }
			}
		}
		return o;
	}
	
	/**
	 * 通过反射获取得到对象方法
	 * 该Object对象的属性名称对应Map的key
	 * 该Object对象的取值默认对应key的value
	 * @param Class
	 * @param String
	 * @return Method
	 */
	
	private static Method getSetMethod(Class objectClass, String fieldName) throws SecurityException, NoSuchMethodException,NoSuchFieldException {
		// The setter's single parameter type is taken from the field's declared type.
		Class[] parameterTypes = new Class[1];
		//获得对象的属性
		Field field = null;
		try{
			// The exact field name is tried first; a missing field throws and is ignored, leaving
			// field null.
			field = objectClass.getDeclaredField(fieldName);
		}catch(Exception e){
			
		}
		
		//通过大小写转化将map的key与class的参数进行对比进行反射
		if(field==null){
			Field[] fs = objectClass.getDeclaredFields();
			if(fs!=null&&fs.length>0){
				// The fallback scan ignores case; when several fields match, the last one wins.
				for(int i=0;i<fs.length;i++){
					boolean is = fs[i].getName().equalsIgnoreCase(fieldName);
					if(is){
						field = objectClass.getDeclaredField(fs[i].getName());
					}
				}
			}
		}
		if(field!=null){
			parameterTypes[0] = field.getType();
			StringBuffer sb = new StringBuffer();
			sb.append("set");
			// The setter name capitalizes only the first letter, e.g. "userName" gives
			// "setUserName"; getMethod throws when no such public setter exists, and the exception
			// passes to the caller.
			sb.append(field.getName().substring(0, 1).toUpperCase());
			sb.append(field.getName().substring(1));
			return objectClass.getMethod(sb.toString(), parameterTypes);
		}
		// null means no field matched, and mapToObj then skips the key.
		return null;
	}
	
	/**
	 * 将一个string加装换为long
	 * @param v
	 * @return Long
	 */
	protected static Long getLong(String v){
		// Null or blank input gives null, while text that does not parse gives 0; the text is not
		// trimmed, so " 12" gives 0.
		Long r = null;
		if(v!=null && v.trim().length()>0){
			try {
				r = new Long(v);
				} catch (NumberFormatException e) {
				r = new Long(0);
			}
		}
		return r;
	}
	
	/**
	 * 将一个string加装换为Integer
	 * @param v
	 * @return Integer 默认 0
	 */
	protected static Integer getInteger(String v){
		// Unlike getLong, null or blank input also gives 0.
		Integer r = new Integer(0);
		if(v!=null && v.trim().length()>0){
			try {
				r = new Integer(v);
				} catch (NumberFormatException e) {
				r = new Integer(0);
			}
		}
		return r;
	}
	
	/**
	 * 将一个string加装换为Float
	 * @param v
	 * @return Float
	 */
	protected static Float getFloat(String v){
		// Same rules as getLong: null for null or blank input, 0 for unparsable text.
		Float r = null;
		if(v!=null && v.trim().length()>0){
			try {
				r = new Float(v);
				} catch (NumberFormatException e) {
				r = new Float(0);
			}
		}
		return r;
	}
	
	/**
	 * 将一个string加装换为Double
	 * @param v
	 * @return Double
	 */
	protected static Double getDouble(String v){
		// Same rules as getLong; text such as "1e3" parses to 1000.0.
		Double r = null;
		if(v!=null && v.trim().length()>0){
			try {
				r = new Double(v);
				} catch (NumberFormatException e) {
				r = new Double(0);
			}
		}
		return r;
	}
	
	/**
	 * 将一个string加装换为Date
	 * @param aMask
	 * @param strDate
	 * @return Date
	 */
	protected static Date getDate(String aMask,String strDate){
		Date date = null;
		// SimpleDateFormat is lenient by default, so "2010-13-01" rolls over into the next year
		// instead of failing.
		SimpleDateFormat df = new SimpleDateFormat(aMask);
		if(strDate!=null && strDate.trim().length()>0){
			try {
				// A parse failure leaves date null.
				date = df.parse(strDate);
			} catch (ParseException e) {
			}
		}
		return date;
	}
	
	/**
	 * 将一个string加装换为timestamp
	 * @param aMask
	 * @param strDate
	 * @return Timestamp
	 */
	protected static Timestamp getTimestamp(String aMask,String strDate){
		Timestamp ts = null;
		Date temp = getDate(aMask,strDate);
		if(temp !=null){
			// The Timestamp keeps the same milliseconds; null input or a failed parse gives null.
			ts = new Timestamp(temp.getTime());
		}
		
		return ts;
	}

	/**
	 * 装换byte 类型
	 * @param v
	 * @return
	 */
	protected static Byte getByte(String v){
		Byte b = null;
		if(v!=null && v.trim().length()>0){
			try {
				// Any failure, including out-of-range text such as "200", gives null rather than
				// 0.
				b= new Byte(v);
			} catch (Exception e) {
			}
		}
		return b;
	}
}
