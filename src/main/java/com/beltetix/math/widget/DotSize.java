/*
 * Lists the two dot sizes, Small and Big, for callers to choose from.
 */
package com.beltetix.math.widget;

/**
 * 点大小
 */
public enum DotSize {
    Small, Big;
}
