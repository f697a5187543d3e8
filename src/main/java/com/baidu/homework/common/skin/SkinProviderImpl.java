/*
 * Default skin provider over the app's own resources. Its resolver gets the context's Resources as
 * the skin resources and no package, so the skin package is the app package. Listeners are held
 * through weak references, in a list guarded by locking on the list itself.
 */
package com.baidu.homework.common.skin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.skin.listener.Skinnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class SkinProviderImpl implements SkinProvider {
	private List<WeakReference<Skinnable>> listeners;
	private Handler handler;
	private Context context;
	private SkinResolver skinResolver;

	public SkinProviderImpl(Context context) {
		this.handler = new Handler(Looper.getMainLooper());
		this.listeners = new ArrayList<WeakReference<Skinnable>>();
		this.context = context;
		skinResolver = new SkinResolver(this.context, this.context.getResources(), null);
	}

	@Override
	public void addListener(Skinnable listener) {
		synchronized (listeners) {
			listeners.add(new WeakReference<Skinnable>(listener));
		}
	}

	@Override
	public void removeListener(Skinnable listener) {
		synchronized (listeners) {
			WeakReference<Skinnable> ref = null;
			for (WeakReference<Skinnable> r : listeners) {
				// Matching is by identity. A listener added twice has two entries, and each call
				// removes only the first one found.
				if (r.get() == listener) {
					ref = r;
					break;
				}
			}
			if (ref != null) {
				listeners.remove(ref);
			}
		}
	}

	@Override
	public SkinResolver getResolver() {
		return skinResolver;
	}

	@Override
	public Resources getResources() {
		return this.context.getResources();
	}
}
