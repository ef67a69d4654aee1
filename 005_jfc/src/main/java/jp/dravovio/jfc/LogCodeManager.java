/*
 * Turns LogCode values into log levels and message text using the "logcode" resource bundle. The
 * bundle is loaded once for the default locale, with English as the fallback when none is found.
 * An entry may begin with a prefix such as "WARN|": getPriority reads that prefix to choose the
 * level. getMessage strips the prefix, prepends the code built by createCode and adds user
 * context.
 */
package jp.dravovio.jfc;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Level;

public class LogCodeManager {

	private static final ResourceBundle rb;
	
	static {
		ResourceBundle r = JFCUtils.getProperResourceBundle(
			"logcode", Locale.getDefault());
		if (r == null) {
			r = JFCUtils.getProperResourceBundle(
				"logcode", new Locale("en"));
		}
		rb = r;
	}
	
	/**
	 * An entry with no recognised prefix yields DEBUG.
	 */
	public static Level getPriority(LogCode code) {
		String msg = JFCUtils.getRValue(code.toString(), rb);
		Level level = null;
		if (msg.startsWith("INFO|")) {
			level = Level.INFO;
		} else if (msg.startsWith("WARN|")) {
			level = Level.WARN;
		} else if (msg.startsWith("ERROR|")) {
			level = Level.ERROR;
		} else if (msg.startsWith("FATAL|")) {
			level = Level.FATAL;
		} else if (msg.startsWith("DEBUG|")) {
			level = Level.DEBUG;
		}
		if (level == null) level = Level.DEBUG;
		return level;
	}
	
	/**
	 * {@link #getPriority(LogCode)} as a log4j 2 level, for log4j 2 loggers.
	 */
	public static org.apache.logging.log4j.Level getLevel(LogCode code) {
		// Converts by level name, so the log4j 1 level "WARN" becomes the log4j 2 level "WARN".
		return org.apache.logging.log4j.Level.toLevel(getPriority(code).toString());
	}

	public static String getMessage(LogCode code, String... oa) {
		return getMessage(code, null, oa);
	}
	
	public static String getMessage(
			LogCode code, User user, String... oa) {
		String code_str = createCode(code);
		String msg = null;
		// oa is null only when a null array is passed explicitly; a call with no extra arguments
		// passes an empty array and takes this branch.
		if (oa != null) {
			msg = JFCUtils.getRValue(code.toString(), oa, rb);
		} else {
			msg = JFCUtils.getRValue(code.toString(), rb);
		}
		
		// 先頭にレベル情報が入っているケースは外す。
		if (msg.startsWith("INFO|")) {
			msg = msg.substring("INFO|".length());
		} else if (msg.startsWith("WARN|")) {
			msg = msg.substring("WARN|".length());
		} else if (msg.startsWith("ERROR|")) {
			msg = msg.substring("ERROR|".length());
		} else if (msg.startsWith("FATAL|")) {
			msg = msg.substring("FATAL|".length());
		} else if (msg.startsWith("DEBUG|")) {
			msg = msg.substring("DEBUG|".length());
		}
		
		String content = code_str + msg;
		if (user != null) content = JFCUtils.logmsg(user, content);
		else content = "(admin@localhost) " + content;	// 管理者情報を表す
		
		return content;
	}
	
	/**
	 * Inserts a hyphen after the third character and appends a colon, so "ABC001" becomes
	 * "ABC-001:". A code string shorter than three characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String createCode(LogCode code) {
		StringBuilder sb = new StringBuilder();
		String s = code.toString();
		sb.append(s.substring(0, 3));
		sb.append("-");
		sb.append(s.substring(3));
		sb.append(":");

		return sb.toString();
	}
}
