/*
 * Holds one user statistic, the count of bound accounts, as a plain bean; unlike the other models
 * here it is not Parcelable.
 */
package com.brivezo.model.user;

/**
 * Desc:   用户统计信息
 */
public class UserStatistic {

    private int crazyCardRelationCount;//绑定疯狂观影人数

    public int getCrazyCardRelationCount() {
        return crazyCardRelationCount;
    }

    public void setCrazyCardRelationCount(int crazyCardRelationCount) {
        this.crazyCardRelationCount = crazyCardRelationCount;
    }

    @Override
    public String toString() {
        return "UserStatistic{" +
                ", crazyCardRelationCount=" + crazyCardRelationCount +
                '}';
    }
}
