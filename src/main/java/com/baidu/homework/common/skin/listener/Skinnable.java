package com.baidu.homework.common.skin.listener;

/**
 * A screen whose views take skin resources; the skin provider keeps the live ones.
 */
public interface Skinnable {
}
