/*
 * Holds the SDK's process-wide static state. This covers the current context that pages and
 * dialogs draw from, the stack of open pages, and three tiers of named notification listeners with
 * different lifetimes. Pages push themselves on the stack as they are built and pop it when they
 * go back, while activities swap the context in and out. fireNotification delivers a named event,
 * on the main thread, to the matching listeners of all three tiers. The listen variants and the
 * reset methods manage each tier. The class also owns the billing object, a lazily made GamePlay,
 * and small view and dialog utilities.
 */
package com.fenranix.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fenranix.lib.provision.GamePlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's shared state and helpers: the current context, the stack of open pages, the float
 * icon, notifications, and in-app billing.
 */
public class BaseMethod {
	public static ViewGroup floatView;
	/**
	 * Volatile, so a write from one thread is seen by reads on another without locking.
	 */
	public static volatile String advertisingId;

	/**
	 * getAnim, returnOrientationWidth and newAlertDialog all use whichever context is current, so
	 * it must be set before any of them is called.
	 */
	private static Context context;
	/**
	 * Holds pages in opening order, so the last element is the top page. Unlike the receiver maps,
	 * it has no locking.
	 */
	private static final ArrayList<View> stack = new ArrayList<View>();
	private static GamePlay gamePlay;
	/**
	 * Starts as a billing object that is not set up, whose helper refuses every purchase.
	 * initInAppBilling swaps in one that can start purchases.
	 */
	private static InAppBilling inAppBilling = new InAppBilling(false);

	/** Kept for good. */
	private static final Map<String, List<ApiCallBack>> alwaysReceivers = new HashMap<String, List<ApiCallBack>>();
	/** The game's and plug-ins' listeners, cleared by resetAfterReceiver. */
	private static final Map<String, List<ApiCallBack>> afterReceivers = new HashMap<String, List<ApiCallBack>>();
	/** The open pages' listeners, cleared by removeAllReceivers when the SDK closes. */
	private static final Map<String, List<ApiCallBack>> pageReceivers = new HashMap<String, List<ApiCallBack>>();

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		BaseMethod.context = context;
	}

	public static void addToStack(View page) {
		stack.add(page);
	}

	/** The top page, left on the stack; null when the stack is empty. */
	public static View peek() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Bottom page first. */
	public static List<View> getStack() {
		return stack;
	}

	public static int getStackSize() {
		return stack.size();
	}

	public static void removeTopFromStack() {
		// Popping an empty stack does nothing rather than throwing an index error.
		if (!stack.isEmpty())
			stack.remove(stack.size() - 1);
	}

	/** The view that holds a page in its wrapper: the page itself. */
	public static View getParentView(View page) {
		return page;
	}

	public static void disableChildrenView(ViewGroup group) {
		setChildrenEnabled(group, false);
	}

	public static void enableChildrenView(ViewGroup group) {
		setChildrenEnabled(group, true);
	}

	/**
	 * Recurses into nested groups so that every descendant changes, not just the direct children.
	 * The group passed in keeps its own enabled state.
	 */
	private static void setChildrenEnabled(ViewGroup group, boolean enabled) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setEnabled(enabled);
			if (child instanceof ViewGroup)
				setChildrenEnabled((ViewGroup) child, enabled);
		}
	}

	public static int getAnim(String name) {
		// Looks the animation up by resource name in the current context's package. getIdentifier
		// gives 0 when no such resource exists.
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}

	public static void applyAnimation(View view, Animation animation, final AnimationCallback callback) {
		// Only the end event is forwarded; start and repeat are ignored. The callback is called
		// unchecked, so it must not be null.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				callback.onAnimationEnd();
			}
		});
		view.startAnimation(animation);
	}

	public static void applyAlphaAnimation(View view, float from, float to, long duration) {
		// Alpha runs from 0 (transparent) to 1 (opaque). For example, 0 to 1 with a duration of
		// 300 fades the view in over 300 ms. No listener is attached.
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	/** The screen's width in its current orientation. */
	public static int returnOrientationWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** A null title or negative button is left out. */
	public static AlertDialog newAlertDialog(String title, String message,
			String positive, DialogInterface.OnClickListener positiveListener,
			String negative, DialogInterface.OnClickListener negativeListener) {
		// show() both displays the dialog and returns it, so the caller can dismiss it later.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message).setPositiveButton(positive, positiveListener);
		if (title != null)
			builder.setTitle(title);
		if (negative != null)
			builder.setNegativeButton(negative, negativeListener);
		return builder.show();
	}

	public static void listenAlways(String name, ApiCallBack callback) {
		listen(alwaysReceivers, name, callback);
	}

	public static void listenReceiver(String name, ApiCallBack callback) {
		listen(afterReceivers, name, callback);
	}

	/** A page's listener, kept until the SDK closes. */
	public static void listen(String name, ApiCallBack callback) {
		listen(pageReceivers, name, callback);
	}

	/**
	 * Synchronized on the class, which is the same lock fireNotification takes, so a registration
	 * never interleaves with a copy. A name's list is made on first use, and a callback added
	 * twice runs twice.
	 */
	private static synchronized void listen(Map<String, List<ApiCallBack>> receivers, String name, ApiCallBack callback) {
		List<ApiCallBack> callbacks = receivers.get(name);
		if (callbacks == null)
			receivers.put(name, callbacks = new ArrayList<ApiCallBack>());
		callbacks.add(callback);
	}

	public static synchronized void resetAfterReceiver() {
		afterReceivers.clear();
	}

	public static synchronized void removeAllReceivers() {
		pageReceivers.clear();
	}

	/**
	 * Runs every listener of the name on the main thread, with the text under "info". The
	 * listeners are those registered when it runs; one may close pages meanwhile.
	 */
	public static void fireNotification(final String name, String info) {
		// Every listener of this firing shares this one map. info may be null; PaymentPage fires
		// with null.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("info", info);
		Runnable fire = new Runnable() {
			@Override
			public void run() {
				// Listeners are copied under the lock and run outside it. A listener can therefore
				// register listeners or clear a tier without a ConcurrentModificationException in
				// this loop.
				List<ApiCallBack> callbacks = new ArrayList<ApiCallBack>();
				synchronized (BaseMethod.class) {
					// Runs the always tier first, then the after tier, then the page tier, each in
					// registration order.
					for (Map<String, List<ApiCallBack>> receivers : Arrays.asList(alwaysReceivers, afterReceivers, pageReceivers))
						if (receivers.containsKey(name))
							callbacks.addAll(receivers.get(name));
				}
				for (ApiCallBack callback : callbacks) {
					callback.info = map;
					callback.run();
				}
			}
		};
		// On the main thread the listeners run at once, before this method returns. From any other
		// thread the work is queued and runs later.
		if (Looper.myLooper() == Looper.getMainLooper())
			fire.run();
		else
			new Handler(Looper.getMainLooper()).post(fire);
	}

	public static GamePlay getGamePlay() {
		// Created on first use. There is no locking, so two threads calling at once could each
		// make one.
		if (gamePlay == null)
			gamePlay = new GamePlay();
		return gamePlay;
	}

	public static boolean isGooglePlayInstalled(Context context) {
		try {
			// Flag 0 asks for no extra package details, because only whether the package exists
			// matters.
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void initInAppBilling() {
		// Replaces the whole billing object, so a helper fetched before this call still refuses
		// purchases.
		inAppBilling = new InAppBilling(true);
	}

	public static InAppBilling getInAppBilling() {
		return inAppBilling;
	}
}
