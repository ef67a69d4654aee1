/*
 * Generates two helper methods that, before an entity is deleted, throw BusinessLogicException
 * when rows of another model still refer to it. If the project environment flag is off, nothing is
 * generated. The entity overload converts the entity to its primary key and calls the key
 * overload. For each storeref Relation found by `getRefModelitem` that passes `isIgnoreCheck` and
 * yields criteria from `addCriteriaEqValue`, the key overload gets a count-and-throw block whose
 * message key comes from `getRKey`.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jp.dravovio.jfc.appgen.component.AbstractPrimarykey;
import jp.dravovio.jfc.appgen.component.CompositePrimarykey;
import jp.dravovio.jfc.appgen.component.SimplePrimarykey;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**エンティティ削除時に参照されていないかを判断するソースを生成します。
 * 
 */
public class HelperGenerator_beforeDelete_checkOtherModelRef extends HelperGeneratorBaseTask
{
	
	/** プロジェクト */
	protected Project project;
	
	/** ロギング */
	protected Logger logger = LogManager.getLogger(HelperGenerator_beforeDelete_checkOtherModelRef.class.getName());
	
	/** String: モデルＩＤ */
	String id;
	
	/** String: クラス名 */
	String classname;
	
	boolean setBeforeShowMethodFlag = false;
	
	/**
	 * Used as the whole name of both generated methods, not joined to any other text.
	 */
	String methodNamePrefix;
	
	/**
	 * コンストラクタ: プロジェクトとモデルを指定し、自動生成を行う場合
	 * 
	 * @param project	プロジェクト
	 * @param model		モデル
	 */
	public HelperGenerator_beforeDelete_checkOtherModelRef(Project project, 
									   						 Model model)
	{
		// With no method name given, both methods are named "beforeDelete_checkOtherModelRef";
		// this constructor also passes no Helper file.
		this(project, model, null,"beforeDelete_checkOtherModelRef");
	}
	
	/**
	 * コンストラクタ: プロジェクト、モデル 、自動生成するHelperファイルを指定する場合
	 * 
	 * @param project	プロジェクト
	 * @param model		モデル
	 * @param hgen		自動生成するHelperファイル
	 */
	public HelperGenerator_beforeDelete_checkOtherModelRef(Project project, 
									   						 Model model, 
									   						 HelperGenerator hgen)
	{
		this(project, model, hgen,"beforeDelete_checkOtherModelRef");
	}
	
