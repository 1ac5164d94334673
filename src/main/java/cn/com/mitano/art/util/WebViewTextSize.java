/*
 * Maps integer codes from -2 to 2 onto WebSettings.TextSize values, and any other code, such as 5,
 * gives NORMAL.
 */
package cn.com.mitano.art.util;

import android.webkit.WebSettings;

public class  WebViewTextSize {
	/**
	 * These final fields with literal values are constant variables, which is what lets the switch
	 * use them as case labels; being instance fields, they need an object.
	 */
	public final int LARGER =   1;//预览文字设置为Larger
	public final int LARGEST =  2;//预览文字设置为Largest
	public final int NORMAL  =  0;//预览文字设置成Normal
	public final int SMALLER =  -1;//预览文字设置成小
	public final int SMALLEST=  -2;
	
	public WebSettings.TextSize getTextSize(int key){
		WebSettings.TextSize textSize;
		switch (key) {
		case SMALLEST:
			textSize=WebSettings.TextSize.SMALLEST;
			break;
		case SMALLER:
			textSize=WebSettings.TextSize.SMALLER;
			break;
		case LARGER:
			textSize=WebSettings.TextSize.LARGER;
			break;
		case LARGEST:
			textSize=WebSettings.TextSize.LARGEST;
			break;
		default:
			textSize=WebSettings.TextSize.NORMAL;
		}
		return textSize;
	}
}
