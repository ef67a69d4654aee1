/*
 * Extends the log4j PatternLayout so that exception text is appended after the pattern-formatted
 * message in one of several configurable ways. format always renders the pattern through the
 * superclass first, then branches on the configured throwable level: simple picks an output style
 * from the event's log level, detail writes complete stack traces with SQL error data, causes and
 * chained next exceptions, and full or none return the pattern text unchanged. ignoresThrowable
 * returns true only for full, which is how log4j appenders decide whether to print the throwable
 * themselves. The public setters receive configuration strings, and their fields are read on every
 * format call.
 */
package jp.dravovio.util.log4j;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * PatternLayoutの拡張。例外情報の出力方法を制御できます。
 * @config
 * コンフィグ例
 * <pre>
 *   &lt;appender name="FILE" class="org.apache.log4j.FileAppender"
 *  	      	&lt;param name="Append" value="false"&gt;
 *        	&lt;param name="File" value="/someapp.log"&gt;
 *        	&lt;layout class="jp.dravovio.util.log4j.ThrowablePatternLayout"&gt;
 *        		&lt;param name="ConversionPattern" value="%d{yyyy/MM/dd HH:mm:ss.SSS} %-5p [%t] %c - %m%n"&gt;
 *        		&lt;param name="ThrowableLogLevel" value="simple"&gt;
 *        		&lt;param name="StacktraceLineLimit" value="64"&gt;
 *        		&lt;param name="DebugMessageType" value="none"&gt;
 *        		&lt;param name="InfoMessageType" value="nonestacktrace"&gt;
 *        		&lt;param name="WarnMessageType" value="stacktracelimitline"&gt;
 *        		&lt;param name="ErrorMessageType" value="stacktracelimitline"&gt;
 *       </layout&gt;
 *   &lt;/appender&gt;
 * </pre>
 * ・ThrowableLogLevel
 * 
 * 例外をどう表示するか指定します.none/simple/detail/fullから指定します。
 * </br>
 * simple:
 * ログメッセージの後に、
 * DebugMessageType/InfoMessageType/WarnMessageType/ErrorMessageTypeで指定した
 * 指定によって例外情報(例外クラス名/メッセージ/スタックトレース)を出力します。
 * デフォルト値はsimpleです。
 * </br>
 * detail:
 * ログメッセージ、例外の詳細情報(*2)すべてを表示します。
 * </br>
 * full(*1):
 * ログメッセージを出力し、例外情報は
 * 別に設定されているAppenderが表示します。
 * </br>
 * *1. org.apache.log4j.PatternLayoutと同じです。
 * <pre>
 *    &lt;param name="ThrowableLogLevel" value="full"&gt;
 * </pre>
 * *2. SqlExceptionの場合はgetNextExceptionの情報も出力します。
 * <pre>
 *    &lt;param name="ThrowableLogLevel" value="detail"&gt;
 * </pre>
 * ・StacktraceLineLimit
 * <br>
 * Debug/Info/Warn/ErrorMessageTypeにstacktracelimitlineが指定された場合に、何行まで表示するか制限します。
 * デフォルト値は64行です。</br>
 * 負の値を指定した場合にはスタックトレースは出力されず"..."のみ出力されるので
 * 注意してください。
 * <br>
 * ・Debug/Info/Warn/ErrorMessageType
 * <br>
 * ThrowableLogLevelがsimpleのときだけ有効。</br>
 * 例外をどう表示するか指定します。none,nonestacktrace,stacktracelimitline,
 * fullの4つが指定可能です。(*1)
 * </br>
 * none(*2):
 * メッセージのみ出力します。例外に関する情報は一切出力しません。
 * </br>
 * nonestacktrace(*3):
 * 例外クラス名と例外メッセージを出力します。スタックトレースは出力しません。
 * schema exception:障害が発生しました。といった感じです。
 * </br>
 * stacktracelimitline(*4):
 * StacktraceLineLimitに指定された行数まで、例外のスタックトレースを出力します。
 * </br>
 * full(*5):
 * 例外の全てのスタックトレースを出力します。
 * <br>
 * *1.Debug/Info/Warn/ErrorMessageTypeは同じ値を設定しても構いません。
 * <br>
 * *2. 設定例
 * <pre>
 *   &lt;param name="DebugMessageType" value="none"&gt;
 * </pre>
 * *3. 設定例
 * <pre>
 *   &lt;param name="InfoMessageType" value="nonestacktrace"&gt;
 * </pre>
 * *4. 設定例
 * <pre>
 *   &lt;param name="WarnMessageType" value="stacktracelimitline"&gt;
 * </pre>
 * *5. 設定例
 * <pre>
 *   &lt;param name="ErrorMessageType" value="full"&gt;
 * </pre>
 */
