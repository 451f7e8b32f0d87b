package com.CCMsgSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live message service: control answers 0 and queues what it was sent;
 * fetchMessage hands over the queue and empties it.
 */
public class CCMsgSdk {
	private static final CCMsgSdk instance = new CCMsgSdk();
	private List<String> queue = new ArrayList<String>();

	public static CCMsgSdk shareInstance() { return instance; }

	public synchronized int control(String code, int serverType) {
		queue.add(code);
		return 0;
	}

	public synchronized List<String> fetchMessage() {
		List<String> messages = queue;
		queue = new ArrayList<String>();
		return messages;
	}
}
