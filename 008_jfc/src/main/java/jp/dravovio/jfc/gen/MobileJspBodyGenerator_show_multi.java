/*
 * Generates the mobile JSP display body for a repeating model item, wrapping the per-record output
 * in a JSTL forEach over the parent item. gTemplate opens an optional logon-permission guard and,
 * when the parent item has a hidden control, a c:if. gAfterTemplate writes the header and the
 * forEach opening, and gAfterContent closes the loop before gHiddenIfEnd closes the c:if and then
 * the guard, mirroring the opening order so the tags nest. Each fragment is either tagged by
 * insertWagbyBlockTag and appended to the StringBuilder, or, when tplman is set, handed to the
 * template manager under a key built from the match target and parent name. Individual items are
 * rendered by a JspBodyGenerator_show delegate.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JSP の表示部分のソース生成(モバイル用_多重度複数・$keyall 以外)
 * 
 * 
 */
public class MobileJspBodyGenerator_show_multi extends MobileJspBodyGenerator_show
{
	protected Logger logger = LogManager
			.getLogger(MobileJspBodyGenerator_show_multi.class.getName());

	// 項目の表示処理は JspBodyGenerator_show に委譲
	protected JspBodyGenerator_show jspBodyGeneratorShow = new JspBodyGenerator_show(
			project, action, presentation, pmodel, idref, displaymodel,
			isOutputJSTL);

	public MobileJspBodyGenerator_show_multi(Project project, Action action,
			Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, boolean isOutputJSTL)
	{
		// The delegate in the field initializer is created only after this call returns, so it
		// receives the values the superclass constructor left in project, action, presentation and
		// the other inherited fields.
		super(project, action, presentation, pmodel, idref, displaymodel,
				isOutputJSTL);
	}

	protected String getFilenamePrefix()
	{
		return "showMulti";
	}