public class ThrowablePatternLayout extends PatternLayout
{
	/**
	 * Selected throwable mode, one of the LOG_ codes below; it is read by both format and
	 * ignoresThrowable.
	 */
	private int level = LOG_SIMPLE;
	
	private static final int LOG_NONE         = 0;
	private static final int LOG_SIMPLE       = 1;
	private static final int LOG_FULL         = 2;
	private static final int LOG_DETAIL       = 3;
	
	private static final String LOG_NONE_STR    = "none";
	private static final String LOG_SIMPLE_STR  = "simple";
	private static final String LOG_FULL_STR    = "full";
	private static final String LOG_DETAIL_STR  = "detail";
	
	
	/**
	 * Output style per event level. DEBUG and INFO default to class name plus message, and WARN,
	 * ERROR and FATAL default to a line-limited trace. The FATAL setter is private, so FATAL keeps
	 * its default from configuration.
	 */
	private int debugmsgtype = MESSAGE_NONE_STACKTRACE;
	private int infomsgtype  = MESSAGE_NONE_STACKTRACE;
	private int warnmsgtype  = MESSAGE_STACKTRACE_LIMIT_LINE;
	private int errormsgtype = MESSAGE_STACKTRACE_LIMIT_LINE;
	private int fatalmsgtype = MESSAGE_STACKTRACE_LIMIT_LINE;
	
	private static final int MESSAGE_NONE                    = 0;
	private static final int MESSAGE_NONE_STACKTRACE         = 1;
	private static final int MESSAGE_STACKTRACE_LIMIT_LINE   = 2;
	private static final int MESSAGE_FULLMESSAGE       = 3;
	
	private static final String MESSAGE_NONE_STR                    = "none";
	private static final String MESSAGE_NONE_STACKTRACE_STR         = "nonestacktrace";
	private static final String MESSAGE_STACKTRACE_LIMIT_LINE_STR   = "stacktracelimitline";
	private static final String MESSAGE_FULL_STR                    = "full";
	
	/**
	 * Maximum number of throwable string lines that stacktracelimitline prints. For a negative
	 * value the copy loop runs zero times, yet "..." is still added whenever there is at least one
	 * line.
	 */
	private int stacktracelinelimit = 64;
	
	/**
	 * throwableをどう表示するか指定します。
	 * none/simple/full/detailの4つが指定可能です。
	 * 詳細はクラスの説明を見てください。
	 * @param levelstr
	 */
	public void setThrowableLogLevel(String levelstr)
	{
		// Lower-casing makes the match case-insensitive; a null argument throws here, and any
		// unrecognised word selects full.
		levelstr = levelstr.toLowerCase();
		if(levelstr.equals(LOG_NONE_STR))
		{
			this.level = LOG_NONE;
		}
		else if(levelstr.equals(LOG_SIMPLE_STR))
		{
			this.level = LOG_SIMPLE;
		}
		else if(levelstr.equals(LOG_DETAIL_STR))
		{
			this.level = LOG_DETAIL;
		}
		else
		{
			this.level = LOG_FULL;
		}
	}
	
	/**
	 * Maps the code back to its word; null is reachable only if level holds a value that the
	 * setter never assigns.
	 */
	public String getThrowableLogLevel()
	{
		if(level == LOG_NONE)
		{
			return LOG_NONE_STR;
		}
		else if(level == LOG_SIMPLE)
		{
			return LOG_SIMPLE_STR;
		}
		else if(level == LOG_FULL)
		{
			return LOG_FULL_STR;
		}
		else if(level == LOG_DETAIL)
		{
			return LOG_DETAIL_STR;
		}
		return null;
	}
	
	/**
	 * simple指定時のスタックトレースの行数制限を設定します。
	 * @param stacktracelinelimitstr
	 */
	public void setStacktraceLineLimit(String stacktracelinelimitstr)
	{
		// A value that is not numeric, or is null, raises NumberFormatException, which is
		// swallowed so the previous limit stays in force.
		try
		{
			stacktracelinelimit = Integer.parseInt(stacktracelinelimitstr);
		}
		catch(NumberFormatException ex)
		{
		}
	}
	
	public String getStacktraceLineLimit()
	{
		return Integer.toString(stacktracelinelimit);
	}
	
