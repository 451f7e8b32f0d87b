package com.netease.ntunisdk.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's SDK framework's HTTP queue: each item is really sent, one after
 * another off the main thread, tried again leftRetry times on failure; the body, or empty
 * when every try failed, goes to the item's callback on the main thread.
 */
public class HTTPQueue {
	public static class QueueItem {
		public String method, url, keyRSA, transParam;
		public boolean bSync;
		public int leftRetry;
		public HTTPCallback callback;
	}

	private static HTTPQueue instance;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static QueueItem NewQueueItem() { return new QueueItem(); }

	public static synchronized HTTPQueue getInstance(String name) {
		if (instance == null)
			instance = new HTTPQueue();
		return instance;
	}

	public void addItem(final QueueItem item) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String body = "";
				for (int attempt = 0; attempt <= item.leftRetry && body.isEmpty(); attempt++)
					body = send(item);
				final String result = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						item.callback.processResult(result, item.transParam);
					}
				});
			}
		});
	}

	private static String send(QueueItem item) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
			connection.setRequestMethod(item.method);
			try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
				return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			}
		} catch (IOException e) {
			return "";
		}
	}
}
