/*
 * Generates the body of a JSP for a transition (request) action. gBody0 walks the presentation's
 * layout panels for the first Displaymodelgroup or Displaymodel, resolves its idref to a Model and
 * passes that model to gBody_content. gBody_content emits a relaxer:request tag that binds the
 * request-scoped bean under the model's id. When the underlying model has masterref items whose
 * relation type is check, it then emits a scriptlet that rebuilds the checked entries from request
 * parameter names. It always finishes with a jsp:forward driven by the forward parameter. Missing
 * panels or a missing display model are logged and give an empty body; a missing layout gives an
 * empty body without logging.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

/**
 *  遷移用アクションで使用される JSP の Java ソース生成
 *
 *
 */
public class JspGenerator_request extends JspGenerator
{
  /**
   *
   * @param project プロジェクト定義
   * @param action アクション定義
   * @param presentation PresentationContainer要素
   */
  public JspGenerator_request(Project project, Action action,
                              Presentation presentation)
  {
    // Uses the action id as the base name of the generated JSP.
    this(project, action, presentation, action.getId());
  }

  /**
   *
   * @param project プロジェクト定義
   * @param action アクション定義
   * @param presentation Presentation要素
   * @param fid 生成する JSP のベース名
   */
  public JspGenerator_request(Project project, Action action,
                              Presentation presentation, String fid)
  {
    super(project, action, presentation, fid);
  }

  @Override
  protected String getActionType()
  {
    return "request";
  }

  @Override
  protected String gBody0()
  {
    StringBuilder sb = new StringBuilder();
    String pidref = presentation.getIdref();
    Layout layout = presentation.getLayout();
    // With no layout there is nothing to generate, so an empty string is returned silently.
    if (layout == null)
      return sb.toString();
    Panel[] panels = layout.getPanel();
    if (panels == null)
    {
      logger.error(rman.getValue("value.null.panels", pidref));
      return sb.toString();
    }

    IRNode node = null;
    String ridref = null;
    // Labeled loop, so the first display model found in any panel ends both loops; later panels
    // and later content entries are ignored.
    l1:
    for (int i = 0; i < panels.length; i++)
    {
      IPanelChoice[] ipc = panels[i].getContent();
      if (ipc == null)
        continue;
      for (int j = 0; j < ipc.length; j++)
      {
        if (ipc[j] instanceof Displaymodelgroup)
        {
          Displaymodelgroup displaymodelgroup
            = (Displaymodelgroup) ipc[j];
          node = displaymodelgroup.getIdrefAsIRNode();
          ridref = displaymodelgroup.getIdref();
          break l1;
        }
        else if (ipc[j] instanceof Displaymodel)
        {
          Displaymodel displaymodel
            = (Displaymodel) ipc[j];
          node = displaymodel.getIdrefAsIRNode();
          ridref = displaymodel.getIdref();
          break l1;
        }
      } // for j
    } // for i
    // Reached when no panel holds a Displaymodelgroup or Displaymodel, in which case ridref is
    // still null in the logged message, or when the found idref did not resolve to a node.
    if (node == null)
    {
      Object[] o = { pidref, ridref };
      logger.error(rman.getValue("value.null.displaymodel.jsp", o));
      return sb.toString();
    }
    Model rmodel = null;
    // The idref may resolve to a node that is not a Model; that case logs its own message and
    // leaves the body empty.
    if (node != null && node instanceof Model)
      rmodel = (Model)node;
    if (rmodel == null)
    {
      Object[] o = { pidref, ridref };
      logger.error(rman.getValue("value.null.displaymodel.rmodel", o));
    }
    else
    {
      sb.append(gBody_content(rmodel));
    }
    return sb.toString();
  }

  /**
   * <content/> 内に記述するコードを生成する。
   * @param rmodel DisplayModel/idref属性に指定されたmodel要素。
   * @return String
   */
  protected String gBody_content(Model rmodel)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(CR);
    // Example: for a model whose id is order, the tag gets name="order" and scope="request", with
    // className joined from the package name and class name helpers.
    sb.append("<relaxer:request className=\"");
    sb.append(AppSchemaUtil.getPackagename(rmodel, project));
    sb.append(AppSchemaUtil.getClassname(rmodel));
    sb.append("\" name=\"");
    sb.append(rmodel.getId());
    sb.append("\" scope=\"request\"/>");
    sb.append(CR);

    // CheckBox にチェック状態を反映するためのコードを生成
    Model model = null;
    // The display model's own idref names the underlying model, and that model's items decide
    // whether checkbox code is needed.
    IRNode node = rmodel.getIdrefAsIRNode();
    if (node != null && node instanceof Model)
      model = (Model) node;

