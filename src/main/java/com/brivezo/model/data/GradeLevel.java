/*
 * Three int constants rank a movie's reception from 0 upward, alongside an empty marker annotation
 * Type.
 */
package com.brivezo.model.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface GradeLevel {
    /**
     * SOURCE retention drops this annotation at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}


    /** 电影评分等级：反响较差 */
    public static final int GRADE_LEVEL_BAD = 0;
    /** 电影评分等级：反响一般 */
    public static final int GRADE_LEVEL_MEDIUM = 1;
    /** 电影评分等级：反响良好 */
    public static final int GRADE_LEVEL_GOOD = 2;
}
