/*
 * Generates JSP for display-only (show) actions, where a request form is written only after it has
 * been enabled through setRequestFormBegin. gRequestFormBegin emits a post form with hidden
 * SENDACTION and sessionId fields and records the action reference. gRequestFormEnd emits the
 * closing tag and clears the flag, so each form needs another setRequestFormBegin(true) before the
 * next one.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 *  参照系アクションで使用される JSP の Java ソース生成
 *
 *
 */
public class JspGenerator_show extends JspGenerator
{
  /**
   * Off by default; both form methods return empty strings until it is set.
   */
  private boolean outputFormFlag = false;
   /**
   *
   * @param project プロジェクト定義
   * @param action アクション定義
   * @param presentation PresentationContainer要素
   */
   public JspGenerator_show(Project project, Action action,
                             Presentation presentation)
   {
     super(project, action, presentation);
   }

   @Override
   protected String getActionType()
   {
     return "show";
   }

   protected void setRequestFormBegin(boolean flag)
   {
     outputFormFlag = flag;
   }

   /**
   * リクエストフォームの開始
   * @return String 生成したコード
   */
  @Override
  protected String gRequestFormBegin(
    String name, String actionref, String code, String style, String basetab)
  {
    // outputFormFlag が false の場合は何も出力しない
    if (!outputFormFlag)
      return "";

    StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append(gComment("gRequestFormBegin"));
    if (name == null || name.length() == 0)
      name = getActionType() + capFirst(getActionIdref());
    // Kept in the inherited actionref field before the markup is built.
    this.actionref = actionref;
    sb.append("<form ");
    sb.append("name=\"");
    sb.append(name);
    sb.append("\"");
    sb.append(CR);
    sb.append(basetab + "  ");
    sb.append("action=\"");
    sb.append(actionref + ".do");
    sb.append("\" method=\"post\" ");
    // A null or empty script or style adds no attribute.
    if (code != null && code.length() > 0)
    {
      sb.append("onSubmit=\"");
      sb.append(code);
      sb.append("\"");
    }
    if (style != null && style.length() > 0)
    {
      sb.append(" style=\"");
      sb.append(style);
      sb.append("\"");
    }
    sb.append(" novalidate>");
    sb.append(CR);
    sb.append(basetab + "  ");
    sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
    sb.append(CR);
    sb.append(basetab + "  ");
    sb.append("<input type=\"hidden\" name=\"sessionId\" ");
    sb.append("value=\"<jfc:MD5Hash/>\"/>");
    sb.append(CR);

    return sb.toString();
  }

  /**
   * リクエストフォームの終了
   * @return String 生成したコード
   */
  @Override
  protected String gRequestFormEnd(String basetab)
  {
    // outputFormFlag が false の場合は何も出力しない
    if (outputFormFlag)
    {
      StringBuilder sb = new StringBuilder();
      sb.append(basetab);
      sb.append(gComment("gRequestFormEnd"));
      sb.append("</form>");
      sb.append(CR);
      // Reset here, so the next form produces no output unless it is enabled again.
      outputFormFlag = false;
      return sb.toString();
    }
    else
    {
      return "";
    }
  }
}
