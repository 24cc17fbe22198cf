/*
 * Shows a full-screen dialog listing the cinemas that screen a movie on one date, so the user can
 * pick a different cinema. onShow starts the list's loading, and onRefresh, registered as the
 * list's refresh callback, requests the cinemas through loadCinemas. The response, or null on
 * failure, goes to showCinemas, which merges in favourite cinemas, sorts them and hands the list
 * to the adapter. A row tap forwards the cinema to the listener set by setOnCinemaClickListener
 * and then dismisses the dialog.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import unnamed.CinemaApi;
import unnamed.HttpResponse;
import unnamed.ListUtils;
import unnamed.PagingListener;
import unnamed.RefreshHelper;
import unnamed.SimpleCallback;

/**
 * 影片详情——选择影院
 */
class CinemaChangeDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener, PagingListener {

    private CinemaChangeAdapter.OnCinemaClickListener cinemaClickListener;

    @BindView(R.id.lv)          PRListView lv;

    // 影院适配器
    private CinemaChangeAdapter cinemaAdapter;

    // 相关影片
    private Movie movie;
    // 已选择的影院
    private Cinema cinema;
    // 已选择日期
    private String date;

    /**
     * Construction only stores the arguments and registers the show listener; the views are built
     * later in onCreate.
     */
    CinemaChangeDialog(@NonNull Context context, @NonNull Movie movie,
                       @NonNull Cinema cinema, @NonNull String date) {
        super(context, com.brivezo.cinephile.R.style.Dialog_Transparent);

        this.movie  = movie;
        this.date   = date;
        this.cinema = cinema;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is bound before initViews runs because initViews needs lv, which
        // ButterKnife.bind finds inside the inflated root.
        View root = View.inflate(getContext(), com.brivezo.cinephile.R.layout.dialog_movie_plan_change, null);
        ButterKnife.bind(this, root);
        initViews(root);
        setContentView(root);

        Window window = getWindow();

        // The window is stretched to match the parent in both directions and pinned to the top; if
        // there is no window, these steps are skipped.
        if(window != null){
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(com.brivezo.cinephile.R.style.Animation_Fade);
            window.setGravity(Gravity.TOP);
        }
    }

    /**
     * 初始化子View
     */
    private void initViews(View parent){
        cinemaAdapter = new CinemaChangeAdapter(getContext(), cinema);
        // The inner listener always dismisses after forwarding, so picking a cinema closes the
        // dialog even when no outer listener is set.
        cinemaAdapter.setOnCinemaClickListener(new CinemaChangeAdapter.OnCinemaClickListener() {
            @Override
            public void onCinemaClick(Cinema cinema) {
                if(cinemaClickListener != null){
                    cinemaClickListener.onCinemaClick(cinema);
                }

                dismiss();
            }
        });

        lv.setAdapter(cinemaAdapter);
        lv.getSetting().setLoadingText(com.brivezo.cinephile.R.string.tip_loading_cinemas);
        lv.getSetting().setNoDataLabel("影片当天没上映，切换其他日期看看吧～");
        lv.setIOnRefreshListener(this);

        // Clicks on the root view itself reach onClick, which dismisses the dialog.
        parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击消失
        dismiss();
    }

    @Override
    public void onRefresh() {
        loadCinemas();
    }

    @Override
    public void loadMore() {
        // 不分页
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // 进行刷新
        lv.startLoading();
    }

    /**
     * 请求影院数据
     */
    private void loadCinemas() {
        lv.showLoadingProgress();
        // A failure is turned into a null result, so showCinemas passes an empty list on to the
        // adapter.
        CinemaApi.queryScreeningCinemas(getContext(), movie.getMovieId(), date, date, new SimpleCallback<CinemaResult>() {
            @Override
            public void onSuccess(CinemaResult data, HttpResponse response) {
                showCinemas(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg, HttpResponse response) {
                showCinemas((CinemaResult) null);
            }
        });
    }

    /**
     * 显示影院
     */
    private void showCinemas(CinemaResult cinemaResult) {
        List<Cinema> cinemas = new ArrayList<>();

        // A null result or an empty cinema list leaves cinemas empty, and the empty list is still
        // handed to the adapter below.
        if (cinemaResult != null && !ListUtils.isEmpty(cinemaResult.getCinemas())) {
            List<Cinema> realCinemas = cinemaResult.getCinemas();
            List<Cinema> favorCinemas = ModelHelper.combinFavorCinemas(cinemaResult);

            cinemas.addAll(realCinemas);

            // 加上不在列表中的收藏影院
            List<Cinema> tmp = new ArrayList<>(favorCinemas);
            for (Cinema cinema : tmp) {
                if(!cinemas.contains(cinema)){
                    cinemas.add(cinema);
                }
            }

            // 计算距离
            ModelHelper.calcCinemaDistance(getContext(), cinemas);
            // 升序排列
            Collections.sort(cinemas);
            Collections.sort(cinemas, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByCurrentCinema((Cinema) o, (Cinema) t1);
                }

                private int compareByCurrentCinema(Cinema shc1, Cinema shc2){
                    if(shc1.getCinemaId().equals(cinema.getCinemaId())){
                        return -1;
                    }else if(shc2.getCinemaId().equals(cinema.getCinemaId())){
                        return 1;
                    }else {
                        return 0;
                    }
                }
            });
        }

        RefreshHelper.setDataAndRefresh(lv, cinemaAdapter, cinemas);
    }

    void setOnCinemaClickListener(CinemaChangeAdapter.OnCinemaClickListener cinemaClickListener) {
        this.cinemaClickListener = cinemaClickListener;
    }
}
