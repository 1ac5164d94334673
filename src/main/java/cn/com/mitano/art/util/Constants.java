/*
 * Holds shared feed addresses, screen and layout sizes, storage paths and a preferences name as
 * static fields; the fields that are not final act as mutable global state.
 */
package cn.com.mitano.art.util;

public class Constants
{
  public static final String BASE_URL = "http://gallery-feed.example/iphone/";
  /**
   * The prefix ends in "url=" so a target address can follow, and JSON_URL_ext begins with "&" so
   * it can be appended after that as another query parameter.
   */
  public static final String JSON_URL_pre = "http://stats-feed.example:8080/iphone/json1.jsp?url=";
  public static final String NEWS = "http://gallery-feed.example/iphone/531458.xml";
  public static final String EXHIBITION = "http://gallery-feed.example/iphone/531460.xml";
  public static final String ARTIST = "http://gallery-feed.example/iphone/531461.xml";
  public static final String CALENDAR = "http://gallery-feed.example/iphone/531462.xml";
  public static final String VIDEO_NEW = "http://gallery-feed.example/iphone/531577.xml";
  public static final String VIDEO_DIA = "http://gallery-feed.example/iphone/531578.xml";
  public static final String LINKOTHER1 = "http://www.lenovomm.com/appstore/html/app.html?47818#comm";
  /**
   * Both start at 0 and, not being final, can be assigned at run time.
   */
  public static int SCREEN_WIDTH = 0;
  public static int SCREEN_HEIGHT = 0;
  public static final float NEWS_PIC_WDH = 2.0F;
  public static String JSON_URL_ext = "&tag=iphonecontent";
  public static int TITLE_HEIGHT = 28;
  public static int FOOTER_HEIGHT = 49;
  public static float cfootcoef = 0.0F;
  public static final String IMAGE_EX_URL = "http://gallery-feed.example/iphone/";
  public static final String IMAGE_EX_REPLACE = "/data/";
  public static String BASEPATH = "/artchina/";
  public static String DATAPATH = "/data/cn.com.mitano.art/";
  public static String PHONE_BASEPATH = "/data/data/cn.com.mitano.art/temp/";
  /**
   * 20971520 is 20 × 1024 × 1024 bytes.
   */
  public static long TEMP_FOLDER_SIZE = 20971520L;
  public static String FILENAME_END = "d";
  public static String SPNAME = "artchina";
}
