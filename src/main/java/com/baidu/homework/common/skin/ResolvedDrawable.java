/*
 * Pairs a drawable with whether it came from a skin or from the fallback resource. Each factory
 * sets only one of the two fields. getDrawable prefers the skin drawable, and isSkin is true only
 * when a non-null skin drawable was given.
 */
package com.baidu.homework.common.skin;

import android.graphics.drawable.Drawable;

public class ResolvedDrawable {
	private Drawable fallbackDrawable;
	private Drawable skinDrawable;
	private ResolvedDrawable(Drawable fallback, Drawable skin) {
		this.fallbackDrawable = fallback;
		this.skinDrawable = skin;
	}

	public static ResolvedDrawable ofSkin(Drawable drawable) {
		return new ResolvedDrawable(null, drawable);
	}

	public static ResolvedDrawable ofFallback(Drawable drawable) {
		return new ResolvedDrawable(drawable, null);
	}

	public boolean isSkin() {
		return skinDrawable != null;
	}

	public Drawable getDrawable() {
		return skinDrawable != null ? skinDrawable : fallbackDrawable;
	}
}
