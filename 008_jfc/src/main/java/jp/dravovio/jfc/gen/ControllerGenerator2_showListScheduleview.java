/*
 * Generates a list controller for schedule views from ShowListScheduleviewController2.vm, reusing
 * the showList generator with text search off and a fixed page size of -1. gDefinedMethod resolves
 * three models: the action's model, the condition list's idref model and its parameter model,
 * treating the latter two as absent when they have no items. From these and the action's print and
 * sendmail settings it decides which methods to emit. Each method is also gated by
 * canOutputMethod, and the pieces are appended in a fixed order. Sendmail entries flagged for
 * screen messages also register their listener in screenMessageListenerSet.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_showListScheduleview extends ControllerGenerator2_showList {
	protected Logger		logger = LogManager.getLogger(ControllerGenerator2_showListScheduleview.class.getName());

	/**
	 * テンプレートファイル名
	 * @return String
	 */
	protected String getTemplateFile(){return "ShowListScheduleviewController2.vm";}

	/**
	 * コンストラクタ
	 */
	public ControllerGenerator2_showListScheduleview(Project project, Action action) {
		super(project,action);
		//テキスト検索は使わない
		useTextSearch = false;
	}

	public String getClassExplanation(){
		String classname = action.getIdref();
		// A missing idref becomes an empty string, so the explanation message still formats.
		if(classname==null){classname="";}
		return rman.getValue("struts.comment.showtotal",classname);
	}

	/**
	 * [オーバーライド] クラス、メソッドで参照するためのimport宣言クラス名を追加する
	 */
	public void addImportList(List<String> importList) {
		importList.add("jp.dravovio.jfc.app.ITotalProcessor");
		// Adds only these two entries and does not call super.addImportList.
		importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
	}
	/**
	 * [オーバーライド] 独自メソッドを出力する
	 * @return String
	 */
	protected String gDefinedMethod(){
		Model model = null;

		IRNode node = action.getIdrefAsIRNode();
		// An idref that does not resolve to a Model logs an error and yields no methods at all.
		if(node!=null && node instanceof Model){model = (Model)node;}

		if(model==null){
			Object[] o = {action.getId(), action.getIdref()};
			logger.error(rman.getValue("value.null.model",o));
			return "";
		}
		Model cmodel  = null;
		Model cpmodel = null;
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if(conditionlist!=null){
			node = conditionlist.getIdrefAsIRNode();
			if(node!=null && node instanceof Model){cmodel = (Model)node;}
			if(cmodel!=null){
				IModelChoice[] modelChoices = cmodel.getContent();
				// A referenced model with no items is dropped. That disables retrieveData, and
				// together with a missing parameter model also getxml, refresh, zipcode and
				// masterref below.
				if(modelChoices==null || modelChoices.length==0){
					//idrefで参照先データモデルが指定されているが一項目も指定されていない場合は無視する
					cmodel  = null;
				}
			}
			node = conditionlist.getParameterAsIRNode();
			if(node!=null && node instanceof Model){cpmodel = (Model)node;}
			if(cpmodel!=null){
				IModelChoice[] modelChoices = cpmodel.getContent();
				if(modelChoices==null || modelChoices.length==0){
					//parameterで参照先データモデルが指定されているが一項目も指定されていない場合は無視する
					cpmodel  = null;
				}
			}
		}
		///////////////////////////////////////////////////////////////
		//	zipcodeメソッドを生成するか？
		///////////////////////////////////////////////////////////////
		boolean isZipcodeFlag =false;
		if(cmodel!=null){
			IModelChoice[] imc = cmodel.getContent();
			if(imc!=null){
				// Non-Modelitem choices are skipped, and the loop stops at the first zipcode item,
				// so the flag is true if any item is one.
				for(int i=0;i<imc.length;i++){
					if((imc[i] instanceof Modelitem)==false){continue;}
					Modelitem mitem = (Modelitem)imc[i];
					isZipcodeFlag = AppSchemaUtil.isZipCode(project,mitem,cmodel);
					if(isZipcodeFlag){break;}//一項目でもzipcodeがあれば抜ける
				}
			}
		}
		///////////////////////////////////////////////////////////////
		//	wizardメソッドを生成するか？
		///////////////////////////////////////////////////////////////
		boolean isWizardFlag = false;

		///////////////////////////////////////////////////////////////
		//	printメソッドを生成するか？
		///////////////////////////////////////////////////////////////
		boolean usePrintMethod = false;
		Print[] prints = AppSchemaUtil.getPrint(action);
		if(prints!=null && prints.length>0){
			usePrintMethod = true;
		}

		boolean useSendmail = false;
		///////////////////////////////////////////////////////////////
		//	sendmailが指定されているか？
		///////////////////////////////////////////////////////////////
		Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
		if(sendmails!=null && sendmails.length>0){
			useSendmail = true;
		}

		///////////////////////////////////////////////////////////////
		//	各種メソッドを生成する
		///////////////////////////////////////////////////////////////
		StringBuilder sb = new StringBuilder();

		if(canOutputMethod("getErrorForward")){
			sb.append(gErrorForward());
		}
		if(canOutputMethod("getCommand")){
			sb.append(gCommand());
		}
		// retrieveData needs only the idref model, unlike the later methods, which also need the
		// parameter model.
		if(cmodel!=null){
			if(canOutputMethod("retrieveData")){
				sb.append(gRetrieveData(cpmodel));
			}
		}
		if(canOutputMethod("do_nodata")){
			sb.append(gNoData(model));
		}
		if(canOutputMethod("do_preprocess")){
			sb.append(gDoPreprocess(model));
		}
		if(canOutputMethod("do_search")){
			sb.append(gDoSearch(model));
		}
		if(canOutputMethod("getUseConditionSetting")){
			sb.append(gGetUseConditionSetting(model));
		}
		if(canOutputMethod("isSkipSearch")){
			sb.append(gIsSkipSearch(model));
		}
		if(canOutputMethod("getDataBindingContext")){
			sb.append(gGetDataBindingContext(model));
		}
		// Print settings add getLimitSize and do_print, preceded by a blank line even when
		// canOutputMethod blocks both.
		if(usePrintMethod){
			sb.append(CR);
			if(canOutputMethod("getLimitSize")){
				sb.append(gGetLimitSize());
			}
			if(canOutputMethod("do_print")){
				sb.append(gDoPrint(model));
			}
		}

		if(canOutputMethod("do_default")){
			sb.append(gDoDefault());
		}
		if(cmodel!=null && cpmodel!=null){
			if(canOutputMethod("do_getxml")){
				// isWizardFlag is never set true in this method, so every generator call below
				// receives false for it.
				sb.append(gDoGetXml(cmodel,cpmodel,isWizardFlag,true,true));
			}

			if(canOutputMethod("do_refresh")){
				sb.append(gDoRefresh(cmodel,cpmodel,isWizardFlag,true,true));
			}
		}
		if(isZipcodeFlag && cmodel!=null && cpmodel!=null){
			if(canOutputMethod("do_zipCode")){
				sb.append(gDoZipcode(cmodel,cpmodel,isWizardFlag,false));
			}
		}
		Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
		// A non-null but empty reference item array still passes this check.
		if(ritems!=null && cmodel!=null && cpmodel!=null){
			if(canOutputMethod("do_masterref")){
				sb.append(gDoMasterref(cmodel,cpmodel,ritems,isWizardFlag,false));
			}
		}
		if(useSendmail){
			// This loop only records listeners; it appends no code to the result.
			for(int i=0;i<sendmails.length;i++){
				boolean useScreenMessage = sendmails[i].getScreenmessage();
				if(useScreenMessage){
					this.screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
				}
			}
		}
		return sb.toString();
	}
	/**
	 * [オーバーライド] <br>
	 *	定数 -1が出力される
	 */
	protected String get_setSizePerPage_str(String basetab){
		StringBuilder sb = new StringBuilder();

		// Always emits setPageSize(-1) whatever basetab's context, ignoring any configured page
		// size.
		sb.append(basetab).append("finderContext.setPageSize(").append(-1).append(");").append(CR);

		return sb.toString();
	}
}
