package com.brivezo.model;

/**
 * 座位. seatState: 0 可选, 1 售出, 2 不可卖, 200 已选 (see SeatView).
 */
public class Seat {
    public static final int STATE_AVAILABLE = 0;
    public static final int STATE_SELECTED = 200;

    private String seatNo;
    private String seatPieceNo;
    private String seatRow;
    private String seatCol;
    private int graphRow;
    private int graphCol;
    private int seatState;
    private int seatType;//1 = 情侣座
    private String seatInfo;
    private boolean loverL;//情侣座左半边

    public Seat() {
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getSeatPieceNo() {
        return seatPieceNo;
    }

    public void setSeatPieceNo(String seatPieceNo) {
        this.seatPieceNo = seatPieceNo;
    }

    public String getSeatRow() {
        return seatRow;
    }

    public void setSeatRow(String seatRow) {
        this.seatRow = seatRow;
    }

    public String getSeatCol() {
        return seatCol;
    }

    public void setSeatCol(String seatCol) {
        this.seatCol = seatCol;
    }

    public int getGraphRow() {
        return graphRow;
    }

    public void setGraphRow(int graphRow) {
        this.graphRow = graphRow;
    }

    public int getGraphCol() {
        return graphCol;
    }

    public void setGraphCol(int graphCol) {
        this.graphCol = graphCol;
    }

    public int getSeatState() {
        return seatState;
    }

    public void setSeatState(int seatState) {
        this.seatState = seatState;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public boolean isLoverL() {
        return loverL;
    }

    public void setLoverL(boolean loverL) {
        this.loverL = loverL;
    }

    /** Key of SeatView's seat map: "graphRow-graphCol". */
    public String getSeatKey() {
        return graphRow + "-" + graphCol;
    }

    public boolean isSelectable() {
        return seatState == STATE_AVAILABLE;
    }

    public boolean isSelected() {
        return seatState == STATE_SELECTED;
    }

    public void selectSeat() {
        seatState = STATE_SELECTED;
    }

    public void cancelSelected() {
        seatState = STATE_AVAILABLE;
    }
}
