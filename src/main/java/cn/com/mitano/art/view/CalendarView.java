/*
 * Shows a month header with previous/next buttons above a list of exhibitions filtered to that
 * month. calendar holds the month shown. setTime formats it into the header and into thedate
 * ("yyyy.MM"), and reOrgByDate uses checkDateByString to match each Item subtitle against thedate.
 * A button click moves the month and refills the adapter via addPara. setAdapter must run first,
 * since it binds datetext, the list and the adapter that the listeners and resume rely on. Tapping
 * a row highlights it and opens InfoActivity with the filtered list; resume restores the default
 * row colours.
 */
package cn.com.mitano.art.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.activity.InfoActivity;
import cn.com.mitano.art.adapter.ExhibitionItemsAdapter;
import cn.com.mitano.art.model.Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView {

	  private Context viewcontext;
	  private ArrayList<Item> data;
	  private Calendar calendar = Calendar.getInstance();
	  private final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月");
	  /**
	   * Zero-padded "yyyy.MM" strings compare lexicographically in calendar order: month 09 sorts
	   * before 10, and every month of one year before any month of the next.
	   */
	  private final SimpleDateFormat theformat = new SimpleDateFormat("yyyy.MM");
	
	  private TextView datetext;
	  private String  thedate;
	  private String  themonth;
	  private ListView calendarlist;
	  private ExhibitionItemsAdapter itemsAdapter;
	  private ProgressDialog loadingDialog;
	  
	  private View.OnClickListener  buttonlistener=new View.OnClickListener() {
		
		public void onClick(View v) {
		   switch (v.getId()) {
			case R.id.calendar_left_botton:
				 // Calendar.add carries across years, so stepping back from January gives December
				 // of the previous year.
				 calendar.add(Calendar.MONTH, -1);
				break;
	        default:
	        	 // Every other clicked view, including the right button, moves one month forward.
	        	 calendar.add(Calendar.MONTH, 1);
				break;
		}
		  // setTime must run before setNewdata so that the filter compares against the new
		  // thedate.
		  setTime();
		  setNewdata();
		}
	};
	
	 private AbsListView.OnScrollListener osl=new AbsListView.OnScrollListener() {
	   
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
		    
          switch (scrollState)
          {
          case  AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                itemsAdapter.setBusy(true);
                break;
          case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                itemsAdapter.setBusy(true);
                break;
          case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		         itemsAdapter.setBusy(false);
		         refreshImage(view);
                break;
              default:
	              break;
            }
         }

         public void onScroll(AbsListView view,  final int firstVisibleItem,
               final int visibleItemCount, final int totalItemCount) {
	 
         } 
	  };
   
 private AdapterView.OnItemClickListener aticleClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

			// position indexes the adapter's filtered list, which can differ from data.
			final ArrayList<Item> partdata = itemsAdapter.getList();

			final Item item = partdata.get(position);

			// The highlight stays until resume resets the visible rows.
			view.setBackgroundResource(R.drawable.exhibition_cell_bg_selected);
			TextView tv = (TextView) view.findViewById(R.id.ItemTitle);
			tv.setTextColor(viewcontext.getResources().getColor(R.color.white));

			tv = (TextView) view.findViewById(R.id.ItemTime);
			tv.setTextColor(viewcontext.getResources().getColor(R.color.white));

			tv = (TextView) view.findViewById(R.id.ItemAdd);
			tv.setTextColor(viewcontext.getResources().getColor(R.color.white));
			
			if (item != null) {

				loadingDialog.show();
				new Thread() {
					public void run() {
						Intent intent = new Intent();
						intent.setClass(viewcontext, InfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("item", item);
						// The filtered list is passed, so position lines up with the row the user
						// tapped.
						bundle.putSerializable("list", partdata);
						bundle.putInt("position", position);
						bundle.putInt("type", 4); // 标记是哪个tab页
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						viewcontext.startActivity(intent);
					}
				}.start();
			}
		}
	};
	
	public CalendarView(Context context,ArrayList<Item> data,ProgressDialog loadingDialog){
		 this.viewcontext=context;
		 this.data=data;
		 this.loadingDialog=loadingDialog;
	}
	
	 private ArrayList<Item> reOrgByDate(){
		  // Rebuilt from the full data on every call; order is kept and data itself is never
		  // narrowed.
		  ArrayList<Item> result=new ArrayList<Item>();
		  for (int i = 0; i < data.size(); i++) {
			  Item item=data.get(i);
			  if (checkDateByString(item.getSubtitle())) {
				result.add(item);
			  }
		  }
		  return result;
	  }
	
	@SuppressWarnings("unused")
	private boolean checkDateByString(String showtime){
		// Expects "yyyy.MM…-MM…": the start holds year and month at characters 0–7, the end starts
		// with a two-digit month.
		String []dates=showtime.split("-");
		if (dates.length==2) {
			try {
				String stardate=dates[0].substring(0, 7);
				String startmonth=dates[0].substring(5, 7);
				// Worked example: subtitle "Y.11.20-01.15" with thedate "(Y+1).01". The start
				// "Y.11" is not after thedate. End month 01 is below 11, so enddate becomes
				// "(Y+1).01", which is not before thedate, and the item is kept. With thedate
				// "(Y+1).02" the item is dropped.
				String endmonth=dates[1].substring(0, 2);
				// A range that starts after the shown month is excluded.
				if (stardate.compareTo(thedate)>0) {
					return false;
				}
				// The end takes the start's year, or the next one when its month is earlier than the
				// start month (the range runs into the next year).
				String enddate=(Integer.parseInt(dates[0].substring(0, 4))+(endmonth.compareTo(startmonth)<0?1:0))+"."+endmonth;
				// Kept when the end month is the displayed month or later.
				if (enddate.compareTo(thedate)>=0) {
					return true;
				}
			} catch (Exception e) {
		     // Short strings or a non-numeric year land here; the item is then treated as outside
		     // the month.
		     e.printStackTrace();
			}
			
		}else if(dates.length==1){
		  try {
			// A single date has no end, so the item shows in its start month and every later
			// month.
			String stardate=dates[0].substring(0,7);
			if (stardate.compareTo(thedate)<=0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		}
		  return false;
	  }
	
	
	
	 private boolean checkDateByDate(String showtime){
		String []dates=showtime.split("-");
		Calendar exC=Calendar.getInstance(), afC=Calendar.getInstance();	
		if (dates.length==2) {
		  SimpleDateFormat exDateFor=new SimpleDateFormat("yyyy.MM.dd");
		  SimpleDateFormat afDateFor=new SimpleDateFormat("MM.dd");
		  try {
			Date exdate=exDateFor.parse(dates[0]);
			exC.setTime(exdate);
			Date afdate=afDateFor.parse(dates[1]);
			afC.setTime(afdate);
			afC.set(Calendar.YEAR, exC.get(Calendar.YEAR));
			if (exC.after(afC)) {
			  afC.add(Calendar.YEAR, 1);
			}
			String exS=dateformat.format(exC.getTime());
			String afS=dateformat.format(afC.getTime());
			if (exS.compareTo(showtime)<=0&&afS.compareTo(showtime)>=0) {
			 return true;
			}else 
				return false;
		  } catch (ParseException e) {
			e.printStackTrace();
		}	
		}
		return false;		
	  }
	
	public void setAdapter(int listid,LinearLayout mainframe,LayoutInflater viewInflater) {
		datetext=(TextView) mainframe.findViewById(R.id.calendar_time);
		// thedate must be set before reOrgByDate filters below.
		setTime();
		
		Button button=(Button) mainframe.findViewById(R.id.calendar_left_botton);
		button.setOnClickListener(buttonlistener);
		button=(Button) mainframe.findViewById(R.id.calendar_right_botton);
		button.setOnClickListener(buttonlistener);
		
		calendarlist=(ListView) mainframe.findViewById(R.id.calendar_listview);
		// The adapter receives the filtered copy, not data.
		itemsAdapter = new ExhibitionItemsAdapter(viewcontext, reOrgByDate());
		calendarlist.setAdapter(itemsAdapter);
		calendarlist.setOnItemClickListener(aticleClickListener);
		// This scroll listener calls itemsAdapter, so the adapter has to exist before scrolling
		// can start.
		calendarlist.setOnScrollListener(osl);
	 }
	
	private void setTime(){
		Date date=calendar.getTime();
		thedate=theformat.format(date);
		themonth=thedate.substring(5);//月
		datetext.setText(dateformat.format(date));		
	}
	
	private void refreshImage(AbsListView view)
	{
		 int first = view.getFirstVisiblePosition();
		 int count = view.getChildCount();
		 
		 // The loop covers only the children currently on screen.
		 for (int i = 0; i < count; i++)
		 {
		     View t = view.getChildAt(i);
		     ExhibitionItemsAdapter.ViewHolder vh = (ExhibitionItemsAdapter.ViewHolder)t.getTag();
			 if (vh != null) {
					if (vh.tag) {
						//刷新图片
			     	 itemsAdapter.showPictureDetails(i+first, vh);
			     }
		       }
		   }
	}
	
	private void setNewdata(){
		// The list is hidden while the adapter content changes, scrolled back to row 0, then shown
		// again.
		calendarlist.setVisibility(View.GONE);
		itemsAdapter.addPara(reOrgByDate());
		calendarlist.setSelectionFromTop(0, 0);
		calendarlist.setVisibility(View.VISIBLE);
	}
	
  public void resume(){
	
	  // getCount counts every adapter item, but getChildAt returns only visible rows. Larger
	  // indexes give null and are skipped, and child 0 is the first visible row, not item 0.
	  int count=calendarlist.getCount();
	  for (int i = 0; i <= count-1; i++) {
	       View v = calendarlist.getChildAt(i);
         if (v!=null) {
        	 TextView tv;
        	 v.setBackgroundResource(R.drawable.exhibition_cell_bg);
			 tv = (TextView) v.findViewById(R.id.ItemTitle);
			 tv.setTextColor(viewcontext.getResources().getColor(R.color.black));
				
			 tv = (TextView) v.findViewById(R.id.ItemTime);
			 tv.setTextColor(viewcontext.getResources().getColor(R.color.exhibitionitemfont));
				
			 tv = (TextView) v.findViewById(R.id.ItemAdd);
			 tv.setTextColor(viewcontext.getResources().getColor(R.color.exhibitionitemfont));
		 }
	  
	  }
  }
  
  
  public void setData(ArrayList<Item> data){
    // Filtering reads data again on the next month change; the current list is not refreshed here.
    this.data=data;
  }
  
 
}
