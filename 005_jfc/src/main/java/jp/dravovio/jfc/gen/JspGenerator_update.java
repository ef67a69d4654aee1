/*
 * Generates JSP for insert and update actions as a Dojo dijit form whose target comes from
 * calcFormActionName. Confirmation pages of update or insert presentations get neither an opening
 * nor a closing form tag, because both methods apply the same test. The begin method adds
 * multipart encoding, hidden session fields, a searchList checkbox carrier and wizard page
 * attributes. Last, it calls the empty hook gRequestFormBegin_optional so subclasses can append
 * fields inside the form.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 *  登録・更新アクションで使用される JSP の Java ソース生成
 *
 *
 */
@SuppressWarnings("nls")
public class JspGenerator_update extends JspGenerator
{
  /**
   *
   * @param project プロジェクト定義
   * @param action アクション定義
   * @param presentation PresentationContainer要素
   */
  public JspGenerator_update(Project project, Action action,
                             Presentation presentation)
  {
    super(project, action, presentation);
  }

  @Override
  protected String getActionType()
  {
    return "update";
  }

  /**
  * リクエストフォームの開始
  * @return String 生成したコード
  */
  @Override
 protected String gRequestFormBegin(
     String name, String actionref, String code, String style, String basetab)
 {
   String idref = presentation.getIdref();
   String filename = presentation.getFilename();
   // Example: filename confirmUpdate with idref updateUser emits no form; filename may be null,
   // but idref must be non-null here.
   if ( ( filename != null && filename.startsWith( "confirm" ) )
       &&
       ( ( idref.startsWith( "update" ) || idref.startsWith( "insert" ) ) ) )
   {
     return "";
   }

   StringBuilder sb = new StringBuilder();
   sb.append(basetab);
   sb.append(gComment("gRequestFormBegin"));
   if (name == null || name.length() == 0)
     name = getActionType() + capFirst(getActionIdref());
   // The resolved name is stored and then used both for the action attribute and for the
   // searchList test below.
   actionref = calcFormActionName(actionref);
   this.actionref = actionref;

   boolean isMultiPartFlag = action.getMultipart();

   sb.append("<form data-dojo-type=\"dijit/form/Form\" ");
   sb.append("id=\"").append(name).append("\"");
   sb.append(" name=\"").append(name).append("\"");
   if (isMultiPartFlag) {
     sb.append(" enctype=\"multipart/form-data\"");
   }
   sb.append(CR);

   sb.append(basetab).append("  ");
   sb.append("action=\"").append(actionref).append(".do").append("\" method=\"post\"");
   if (code != null && code.length() > 0)
   {
     sb.append(" onSubmit=\"").append(code).append("\"");
   }
   if (style != null && style.length() > 0)
   {
     sb.append(" style=\"").append(style).append("\"");
   }
   sb.append(" novalidate>").append(CR);

   sb.append(basetab).append("  ");
   sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);

   sb.append(basetab).append("  ");
   sb.append("<input type=\"hidden\" name=\"sessionId\" ");
   sb.append("value=\"<jfc:MD5Hash/>\"/>");
   sb.append(CR);

   // searchList => searchClassify に遷移する際のチェックボックス抑制用
   if (actionref != null && actionref.startsWith("searchList"))
   {
     sb.append(basetab).append("  ");
     // Carries the incoming __jfc_use_cb parameter forward into the next request.
     sb.append("<input type=\"hidden\" name=\"__jfc_use_cb\" value=\"<c:out value='${param[\"__jfc_use_cb\"]}'/>\"/>");
     sb.append(CR);
   }

   if (action.getWizard())
   {
     gWizardHiddenPageAttribute(basetab, sb);
   }

   // The hook runs last, so subclass fields come after the standard hidden inputs.
   gRequestFormBegin_optional(name, actionref, code, style, basetab, sb);

   return sb.toString();
 }

  /**
   * Empty here; the list generator overrides it to add its hidden fields.
   */
  protected void gRequestFormBegin_optional(
      String name, String actionref, String code, String style, String basetab,
      StringBuilder sb)
  {

  }

  /**
   * リクエストフォームの終了
   * @return String 生成したコード
   */
  @Override
  protected String gRequestFormEnd(String basetab)
  {
    String idref = presentation.getIdref();
    String filename = presentation.getFilename();
    // Same test as in gRequestFormBegin, so opening and closing tags are always both present or
    // both absent.
    if ( ( filename != null && filename.startsWith( "confirm" ) )
         &&
         ( ( idref.startsWith( "update" ) || idref.startsWith( "insert" ) ) ) )
    {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append(gComment("gRequestFormEnd"));
    sb.append("</form>");
    sb.append(CR);
    return sb.toString();
  }
}
