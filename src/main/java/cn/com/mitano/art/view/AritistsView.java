/*
 * Shows a list of Items in a CoverFlow widget and opens InfoActivity for the tapped item.
 * setAdapter finds the CoverFlow by id in the given layout, wraps data in a CoverflowItemsAdapter
 * and installs the click listener. On click, the shared progress dialog is shown, then
 * InfoActivity starts with the item, the whole list, its position and the tab marker 3. setData
 * only reassigns the field, which the click listener reads; the adapter built earlier is not
 * rebuilt.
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
import android.widget.LinearLayout;

import cn.com.mitano.art.activity.InfoActivity;
import cn.com.mitano.art.adapter.CoverflowItemsAdapter;
import cn.com.mitano.art.custom.CoverFlow;
import cn.com.mitano.art.model.Item;

import java.util.ArrayList;

public class AritistsView { 

	  private Context viewcontext;
	  private ArrayList<Item> data;
	  private CoverflowItemsAdapter itemsAdapter;
	  private ProgressDialog loadingDialog;
	  
	  /**
	   * Sets the adapter busy while the user drags or flings, clears the flag when scrolling
	   * stops, then walks the visible rows.
	   */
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

				// position indexes data directly, so data must match what the adapter shows; an
				// index past its end throws.
				final Item item = data.get(position);

				if (item != null) {

					// The dialog is shown on the UI thread before the activity is started from
					// another thread.
					loadingDialog.show();
					// The bundle is built and the activity started on a new thread, so the click
					// handler returns right away.
					new Thread() {
						public void run() {
							Intent intent = new Intent();
							intent.setClass(viewcontext, InfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("item", item);
							// Passing the whole list with position lets InfoActivity locate the
							// tapped item among its neighbours.
							bundle.putSerializable("list", data);
							bundle.putInt("position", position);
							// Tab marker 3; CalendarView passes 4 under the same key.
							bundle.putInt("type", 3); //标记是哪个tab页
							intent.putExtras(bundle);
							// The opened activity stays out of the recent-apps list.
							intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							viewcontext.startActivity(intent);
						}
					}.start();
				}

			}
		};
	  
	
	public AritistsView(Context context,ArrayList<Item> data,ProgressDialog loadingDialog){
		 this.viewcontext=context;
		 this.data=data;
		 this.loadingDialog=loadingDialog;
	}
	

	
	@SuppressWarnings("unused")
	public void setAdapter(int listid,LinearLayout mainframe,LayoutInflater viewInflater) {
		CoverFlow result = (CoverFlow) mainframe.findViewById(listid);
		itemsAdapter = new CoverflowItemsAdapter(viewcontext, data);
		result.setAdapter(itemsAdapter);
		
		result.setOnItemClickListener(aticleClickListener);
	 }

	
	
	private void refreshImage(AbsListView view)
	{
		        int first = view.getFirstVisiblePosition();
			    int count = view.getChildCount();
		        // Child index i counts from the first visible row, not from adapter position 0.
		        for (int i = 0; i < count; i++)
		        {
		            View t = view.getChildAt(i);
		            CoverflowItemsAdapter.ViewHolder vh = ( CoverflowItemsAdapter.ViewHolder)t.getTag();
		            if (vh != null) {
						if (vh.tag) {
							
						}
	        	  }
		         }

	}
	
	
  public void resume(){
	
  }
  
  
  public void setData(ArrayList<Item> data){
    this.data=data;
  }
  
  

}
