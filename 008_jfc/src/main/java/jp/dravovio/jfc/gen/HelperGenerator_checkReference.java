/*
 * Generates Java source text for a helper check that a referenced record exists. It applies only
 * when the item's storage counterpart is a storeref whose relation has no restrict condition. The
 * emitted code looks up values[0] through the generated helper's _show getter and reports an error
 * or warning when the returned object is non-null, chosen and marked invalid. The constructor
 * captures the project, model, item and check definition. process resolves the source model and
 * item, registers a label resource key, then appends the generated lines to a StringBuilder,
 * adding a loop for radio relations. Unresolvable or unsupported cases are logged or skipped and
 * yield an empty string.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_checkReference 
				extends HelperGeneratorBaseTask {

	protected Project         project;
	
	/**
	 * Check definition from the schema; only its warning flag is read, choosing between warning
	 * and error output.
	 */
	protected CheckReference content;
	
    protected Logger logger = LogManager.getLogger(HelperGenerator_checkReference.class.getName());

	/**
	 * model and item are fields inherited from the base task; rman loads the appschema message
	 * bundle used for generated comments and log text.
	 */
	public HelperGenerator_checkReference (Project project, Model model, Modelitem item, CheckReference content) {
		this.project = project;
		this.model   = model;
		this.item = item;
		this.content = content;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");		
	}	
	
	/**
	 * Generates with no extra base indentation.
	 */
	public String process () {
		return process("");
	}	
	
	/**
	 * basetab is prepended to every generated line, and the fixed runs of spaces after it set each
	 * statement's nesting depth.
	 */
	public String process (String basetab) {
		
		StringBuilder sb = new StringBuilder();
		
		Model smodel = null;
		
		// The model must point at another model through its idref; otherwise there is nothing to
		// look up and no code is generated.
		IRNode node = model.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model))
			return "";
			
    	smodel = (Model)node;
    	// A list model is followed one more step so smodel becomes the model its rows come from;
    	// if that second idref does not resolve to a model, the list model stays.
    	if ("list".equals(smodel.getType())) {
    		node = smodel.getIdrefAsIRNode();
    		if (node != null && node instanceof Model)
    			smodel = (Model)node;
    	}
		
    	/* 
    	 * 元のエラーコードを維持しておく。何故ならこの後当該代表項目(Modelitem)に対応する
    	 * 実Modelitemが取得されるがそれは違うエラーコードを保持している可能性があるためである。
    	 */
    	String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
    	
    	// smitem is the same-named item in the source model, and _smitem follows it through a
    	// typeref to the item that carries the reference type.
    	Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);

    	Modelitem _smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
    			project, 
    			smodel.getId(),
    			smitem);
    	
    	Relation relation = null; 
    	String relationType = null;
    	
    	if (_smitem == null)
    		return "";
    	
    	else if (!"storeref".equals(_smitem.getType())) {
    		// Only storeref items are supported; any other type is logged with the model id, item
    		// name and found type.
    		Object[] o = { model.getId(), item.getName(), _smitem.getType() };
    		logger.error(rman.getValue("helper.comment.checkReference.notsupport.type", o));
    		return "";
    	}
    	
    	// The relation is read from the resolved item; a missing relation, or one with a restrict
    	// condition, stops generation.
    	relation = AppSchemaUtil.getRelationTypeExceptRef(_smitem);
    	
    	if (relation == null) {
    		logger.error("relation error");
    		logger.error("smodel : " + smodel.toString());
    		logger.error("smitem : " + smitem.toString());
    		return "";
    	}
    	else if (relation.getRestrict() != null) {
    		Object[] o = { model.getId(), item.getName(), _smitem.getName() };
    		logger.error(rman.getValue("helper.comment.checkReference.notsupport.restrict", o));
    		return "";
    	}
    	
    	// relationType decides the shape of the generated variable: radio and check produce an
    	// array plus a loop, anything else a single object.
    	relationType = relation.getType();
    	
    	String rkey = null;
    	
    	if (smodel != null) {
    		// The resource key is built against the store model when one exists, falling back to
    		// smodel, and the label is registered so the generated getRValue call can resolve it
    		// at runtime.
    		Model _smodel = AppSchemaUtil.getStoreModel(smodel);
    		
    		if (_smodel == null)
    			_smodel = smodel;
    		
			String label_i18n = AppSchemaUtil.getLabeli18n(item, _smodel.getId(), model, project);
    		rkey = JFCAppResourceGenerator.createModelResourceKey(_smodel.getId(), item.getName(), label_i18n);
    		JFCAppResourceGenerator.put(rkey, label_i18n);
    	}
    	
    	
    	/* 
    	 * チェックの対象となるModelitemのタイプを取得。
    	 * 
    	 * チェック対象となるModelitemはreferenceタイプが示すリレーションがどのタイプかによって
    	 * 大きく取り扱いが異なる。タイプによって以下の違いがあるためだ。
    	 *    連想配列かどうか
    	 *    テンプレートができてるかどうか
    	 *    その他
    	 */
    	String type = AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem, "roleid");
    	
    	// varname is the child part of the item name, used as _varname or _varnames in the
    	// generated code; item_classname is the type the helper getter returns.
    	String varname = AppSchemaUtil.getChildPart(item.getName());
    	String item_classname = AppSchemaUtil.getModelitemClassname(item);
    	
    	/*------------------------------------------------------
    	 * 実際のチェック処理を出力。
    	 *----------------------------------------------------*/
    	
    	sb.append(basetab + "        ").append("// " + rman.getValue("helper.comment.checkReference"));
    	sb.append(CR);
    	
    	// TODO 意味が分からないから要確認！
    	if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
    		// When the item has a control and a child part, the whole check is wrapped in an extra
    		// block, closed at the very end under the same condition.
    		sb.append(basetab + "        ").append("if (_isContainsId) {").append(CR);
    	}
    	
    	// The generated check runs only when at least one value was submitted, and it reads only
    	// values[0].
    	sb.append(basetab + "        ").append("if (values != null && values.length > 0) {");
        sb.append(CR);


    	/* 
    	 * @todo <check>に対応するためにリレーション名を使用する可能性あり。
    	 */	
    	if ("check".equals(relationType))
    		return "";

    	// A check relation never reaches this point: the method returns an empty string just
    	// above, discarding the opening lines already appended.
    	sb.append(basetab + "            ").append(item_classname);

    	if (
    			"radio".equals(relationType)
    		||	"check".equals(relationType)
    	)
    		sb.append("[]");
    	
    	// With item_classname X and varname v, a radio relation emits "X[] _vs =", while any other
    	// relation emits "X _v =".
    	sb.append(" ").append("_" + varname);
    	
    	if (
    			"radio".equals(relationType)
    		||	"check".equals(relationType)
    	)
    		sb.append("s");
    	
    	sb.append(" =");
    	sb.append(CR);
    	
    	sb.append(basetab + "                ");
    	
    	/*
    	 * 実際のインスタンス作成
    	 */
    	sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).
       			append(".");
    	
     	// The call has the form HelperClass.getter_show(id, extra keys, p), where HelperClass is
     	// the helper class for this model and the getter is named from item_classname.
     	sb.append(
     			JavaSourceGenerator.getterMethod(item_classname)
     	);
     	
     	sb.append("_show(");
    	
     	if (!"check".equals(relationType)) {
			/*
			 * 通常、引数は一つ目に対象オブジェクトのID。
			 */
	    	if (JavaSourceGenerator.isBasicType(type))
	    		sb.append(JavaSourceGenerator.b2wc(type) + ".valueOf(");
	    	
	       	// The first argument is the id of values[0]. For a basic type it is wrapped in a
	       	// valueOf call on the class name that b2wc returns for type.
	       	sb.append("values[0]");
	       	sb.append(JavaSourceGenerator.getterFullMethod("id"));
	       	
	    	if (JavaSourceGenerator.isBasicType(type))
	    		sb.append(")");
    	}
     	else // @todo checkの時におそらく多分チェック処理が違う。
    		sb.append("values_check");
    	
       	/*
    	 * 複合キーがあれば引数に続ける。
    	 */
    	if (AppSchemaUtil.isCompositePrimaryKey(type)) {
    		// For a composite primary key, the referenced model's keys are appended as further
    		// arguments, starting at the second key; with keys a, b, c this adds two arguments,
    		// read through the getters for b_jshpkey and c_jshpkey.
    		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem);
    		Model rmodel = (Model)rel.getIdrefAsIRNode();
    		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
    		
    		// A null or single-key result adds no arguments.
    		if (pkeys == null || pkeys.length <= 1)
    			;
    		else {
    			for (int i=1; i<pkeys.length; i++) {
    				PrimaryKey pkey = pkeys[i];
    				
    		    	/*
    		    	 * 複合キーのタイプと名前。
    		    	 */
    		    	String pkey_type = pkey.getType();
    		    	String pkey_name = pkey.getName();
    		    	
    		    	sb.append(", ");
    		    	
    		       	if (JavaSourceGenerator.isBasicType(pkey_type))
    		    		sb.append(JavaSourceGenerator.b2wc(pkey_type) + ".valueOf(");
    		    	
    		    	sb.append("values[0]");
    		    	sb.append(JavaSourceGenerator.getterFullMethod(pkey_name + "_jshpkey"));
    			       	
    		    	if (JavaSourceGenerator.isBasicType(pkey_type))
    		    		sb.append(")");
    			}
    		}
    	}
    	
    	// p is always the last argument and closes the call.
    	sb.append(", p);");
        sb.append(CR);    	
    	
    	/*
    	 * <radio>, <check>の場合に生成すべき処理
    	 */
    	if (
    			"radio".equals(relationType)
    		||	"check".equals(relationType)
    	) {
    		// For radio, each element of the returned array is checked with the same code. basetab
    		// gains four spaces so the check nests inside the loop, and they are stripped again
    		// once the loop closes.
    		sb.append(basetab + "            ").append("for (int _i=0; _i<");
    		sb.append("_" + varname + "s.length;");
    		sb.append(" _i++) {");	        
    		sb.append(CR);
    		
    		sb.append(basetab + "                ");
    		sb.append(item_classname);
    		sb.append(" ");
    		sb.append("_" + varname);
    		sb.append(" = ");
    		sb.append("_" + varname + "s[_i];");
    		sb.append(CR);
    		sb.append(CR);
    		
    		/*
    		 * チェック出力を一段インデント
    		 */
    		basetab += "    ";
    	}
    	
    	// The generated error fires only when the looked-up object is non-null, chosen and flagged
    	// invalid.
    	sb.append(basetab + "            ").append("if (");
    	sb.append("_" + varname + " != null");
    	sb.append(CR);
    	sb.append(basetab + "                ").append("&& ");
    	sb.append("_" + varname + ".getChoose()");
    	sb.append(CR);
    	sb.append(basetab + "                ").append("&& ");
    	sb.append("_" + varname + ".getInvalid()");
    	sb.append(") {");
    	sb.append(CR);
     	
    	sb.append(basetab + "                ").append("Object[] o = {");
    	sb.append(CR);
    	sb.append(basetab + "                    ");
    	// The single message argument is the item's localized label, fetched by its resource key
    	// at runtime.
    	sb.append("getRValue(\"" + rkey + "\", p)");
    	
    	sb.append("};");
     	
    	sb.append(CR);
    	sb.append(basetab + "                ");
    	
    	// A warning goes through checkWarnedError with the submitted id and the resource key,
    	// while an error is added straight to p.errors. Both use the name from
    	// getName4ErrorManager and the notexists.referenceData code, then append per-item code
    	// from HelperGenerator_input_check.
    	if (content.getWarning()) {
    		/* 警告として出力するとき */
        	sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
        	sb.append(CR);
        	sb.append(basetab + "                    ");
        	sb.append("manager.getJfcwarn(\"");
        	sb.append(name).append("\", \"");
        	sb.append(super.createErrorCode("error.input.notexists.referenceData"));
        	sb.append("\", o, p.locale);");
        	sb.append(CR);
        	sb.append(basetab + "                ");
        	sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(values[0]");
        	sb.append(JavaSourceGenerator.getterFullMethod("id"));
        	sb.append("), _warn, \"");
        	sb.append(rkey).append("\", \"" + createErrorCode("error.input.notexists.referenceData") + "\");");
        	sb.append(CR);
        	
        	HelperGenerator_input_check.generateWarnCode(multiFlag, model, item, relation, sb, basetab + "                ");
    	}
    	else {
        	sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
        	sb.append(CR);
        	sb.append(basetab + "                    ");
        	sb.append("manager.getJfcerror(\"");
        	sb.append(name).append("\", \"");
        	sb.append(super.createErrorCode("error.input.notexists.referenceData"));
        	sb.append("\", o, p.locale);");
        	sb.append(CR);
        	sb.append(basetab + "                ");
        	sb.append("p.errors.addJfcerror(_error);");
        	
        	HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
    	}
    	
    	sb.append(CR);
    	sb.append(basetab + "            ").append("}");
        sb.append(CR);
    	
    	if (
    			"radio".equals(relationType)
    		||	"check".equals(relationType)
    	) {
    		sb.append(basetab + "            ").append("}");
            sb.append(CR);
			
			/*
			 * チェック処理が終わったのでインデントを一段下げる。 
			 */
			basetab = basetab.substring("    ".length());
   	}
    	
    	// Closes the values block; the brace below closes the _isContainsId block under the same
    	// condition that opened it.
    	sb.append(basetab + "        ").append("}");
        sb.append(CR);

    	if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName()))
    		sb.append(basetab + "        ").append("}").append(CR);

		return sb.toString();
	}
	

}
