/*
 * Covers the activity's content with an overlay layout and later animates it away or back in.
 * show() starts a retry task that reposts itself to the overlay's message queue until its count
 * passes five. At that point revealGuide() measures the top block and the two lower views, slides
 * them apart over 500 ms, then detaches the overlay and calls primaryListener. fadeIn() inflates a
 * fresh overlay, uses the heights from the last reveal to offset its parts, slides them back into
 * place and then calls secondaryListener.
 */
package com.beltetix.math.activity.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.DismissCallback;
import com.baidu.homework.common.storage.ViewUtils;
import com.jztyzybs.math.R;

public class CameraGuide {
	/**
	 * Measured in revealGuide and reused by fadeIn; both heights stay 0 until the first reveal, so
	 * a fadeIn before any reveal animates with no offset.
	 */
	int topHeight;
	int bottomHeight;
	DismissCallback primaryListener;
	DismissCallback secondaryListener;
	boolean revealed;
	boolean fadingIn;
	CameraActivity activity;
	/**
	 * Set by the first show() and not cleared in this class, so every later show() only calls
	 * primaryListener.
	 */
	boolean hiding;
	/**
	 * Each run adds one to retryCount: runs 1 to 5 repost, and the sixth reveals, so the overlay
	 * goes through several passes of the main queue before its measured heights are read.
	 */
	private Runnable retryTask = new Runnable() {
		@Override
		public void run() {
			retryCount++;
			if (retryCount > 5) {
				revealGuide();
			} else {
				rootView.post(this);
			}
		}
	};
	int retryCount;
	View rootView;

	public CameraGuide(final CameraActivity activity, DismissCallback primaryListener, DismissCallback secondaryListener){
		this.activity = activity;
		this.primaryListener = primaryListener;
		this.secondaryListener = secondaryListener;

		View.inflate(activity, R.layout.fragment_index, (ViewGroup) activity.findViewById(android.R.id.content));
		rootView = activity.findViewById(R.id.fi_root);
	}

	final void revealGuide() {
		if (!revealed){
			revealed = true;
			final View topRoot = activity.findViewById(R.id.fi_top_root);
			final View entrance = activity.findViewById(R.id.fi_entrance_container);
			final View midImg = activity.findViewById(R.id.fi_mid_img);
			topHeight = topRoot.getMeasuredHeight();
			// Example: a top block of 200 px, an entrance of 300 px and a middle image of 100 px
			// give topHeight 200 and bottomHeight 400, so at animated value 0.5 the top moves up
			// 100 px and both lower views move down 200 px.
			bottomHeight = entrance.getMeasuredHeight() + midImg.getMeasuredHeight();
			final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();
					topRoot.setTranslationY(-topHeight * value);
					entrance.setTranslationY(bottomHeight * value);
					midImg.setTranslationY(bottomHeight * value);
				}
			});
			animator.addListener(new AnimatorListenerAdapter(){
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Reset here, so the guard only blocks a second reveal while this animation is
					// running.
					revealed = false;
					if(CameraGuide.this.primaryListener != null){
						CameraGuide.this.primaryListener.call();
					}
					ViewUtils.removeFromParent(rootView);
					rootView = null;
				}
			});
			animator.setDuration(500);
			animator.start();
		}
	}

	public void show(){
		if (!hiding){
			hiding = true;
			rootView.post(retryTask);
		} else if(primaryListener != null){
			primaryListener.call();
		}
	}

	public void fadeIn(){
		if (!fadingIn && !revealed){
			fadingIn = true;
			View.inflate(activity, R.layout.fragment_index, (ViewGroup) activity.findViewById(android.R.id.content));
			final View topRoot = activity.findViewById(R.id.fi_top_root);
			final View midImg = activity.findViewById(R.id.fi_mid_img);
			final View entrance = activity.findViewById(R.id.fi_entrance_container);
			// Integer halves: a topHeight of 301 starts the top block at -150 px.
			topRoot.setTranslationY(-topHeight / 2);
			entrance.setTranslationY(bottomHeight / 2);
			midImg.setTranslationY(bottomHeight / 2);
			final View root = activity.findViewById(R.id.fi_root);
			rootView = root;
			root.setAlpha(0f);
			root.post(new Runnable() {
				@Override
				public void run() {
					ValueAnimator animator = ValueAnimator.ofFloat(1f, 0);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// The first frame has value 1, so the hidden views jump from the half
							// offsets to the full ones as the overlay becomes visible, then slide
							// back to 0.
							root.setAlpha(1f);
							float value = (float) animation.getAnimatedValue();
							topRoot.setTranslationY(-topHeight * value);
							entrance.setTranslationY(bottomHeight * value);
							midImg.setTranslationY(bottomHeight * value);
						}
					});
					animator.addListener(new AnimatorListenerAdapter(){
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							fadingIn = false;
							if(CameraGuide.this.secondaryListener != null){
								CameraGuide.this.secondaryListener.call();
							}
						}
					});
					animator.setDuration(500);
					animator.start();
				}
			});
		}
	}
}
