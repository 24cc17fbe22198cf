/*
 * Lists the cinemas showing a given movie on a given date in a full-screen transparent dialog,
 * with the current cinema pinned to the top. Showing the dialog starts the list's loading. The
 * list's refresh callback runs loadCinemas, which queries with the date as both range bounds and
 * hands the result to showCinemas. Picking a cinema forwards it to the listener and dismisses the
 * dialog. A tap that reaches the root view dismisses it too.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.adapter.AdapterCinemaChange;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaResult;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CinemaApi;
import unnamed.CollectionUtils;
import unnamed.ListViewHelper;
import unnamed.PlanListListener;
import unnamed.ResponseInfo;

/**
 * 影院切换弹窗
 */
public class CinemaChangeDialog extends Dialog implements DialogInterface.OnShowListener,
        View.OnClickListener, PlanListListener {

    @BindView(R.id.lv)
    public PRListView lv;

    private String date;
    private Movie movie;
    private Cinema cinema;
    private AdapterCinemaChange adapter;

    private AdapterCinemaChange.CinemaChangeListener listener;

    public CinemaChangeDialog(@NonNull Context context, @NonNull Movie movie, @NonNull Cinema cinema, @NonNull String date) {
        super(context, com.brivezo.cinephile.R.style.Dialog_Transparent);
        this.movie = movie;
        this.date = date;
        this.cinema = cinema;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Loading starts only in onShow, after onCreate has bound lv, not here in the constructor.
        setOnShowListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), com.brivezo.cinephile.R.layout.dialog_movie_plan_change, null);
        ButterKnife.bind(this, view);

        setupViews(view);

        setContentView(view);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(com.brivezo.cinephile.R.style.Animation_Fade);
        window.setGravity(Gravity.TOP);
    }

    private void setupViews(View view) {
        adapter = new AdapterCinemaChange(getContext(), cinema);
        adapter.setClickListener(new AdapterCinemaChange.CinemaChangeListener() {
            @Override
            public void onPerformClickCinema(Cinema cinema) {
                if (CinemaChangeDialog.this.listener != null) {
                    CinemaChangeDialog.this.listener.onPerformClickCinema(cinema);
                }
                CinemaChangeDialog.this.dismiss();
            }
        });
        lv.setAdapter(adapter);
        lv.getSetting().setLoadingTip(com.brivezo.cinephile.R.string.tip_loading_cinemas);
        lv.getSetting().setEmptyTip("影片当天没上映，切换其他日期看看吧～");
        lv.setIOnRefreshListener(this);

        // Taps on the backdrop reach the root view and close the dialog through onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onRefresh() {
        loadCinemas();
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onShow(DialogInterface d) {
        lv.startLoading();
    }

    private void loadCinemas() {
        lv.showLoadingProgress();
        CinemaApi.queryMovieCinemas(getContext(), movie.getMovieId(), date, date, new ApiCallback<CinemaResult>() {
            @Override
            public void onSuccess(@NonNull CinemaResult result, ResponseInfo ri) {
                showCinemas(result);
            }

            @Override
            public void onFailure(int code, String message, ResponseInfo ri) {
                // A failed request is shown the same way as an empty result: showCinemas passes an
                // empty list on.
                showCinemas((CinemaResult) null);
            }
        });
    }

    private void showCinemas(CinemaResult result) {
        List<Cinema> items = new ArrayList<>();
        // With no result or no cinemas, items stays empty, and that empty list still goes to
        // handleResult.
        if (result != null && !CollectionUtils.isEmpty(result.getCinemas())) {
            List<Cinema> cinemas = result.getCinemas(); // 影院列表
            List<Cinema> favorCinemas = ModelHelper.combinFavorCinemas(result); // 收藏的影院

            items.addAll(cinemas);
            // Favourites are appended only when not already present, judged by Cinema's equals, so
            // a favourite that is also showing appears once.
            for (Cinema cinema : new ArrayList<>(favorCinemas)) {
                if (!items.contains(cinema)) {
                    items.add(cinema);
                }
            }

            ModelHelper.calcCinemaDistance(getContext(), items);

            // 排序，当前影院排在最前
            Collections.sort(items);
            Collections.sort(items, new Comparator<Cinema>() {
                @Override
                public int compare(Cinema l, Cinema r) {
                    return compareCinemas(l, r);
                }

                public int compareCinemas(Cinema left, Cinema right) {
                    // Here cinema is the dialog's field, the cinema given to the constructor, not
                    // an entry of the list.
                    if (left.getCinemaId().equals(cinema.getCinemaId())) {
                        return -1;
                    } else if (right.getCinemaId().equals(cinema.getCinemaId())) {
                        return 1;
                    }
                    return 0;
                }
            });
        }

        // 显示列表项
        ListViewHelper.handleResult(lv, adapter, items);
    }

    public void setListener(AdapterCinemaChange.CinemaChangeListener listener) {
        this.listener = listener;
    }
}
