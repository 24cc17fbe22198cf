package com.brivezo.model;

/**
 * Movie grade counts (movie_Relation → Relation).
 */
public class GradeStatis {
    private int gradeBadCount;
    private int gradeMediumCount;
    private int gradeGoodCount;

    public GradeStatis() {
    }

    public int getGradeBadCount() {
        return gradeBadCount;
    }

    public void setGradeBadCount(int gradeBadCount) {
        this.gradeBadCount = gradeBadCount;
    }

    public int getGradeMediumCount() {
        return gradeMediumCount;
    }

    public void setGradeMediumCount(int gradeMediumCount) {
        this.gradeMediumCount = gradeMediumCount;
    }

    public int getGradeGoodCount() {
        return gradeGoodCount;
    }

    public void setGradeGoodCount(int gradeGoodCount) {
        this.gradeGoodCount = gradeGoodCount;
    }
}
