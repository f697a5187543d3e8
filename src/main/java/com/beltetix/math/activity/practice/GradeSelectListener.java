/*
 * Callback that reports which grade was picked and at which list position.
 */
package com.beltetix.math.activity.practice;

public interface GradeSelectListener {

    void onGradeSelected(int position, Grade grade);
}
