/*
 * Counts Hibernate SQL statements per table between two marker log events and appends a report to
 * a file, as a log4j appender. Every event goes through append, which uses three LogEventMatcher
 * instances. Before a begin marker it only looks for that marker. While counting, it checks for
 * the end marker before counting SQL lines. The flag isbegin, the per-table counts and the begin
 * event are the state shared between beginCount, countSql and endCount, and endCount resets it
 * after writing the report.
 */
package jp.dravovio.util.log4j;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * ダウンロード処理の開始から終了までに発行されたSQLのテーブル別件数を集計し、ファイルに出力するアペンダーです。
 */
public class HibernateSqlTableCountAppender extends AppenderSkeleton {

  /**
   * Each criterion left null matches any event, and every criterion that is set must hold.
   * Patterns are applied with matches(), so a pattern must cover the whole logger name, class,
   * method or message, not just a part of it.
   */
  private class LogEventMatcher {
    private Level level;
    private Pattern loggername;
    private Pattern classname;
    private Pattern methodname;
    private Pattern message;


    LogEventMatcher(String level, String loggername, String classname, String methodname,
        String message) {
      setLevel(level);
      setLoggername(loggername);
      setClassname(classname);
      setMethodname(methodname);
      setMessage(message);
    }


    public void setLevel(String level) {
      if (level == null) {
        level = null;
        return;
      }

      this.level = Level.toLevel(level);
    }


    public void setClassname(String classname) {
      if (classname == null) {
        classname = null;
        return;
      }

      this.classname = Pattern.compile(classname);
    }


    public void setLoggername(String loggername) {
      if (loggername == null) {
        loggername = null;
        return;
      }

      this.loggername = Pattern.compile(loggername);
    }


    public void setMethodname(String methodname) {
      if (methodname == null) {
        methodname = null;
        return;
      }

      this.methodname = Pattern.compile(methodname);
    }


    public void setMessage(String message) {
      if (message == null) {
        message = null;
        return;
      }

      this.message = Pattern.compile(message);
    }


    public boolean match(LoggingEvent evt) {
      if (level != null) {
        // The level is compared with != rather than equals, so the event must carry the same Level
        // instance that Level.toLevel returned.
        if (evt.getLevel() != level)
          return false;
      }

      LocationInfo li = evt.getLocationInformation();
      if (loggername != null) {
        if (!loggername.matcher(evt.getLoggerName()).matches())
          return false;
      }
      if (classname != null) {
        if (!classname.matcher(li.getClassName()).matches())
          return false;
      }
      if (methodname != null) {
        if (!methodname.matcher(li.getMethodName()).matches())
          return false;
      }

      String msg = (String) evt.getMessage();
      if (message != null) {
        if (!message.matcher(msg).matches())
          return false;
      }

      return true;
    }
  }


  /**
   * Begins counting on an INFO event from the controller's perform_db method whose whole message
   * matches the pattern. For example, "(id) download x|Download " matches, because the message
   * must end right after "Download ".
   */
  private LogEventMatcher beginmatcher = new LogEventMatcher("INFO",
      "jp\\.dravovio\\.jfc\\.controller\\.DbDownloadBaseController", null, "perform_db",
      "\\([^)]*\\) download[^|]*\\|Download ");
  private LogEventMatcher endmatcher = new LogEventMatcher("INFO", ".*\\.app\\.[^.]*\\.Download.*ProcessBean",
      null, "logmsgHeapInfo", "\\([^)]*\\) finished\\. used=.*");

  /**
   * The greedy leading .* makes group 1 the token after the last " from " that is followed by a
   * space. "select * from orders o where x=?" yields "orders". A statement ending right after the
   * table name, or one spanning lines, does not match, since . excludes line breaks.
   */
  private static final String SQL_TABLENAME_REGEXP = ".* from ([^ ]*) .*";
  private LogEventMatcher sqlmatcher = new LogEventMatcher("DEBUG", "org\\.hibernate\\.SQL", null,
      "logStatement", SQL_TABLENAME_REGEXP);

  private boolean isbegin = false;
  /**
   * A TreeMap is used so the report lists the tables in name order.
   */
  private Map<String, Long> countMap = new TreeMap<String, Long>();
  private Object beginevent = null;

  /**
   * This is a relative path by default, so it is resolved against the process working directory.
   */
  private String filename = "HibernateSqlTableCount.txt";


  /**
   * @return the filename
   */
  public String getFilename() {
    return filename;
  }


