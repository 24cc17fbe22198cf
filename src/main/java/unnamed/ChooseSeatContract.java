/*
 * Pairs the seat-selection presenter with its view. The presenter fetches the showing, the hall
 * layout and the sold seats, and pushes each result into View2, or null on failure. It also turns
 * the chosen seats into request strings and drives ordering: submitOrder leads into
 * checkOrderStatus and, while the order is unresolved, into repeated queryOrder calls. The view
 * reports whether its seat data is empty, so the presenter knows which requests to repeat, and it
 * receives the pay, fail and success states.
 */
package unnamed;

import com.brivezo.model.Seat;
import com.brivezo.model.SeatResultData;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;

import java.util.List;

public class ChooseSeatContract {

    interface Presenter extends BasePresenter<View2> {

        void loadMoviePlan(String planId);

        void refreshSeats(String hallId, String cinemaId, String planId);

        void loadSoldSeats(String planId);

        /**
         * 将场次的时间，电影制式，语言等格式化显示在界面上。
         */
        String formatPlanInfo(ChooseSeatExtra extra);

        /**
         * 构造出支付的extra参数。
         */
        PayOrderExtra buildPayOrderExtra(ChooseSeatExtra extra, List<Seat> seats);

        void submitOrder(String planId, String seatNos, String seatInfo, String mobile);

        /**
         * 检查订单状态。
         *
         * @param orderId  订单ID
         * @param mobile   手机号
         */
        void checkOrderStatus(String orderId, String mobile);

        void queryOrder(String orderId);

        boolean isOrderPolling();

        /**
         * 格式化选择的座位，返回一个以逗号分隔的座位的编号。
         */
        String formatSeatNos(List<Seat> seats);

        /**
         * 格式化座位的信息。
         */
        String formatSeatInfo(List<Seat> seats);

        /**
         * 释放已经被占的座位。
         */
        void releaseSeats();
    }

    public interface View2 extends BaseView {

        void showMoviePlan(MoviePlan plan);

        void showHallSeats(SeatResultData seatResult);

        void showSoldSeats(SeatResultData soldSeats, String errorInfo);

        void showStartPayState();

        void showPayPasswordLimitState();

        void showOrderFailState();

        void showOrderSucceedState(Order order);

        void updatePayTicketOrder(Order order);

        /**
         * Read by refreshSeats, together with isSoldSeatEmpty, to decide which of the two seat
         * requests to repeat.
         */
        boolean isSeatEmpty();

        boolean isSoldSeatEmpty();

        /**
         * Set to true by the presenter as soon as an order has been created.
         */
        void setNeedResetSeatView(boolean needResetSeatView);

        void showSeatState(int state);
    }
}
