/*
 * Pages banner images for a pager and opens a banner's target when it is tapped. The constructor
 * fixes one image size for every page, instantiateItem inflates a page, loads its image at that
 * size and tags the page with its Banner, and onClick reads that tag back to choose where to go.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivezo.cinephile.R;
import com.brivezo.model.Banner;
import com.brivezo.ptr.adapter.AdapterPagerBase;

import java.util.List;

import unnamed.AccountManager;
import unnamed.Navigator;
import unnamed.NetworkUtils2;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.UrlUtils;

public class AdapterBanner extends AdapterPagerBase<Banner> implements View.OnClickListener {

    private final int width;
    private final int height;

    public AdapterBanner(Context mContext, List<Banner> mList) {
        super(mContext, mList);
        // Width is the screen width capped at 640, and height keeps a 1242:780 width-to-height
        // ratio with integer division. For example, a 1080 screen gives 640 by 401 and a 480
        // screen gives 480 by 301.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        width = screenWidth < 640 ? screenWidth : 640;
        height = width * 780 / 1242;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.adapter_banner, null);
        ImageView iv_banner = (ImageView) view.findViewById(R.id.iv_banner);

        Banner banner = getItem(position);
        if (banner != null) {
            loadImage(iv_banner, banner.getImagePath(), width, height);
        }

        container.addView(view);

        view.setTag(banner);
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        Banner banner = (Banner) v.getTag();
        // With no network only a toast appears; a null banner or a logged-out user makes the tap
        // do nothing, and the generic opener runs only when UrlUtils.handleUrl returns false.
        if (!NetworkUtils2.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, R.string.network_disabled_toast);
        } else if (banner != null && AccountManager.isLoggedIn(mContext)) {
            if (!UrlUtils.handleUrl(mContext, banner.getTargetUrl())) {
                Navigator.openUrl(mContext, banner.getTargetUrl());
            }
        }
    }
}
