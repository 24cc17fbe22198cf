package com.brivezo.model.card;

/**
 * 影迷卡 (card_Cardlist).
 */
public class CinephileCard {
    private long createTime;
    private String imageUrl;
    private CardDetail detail;

    public CinephileCard() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public CardDetail getDetail() {
        return detail;
    }

    public void setDetail(CardDetail detail) {
        this.detail = detail;
    }
}