    if (model != null)
    {
      // Collects the names of masterref items whose non-ref relation type is check; each name
      // later becomes one branch in the generated code.
      List list = new ArrayList();

      IModelChoice[] imc = model.getContent();
      if (imc != null)
      {
        for (int i = 0; i < imc.length; i++)
        {
          if (imc[i] instanceof Modelitem)
          {
            Modelitem mitem = (Modelitem) imc[i];
            if ("masterref".equals(mitem.getType()))
            {
              Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
              if (relation != null && "check".equals(relation.getType()))
              {
                list.add(mitem.getName());
              }
            }
          }
        } // for i
      } // if imc != null

      // CheckBox の解析
      if (list.size() > 0)
      {
        // Emitted only when at least one checkbox item exists; the scriptlet first reads the bean
        // back from the request attribute named by the model id.
        sb.append("<%");
        sb.append(CR);
        sb.append("  ");
        sb.append("// Check box support code is needed.");
        sb.append(CR);

        sb.append("  ");
        sb.append(AppSchemaUtil.getPackagename(rmodel, project));
        sb.append(AppSchemaUtil.getClassname(rmodel));
        sb.append(" ");
        sb.append(rmodel.getId());
        sb.append(" =");
        sb.append(CR);
        sb.append("    ");
        sb.append("(");
        sb.append(rmodel.getPackage());
        sb.append(".");
        sb.append(AppSchemaUtil.getClassname(rmodel));
        sb.append(")");
        sb.append(CR);
        sb.append("      ");
        sb.append("request.getAttribute(\"");
        sb.append(rmodel.getId());
        sb.append("\");");
        sb.append(CR);
        sb.append(CR);

        sb.append("  ");
        sb.append("java.util.Enumeration em = ");
        sb.append("request.getParameterNames();");
        sb.append(CR);

        sb.append("  ");
        sb.append("for (; em.hasMoreElements(); ) {");
        sb.append(CR);

        sb.append("    ");
        sb.append("String param = (String)em.nextElement();");
        sb.append(CR);

        // Each checkbox item becomes one branch of an if / else-if chain; the brace closing the
        // last branch is appended after this loop.
        for (int i = 0; i < list.size(); i++)
        {
          String element = (String) list.get(i);
          sb.append("    ");
          if (i == 0)
            sb.append("if ");
          else
            sb.append("} else if ");
          // Example: for model id order and item tag, the parameter /order/tag[3] matches, and the
          // key is parsed from the text between "/order/tag[" and the first "]", giving 3.
          sb.append("(param.startsWith(\"/");
          sb.append(rmodel.getId());
          sb.append("/");
          sb.append(element);
          sb.append("[\")) {");
          sb.append(CR);

          sb.append("      ");
          sb.append("int key = ");
          sb.append("jp.dravovio.util.StringUtil.intValue(");
          sb.append(CR);
          sb.append("        ");
          sb.append("param.substring(\"/");
          sb.append(rmodel.getId());
          sb.append("/");
          sb.append(element);
          sb.append("[\".length(), ");
          sb.append("param.indexOf(\"]\")));");
          sb.append(CR);

          // A new object of the class named by capFirst of the item is given that key as its id
          // and marked chosen, then added to the bean through the matching add method.
          sb.append("      ");
          sb.append(AppSchemaUtil.getPackagename(rmodel, project));
          sb.append(capFirst(element));
          sb.append(" r_code =");
          sb.append(CR);
          sb.append("        ");
          sb.append("new ");
          sb.append(rmodel.getPackage());
          sb.append(".");
          sb.append(capFirst(element));
          sb.append("();");
          sb.append(CR);

          sb.append("      ");
          sb.append("r_code.setId(key);");
          sb.append(CR);

          sb.append("      ");
          sb.append("r_code.setChoose(\"true\");");
          sb.append(CR);

          sb.append("      ");
          sb.append(rmodel.getId());
          sb.append(".add");
          sb.append(capFirst(element));
          sb.append("(r_code);");
          sb.append(CR);
        } // for i

        // Closes the last if branch, then the parameter loop, then the scriptlet.
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        sb.append("  ");
        sb.append("}");
        sb.append(CR);
        sb.append("%>");
        sb.append(CR);
     } // list.size() > 0
    } // model != null

    // Emitted whether or not checkbox code was written, so every generated page ends by
    // forwarding.
    sb.append("<%");
    sb.append(CR);
    sb.append("  ");
    sb.append("String forward_url = (String)request.getParameter(");
    sb.append("\"forward\");");
    sb.append(CR);

    sb.append("  ");
    // Only an action or page beside this one is forwarded to; any other value forwards to "".
    sb.append("if (forward_url == null || !forward_url.matches(\"[\\\\w-]+\\\\.(do|html?|jsp)\"))");
    sb.append(CR);
    sb.append("    ");
    sb.append("forward_url = \"\";");
    sb.append(CR);
    sb.append("%>");
    sb.append(CR);

    sb.append("<jsp:forward page=\"<%= forward_url %>\"/>");
    sb.append(CR);

    return sb.toString();
  }
}