  /**
   * @param filename the filename to set
   */
  public void setFilename(String filename) {
    this.filename = filename;
  }


  /**
   * @see org.apache.log4j.AppenderSkeleton#activateOptions()
   */
  @Override
  public void activateOptions() {

  }


  /**
   * @see org.apache.log4j.AppenderSkeleton#close()
   */
  @Override
  public void close() {

  }


  /**
   * @see org.apache.log4j.AppenderSkeleton#requiresLayout()
   */
  @Override
  public boolean requiresLayout() {
    return false;
  }


  @Override
  protected void append(LoggingEvent event) {
    // A begin marker seen while counting is not handled here, so it neither restarts nor clears
    // the current count.
    if (!isbegin) {
      if (beginmatcher.match(event)) {
        beginCount(event);
      }
      return;
    }

    if (endmatcher.match(event)) {
      endCount(event);
      return;
    }

    if (sqlmatcher.match(event)) {
      countSql(event);
      return;
    }


  }


  public void beginCount(Object event) {
    isbegin = true;
    countMap.clear();
    beginevent = event;
  }

  /**
   * Argument 2, the class name, is built but not used by this pattern. A line shows the time, then
   * the logger and method in brackets, then the message.
   */
  private final MessageFormat format = new MessageFormat(
      "{0,date,yyyy-MM-dd HH:mm:ss} [{1} {3}] {4}");


  private Object[] createMessageObjectArray(LoggingEvent event) {
    LocationInfo li = event.getLocationInformation();

    Object[] oa = {new Date(event.getTimeStamp()), event.getLoggerName(), li.getClassName(),
        li.getMethodName(), event.getMessage()};

    return oa;
  }


  protected String toStringLoggingEvent(Object event) {
    if (event instanceof LoggingEvent) {
      return format.format(createMessageObjectArray((LoggingEvent) event));
    } else {
      return event.toString();
    }
  }


  protected long getTimeStamp(Object event) {
    if (event instanceof LoggingEvent) {
      return ((LoggingEvent) event).getTimeStamp();
    } else {
      // Returns -1 for objects that are not LoggingEvents, which makes endCount skip the
      // elapsed-time line.
      return -1;
    }
  }


  /**
   * State is reset after the try block, so counting stops even if the report could not be written.
   */
  public void endCount(Object event) {
    try (PrintWriter writer = createWriter()) {
      writer.println("begin event " + toStringLoggingEvent(beginevent));
      writer.println("end event " + toStringLoggingEvent(event));

      for (Map.Entry<String, Long> e : countMap.entrySet()) {
        writer.println("table " + e.getKey() + " " + e.getValue());
      }

      long begintime = getTimeStamp(beginevent);
      long endtime = getTimeStamp(event);
      // If the begin marker was at 1000 ms and the end marker at 3500 ms, this prints "between
      // time 2500 ms".
      if (begintime > 0 && endtime > 0) {
        long betweentime = endtime - begintime;
        writer.println("between time " + betweentime + " ms");
      }

    } catch (IOException ex) {
      ex.printStackTrace();
    }

    isbegin = false;
    countMap.clear();
    beginevent = null;
  }


  public void countSql(LoggingEvent event) {
    String msg = (String) event.getMessage();

    try {
      // The pattern is run again here only to get capture group 1. match() has already confirmed
      // that the message fits.
      Matcher matcher = sqlmatcher.message.matcher(msg);
      if (!matcher.matches())
        return;

      String tablename = matcher.group(1);
      Long cnt = countMap.get(tablename);
      // The first statement for a table stores 1, and each later one adds 1 to the stored count.
      if (cnt == null) {
        cnt = 1L;
      } else {
        ++cnt;
      }
      countMap.put(tablename, cnt);

    } catch (Exception e) {
      // The failure is appended to the report file before being thrown on to log4j.
      println("countSql occur exception classname=" + e.getClass() + " msg=" + e.getMessage());

      throw e;
    }
  }


  private PrintWriter createWriter() throws IOException {
    // Each call opens the file anew in UTF-8, creating it if needed and appending after any
    // earlier reports.
    return new PrintWriter(Files.newBufferedWriter(Paths.get(filename),
        Charset.forName("UTF-8"), StandardOpenOption.APPEND, StandardOpenOption.CREATE));
  }


  private void println(String msg) {
    try (PrintWriter writer = createWriter()) {
      writer.println(msg);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
