/*
 * Generates a JSP body that takes the model bean from the request attribute named by the model id.
 * It builds a query string of URL-encoded primary key name=value pairs and forwards through the
 * application request dispatcher to the action's "normal" forward mapping path plus ".do". If the
 * action's idref is not a Model or no primary keys are found, it logs an error and returns an
 * empty body. Key pairs are collected in ctx while the key variables are written to sb, and ctx is
 * spliced in after the URL.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * JSP自動生成クラス。
 * <p>
 */

public class JspGenerator_redirect extends JspGenerator
{
    //-------------------------------------------------------------------------

    public JspGenerator_redirect(
                             Project project,
                             Action action,
                             Presentation presentation
                            )
    {
        // This constructor uses the action id as the JSP file name.
        this(project, action, presentation, action.getId());
    }

    public JspGenerator_redirect(
                             Project project,
                             Action action,
                             Presentation presentation,
                             String jspfilename
                            )
    {
        super(project, action, presentation, jspfilename);
    }
    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String getActionType() {return "redirect";}

    /**
     * {@inheritDoc}
     */
    protected String gBody0()
    {
        StringBuilder sb = new StringBuilder();

        // 対象のModelを取得。

        Model smodel = null;
        IRNode node = action.getIdrefAsIRNode();

        if (node!=null && (node instanceof Model)) {
            smodel = (Model)node;
        }

        if (smodel == null) {
            // idref does not refer to a model; nothing can be generated.
            logger.error("model not found for action: " + action.getId());
            return sb.toString();
        }

        String pmodel_name = null;

        if (smodel!=null) {
            // When a presentation-type model with the same id exists, each key is also sent a
            // second time under a name made of that model's id, convertHtmlIdString("/") and the
            // key name.
            Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
            if (pmodel!= null) {
                pmodel_name = pmodel.getId();
            }
        }
        // The keys take composite keys into account, so one key definition may produce several
        // parameters.
        final PrimaryKey [] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);

        final String sid = smodel.getId();
        final String spackagename = AppSchemaUtil.getPackagename(smodel, project);
        final String sclassname = AppSchemaUtil.getClassname(smodel);

        if (pkeys==null) {
            // 主キーがない時、ここはエラー!
            // logging
            logger.error(rman.getValue("value.null.pkey", sid));
            return sb.toString();
        }


        sb.append(CR);
        sb.append("<%");

        sb.append(CR);

        // The package name is concatenated straight onto the class name, so it must carry its own
        // trailing separator; for example "a.b." and "Order" give the declared type a.b.Order.
        sb.append("  ");
        sb.append(spackagename);
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" =");
        sb.append(CR);

        sb.append("    ");
        sb.append("(");
        sb.append(spackagename);
        sb.append(sclassname);
        sb.append(")request.getAttribute(\"");
        sb.append(sid);
        sb.append("\");");

        sb.append(CR);
        sb.append("  ");
        // The encoding is read from JfcConfig when the page runs and is used for every
        // encodeString call in the generated code.
        sb.append("String jspenc = jp.dravovio.jfc.JfcConfig.getStaticJspEncoding();");
        sb.append(CR);

        boolean firstFlag = true;

        // 文字列を蓄積
        StringBuilder ctx = new StringBuilder();

        for (int i = 0; i < pkeys.length; i++)
        {
            String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            String type = AppSchemaUtil.getPkeyType(smodel, name, pkeys[i].getType(), project);

            // Key types that are not basic types are replaced by their proper type name before the
            // variable is declared.
            if(!JavaSourceGenerator.isBasicType(type)){
                type = JavaSourceGenerator.getProperType(type);
            }

            sb.append("  ");
            sb.append(type);
            sb.append(" ");
            sb.append(sid + "_" + name);
            sb.append(" = ");

            // Only String keys are encoded: first through encodePrimaryKey, then URL-encoded with
            // jspenc. A String key "code" of model "order" becomes the variable order_code.
            if ("String".equals(type)) {
                sb.append("jp.dravovio.jfc.JFCUtils.encodePrimaryKey(");
            }

            sb.append(sid);
            sb.append(JavaSourceGenerator.getterFullMethod(name));

            if ("String".equals(type)) {
                sb.append(")");
            }

            sb.append(";");
            sb.append(CR);

            // 文字列の主キーはURLエンコードする
            if ("String".equals(type)) {
                sb.append("  ");
                sb.append(sid + "_" + name);
                sb.append(" = ");
                sb.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(");
                sb.append(sid + "_" + name);
                sb.append(", jspenc);");
                sb.append(CR);
            }

            // 文字列を作成
            ctx.append("    ");
            // The "&" separator goes only between pairs. Two keys id and no give
            // encodeString("id")+"="+order_id+"&"+encodeString("no")+"="+order_no.
            if (firstFlag) {
                firstFlag = false;
            } else {
                ctx.append("+\"&\"+");
            }

            ctx.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(\"");
            ctx.append(name);
            ctx.append("\", jspenc)");
            ctx.append(CR);
            ctx.append("    ");
            ctx.append("+\"=\"+");
            ctx.append(sid + "_" + name);

            // With a presentation model, each key appends a second pair after the first, carrying
            // the same value under the prefixed name.
            if (pmodel_name!=null) {
                ctx.append("+\"&\"+");
                ctx.append(CR);
                ctx.append("    ");
                ctx.append("jp.dravovio.util.WebStringEncodeUtilities.encodeString(\"");
                ctx.append(pmodel_name);
                ctx.append(StringUtil.convertHtmlIdString("/"));
                ctx.append(name);
                ctx.append("\", jspenc)");
                ctx.append("+\"=\"+");
                ctx.append(sid + "_" + name);
            }

            ctx.append(CR);
        }

        // URLへのForward

        sb.append("  ");
        sb.append("application.getRequestDispatcher(\"");

        StringBuilder path = new StringBuilder();

        path.append("/");

        String _path = null;

        Forward forward= AppSchemaUtil.getForward(action);

        if (forward != null) {
            Mapping[] mappings = forward.getMapping();
            // The first mapping typed "normal" supplies the path. If the forward or that mapping
            // is missing, an error is logged but generation goes on with the path "/".
            for(int i=0; i<mappings.length; i++){
                Mapping mapping = mappings[i];
                String _type = mapping.getType();
                if ("normal".equals(_type)){
                    _path = mapping.getContent();
                    break;
                }
            }
        } else {
            Object[] o = new Object[] { action.getId() };
            logger.error(rman.getValue("value.null.forward",o));
        }


        if (_path != null && _path.length() > 0) {
            path.append(_path);
        } else {
            Object[] o = new Object[] { action.getId() };
            logger.error(rman.getValue("value.null.forward.mapping.normal",o));
        }

        sb.append(path.toString());

        // ウィザードの場合パスの後ろに"1"を付けて呼び出す
        if(action.getWizard()) {
            sb.append("1");
        }

        // The string literal is closed with "+ and followed by the accumulated key expression;
        // ").forward" then closes the getRequestDispatcher call.
        sb.append(".do?\"+");
        sb.append(CR);
        sb.append(ctx.toString());
        sb.append("    ");
        sb.append(").forward(request, response);");
        sb.append(CR);

        sb.append("%>").append(CR);

        return sb.toString();
    }

    //-------------------------------------------------------------------------
}
