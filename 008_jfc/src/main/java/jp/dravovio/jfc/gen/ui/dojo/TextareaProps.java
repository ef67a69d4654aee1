/*
 * Holds textarea sizing settings as strings on top of the base widget properties. The integer
 * setters convert to strings, and every setter returns this for chaining. Nothing is derived from
 * the schema objects, so each field stays null until set.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Textarea用Widgetプロパティクラス
 */
public class TextareaProps extends WidgetProps<TextareaProps> {
  String rows;

  String cols;

  String wrap;

  String maxLength;

  public TextareaProps(Project project, Model pmodel, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
    super(project, pmodel, ditem, mitem, pitem);
  }

  public TextareaProps() {
  }

  public String getRows() {
    return this.rows;
  }

  public String getCols() {
    return this.cols;
  }

  public String getWrap() {
    return this.wrap;
  }

  public String getMaxLength() {
    return this.maxLength;
  }

  /**
   * Any int is accepted, including zero or a negative value, and stored as its decimal string.
   */
  public TextareaProps setRows(int rows) {
    this.rows = String.valueOf(rows);
    return this;
  }

  public TextareaProps setCols(int cols) {
    this.cols = String.valueOf(cols);
    return this;
  }

  public TextareaProps setWrap(String wrap) {
    this.wrap = wrap;
    return this;
  }

  /**
   * Values of zero or below are ignored and keep the previous value: setMaxLength(0) leaves null,
   * while setMaxLength(200) stores "200".
   */
  public TextareaProps setMaxLength(int maxLength) {
    if (maxLength > 0) {
      this.maxLength = String.valueOf(maxLength);
    }
    return this;
  }

  @Override
  public TextareaProps getThis() {
    return this;
  }
}
