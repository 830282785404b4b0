/*
 * Follows a throwable's cause chain to its deepest cause and formats that cause's stack frames as
 * "at ..." lines separated by <br>.
 */
package com.solbedor.xgs.util;

public class CrashLog {

	private CrashLog() {

	}

	public static void log(Throwable arg) {
		Throwable trace = arg;
		Throwable temp = arg;
		// The loop stops when the current trace has no cause, leaving trace at the innermost one.
		while (temp != null) {
			temp = trace.getCause();
			if (temp != null) {
				trace = temp;
			}
		}
		StackTraceElement[] ste = trace.getStackTrace();
		StringBuffer msg = new StringBuffer();
		for (StackTraceElement item : ste) {
			msg.append("at ").append(item.toString()).append("<br>");
		}

	}

}
