/*
 * Holds the base widget property set with no extra fields, for widgets such as Button, Input and
 * FilteringSelect; it passes the schema objects to WidgetProps unchanged.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Widgetのプロパティを自動算出するクラス
 */
public class CommonProps extends WidgetProps<CommonProps> {
  public CommonProps(Project project, Model pmodel, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
    super(project, pmodel, ditem, mitem, pitem);
  }

  public CommonProps() {
  }

  /**
   * Satisfies the generic self type, so inherited chained setters return CommonProps.
   */
  @Override
  public CommonProps getThis() {
    return this;
  }
}
