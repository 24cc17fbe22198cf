/*
 * Backs the seat-selection screen. It loads the showing, the hall seats and the sold seats over
 * the network and hands each result to the attached view, formats showing and seat data into
 * display and request strings, and runs the order flow. An order is created by submitOrder and
 * confirmed through checkOrderStatus. Every order result then goes through handleOrderResult,
 * which re-queries every two seconds while the status stays "3". Async callbacks and delayed
 * runnables check the view for null because detachView may run before they fire, and all delays
 * share one Handler and the orderPolling flag.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brivezo.cinephile.R;
import com.brivezo.model.Seat;
import com.brivezo.model.SeatResultData;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.ui.purchase.chooseSeat.ActivityChooseSeat;

import java.util.List;

public class ChooseSeatPresenter extends BasePresenterImpl<ChooseSeatContract.View2> implements ChooseSeatContract.Presenter {

    /**
     * Each name ends in a space so that the HH:mm time appended after it in formatPlanInfo stays
     * separated; the array is passed to TimeUtils.getWeekdayName as its name table.
     */
    private static final String[] WEEK_DAYS = {"周日 ", "周一 ", "周二 ", "周三 ", "周四 ", "周五 ", "周六 "};

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * presenter, so every delayed toast, state change and re-query runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only in the status-"3" branch of handleOrderResult. It is cleared whenever a result is
     * handled, whenever a request fails through onOrderFailed, and when the view is gone by the
     * time a re-query comes due.
     */
    private boolean orderPolling;

    @Override
    public void loadMoviePlan(String planId) {
        // A failure is reported as showMoviePlan(null), so the view must accept null.
        PlanApi.loadPlanDetail(view.getContext(), planId, new SimpleCallback<MoviePlan>() {

            @Override
            public void onSuccess(MoviePlan plan, HttpResponse resp) {
                if (view != null) {
                    view.showMoviePlan(plan);
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                if (view != null) {
                    view.showMoviePlan(null);
                }
            }
        });
    }

    @Override
    public void refreshSeats(String hallId, String cinemaId, String planId) {
        // Each request is repeated only when the view reports that part as empty, so a refresh
        // after a partial failure reloads only what is missing; both requests may be in flight at
        // once.
        if (view.isSeatEmpty()) {
            loadHallSeats(hallId, cinemaId, planId);
        }
        if (view.isSoldSeatEmpty()) {
            loadSoldSeats(planId);
        }
    }

    /**
     * As with the other loads, a failure reaches the view as showHallSeats(null).
     */
    private void loadHallSeats(String hallId, String cinemaId, String planId) {
        PlanApi.loadHallSeats(view.getContext(), cinemaId, hallId, planId, new SimpleCallback<SeatResultData>() {

            @Override
            public void onSuccess(SeatResultData seatResult, HttpResponse resp) {
                if (view != null) {
                    view.showHallSeats(seatResult);
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                if (view != null) {
                    view.showHallSeats(null);
                }
            }
        });
    }

    @Override
    public void loadSoldSeats(String planId) {
        // The view is switched to seat state 1 before the request starts. The callback then
        // reports either the data with an empty error text, or null with the server message.
        view.showSeatState(1);
        PlanApi.loadSoldSeats(view.getContext(), planId, new SimpleCallback<SeatResultData>() {

            @Override
            public void onSuccess(SeatResultData soldSeats, HttpResponse resp) {
                if (view != null) {
                    view.showSoldSeats(soldSeats, "");
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                if (view != null) {
                    view.showSoldSeats(null, msg);
                }
            }
        });
    }

    @Override
    public String formatPlanInfo(ChooseSeatExtra extra) {
        StringBuilder builder = new StringBuilder();
        // The date part is added only when the plan time text is non-empty, and it is built as
        // month-day, then a day label, then hour:minute.
        if (!TextUtils.isEmpty(extra.getPlanTime())) {
            long planTime = extra.getPlanTimeLong();
            builder.append(TimeUtils.formatTime(planTime, "MM-dd "));
            // The number of days from now to the showing picks the label. A count inside
            // ActivityChooseSeat.DAYS uses that entry; anything else, whether past or further
            // ahead, falls back to the weekday name.
            int days = TimeUtils.daysBetween(System.currentTimeMillis(),
                    planTime);
            if (days >= 0 && days < ActivityChooseSeat.DAYS.length) {
                builder.append(ActivityChooseSeat.DAYS[days]);
            } else {
                String weekdayName = TimeUtils.getWeekdayName(planTime, WEEK_DAYS);
                builder.append(weekdayName);
            }
            builder.append(TimeUtils.formatTime(planTime, "HH:mm"));
        }

        // The bracket part appears when either field is present. Screen type "3D" with language
        // "English" gives "（3D English）", and screen type alone gives "（3D ）" with the trailing
        // space kept.
        if (!TextUtils.isEmpty(extra.getScreenType())
                || !TextUtils.isEmpty(extra.getLanguage())) {
            builder.append("（");
            if (!TextUtils.isEmpty(extra.getScreenType())) {
                builder.append(extra.getScreenType()).append(" ");
            }
            if (!TextUtils.isEmpty(extra.getLanguage())) {
                builder.append(extra.getLanguage());
            }
            builder.append("）");
        }

        return builder.toString();
    }

    @Override
    public PayOrderExtra buildPayOrderExtra(ChooseSeatExtra extra, List<Seat> seats) {
        // Copies the showing fields from the screen's extra and adds the seats as formatSeatInfo
        // text.
        PayOrderExtra payExtra = new PayOrderExtra();
        payExtra.setMovieId(extra.getMovieId());
        payExtra.setMovieName(extra.getMovieName());
        payExtra.setPlanTime(extra.getPlanTime());
        payExtra.setScreenType(extra.getScreenType());
        payExtra.setLanguage(extra.getLanguage());
        payExtra.setCinemaId(extra.getCinemaId());
        payExtra.setCinemaName(extra.getCinemaName());
        payExtra.setHallName(extra.getHallName());
        payExtra.setSeatInfo(formatSeatInfo(seats));
        return payExtra;
    }

    @Override
    public void submitOrder(String planId, String seatNos, String seatInfo, final String mobile) {
        // Uses uptime rather than wall-clock time, so the minimum-delay arithmetic in onFailure is
        // unaffected by clock changes.
        final long now = SystemClock.uptimeMillis();
        // 提交购票
        OrderApi.createOrder(view.getContext(), seatNos, seatInfo, planId, mobile,
                new SimpleCallback<Order>() {
                    @Override
                    public void onSuccess(Order data, HttpResponse resp) {
                        if (view != null) {
                            // The view's reset flag is raised, and the new order id goes straight
                            // to checkOrderStatus.
                            view.setNeedResetSeatView(true);

                            checkOrderStatus(data.getOrderId(), mobile);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, HttpResponse resp) {
                        if (view != null) {
                            // 距提交不足1.5秒时，延迟到满1.5秒再处理。
                            long elapse = SystemClock.uptimeMillis() - now;
                            long loadingMills = 1500; // 1.5秒
                            // For example, a failure after 400 ms waits 1100 ms, and one after
                            // 2000 ms waits 0.
                            long waitTime = elapse < loadingMills ? loadingMills - elapse : 0;
                            // Only codes 3 and 4 are delayed and toast the server message. Any
                            // other code shows the fail state at once, adding a network toast only
                            // when the device is offline.
                            if (code == 3) {
                                showStartPayDelayed(waitTime, msg);
                            } else if (code == 4) {
                                showPayLimitDelayed(waitTime, msg);
                            } else {
                                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                                    ToastUtils.showShortRes(view.getContext(), R.string.network_disabled_toast);
                                }
                                view.showOrderFailState();
                            }
                        }
                    }
                });
    }

    /**
     * Both delayed helpers re-check the view when they run, because the screen may be detached
     * during the wait.
     */
    private void showStartPayDelayed(long delay, final String msg) {
        postDelayed(delay, new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    ToastUtils.showShort(view.getContext(), msg);
                    view.showStartPayState();
                }
            }
        });
    }

    private void showPayLimitDelayed(long delay, final String msg) {
        postDelayed(delay, new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    ToastUtils.showShort(view.getContext(), msg);
                    view.showPayPasswordLimitState();
                }
            }
        });
    }

    @Override
    public void checkOrderStatus(String orderId, String mobile) {
        // A payOrder result goes through handleOrderResult just like a query result. A failure
        // ends polling and shows the fail state before the optional offline toast.
        OrderApi.payOrder(view.getContext(), orderId, mobile, new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order data, HttpResponse resp) {
                handleOrderResult(data);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                if (view != null) {
                    onOrderFailed();

                    if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                        ToastUtils.showShortRes(view.getContext(), R.string.network_disabled_toast);
                    }
                }
            }
        });
    }

    @Override
    public void queryOrder(final String orderId) {
        // Each re-query issued during polling lands here. Its result re-enters handleOrderResult,
        // which may schedule the next one, so the chain continues until the status is no longer
        // "3", a request fails, or the view detaches.
        OrderApi.loadOrderDetail(view.getContext(), orderId, new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order data, HttpResponse resp) {
                handleOrderResult(data);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse resp) {
                // onOrderFailed checks the view itself, so no null check is needed here.
                onOrderFailed();
            }
        });
    }

    @Override
    public boolean isOrderPolling() {
        return orderPolling;
    }

    private void handleOrderResult(final Order order) {
        if (view != null) {
            // The view receives every result, intermediate ones included, before the status
            // decides what happens next.
            view.updatePayTicketOrder(order);

            // Cleared first so that only the status-"3" branch leaves the flag set.
            orderPolling = false;
            // Status "3" polls again after 2000 ms, and "4" shows success and clears the request
            // cache. Any other status, including null, counts as failure.
            if ("3".equals(order.getOrderStatus())) {
                orderPolling = true;
                // 2秒后继续查询订单状态。
                postDelayed(2000, new Runnable() {
                    @Override
                    public void run() {
                        // If the view has been detached when the re-query comes due, polling stops
                        // and only the flag is cleared.
                        if (view != null) {
                            queryOrder(order.getOrderId());
                        } else {
                            orderPolling = false;
                        }
                    }
                });
            } else if ("4".equals(order.getOrderStatus())) {
                view.showOrderSucceedState(order);
                // 购票成功后，清除缓存。
                RequestCacheManager.getInstance().clearCache();
            } else {
                onOrderFailed();
            }
        }
    }

    /**
     * Shared end point for the failure paths. It clears the polling flag even when no view is
     * attached.
     */
    private void onOrderFailed() {
        orderPolling = false;
        if (view != null) {
            view.showOrderFailState();
        }
    }

    @Override
    public String formatSeatNos(List<Seat> seats) {
        StringBuilder builder = new StringBuilder();
        // Joins seat numbers with commas and no trailing comma, so seats numbered A and B give
        // "A,B"; a size of zero gives an empty string.
        int size = ListUtils.size(seats);
        for (int i = 0; i < size; i++) {
            builder.append(seats.get(i).getSeatNo());
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public String formatSeatInfo(List<Seat> seats) {
        StringBuilder builder = new StringBuilder();
        int size = ListUtils.size(seats);
        for (int i = 0; i < size; i++) {
            Seat seat = seats.get(i);
            // Each seat becomes piece_row_col, and seats are joined by commas: piece 1, row 5,
            // columns 8 and 9 give "1_5_8,1_5_9".
            builder.append(seat.getSeatPieceNo()).append("_").append(seat.getSeatRow()).append("_").append(seat.getSeatCol());
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void releaseSeats() {
        // No callback is passed, so the outcome never reaches the view.
        OrderApi.deleteUnpaidOrder(view.getContext(), null);
    }

    private void postDelayed(long delay, Runnable r) {
        // detachView does not cancel runnables posted here, which is why each runnable checks the
        // view when it runs.
        mHandler.postDelayed(r, delay);
    }
}
