/*
 * Generates the Thymeleaf markup around a repeating container item for the multi-row show screen,
 * and wraps it in optional login and hidden-control conditions. gTemplate opens the login-check
 * block and then the hidden-control th:if. gAfterTemplate writes the header and the th:each loop
 * over the parent item. gAfterContent closes the header div and then, through gHiddenIfEnd, the
 * hidden block before the login block, so the tags close in reverse of their opening order. When
 * tplman is set, login-check fragments go to it under keys ending in pre_iflogon and post_iflogon
 * instead of the builder, and no header or loop markup is written.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_show_multi extends ThBodyGenerator_multi_base {

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_show_multi.class.getName());

	public ThBodyGenerator_show_multi(
			final Project project,
			final Action action,
			final Presentation presentation,
			final Model pmodel,
			final String idref,
			final Displaymodel displaymodel,
			final boolean isOutputJSTL,
			final CSSLayout cssLayout) {

		super(project, action, presentation, pmodel, idref, displaymodel,
				isOutputJSTL, cssLayout);
	}

	@Override
	protected String getFilenamePrefix() {
		return "showMulti";
	}

	@Override
	protected void gTemplate(final StringBuilder sb) {

		final String parentname = getParentName();
		// The parent container item must exist in pmodel. Without it nothing is emitted here, and
		// gHiddenIfEnd makes the same check, so neither the opening nor the closing tags appear.
		final Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);

		if (pitem == null) {
			logger.error("Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
			return;
		}

		// ログイン状態のチェック
		final Displayitem ditem = this.getFirstDisplayitem();
		if (ditem != null) {
			// The login-check component is built from the first display item only, so that item's
			// principals or permission settings govern the whole container. gHiddenIfEnd rebuilds
			// it from the same item to get the matching closing tag.
			final ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), this.idref, this);
			final String jcl_src0 = jcl.getBeforePart("");

			// A blank opening part means neither principals nor a permission condition applies, so
			// nothing is added.
			if (StringUtils.isNotBlank(jcl_src0)) {
				final StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src0);

				if(this.tplman == null){
					insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0);
					sb.append(_sb0.toString());
				}else{
					insertWagbyCommentInTemplate(_sb0);
					this.tplman.addContent(getMatchTarget() + "." + parentname + ".pre_iflogon" , _sb0.toString());
				}
			}
		}

		// 不可視の場合
		final Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		// The hidden-control th:if is opened inside the login block and must be closed by
		// gHiddenIfEnd before the login block closes.
		if (control_hidden != null) {
			sb.append("<th:block th:if=\"${");
			sb.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, parentname));
			sb.append("}\">");
		}
	}
	
	@Override
	protected void gAfterTemplate(final StringBuilder sb) {
		final String parentname = getParentName();

		// テーブルヘッダを生成
		this.gHeader(sb);
		
		// With parentname "items", this emits th:each="items, iterStat : ${E.P}", where E and P
		// are the converted match target and property, so each row binds the loop variable under
		// the parent item's own name.
		if(this.tplman == null){
			sb.append("<th:block th:each=\"").append(parentname).append(", iterStat :");
			sb.append(" ${").append(convertELId(getMatchTarget())).append(".");
			sb.append(convertELProperty(parentname)).append("}\">");
			
			// コントロールタイプの取得
			this.setContainer2Request4getControlTypeMethod(parentname, sb);
			
			sb.append("<!--/* DO NOT REMOVE THIS CODE : END */-->");
		}
	}

	/**
	 * Writes the container's opening wrapper and heading only when the model uses fieldsets and
	 * the display model has no tabs. A TitlePane layout or a foldable display model gets a
	 * wagby/TitlePane div whose title comes from the dojo props; otherwise it gets a field_box div
	 * with an h4 label.
	 */
	protected void gHeader(final StringBuilder sb) {
		final Displayitem ditem = this.getFirstDisplayitem();
		if (ditem == null) {
			return;
		}

			final Displayitemgroup ditemg = this.getFirstDisplayitemgroup();

			String label = null;
			if (ditemg != null) {
				label = getContainerLabel(ditemg, this.pmodel);
			}

			// The label is registered as a message resource even when it is null, and the markup
			// prints the EL reference to that key rather than the label text.
			final String rkey = createResourceKey(label);
			JFCAppResourceGenerator.put(rkey, label);

			// タブの場合はラベルはタブ側で定義されているのでスキップ
			final String rkeyEl = this.wrapMessageEl(rkey);

			if (this.useFieldSetFlagInModel && !displaymodel.getUseTab()) {
				if(this.tplman == null){
					// タブの場合必要ない.一応フィールドセットも可能
					if ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable()) {
						final StringBuilder id = new StringBuilder();
						id.append("jfc").append(StringUtils.capitalize(action.getType())).append(SourceGenerator.capFirst(action.getIdref()))
								.append(StringUtils.capitalize(getParentName())).append("TitlePane");
						// The th:data-dojo-props attribute is left open here. The branches below
						// append the open and persist settings and close the tag, using
						// !getFolded() so that a folded display model starts closed.
						sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"").
							append(" th:data-dojo-props=\"|title: '").append(rkeyEl).append("'");
					} else {
						sb.append("<div class=\"field_box\">");
					}
				}

				// This branch and the else-if below both finish the TitlePane attribute, so the
				// div is closed whether or not a label exists. Only the field_box form adds an h4
				// heading, and only for a non-blank label.
				if (label != null && !StringUtil.isWhitespace(label)) {
					// TitlePane の場合はデフォルトでラベルを出すのでスキップ
					if ((this.tplman == null) && ! ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable())) {
						sb.append("<h4 class=\"field_box_label\"").append(gThText(rkeyEl)).append(">");
					}

					if(this.tplman == null){
						if ("titlePane".equals(this.displaymodel.getGroupLayout()) || this.displaymodel.getFoldable()) {
							sb.append(", open: ").append(!this.displaymodel.getFolded()).append(", persist: true|\">");
						} else {
							sb.append("</h4>");
						}
					}
				} else if ((this.tplman == null) && ("titlePane".equals(this.displaymodel.getGroupLayout()) || this.displaymodel.getFoldable())) {
					sb.append(", open: ").append(!this.displaymodel.getFolded()).append(", persist: true|\">");
				}
			}
	}

	@Override
	protected boolean useHeaderAppendButton() {
		return true;
	}

	/**
	 * Presentation modelitem
	 */
	@Override
	protected void gModelitem(final StringBuilder sb, Displayitem ditem,
			final Modelitem ptarget, final Model pmodel,
			final Map<String, Object> attrMap, String id, final boolean isChildFlag) {

		// When no id is given, it falls back to the parent part of the presentation item's name
		// and then of the display item's name. If both items are null, the id reaches the base
		// class as null.
		if (id == null) {
			if (ptarget != null) {
				id = AppSchemaUtil.getParentPart(ptarget.getName());
			}else if(ditem != null) {
				id = AppSchemaUtil.getParentPart(ditem.getName());
			}
		}

		super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
	} // gModelitem(StringBuilder, Displayitem, Modelitem, Model, Map, String, boolean)

	@Override
	protected void gAfterContent(final StringBuilder sb) {
		if(this.tplman == null){
			sb.append(comment("gAfterContent"));

			// This closing div pairs with the wrapper that gHeader opens under the same fieldset,
			// no-tab and first-display-item conditions.
			if (this.useFieldSetFlagInModel && !this.displaymodel.getUseTab() && this.getFirstDisplayitem() != null) {
				sb.append("</div>");
			}
		}

		// 不可視の場合
		this.gHiddenIfEnd(sb);
	}

	protected void gHiddenIfEnd(StringBuilder sb) {

		final String parentname = getParentName();
		final Modelitem pitem = AppSchemaUtil.getModelitem(parentname, this.pmodel);

		if (pitem == null) {
			logger.error("[Internal Error] Illegal parentname, model " + this.pmodel.getId() + " modelitem " + parentname + " is nothing");
			return;
		}

		// 不可視の場合
		final Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		// Closes the th:block that gTemplate opened for a hidden control, before the login block's
		// closing tag below.
		if (control_hidden != null) {
			final StringBuilder sb0 = new StringBuilder();
			sb0.append("</th:block>");
			sb.append(sb0.toString());
		}

		// ログイン状態のチェック
		final Displayitem ditem = this.getFirstDisplayitem();
		if (ditem != null) {
			final ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), this.idref, this);
			final String jcl_src1 = jcl.getAfterPart("");

			// The closing part is empty when neither principals nor a permission name is set,
			// which matches the empty opening part in gTemplate.
			if (jcl_src1 != null && jcl_src1.length() > 0) {
				final StringBuilder _sb0 = new StringBuilder();
				_sb0.append(jcl_src1);
				if(this.tplman == null){
					insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0);
					sb.append(_sb0.toString());
				}else{
					insertWagbyCommentInTemplate(_sb0);
					this.tplman.addContent(getMatchTarget() + "." + parentname + ".post_iflogon" , _sb0.toString());
				}
			}
		}
	}

	protected void gValueOf(final StringBuilder sb, final Displayitem ditem,
			final Modelitem mitem, final Modelitem pitem) {

		final String type = ditem.getType();
		// Text areas use a separate renderer. Other types strip everything up to the first slash,
		// so "items/price" becomes "price", while a name without a slash is kept whole because
		// indexOf returns -1.
		if(! "textarea".equals(type) && ! "rtextarea".equals(type)){
			if(this.tplman == null){
				sb.append(comment("gValueOf"));
			}

			// テーブル内はselectキーワードがない
			String name = mitem == null ? ditem.getName() : mitem.getName();
			name = name.substring(name.indexOf("/") + 1);
			this.gValueOf_single0(sb, ditem, mitem, pitem, getParentName(), name);
		}else{
			gValueOf_textarea(sb, ditem, mitem, pitem, this.getParentName());
		}

	} // gValueOf

	/**
	 * ElementでPresentation側の属性を設定して終了する.
	 */
	@Override
	protected void gFinishElement(final StringBuilder sb,
			final Displayitem ditem, final Map<String, Object> attrMap,
			final boolean isForceOutputFlag) {

		// isForceOutputFlagがfalseの場合はForceタグ内使用のため実装しない
		if (isForceOutputFlag == false && this.tplman != null) return;
			
		// Reached when output is forced or no template manager is in use.
		sb.append(comment("gFinishElement"));

		// The #needsColumnClose marker asks for a column div to be closed. Removing it afterwards
		// keeps a later call with the same map from closing the column twice, and csslayoutdebug
		// only adds a marker word inside the closing tag.
		if (attrMap.get("#needsColumnClose") != null) {
			sb.append("<!-- BACK_INDENT -->");
			sb.append("</div");
			if (csslayoutdebug) {
				sb.append(" needsColumnClose");
			}
			sb.append(">");
			attrMap.remove("#needsColumnClose");
		}
	} // gFinishElement
}
