/*
 * Derives date and time widget properties from a display item. The schema constructor runs
 * initProps, which splits the display item's date format and copies its subformat. The no-argument
 * constructor skips initProps, so those fields stay null until setters are called. The fluent
 * setters return this for chaining.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * 日付系用Widgetのプロパティを自動算出するクラス
 */
public class DateTimeProps extends WidgetProps<DateTimeProps> {
  String dateFormat;

  String timeFormat;

  String subformat;

  String rangeType;

  String enterKeyAction;

  public DateTimeProps(Project project, Model pmodel, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
    super(project, pmodel, ditem, mitem, pitem);
    // Runs only after super so that getDitem sees the display item passed in.
    initProps();
  }

  public DateTimeProps() {
  }

  @Override
  public void initProps() {
    super.initProps();
    setDateFormat();
    setSubformat();
  }

  /**
   * Splits on spaces: "yyyy/MM/dd HH:mm" gives dateFormat "yyyy/MM/dd" and timeFormat "HH:mm". A
   * format with no space becomes dateFormat alone, and blank or missing input leaves both fields
   * untouched.
   */
  private void setDateFormat() {
    Displayitem ditem = getDitem();
    if (ditem == null) {
      return;
    }
    String format = ditem.getDateformat();
    if (StringUtils.isBlank(format)) {
      return;
    }
    if (!StringUtils.contains(format, " ")) {
      this.dateFormat = format;
      return;
    }
    // split drops trailing empty strings, so "yyyy/MM/dd " gives one element and timeFormat keeps
    // its earlier value; " HH:mm" gives an empty dateFormat.
    String[] dateTimeFormat = format.split(" ");
    this.dateFormat = dateTimeFormat[0];
    this.timeFormat = dateTimeFormat.length > 1 ? dateTimeFormat[1] : this.timeFormat;
  }

  /**
   * A blank subformat is skipped, so any earlier value survives.
   */
  private void setSubformat() {
    Displayitem ditem = getDitem();
    if (ditem == null) {
      return;
    }
    if (StringUtils.isBlank(ditem.getSubformat())) {
      return;
    }
    this.subformat = ditem.getSubformat();
  }

  public String getDateFormat() {
    return this.dateFormat;
  }

  public String getTimeFormat() {
    return this.timeFormat;
  }

  public String getRangeType() {
    return this.rangeType;
  }

  @Override
  public String getEnterKeyAction() {
    return this.enterKeyAction;
  }

  public DateTimeProps setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
    return this;
  }

  public DateTimeProps setTimeFormat(String timeFormat) {
    this.timeFormat = timeFormat;
    return this;
  }

  public DateTimeProps setRangeType(String rangeType) {
    this.rangeType = rangeType;
    return this;
  }

  @Override
  public DateTimeProps setEnterKeyAction(String enterKeyAction) {
    this.enterKeyAction = enterKeyAction;
    return this;
  }

  /**
   * Recomputes only the subformat here; dateFormat and timeFormat are not re-derived from the new
   * item.
   */
  @Override
  public DateTimeProps setDisplayitem(Displayitem ditem) {
    super.setDisplayitem(ditem);
    setSubformat();
    return this;
  }

  @Override
  public DateTimeProps getThis() {
    return this;
  }
}
