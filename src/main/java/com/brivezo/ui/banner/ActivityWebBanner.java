/*
 * Web banner page that adds a share menu item on top of the inherited web view screen. Choosing
 * share opens a ShareBannerDialog wired to shareListener. When a platform is picked,
 * createShareData shows a progress indicator, logs a "share_banner" event and builds the payload
 * from the inherited url and the activity title. A successful share logs "share_banner_success",
 * and onResume later closes the progress indicator.
 */
package com.brivezo.ui.banner;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brivezo.cinephile.R;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.ui.common.ActivityWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import unnamed.ProgressUtils;
import unnamed.ShareData;

public class ActivityWebBanner extends ActivityWebView implements View.OnClickListener{

	public static Intent createStartIntent(@NonNull Context context, String title, String url, boolean showWebTitle){
		Intent it = new Intent(context, ActivityWebBanner.class);
		it.putExtra("extra_title", title);
		it.putExtra("extra_url", url);
		it.putExtra("extra_show_web_title", showWebTitle);
		return it;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_web_banner, menu);
		// The share menu is inflated first, then the parent gets the same menu to add to and
		// decides the return value.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_share) {
			final ShareDialog dialog = new ShareBannerDialog(this);
			dialog.setListener(shareListener);
			dialog.show();
			return true;
		}
		// Any item other than share falls through to the parent handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// close any loading dialog still showing when coming back to this page
		ProgressUtils.dismissProgress();
	}

	/**
	 * Success events carry the same platform and page url keys as the attempt event in
	 * createShareData, so attempts and successes can be matched per banner.
	 */
	private ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
		@Override
		public void onShareSuccess(String platform) {
			HashMap<String, String> params = new HashMap<>();
			params.put("platform", platform);
			params.put("url", ActivityWebBanner.this.url);
			MobclickAgent.onEvent(ActivityWebBanner.this, "share_banner_success", params);
		}
	};

	/**
	 * Non-static inner class so it can reach the activity's url and buildShareData.
	 */
	class ShareBannerDialog extends ShareDialog{

		public ShareBannerDialog(Context context) {
			super(context);
		}

		@Override
		public ShareData createShareData(String platform) {
			// This progress indicator stays up until onResume dismisses it when the user comes
			// back to the page.
			ProgressUtils.showProgress(ActivityWebBanner.this);

			HashMap<String, String> params = new HashMap<>();
			params.put("platform", platform);
			params.put("url", ActivityWebBanner.this.url);
			MobclickAgent.onEvent(ActivityWebBanner.this, "share_banner", params);

			return ActivityWebBanner.this.buildShareData();
		}
	}

	private ShareData buildShareData(){
		ShareData shareData = new ShareData();

		shareData.webpage = "webpage";
		shareData.setImageResource(this, R.mipmap.ic_launcher);
		shareData.url = url;
		shareData.siteUrl = url;
		// The title is read when sharing happens, so whatever title the activity shows at that
		// moment is used.
		shareData.title = getTitle().toString();
		shareData.text ="只为电影疯狂";

		return shareData;
	}
}
