package com.brivezo.model;

import com.brivezo.model.user.UserCrazyCard;

import java.util.List;

/**
 * Seat map / sold seats reply (seat_Hall, seat_Query).
 */
public class SeatResultData {
    private List<Seat> seats;
    private int canBuyCnt;
    private String message;
    private String errorseatMessage;
    private UserCrazyCard crazy;

    public SeatResultData() {
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public int getCanBuyCnt() {
        return canBuyCnt;
    }

    public void setCanBuyCnt(int canBuyCnt) {
        this.canBuyCnt = canBuyCnt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorseatMessage() {
        return errorseatMessage;
    }

    public void setErrorseatMessage(String errorseatMessage) {
        this.errorseatMessage = errorseatMessage;
    }

    public UserCrazyCard getCrazy() {
        return crazy;
    }

    public void setCrazy(UserCrazyCard crazy) {
        this.crazy = crazy;
    }
}
