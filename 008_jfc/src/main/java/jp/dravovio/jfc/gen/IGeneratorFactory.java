package jp.dravovio.jfc.gen;

/**
 * This interface holds definitions for the types of generator.
 */
public interface IGeneratorFactory {

  /** Type of the action {@code free}. */
  String FREE = "free";
  /** Type of the action {@code show}. */
  String SHOW = "show";
  /** Type of the action {@code showArray}. */
  String SHOW_ARRAY = "showArray";
  /** Type of the action {@code showList}. */
  String SHOW_LIST = "showList";
  /** Type of the action {@code showListFull}. */
  String SHOW_LIST_FULL = "showListFull";
  /** Type of the action {@code insert}. */
  String INSERT = "insert";
  /** Type of the action {@code update}. */
  String UPDATE = "update";
  /** Type of the action {@code delete}. */
  String DELETE = "delete";
  /** Type of the action {@code copy}. */
  String COPY = "copy";
  /** Type of the action {@code empty}. */
  String EMPTY = "empty";
  /** Type of the action {@code confirm}. */
  String CONFIRM = "confirm";
  /** Type of the action {@code jobentry}. */
  String JOB_ENTRY = "jobentry";
  /** Type of the action {@code jobentryList}. */
  String JOB_ENTRY_LIST = "jobentryList";
  /** Type of the master maintenance. */
  String MASTER_MAINTENANCE = "showList-master"; // not a real action but handled as it
  /** Type of the action {@code download}. */
  String DOWNLOAD = "download";
  /** Type of the calendar view. */
  String VIEW_Calendar = "calendar";
  /** Type of the map view. */
  String VIEW_Map = "map";
  /** Type of the total view. */
  String VIEW_Total = "total";
  /** Type of the schedule view. */
  String VIEW_Schedule = "schedule";
  /** Type of the action {@code uploadUpdate}. */
  String UPLOAD_UPDATE = "uploadUpdate";
  /** Type of the process bean that fetches the count. */
  String GET_COUNT = "getCount";
  /** Type of the process bean that fetches the average. */
  String GET_AVG = "getAvg"; 
  /** Type of the process bean that fetches the maximum. */
  String GET_MAX = "getMax";
  /** Type of the process bean that fetches the minimum. */
  String GET_MIN = "getMin";
  /** Type of the process bean that fetches the sum. */
  String GET_SUM = "getSum"; 

  /**
   * A distinct type string from GET_COUNT. Type strings are matched by exact text, as VIEW_Total
   * is in the total processor generator.
   */
  String AGGREGATE_GET_COUNT = "aggregate_getCount";

  /** Type of the process bean that fetches the branch. */
  String GET_BRANCH = "getBranch";

  /** For reserved word */
  String RESERVED = "reserved";
}
