/*
 * Wraps the ads SDK for one activity: it initializes the SDK in the background, places banners
 * into a container supplied by the caller, and opens the app wall. Initialization state is shared
 * across instances through the static adInit flag. That flag is set by whichever background task
 * finishes, and cleared whenever banner creation or preloading fails, so that later calls run
 * initialization again. loadAd(container, type) must run before any banner is added, because addAd
 * writes into the stored container using the stored border type.
 */
package com.galnera.light.ad;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnera.light.R;
import com.galnera.light.config.Config;
import com.galnera.light.view.ToastDialog;
import com.wandoujia.ads.sdk.Ads;

public class AdManager {
	public static final String APP_ID="YOUR_APP_ID";
    public static final String SECRET_KEY="YOUR_SECRET_KEY";
    public static final String BANNER="YOUR_BANNER_ID";
    public static final String APP_WALL="YOUR_APP_WALL_ID";
    /**
     * Static, so one successful init lets every AdManager instance skip initialization until a
     * failure clears it.
     */
    public static Boolean adInit = false;
    private Activity activity;
    private ViewGroup ad;
    private AppTask appTask;
    private AdBorderType type=AdBorderType.none;
    public AdManager(Activity activity){
    	this.activity=activity;
    }
    /**
     * Cancels an app wall init task that is still running. Clearing the reference lets the next
     * loadApp start a fresh one.
     */
    public void cancelApp(){
    	if(appTask!=null){
			appTask.cancel(true);
			appTask=null;
		}
    }
    public void loadApp(){
    	try{
    		// When already initialized, the wall is shown directly. Otherwise a task that is still
    		// running blocks a second one, and the user only sees a loading toast.
    		if(adInit){
				Ads.showAppWall(activity, APP_WALL);
	            return;
			}
			if(appTask!=null&&appTask.getStatus()!=AsyncTask.Status.FINISHED){
				ToastDialog.show(activity, activity.getString(R.string.loading), Toast.LENGTH_SHORT);
				return;
			}
	        if(Config.isNetWork(activity)){   
	        	appTask = new AppTask(); 
		        appTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);        	
	        }else{
	        	ToastDialog.show(activity, activity.getString(R.string.net_fail), Toast.LENGTH_SHORT);
	        }
    	}catch(Exception e){
    		ToastDialog.show(activity, activity.getString(R.string.net_fail), Toast.LENGTH_SHORT);
    	}
    	
    }
    /**
     * Init path used for banners. On success it preloads both ad formats and adds a banner to the
     * stored container; a null banner view clears adInit so that the next call retries init. When
     * offline it does nothing.
     */
    private void loadAd(){
    	if(Config.isNetWork(activity)){
    		new AsyncTask<Void, Void, Boolean>(){
			    @Override
			    protected Boolean doInBackground(Void... params) {
				   	try{
				         Ads.init(activity, APP_ID, SECRET_KEY);
				         return true;
				  	}catch(Exception e){
				  		return false;
				  	}
			    }
			    @Override
			    protected void onPostExecute(Boolean success) {	
			        adInit = success;
			        if(success){
			        	try{
			        		 Ads.preLoad(AdManager.BANNER, Ads.AdFormat.banner);
			                 Ads.preLoad(AdManager.APP_WALL, Ads.AdFormat.appwall);
			                 View view=Ads.createBannerView(activity, AdManager.BANNER);
			                 if(view!=null){
			                	 addAd(view);
			                 }else{
			                	 adInit=false;
			                 }
			        	}catch(Exception e){adInit=false;}
			        } 	
			    }
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	}
    }
	public void loadAd(ViewGroup ad,AdBorderType type){
		this.ad=ad;
		this.type=type;
		if(adInit){
			try{
				View view=Ads.createBannerView(activity, AdManager.BANNER);
	             if(view!=null){
	            	 addAd(view);
	             }else{
	            	 adInit=false;
	            	 ad.removeAllViews();
	            	 loadAd();
	             }
			}catch(Exception e){
				adInit=false;
				ad.removeAllViews();
				loadAd();
			}         
		}else{
			loadAd();
		}
    }
	
	private void addAd(View view){
		// Only the border views selected by type are switched to visible; none leaves both as the
		// layout defines them.
		View v = LayoutInflater.from(activity).inflate(R.layout.ad, null);
   	    LinearLayout adView = (LinearLayout) v.findViewById(R.id.adView);
   	    adView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
   	    View top= v.findViewById(R.id.adTop);
   	    View bottom=v.findViewById(R.id.adBottom);
   	    if(type==AdBorderType.all){
   	    	top.setVisibility(View.VISIBLE);
   	    	bottom.setVisibility(View.VISIBLE);
   	    }else if(type==AdBorderType.top){
   	    	top.setVisibility(View.VISIBLE);
   	    }else if(type==AdBorderType.bottom){
   	    	bottom.setVisibility(View.VISIBLE);
   	    }
   	    // Appends rather than replaces, so each call adds another wrapper to the container.
   	    ad.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Lighter init for screens without banners: only the app wall is preloaded, and with no
	 * network no attempt is made.
	 */
	public void init(){
		if(Config.isNetWork(activity)){
    		new AsyncTask<Void, Void, Boolean>(){
			    @Override
			    protected Boolean doInBackground(Void... params) {
				   	try{
				         Ads.init(activity, APP_ID, SECRET_KEY);
				         return true;
				  	}catch(Exception e){
				  		return false;
				  	}
			    }
			    @Override
			    protected void onPostExecute(Boolean success) {	
			        adInit = success;
			        if(success){
			        	try{
			        		 Ads.preLoad(AdManager.APP_WALL, Ads.AdFormat.appwall);
			        	}catch(Exception e){adInit=false;}
			        } 	
			    }
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	}
	}
    /**
     * Init task started from loadApp. After a successful init it preloads the ads and opens the
     * app wall immediately, and it shows the network failure toast if init or display throws.
     */
    class AppTask extends AsyncTask<Void, Void, Boolean>{
	    @Override
	    protected Boolean doInBackground(Void... params) {
		   	try{
		         Ads.init(activity, APP_ID, SECRET_KEY);
		         return true;
		  	}catch(Exception e){
		  		return false;
		  	}
	    }
	    @Override
	    protected void onPostExecute(Boolean success) {	
	        adInit = success;
	        if(success){
	        	try{
	        		 Ads.preLoad(AdManager.BANNER, Ads.AdFormat.banner);
	                 Ads.preLoad(AdManager.APP_WALL, Ads.AdFormat.appwall);
	                 Ads.showAppWall(activity, APP_WALL);
	        	}catch(Exception e){
	        		adInit=false;
	        		ToastDialog.show(activity, activity.getString(R.string.net_fail), Toast.LENGTH_SHORT);
	        	}
	        }else{
	        	ToastDialog.show(activity, activity.getString(R.string.net_fail), Toast.LENGTH_SHORT);
	        } 	
	    }
	}
}
