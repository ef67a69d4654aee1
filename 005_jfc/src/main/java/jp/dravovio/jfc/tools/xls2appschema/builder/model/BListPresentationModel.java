/*
 * Builds the list presentation model, with the id suffix "_lp", an idref pointing at the "_l" list
 * model and the type "presentation". The model is marked selectable when any row action applies to
 * it: bulk delete, send-mail-all with send shown, print-all with a "show" print layout, or
 * update-all. Button field items are created first and list columns second, through
 * BListPresentationModelitem.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("BListPresentationModel")
public class BListPresentationModel extends BModelTemplate {

	@Autowired
	private BButtonfield bButtonfield_;

	@Autowired
	@Qualifier("BListPresentationModelitem")
	private BListPresentationModelitem bListPresentationModelitem_;

	@Override
	public String getId(String modelId) {
		return modelId + "_lp";
	}

	@Override
	public String getIdref(String modelId) {
		return modelId + "_l";
	}

	@Override
	public String getType() {
		return "presentation";
	}

	@Override
	public void setModelAttribute(String modelId, Model lpmodel, Project project) {

		super.setModelAttribute(modelId, lpmodel, project);

		// 一覧タイプに限り、削除OKとなるかを判定する
		boolean isDeleteAll = Utils.isSelectable(modelId, con_);

		boolean isSendmailAll = Utils.isSendmail(modelId, con_, "all");
		if (isSendmailAll) {
			// Send-mail-all counts only when the show/send setting is also selected.
			isSendmailAll = Utils.isSelectedValue(con_.getModelValue(modelId, "model/sendmail/show/@send"));
		}

		boolean isPrintAll = Utils.isPrintAll(modelId, con_);

		if (isPrintAll) {
			// Print-all counts only when the print layout type is "show".
			isPrintAll = Utils.isPrintlayoutType(modelId, con_, "show");
		}

		boolean isUpdateAll = Utils.isUpdateAll(modelId, con_);

		if (isDeleteAll || isSendmailAll || isPrintAll || isUpdateAll) {
			// Only ever set to true here; when no action applies, the model's selectable value is
			// left untouched.
			lpmodel.setSelectable(true);
		}
	}

	@Override
	public void setModelitem(String modelId, Model lpmodel, Project project) {

		/*
		 * ボタンフィールド項目の設定
		 */
		if (bButtonfield_ != null) {
			bButtonfield_.create(modelId, lpmodel, project);
		}

		/*
		 * 設計IFにあるlistitem 及び pkeyタグがついている項目 を 一覧表示Modelに転記
		 */
		if (bListPresentationModelitem_ != null) {
			bListPresentationModelitem_.create(modelId, lpmodel, project);
		}
	}
}
