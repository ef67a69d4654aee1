/*
 * Generates the Java source text of an "update" helper for an array combo box over a storage
 * reference. The method's declared parameters come from do_declare_method_option, and their
 * comment entries come from do_declare_method_retparam_comment0 in the same order. The body is
 * wrapped in a read-only TransactionTemplate callback that returns an array of the reference item
 * class, and process hands body generation to the inherited process_combo_radio_update.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * s2p・ストレージ参照・配列生成シレクト生成ロジック：更新
 * 
 */
public class HelperGenerator_s2p_storeref_combo_update extends HelperGenerator_s2p_storeref_combo_show {
	protected Logger logger = LogManager
			.getLogger(HelperGenerator_s2p_storeref_combo_update.class.getName());

	public HelperGenerator_s2p_storeref_combo_update(Project project, Model model,
			Modelitem item, Model rmodel, Model smodel, int nestlevel, String id, String rid, Relation relation) {
		super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected boolean isUseTransactionTemplateDummy() {
		return true;
	}

	@Override
	protected String getType() {
		return "update";
	}
	@Override
	protected String getHelperCommentKey() {
		return "helper.comment.arraycombobox";
	}
	@Override
	protected String do_declare_method_rettype() {
		// The "[]" suffix matches the array type that gOutputTransactionTemplate writes into both
		// the TransactionCallback generic and doInTransaction.
		return "[]";
	}
	@Override
	protected void gOutputTransactionTemplate(StringBuilder sb, String basetab) {
		// ●TransactionTemplateを取得
		sb.append(basetab);
		sb.append("TransactionTemplate transactionTemplate = p.appctx.getBean(").append(CR);
		sb.append(basetab + "    ");
		// The bean name is the fixed prefix followed by the subdatabase index of smodel, so each
		// storage model's subdatabase picks its own template bean.
		String transactionTemplateName = "RequiredReadonlyTransactionTemplate"+ ModelUtils.getSubdatabaseIdx(this.smodel);
		sb.append("\""+ transactionTemplateName +"\", TransactionTemplate.class);").append(CR);
		// ●トランザクション内の処理を実行
		sb.append(basetab);
		sb.append("return transactionTemplate.execute(").append(CR);
		sb.append(basetab + "        ");
		sb.append("new TransactionCallback<");
		// The same needsOutputPackagename test guards both class references, so the callback's
		// generic type and the doInTransaction return type always match.
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		sb.append("[]>() {").append(CR);
		sb.append(basetab + "    ");
		sb.append("@Override").append(CR);
		sb.append(basetab + "    ").append("public ");
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		sb.append("[]");
		// The emitted text stops inside an open doInTransaction body and an open execute call, so
		// the code that follows must close both.
		sb.append(" doInTransaction(TransactionStatus status) {").append(CR);
	}
	@Override
	protected void do_declare_method_retparam_comment0(List<String> mlist) {
		// The noselection entry is added only for a condition-flagged item with a non-null
		// noselection, which is the same test that adds the "String[] noselections" parameter.
		if (isConditionFlag()) {
			String detail_noselection = AppSchemaUtil.getNoselection(item, model, project);
			if (detail_noselection != null) {
				mlist.add("noselections noselection modelitem name");
			}
		}
		if(AppSchemaUtil.hasRestrictparam(item)){
			mlist.add(rmodel.getId() + " " +AppSchemaUtil.getClassname(rmodel));
			// Calling equals on the constant makes a null rmodel type count as non-condition,
			// which gives the same outcome as the explicit null check in do_declare_method_option.
			if (!"condition".equals(this.rmodel.getType()) && AppSchemaUtil.hasChildPart(this.item.getName())) {
				String pname = AppSchemaUtil.getParentPart(this.item.getName());
				mlist.add(this.rid + " " + AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, this.rmodel)));
			}
		}	
	}
	@Override
	protected String do_declare_method_option(String basetab) {
		StringBuilder sb = new StringBuilder();
		// The pieces come out in a fixed order: noselections, then the restricting model, then the
		// parent-part item. Each ends in ", " so another parameter can follow.
		if (isConditionFlag()) {
			String detail_noselection = AppSchemaUtil.getNoselection(item, model, project);
			if (detail_noselection != null) {
				sb.append("String[] noselections, ");
			}
		}
		if(AppSchemaUtil.hasRestrictparam(this.item)){
			sb.append(AppSchemaUtil.getClassname(rmodel));
			sb.append(" ");
			sb.append(rmodel.getId());
			sb.append(", ");
			boolean isConditionFlag = false;
			if (this.rmodel != null) {
				if(this.rmodel.getType() != null && this.rmodel.getType().equals("condition")){
					isConditionFlag = true;
				}
			}
			// 条件モデルでなく、項目名が子パートを持つ場合
			if (!isConditionFlag && AppSchemaUtil.hasChildPart(this.item.getName())) {
				// 親パートのモデル項目クラスを引数型とする
				String pname = AppSchemaUtil.getParentPart(this.item.getName());
				// Here the parent-part class gets the package from getPackagename, while the
				// comment entry lists only the bare class name.
				sb.append(AppSchemaUtil.getPackagename(this.rmodel, this.project));
				sb.append(AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, this.rmodel)));
				sb.append(" ");
				sb.append(this.rid);
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	@Override
	protected String do_ready_pbean_type() {
		return "showList";
	}

	@Override
	protected String process(String basetab) {
		// The update body is built by the same inherited routine that the radio update generator
		// uses.
		return process_combo_radio_update(basetab);
	}
}