	/**
	 * Unlike setThrowableLogLevel this comparison is case-sensitive, so "Full" or any unknown word
	 * falls through to full output; a null argument throws.
	 */
	private int getMessageTypeCode(String msgtypestr)
	{
		if(msgtypestr.equals(MESSAGE_NONE_STR))
		{
			return MESSAGE_NONE;
		}
		else if(msgtypestr.equals(MESSAGE_NONE_STACKTRACE_STR))
		{
			return MESSAGE_NONE_STACKTRACE;
		}
		else if(msgtypestr.equals(MESSAGE_STACKTRACE_LIMIT_LINE_STR))
		{
			return MESSAGE_STACKTRACE_LIMIT_LINE;
		}
		else if(msgtypestr.equals(MESSAGE_FULL_STR))
		{
			return MESSAGE_FULLMESSAGE;
		}
		else
		{
			return MESSAGE_FULLMESSAGE;
		}
	}
	
	private String getMessageTypeStr(int msgtype)
	{
		if(msgtype == MESSAGE_NONE)
		{
			return MESSAGE_NONE_STR;
		}
		else if(msgtype == MESSAGE_NONE_STACKTRACE)
		{
			return MESSAGE_NONE_STACKTRACE_STR;
		}
		else if(msgtype == MESSAGE_STACKTRACE_LIMIT_LINE)
		{
			return MESSAGE_STACKTRACE_LIMIT_LINE_STR;
		}
		else if(msgtype == MESSAGE_FULLMESSAGE)
		{
			return MESSAGE_FULL_STR;
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Shared by the four public level setters, so each one accepts the same four words with the
	 * same fallback to full.
	 */
	public void setDebugMessageType(String msgtypestr)
	{
		debugmsgtype = getMessageTypeCode(msgtypestr);
	}
	
	private String getDebugMessageType()
	{
		return getMessageTypeStr(debugmsgtype);
		
	}
	
	public void setInfoMessageType(String msgtypestr)
	{
		infomsgtype = getMessageTypeCode(msgtypestr);
		
	}
	
	private String getInfoMessageType()
	{
		return getMessageTypeStr(infomsgtype);
		
	}
	
	public void setWarnMessageType(String msgtypestr)
	{
		warnmsgtype = getMessageTypeCode(msgtypestr);
	}
	
	private String getWarnMessageType()
	{
		return getMessageTypeStr(warnmsgtype);
	}
	
	public void setErrorMessageType(String msgtypestr)
	{
		errormsgtype = getMessageTypeCode(msgtypestr);
	}
	
	private String getErrorMessageType()
	{
		return getMessageTypeStr(errormsgtype);
	}
	
	private void setFatalMessageType(String msgtypestr)
	{
		fatalmsgtype = getMessageTypeCode(msgtypestr);
	}
	
	private String getFatalMessageType()
	{
		return getMessageTypeStr(fatalmsgtype);
	}
	
	/* (非 Javadoc)
	 * @see org.apache.log4j.Layout#format(org.apache.log4j.spi.LoggingEvent)
	 */
	@Override
	public String format(LoggingEvent event)
	{
		// Pattern text comes first; any exception text is appended directly after it, so it starts
		// on a new line only when the pattern ends with a line separator such as %n.
		String str = super.format(event);
		if(this.level == LOG_NONE)
		{
			// デフォルトの値をそのまま返す
			return str;
		}
		else if(this.level == LOG_SIMPLE)
		{
			return format_simple(str, event);
		}
		else if(this.level == LOG_DETAIL)
		{
			return format_detail(str, event);
		}
		
		// デフォルトの値を返す
		return str;
	}
	
	/**
	 * Returns the pattern text unchanged when the event carries no throwable, so this layout adds
	 * text only to exception events.
	 */
	private String format_simple(String str, LoggingEvent event)
	{
		ThrowableInformation thinfo = event.getThrowableInformation();
		if(thinfo == null)
		{
			return str;
		}
		Throwable th = thinfo.getThrowable();
		
		if(th == null)
		{
			return str;
		}
		StringBuffer buf = new StringBuffer();
		buf.append(str);
		// Levels are matched by integer value, so a level equal to none of the five, such as
		// TRACE, gets full output.
		int eventlevel = event.getLevel().toInt();
		int msgtype;
		if(eventlevel == Level.DEBUG.toInt())
		{
			msgtype = debugmsgtype;
		}
		else if(eventlevel == Level.INFO.toInt())
		{
			msgtype = infomsgtype;
		}
		else if(eventlevel == Level.WARN.toInt())
		{
			msgtype = warnmsgtype;
		}
		else if(eventlevel == Level.ERROR.toInt())
		{
			msgtype = errormsgtype;
		}
		else if(eventlevel == Level.FATAL.toInt())
		{
			msgtype = fatalmsgtype;
		}
		else
		{
			msgtype = MESSAGE_FULLMESSAGE;
		}
		// none appends nothing, so only the pattern text is returned.
		if(msgtype == MESSAGE_NONE)
		{
		}
		else if(msgtype == MESSAGE_NONE_STACKTRACE)
		{
			// Produces one line such as "java.sql.SQLException: message", or just the class name
			// when the message is null.
			buf.append(th.getClass().getName());
			if(th.getMessage() != null)
			{
				buf.append(": ");
				buf.append(th.getMessage());
			}
			buf.append(Layout.LINE_SEP);
		}
		else if(msgtype == MESSAGE_STACKTRACE_LIMIT_LINE)
		{
			String[] s = event.getThrowableStrRep();
			if(s != null)
			{
				int len = s.length;
				if(len > stacktracelinelimit)
				{
					len = stacktracelinelimit;
				}
				for(int i = 0;i < len;i++)
				{
					buf.append(s[i]);
					buf.append(Layout.LINE_SEP);
				}
				if(s.length > stacktracelinelimit)
				{
					buf.append("...");
					buf.append(Layout.LINE_SEP);
				}
			}
		}
		else if(msgtype == MESSAGE_FULLMESSAGE)
		{
			// Writes every rendered line without a limit, the same text an appender would print
			// for a plain PatternLayout.
			String[] s = event.getThrowableStrRep();
			if(s != null)
			{
				int len = s.length;
				for(int i = 0;i < len;i++)
				{
					buf.append(s[i]);
					buf.append(Layout.LINE_SEP);
				}
			}
		}
		return buf.toString();
	}
	
	/**
	 * Builds its own trace from the Throwable instead of log4j's string representation, so it can
	 * add SQLException fields and chained exceptions.
	 */
	private String format_detail(String str, LoggingEvent event)
	{
		ThrowableInformation thinfo = event.getThrowableInformation();
		if(thinfo == null)
		{
			return str;
		}
		Throwable th = thinfo.getThrowable();
		if(th == null)
		{
			return str;
		}
		
		// Closing in finally releases the PrintWriter; closing a StringWriter has no effect, so
		// its buffer is still readable afterwards.
		StringWriter strwriter = new StringWriter();
		PrintWriter writer = new PrintWriter(strwriter);
		try
		{
			outputStackTrace(writer, th);
		}
		finally
		{
			writer.close();
		}
		return str + strwriter.toString();
	}
	
	/**
	 * Recursive writer. For each throwable it writes, in order, an SQL header line, the JVM stack
	 * trace, a "** Caused by: " block for the cause, and then a "** SQLException NextException: "
	 * block. Each nested block repeats this same sequence.
	 */
	private void outputStackTrace(PrintWriter writer,Throwable th)
	{
		if(th instanceof SQLException)
		{
			SQLException sqle = (SQLException)th;
			// Prints the vendor error code and SQLState before the trace, because printStackTrace
			// does not include them.
			writer.println("** SQLException ErrorCode:"
					+ sqle.getErrorCode()
					+ " SQLState:"
					+ sqle.getSQLState());
		}
		// printStackTrace already contains Java's own "Caused by" sections. Each cause is then
		// written again in full through the recursive call below.
		th.printStackTrace(writer);
		
		Throwable causeth = th.getCause();
		if(causeth != null)
		{
			writer.print("** Caused by: ");
			outputStackTrace(writer,causeth);
		}
		
		// Next exceptions are chained separately from getCause and are followed only here. Each
		// one is expanded through the same method, so its own causes and next exceptions are also
		// printed.
		if(th instanceof SQLException)
		{
			SQLException sqle = (SQLException)th;
			SQLException sqlne = sqle.getNextException();
			if(sqlne != null)
			{
				writer.print("** SQLException NextException: ");
				outputStackTrace(writer,sqlne);
			}
		}
	}
	
	/* (非 Javadoc)
	 * fullの場合は例外の出力をAppenderに任せるのでtrue
	 * @see org.apache.log4j.Layout#ignoresThrowable()
	 */
	@Override
	public boolean ignoresThrowable()
	{
		// For full, returning true tells log4j appenders to print the throwable themselves after
		// the formatted text. Every other mode returns false, so the appender adds nothing and
		// this layout's own output is all that appears.
		if(level == LOG_FULL)
		{
			return true;
		}
		return false;
	}
}