	/**
	 * コンストラクタ: プロジェクト、モデル、自動生成するHelperファイル、メソッド名プレフィックスを指定する場合
	 * 
	 * @param project				プロジェクト
	 * @param model					モデル
	 * @param hgen					自動生成するHelperファイル
	 * @param methodNamePrefix		生成するメソッド名のプレフィックス
	 */
	public HelperGenerator_beforeDelete_checkOtherModelRef(Project project, Model model, HelperGenerator hgen, String methodNamePrefix)
	{
		// A null project falls back to `AppSchemaUtil.getProject()`; a null model leaves `id` and
		// `classname` as empty strings.
		if(project != null)
			this.project = project;
		else
			this.project = AppSchemaUtil.getProject();
		
		this.model = model;
		this.hgen = hgen;
		this.methodNamePrefix=methodNamePrefix;
		id = ( model != null ? model.getId() : "" ) ;
		classname = (model != null ? AppSchemaUtil.getClassname(model) : "" ) ;
		
		// This bundle supplies the generated comment text and the exception message template.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}
	
	/** ソース作成の開始
	 * 
	 * @return	作成したソースの文字列。
	 */
	@Override
	public String process()
	{
		return process("");
	}
	
	/** ソース作成の開始
	 * 
	 * @return	作成したソースの文字列。
	 */
	@Override
	public String process(String basetab)
	{
		// When the environment disables the check, the result is an empty string and no methods
		// are produced.
		if(! project.getEnvironment().getBeforeDeleteCheckOtherModelRef()){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		
		String[] msg_param = {"entity entity", 
							  "p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.beforeDelete_checkOtherModelRef"),
											msg_param, 
											null));
		sb.append("    ");
		sb.append("public void ").append(methodNamePrefix);
		sb.append("(");
		sb.append(classname);
		sb.append(" entity, ActionParameter p)");
		sb.append(CR);
		
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		
		sb.append("        ");
		// The entity overload only delegates, so the checks themselves are generated once, in the
		// key overload.
		sb.append(methodNamePrefix).append("(getPrimarykey(entity), p);");
		sb.append(CR);
		
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		
		sb.append(CR);
		
		// The primary key class decides the parameter type of the second overload and, in
		// `addCriteriaEqValue`, whether one criterion or one per key element is built.
		StoreModel storemodel= new StoreModel(model);
		AbstractPrimarykey pkey = storemodel.getPrimarykey();
		msg_param = new String[]{"pkey "+"primary key", "p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.beforeDelete_checkOtherModelRef"),
				msg_param, 
				null));
		sb.append("    ");
		sb.append("public void ").append(methodNamePrefix);
		sb.append("(");
		sb.append(pkey.getClassName());
		sb.append(" pkey, ActionParameter p)");
		sb.append(CR);
		
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// Body lines are collected first and indented together at the end. "int cnt;" is always
		// present, so with no referencing items the method body holds only that declaration.
		ArrayList<String> code = new ArrayList<String>();	
		code.add("int cnt;");
		
		// Models named in the cascades of this model's delete action are collected here, so
		// `isIgnoreCheck` skips them unless their setting is "force".
		HashSet<String> cascadeModelIds=new HashSet<String>();
		Action action=AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "delete");
		if(action != null){
			Cascade[] cascades=AppSchemaUtil.getCascade(action);
			if(cascades != null){
				for(Cascade cascade: cascades){
					cascadeModelIds.add(cascade.getContent());
				}
			}
		}
		
		List<Relation> refrels = getRefModelitem();
		for(Relation refrel :  refrels){
			// A Relation's parent node is the referencing item, and that item's parent is the
			// referencing model.
			Modelitem refmitem = (Modelitem)refrel.rGetParentRNode();
			Model refmodel = (Model)refmitem.rGetParentRNode();
			// The per-relation ignore flag is checked before the model-level setting, so it
			// applies even when the model says "force".
			if(refrel.getIgnoreBeforeDeleteCheckOtherModelRef()){
				logger.debug("1 modelid " + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
				continue;
			}
			if(isIgnoreCheck(refmitem,refmodel,cascadeModelIds)){continue;}
			
			List<String> metaInstanceNames = new ArrayList<String>();
			List<String> pkeyGetCodes = new ArrayList<String>();
			addCriteriaEqValue(refmodel,refmitem,pkey,metaInstanceNames,pkeyGetCodes);
			// An empty list means the referencing item is not backed by a stored field, so no
			// count query is emitted for it.
			if(metaInstanceNames.size() == 0){
				logger.debug("4 modelid " + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
				continue; 
			}
			String clsname = AppSchemaUtil.getClassname(refmodel);
			String pkgname = AppSchemaUtil.getPackagename_app(refmodel, project);
			// Emits a count on the referencing model's `<Class>EntityService` bean, with one
			// `criteria.eq` per collected pair. For example, a simple key with referencing item
			// "customer" gives `criteria.eq(meta.customer, pkey)`.
			code.add("cnt = p.appctx.getBean(\"" + clsname + "EntityService\", " + pkgname + clsname + "EntityService.class).count((criteria, meta) -> {");

			for(int i=0;i<metaInstanceNames.size();i++){
				String metaInstanceName=metaInstanceNames.get(i);
				String pkeyGetCode=pkeyGetCodes.get(i);
				code.add("    criteria.eq(meta." + metaInstanceName + ", " + pkeyGetCode + ");");
			}
			
			String rkey=getRKey(refmitem, refmodel);
			String[] codes={
					"});",
					"if (cnt > 0) {",
					"    throw new "+BusinessLogicException.class.getCanonicalName()+"(",
					"        JFCUtils.getRValue(\"" + rkey + "\", p.locale));",
					"}"};
			code.addAll(Arrays.asList(codes));
			logger.debug("5 modelid " + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
		}
		
		for(String c:code){
			sb.append("        ");
			sb.append(c);
			sb.append(CR);
		}

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		
		sb.append(CR);
		
		return sb.toString();
	}
	
	
	/**指定したモデル項目・モデルのチェックを無視するか判断します。
	 * 
	 * @param refmitem　チェック対象となるモデル項目
	 * @param refmodel　チェック対象となるモデル
	 * @param cascadeModelIds　cascadeの設定があるモデルID群
	 * @return	チェックを無視する場合は true
	 */
	private boolean isIgnoreCheck(Modelitem refmitem, Model refmodel, HashSet<String> cascadeModelIds) {
		
		// The model-level setting is resolved first. "force" always checks, bypassing the submodel
		// and cascade rules below. "ignore" always skips. "standard" or null falls through to
		// those rules, and any other value is logged and treated as "standard".
		String type=refmodel.getBeforeDeleteCheckOtherModelRef();
		if(type != null){
			if(type.equals("force")){
				logger.debug("refmodel.BeforeDeleteCheckOtherModelRef is force. modelid=" + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
				return false;
			}
			if(type.equals("ignore")){
				logger.debug("refmodel.BeforeDeleteCheckOtherModelRef is ignore. modelid=" + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
				return true;
			}
			if(!type.equals("standard")){
				logger.warn("refmodel.BeforeDeleteCheckOtherModelRef is illegal value " + type + ". use standard setting. modelid=" + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
			}
		}
		
		// A referencing model that has a main model ID reference is treated as a submodel and not
		// checked.
		if(refmodel.getMainmodelidref() != null){
			logger.debug("refmodel is submodel. modelid=" + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
			return true;
		}
		
		if(cascadeModelIds.contains(refmodel.getId())){
			logger.debug("refmodel is cascadeDelete. modelid=" + model.getId() + " refmodel=" + refmodel.getId() + " refmitem=" + refmitem.getName());
			return true;
		}
		
		return false;
	}
	
	/** I18N用のリソースキーを生成する。
	 *　　
	 * @param refmitem
	 * @param refmodel
	 * @return
	 */
	
	private String getRKey(Modelitem refmitem, Model refmodel){
		
		// The message combines the model description (falling back to its id) and the item's i18n
		// label from the presentation model (falling back to the item name). It is registered
		// under a helper key, so the generated exception reads it by locale.
		String modeldesc=refmodel.getDescription();
		if(StringUtils.isBlank(modeldesc)){
			modeldesc=refmodel.getId();
		}
		Model prefmodel=AppSchemaUtil.getModel(project, refmodel.getId(), "presentation");
		Modelitem prefmitem=AppSchemaUtil.getModelitem(refmitem.getName(),prefmodel);
		String mitemdesc=AppSchemaUtil.getLabeli18n(prefmitem, refmodel.getId(), prefmodel,project);
		if(StringUtils.isBlank(mitemdesc)){
			mitemdesc=prefmitem.getName();			
		}
		Object[] oa={modeldesc,mitemdesc};
		String label = rman.getValue("helper.beforeDelete_checkOtherModelRef.BusinessLogicExceptionContent", oa);
		
		String rkey = JFCAppResourceGenerator.createHelperResourceKey("beforeDelete_checkOtherModelRef",
				refmodel.getId(),
				refmitem.getName(),
				label);
		JFCAppResourceGenerator.put(rkey, label);

		return rkey;
	}
	
	/** 検索条件となるモデル項目名とプライマリキーの取得コードを蓄積する。
	 * 
	 * @param refmodel　検索対象となるモデル
	 * @param refmitem	検索対象となるモデル項目
	 * @param pkey	検索元となるプライマリキー
	 * @param metaInstanceNames　検索対象となるモデル項目のリスト
	 * @param pkeyGetCodes　検索対象となるpkeyのgetterリスト
	 */
	private void addCriteriaEqValue(Model refmodel, Modelitem refmitem, AbstractPrimarykey pkey, List<String> metaInstanceNames, List<String> pkeyGetCodes) {
		
		// The realfield value is a comma-separated list. If any listed field is unknown, or is
		// transient without a formula, the method returns with nothing added and the reference
		// goes unchecked. With no realfield, the same transient test applies to the item itself.
		String realfieldstr = refmitem.getRealfield();
		if (StringUtils.isBlank(realfieldstr)) {
			if(refmitem.getTransient() && refmitem.getFormula() == null){
				logger.debug("1 refmodelid " + refmodel.getId() + " refmitem=" + refmitem);
				return;
			}
		}else{
			String[] realfields = realfieldstr.split(",");
			for(String realfield : realfields){
				Modelitem mitem2 = AppSchemaUtil.getModelitem(realfield, refmodel);
				if(mitem2 == null){
					logger.warn("Unknown modelitem " + realfield + " in model " + refmodel.getId());
					return;
				}
				if(mitem2.getTransient() && mitem2.getFormula() == null){
					logger.debug("2 refmodelid " + refmodel.getId() + " refmitem=" + refmitem + " mitem2=" + mitem2);
					return;
				}
			}
		}
		
		// When the item name has a child part, only that part is used as the meta field name.
		String metaInstanceName = refmitem.getName();
		if(AppSchemaUtil.hasChildPart(refmitem.getName())){
			metaInstanceName = AppSchemaUtil.getChildPart(refmitem.getName());
		}
		
		// The two lists stay parallel by index, and `process` reads them in pairs. A simple key
		// gives one pair, (name, "pkey"). A composite key gives one pair per element: name_element
		// against "pkey" followed by that element's getter call.
		if((pkey instanceof CompositePrimarykey) == false){
			metaInstanceNames.add(metaInstanceName);
			pkeyGetCodes.add("pkey");
		}else{
			CompositePrimarykey cpkey=((CompositePrimarykey)pkey);
			for(SimplePrimarykey spkey:cpkey.getElements()){
				metaInstanceNames.add(metaInstanceName+"_"+spkey.getName());
				pkeyGetCodes.add("pkey"+JavaSourceGenerator.getterFullMethod(spkey.getName()));				
			}
		}
	}
	
	/**
	 * These workflow system models are excluded by `getRefModelitem` when the project has no
	 * workflow model.
	 */
	private static final String[] workflowSystemModelIds = new String[]{
		"jfcparticipant_setting",
		"jfcproxy_setting",
		"jfcworkflow_setting",
		"jfcworkstate",
		"jfcstartworkstate",
		"jfcsuspendworkstate"
	};
	
	/** 指定したモデルを参照しているモデルitemを取得する。
	 * 
	 * @return　List<Relation>	参照しているモデルitemのリスト。
	 */
	
	private List<Relation> getRefModelitem(){
		
		boolean hasWorkflowInProject = AppSchemaUtil.hasWorkflowModel(project);
		ArrayList<Relation> refrels=new ArrayList<Relation>();
		IProjectChoice[] ipcs=project.getContent();
		for(IProjectChoice ipc:ipcs){
			if(ipc instanceof Model){
				Model model=(Model)ipc;
				
				// workflow system models are skipped when the project has no workflow
				if(model.getId().startsWith("jfc") && ! hasWorkflowInProject){
					// Every listed id begins with "jfc", so the `startsWith` test above only
					// narrows which models need this linear search.
					boolean bingo=false;
					String mid = model.getId();
					for(String wid : workflowSystemModelIds){
						if(wid.equals(mid)){
							bingo=true;
							break;
						}
					}
					if(bingo){continue;}
				}
				
				// Only models without an idref are scanned. Each storeref item whose relation
				// (taken from `getRelationTypeExceptRef`) points at this model's id is collected.
				if(model.getIdref() == null ){
					Modelitem[] mitems=AppSchemaUtil.getModelitem(model);							
					for(Modelitem mitem:mitems){
						if(mitem.getType().equals("storeref")){
							Relation rel=AppSchemaUtil.getRelationTypeExceptRef(mitem);
							if(rel!= null && rel.getIdref().equals(id)){
								refrels.add(rel);								
							}
						}
					}
				}
			}
	    }		
		return refrels;
	}
}
