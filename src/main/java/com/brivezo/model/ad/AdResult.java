package com.brivezo.model.ad;

import java.util.List;

/**
 * App ads: sale-period and normal-period texts.
 */
public class AdResult {
    private Price salePrice;
    private Price normalPrice;

    public AdResult() {
    }

    public Price getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Price salePrice) {
        this.salePrice = salePrice;
    }

    public Price getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(Price normalPrice) {
        this.normalPrice = normalPrice;
    }

    /** Texts of one period and the times it runs. */
    public static class Price {
        private List<AdMsg> adMsgs;
        private List<AdTime> soldList;

        public List<AdMsg> getAdMsgs() {
            return adMsgs;
        }

        public void setAdMsgs(List<AdMsg> adMsgs) {
            this.adMsgs = adMsgs;
        }

        public List<AdTime> getSoldList() {
            return soldList;
        }

        public void setSoldList(List<AdTime> soldList) {
            this.soldList = soldList;
        }
    }
}
