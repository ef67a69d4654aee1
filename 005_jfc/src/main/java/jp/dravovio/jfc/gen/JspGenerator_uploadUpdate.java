/*
 * Generates JSP for upload-update actions with no request form, since both form methods return
 * empty strings. It imports the upload monitor and utility classes into the page. When the action
 * has a message job, it also appends the upload grid script to the inherited script references.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_uploadUpdate extends JspGenerator
{
  /**
   * @param project      プロジェクト定義
   * @param action       アクション定義
   * @param presentation Presentation要素
   */
  public JspGenerator_uploadUpdate(Project project, Action action, Presentation presentation)
  {
    super(project, action, presentation);
  }

  @Override
  protected String getActionType()
  {
    return "uploadUpdate";
  }

  @Override
  protected String gRequestFormBegin(String name, String actionref, String code, String style, String basetab)
  {
    return "";
  }

  @Override
  protected String gRequestFormEnd(String basetab)
  {
    return "";
  }

  @Override
  protected String getJavaScriptOnFormSubmit()
  {
    return "buttonOff(); return true;";
  }

  @Override
  protected String[] getImportList()
  {
    return new String[] {"jp.dravovio.jfc.DbUploadUpdateRunnableMonitor",
        "jp.dravovio.jfc.JFCUtils"};
  }

  @Override
  protected String[] gJavaScriptRef()
  {
    String[] ret = super.gJavaScriptRef();

    Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
    if (messagejob != null)
    {
      // Copied into an array one longer, so the upload grid script comes after the inherited
      // scripts.
      String[] sa = new String[ret.length + 1];
      System.arraycopy(ret, 0, sa, 0, ret.length);
      sa[ret.length] = "system/listgridUploadUpdate.js";
      ret = sa;
    }

    return ret;
  }
}