	protected void gTemplate(StringBuilder sb)
	{
		String parentname = getParentName();

		Modelitem pitem = AppSchemaUtil.getModelitem(
				parentname,
				pmodel);

		// Without the parent item nothing is written; gHiddenIfEnd returns on the same check, so
		// opening and closing tags stay balanced.
		if (pitem == null)
		{
			logger.error("Illegal parentname, model "
					+ pmodel.getId()
					+ " modelitem " + parentname + " is nothing");
			return;
		}

		// iflogon (最も先頭の出力項目に設定されている権限)
		Displayitem ditem = getFirstDisplayitem();
		// The guard takes its permissions from the first display item only; gHiddenIfEnd builds
		// the same component to write the matching after-part.
		if (ditem != null)
		{
			JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem
					.getPrincipals(), ditem.getPermname(), ditem
					.getPermclass(), ditem.getPermactions(), ditem.getLabel(),
					idref, this);
			String jcl_src0 = jcl.getBeforePart("");
			// An empty before-part means no restriction applies, so nothing is appended or
			// registered.
			if (jcl_src0 != null && jcl_src0.length() > 0)
			{
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src0);

				if (tplman == null)
				{
					insertWagbyBlockTag(
							getMatchTarget() + "." + parentname + ".pre_iflogon",
							_sb0);
					sb.append(_sb0.toString());
				}
				else
				{
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(
							getMatchTarget() + "." + parentname + ".pre_iflogon",
							_sb0.toString());
				}
			}
		}

		// 親メタデータが Hidden の場合の処理
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		// With a hidden parent control the c:if wraps the whole loop, so the records render only
		// when the hidden expression evaluates to true.
		if (control_hidden != null)
		{
			StringBuilder sb0 = new StringBuilder();

			sb0.append("<c:if test=\"${");
			sb0.append(AppSchemaUtil.getHiddenJspExpression(
					pmodel,
					parentname));
			sb0.append("}\">");

			if (tplman == null)
			{
				insertWagbyBlockTag(
						getMatchTarget() + "." + parentname + ".pre_control",
						sb0);
				sb.append(sb0.toString());
			}
			else
			{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(
						getMatchTarget() + "." + parentname + ".pre_control",
						sb0.toString());
			}
		}
	}

	protected void gAfterTemplate(StringBuilder sb)
	{
		String parentname = getParentName();

		gHeader(sb);

		// The loop tag is produced only without a template manager; gAfterContent omits the
		// closing tag under the same condition, keeping the pair consistent.
		if (tplman == null)
		{
			sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
			// The loop variable takes the parent item's name, __position exposes the iteration
			// status to the item markup, and items reads the parent property of the match-target
			// bean.
			sb.append("<c:forEach" + " var=\"" + parentname
					+ "\" varStatus=\"__position\" items=\"${"
					+ convertELId(getMatchTarget()) + ".");
			sb.append(convertELProperty(parentname));
			sb.append("}\">");
			sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
		}
	}

	protected void gHeader(StringBuilder sb)
	{
		Displayitem ditem = getFirstDisplayitem();
		if (ditem == null)
		{
			return;
		}

		String label = null;

		//FieldSet(とりあえず複数要素出力なので最初だけ)
		Displayitemgroup ditemg = getFirstDisplayitemgroup();
		// Only the first display item group supplies the heading label, since several elements can
		// be output.
		if (ditemg != null)
		{
			label = getContainerLabel(
					ditemg,
					pmodel);
		}

		// A null or whitespace-only label produces no heading and registers no resource key.
		if (label != null && !(StringUtil.isWhitespace(label)))
		{
			if (tplman == null)
			{
				sb.append("<h2>");
			}

			String rkey = createResourceKey(label);
			// Registering the label text under the generated key lets the fmt:message below
			// resolve to it.
			JFCAppResourceGenerator.put(rkey, label);
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<fmt:message key=\"");
			sb0.append(rkey);
			sb0.append("\"/>");

			if (tplman == null)
			{
				insertWagbyBlockTag(rkey + ".label", sb0);
				sb.append(sb0.toString());
			}
			else
			{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(rkey + ".label", sb0.toString());
			}

			if (tplman == null)
			{
				sb.append("</h2>");
			}
		}

		// Closes the surrounding table row and table before the loop, but only when writing
		// directly and the model does not use field sets.
		if (tplman == null && !useFieldSetFlagInModel)
		{
			sb.append("</td>");
			sb.append("</tr>");

			gEndTable(sb);
		}
	}

	protected boolean useHeaderAppendButton()
	{
		return true;
	}

	// 表示処理は jspBodyGeneratorShow に委譲
	protected void gModelitem(StringBuilder sb,
			Displayitem ditem,
			Modelitem ptarget,
			Model pmodel,
			Map<String, Object> attrMap,
			String id,
			boolean isChildFlag)
	{
		// When no id is passed, it is derived from the target model item's name, or else from the
		// display item's name; if both are null the id stays null.
		if (id == null)
		{
			if (ptarget != null)
			{
				// 最後の要素を取り除く
				id = AppSchemaUtil.getParentPart(ptarget.getName());
			}
			else if (ditem != null)
			{
				id = AppSchemaUtil.getParentPart(ditem.getName());
			}
		}

		jspBodyGeneratorShow.gModelitem(
				sb,
				ditem,
				ptarget,
				pmodel,
				attrMap,
				id,
				isChildFlag);
	}

	// ループの終了(身体部の終わり)
	protected void gAfterContent(StringBuilder sb)
	{
		if (tplman == null)
		{
			sb.append(comment("gAfterContent"));
			sb.append("</c:forEach>");
		}

		// Called even when a template manager is used, so the closing c:if and guard fragments are
		// still registered under their post_ keys.
		gHiddenIfEnd(sb);
	}

	protected void gHiddenIfEnd(StringBuilder sb)
	{
		String parentname = getParentName();

		Modelitem pitem = AppSchemaUtil.getModelitem(
				parentname,
				pmodel);

		if (pitem == null)
		{
			logger.error("Illegal parentname, model "
					+ pmodel.getId()
					+ " modelitem " + parentname + " is nothing");
			return;
		}

		// 親メタデータが Hidden の場合の処理
		Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		// Closes the c:if opened in gTemplate for the same hidden control.
		if (control_hidden != null)
		{
			StringBuilder sb0 = new StringBuilder();

			sb0.append("</c:if>");

			if (tplman == null)
			{
				insertWagbyBlockTag(
						getMatchTarget() + "." + parentname + ".post_control",
						sb0);
				sb.append(sb0.toString());
			}
			else
			{
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(
						getMatchTarget() + "." + parentname + ".post_control",
						sb0.toString());
			}
		}

		// iflogon (最も先頭の出力項目に設定されている権限)
		Displayitem ditem = getFirstDisplayitem();
		if (ditem != null)
		{
			JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem
					.getPrincipals(), ditem.getPermname(), ditem
					.getPermclass(), ditem.getPermactions(), ditem.getLabel(),
					idref, this);

			String jcl_src1 = jcl.getAfterPart("");
			if (jcl_src1 != null && jcl_src1.length() > 0)
			{
				StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src1);

				if (tplman == null)
				{
					insertWagbyBlockTag(
							getMatchTarget() + "." + parentname
									+ ".post_iflogon",
							_sb0);
					sb.append(_sb0.toString());
				}
				else
				{
					insertWagbyCommentInTemplate(_sb0);
					tplman.addContent(
							getMatchTarget() + "." + parentname
									+ ".post_iflogon",
							_sb0.toString());
				}
			}
		}
	}

	// レコード単位の処理
	protected void gValueOf(StringBuilder sb,
			Displayitem ditem,
			Modelitem mitem,
			Modelitem pitem)
	{
		String type = ditem.getType();

		// Both textarea types take a separate path that receives the parent name instead of the
		// stripped item name.
		if ("textarea".equals(type) || "rtextarea".equals(type))
		{
			gValueOf_textarea(
					sb,
					ditem,
					mitem,
					pitem,
					getParentName());

			return;
		}

		if (tplman == null)
		{
			sb.append(comment("gValueOf"));
		}

		// Everything up to the first slash is dropped: "a/b/c" becomes "b/c", and a name without a
		// slash stays whole, because indexOf returns -1 and the substring then starts at 0.
		String name = (mitem == null) ? ditem.getName() : mitem.getName();
		// パスを除外
		name = name.substring(name.indexOf("/") + 1);

		gValueOf_single0(
				sb,
				ditem,
				mitem,
				pitem,
				getParentName(),
				name);
	}
}
