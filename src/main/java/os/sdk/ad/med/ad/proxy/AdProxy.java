/*
 * Base for one ad source that a group tries in turn. Subclasses report isReady and perform the
 * show, and this class moves every show onto the activity's UI thread. tryShowAt and tryShowNow
 * check readiness first and return whether a show was posted, which lets AdProxyGroup stop at the
 * first ready proxy.
 */
package os.sdk.ad.med.ad.proxy;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import os.sdk.ad.med.ad.AdConfig.AdPlatform;
import os.sdk.ad.med.utils.LogUtil;

public abstract class AdProxy {
	/**
	 * Static, so each constructor call overwrites the unit id seen by every proxy.
	 */
	protected static String adUnitId;
	protected AdProxyGroup group;
	protected AdPlatform platform = AdPlatform.UNKNOW;
	protected Activity activity;


	public AdProxy(Activity activity, AdProxyGroup group, String adUnitId, int entry) {
		this.activity = activity;
		this.group = group;
		AdProxy.adUnitId = adUnitId;
	}

	public boolean tryShowAt(final int entry){
		if(isReady()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdAt(entry);
				}
			});
			// true means only that showAdAt was posted; it runs later on the UI thread.
			LogUtil.e("AdProxy"," 展示成功 "+ platform);
			return true;
		}else{
			LogUtil.e("AdProxy"," 展示失败 "+ platform);
			return false;
		}

	}

	public boolean tryShowNow(){
		if(isReady()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdNow();
				}
			});
			LogUtil.e("AdProxy"," 展示成功 "+ platform);
			return true;
		}else{
			LogUtil.e("AdProxy"," 展示失败 "+ platform);
			return false;
		}
	}

	/**
	 * 立即显示广告
	 */
	public abstract void showAdNow();

	/**
	 * delay is in milliseconds. Each call creates its own Timer, cancelled once its task has run,
	 * and showAd runs without checking isReady.
	 */
	public void scheduleShowAfter(int delay){
	    final Timer timer = new Timer();
		TimerTask task = new TimerTask(){
	        public void run(){
	        	activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAd();
					}
				});
	        	timer.cancel();
	        }
	    };
     
	    timer.schedule(task, delay); // 第二个是多少时间间隔毫秒后，比如1000就是1S
	}
	
	public abstract boolean isReady();
	public abstract void showAd();
	public abstract void showAdAt(int entry);

}
