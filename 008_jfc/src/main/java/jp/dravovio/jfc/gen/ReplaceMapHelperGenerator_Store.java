/*
 * Generates the Java source text of a helper method `get(<PageClass> <pid>, ActionParameter p)`,
 * which fills a ReplaceMap with `${pid.name...}` placeholder keys taken from a page-model object.
 * process() finds the presentation model that belongs to the store model and groups the model's
 * items by container name. It sends each group to gMultiple, gCheckRelation, gNormal or gHasChild,
 * and each of these appends generated code to one shared StringBuilder. Every put line goes
 * through gReplaceMapPutMethod, which may add a `${fmt:...}` DecimalFormat entry and records
 * label/key pairs in processedKeyList. Protected hooks return fixed defaults here, and subclasses
 * can override them.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>ReplaceMapHelperGenerator_Store</code>.
 * 
 */
public class ReplaceMapHelperGenerator_Store
	implements ISourceVariable{
	
	/** org.apache.logging.log4j.Logger */
	protected Logger logger = LogManager.getLogger(ReplaceMapHelperGenerator_Store.class);

	/** Projectスキーマ */
	protected Project project;
	/** Model(表示対象のModel)スキーマ */
	protected Model model;
	/** Model(元のModel)スキーマ */
	protected Model smodel;

	/** 処理済みのクラス名 */
	protected Set<String> processedClassnameSet = new HashSet<String>();

	/**
	 * Holds mixed element types: a single LabelPlaceHolderPair for a key without a loop index, or
	 * a List of ten pairs for a key that has one. Anything that reads it must check which kind
	 * each entry is.
	 */
	protected List processedKeyList = new ArrayList();

	/** Resourceマネージャ */
	protected ResourceManager rman;

	/**
	 * コンストラクタ
	 * @param project Projectスキーマ
	 * @param model 対象スキーマ
	 */
	public ReplaceMapHelperGenerator_Store(Project project, Model model) {
		this.project = project;
		this.model = model;
		// The item lookups, the relation checks and the proxy generation all read smodel, while
		// model decides which items are visited. Replacing smodel therefore changes where types
		// and keys come from without changing the set of items.
		this.smodel = model; // Storeの場合でかつPageを生成する場合にオーバーライド
		// Supplies the localized text for the Javadoc of the generated get method.
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * Always true here. It decides whether gMultiple prefixes the package name and whether any
	 * RelationReplaceMapProxy or ForeignKeyReplaceMapProxy line is emitted.
	 */
	public boolean isStoreModel(){
		return true;
	}

	/**
	 * 処理を行う。
	 * @return 処理後の出力結果を返す。
	 */
	protected String process(){

		// sb collects the whole generated method, which is returned as one string.
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();

		String id = model.getId();
		// pageを取得する。
		Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
		String pid = pmodel.getId(); // pidは_pに固定ではない。（ユーザ操作によっては_p以外が設定される）
		String pclassname = AppSchemaUtil.getClassname(pmodel);
		String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);

		// A second call for a page class already handled returns an empty string, so one instance
		// never emits the same get method twice. The set lasts as long as the instance.
		if(processedClassnameSet.contains(pclassname)){
			return "";
		}

		processedClassnameSet.add(pclassname);

		// Each entry gives a generated parameter's name followed by its type, and these feed the
		// Javadoc block.
		String[] params = new String[]{
			pid + " " + pclassname,
			"p ActionParameter",
		};

		sb.append(CommentGenerator.gComment(rman.getValue("replacemaphelper.comment.getmethod",new Object[]{pid}), params, null));

		sb.append("    ");
		// Example: pid "x_p" with page class "X" produces `public Map<String,String> get(X x_p,
		// ActionParameter p) {`.
		sb.append("public Map<String,String> get(");
		sb.append(pclassname);
		sb.append(" ");
		sb.append(pid);
		sb.append(", ActionParameter p) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("ReplaceMap<String,String> replaceMap = new ReplaceMap<String,String>();");
		sb.append(CR);
		// Both formatters are declared at the top of the generated method, so they are in scope
		// for every block emitted after them.
		sb.append("        ").append("final SimpleDateFormat df = new SimpleDateFormat(\"yyyy-MM-dd HH:mm:ss\");").append(CR);
		sb.append("        ").append("final SimpleDateFormat simple_df = new SimpleDateFormat(\"yyyyMMddHHmmss\");").append(CR);
		sb.append(CR);

		// The default hook appends nothing and returns "". Its result is the extra indentation for
		// every item block, and a non-empty result also switches the generated loop index to j.
		String mtab = gGetItemObjForListModel(pid, ppackagename, sb);

		String basetab = mtab;
		// Example: with no outer list loop, container loops use i. When the hook opens an outer
		// loop that uses i, the inner loops use j instead.
		String loopv = "".equals(mtab)? "i": "j";
		String variablename = getVariablename(pid);
		Modelitem item = null;
		// Only two kinds of value are handled: a Modelitem for a plain item, and a Set for a
		// container whose children gHasChild emits. A value of any other kind produces no code.
		Map<String,Object> dMap = AppSchemaUtil.devideMapByContainerName(model);
		// gHasChild fills this set with child names it has already emitted inside a container
		// loop, so a later top-level entry with the same name is skipped at the check further
		// down.
		Set<String> skipItemSet = new HashSet<String>();
		// The full content array of model is passed to every gHasChild call, which scans all of
		// it.
		IModelChoice[] imc = model.getContent();
		for(Iterator<String> it = dMap.keySet().iterator(); it.hasNext();){
			String name = it.next();
			Object obj = dMap.get(name);
			basetab = mtab;
			if(obj instanceof Modelitem){
				item = (Modelitem)obj;
				// The value taken from dMap is discarded and the item is looked up again by name
				// in smodel. A name missing from smodel gives null and produces no code.
				item = AppSchemaUtil.getModelitem(name, smodel);
				if(item != null && !"model".equals(item.getSrcgen())){ // modelitem itemの最低限のroleはsrcgen="model"のはず

					// 自動生成対象外フィールドであれば処理を行わない
					if(AppSchemaUtil.isGenerationModelitem(item.getName(), model)){
						continue;
					}

					// The same-named item in the page model supplies the label and the element
					// class. Items absent from the page produce no code.
					Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
					if(pitem == null){ // itemと同じ名前があったMmodelitemを選択する
						continue;
					}

					// For type-ref items this resolves to the related item. Its type and multiple
					// flag drive the branches below, while item still supplies dualinputmethod for
					// setIsArray0ref.
					Modelitem _item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), item);
					String _type = _item.getType();
					boolean isArray0ref = setIsArray0ref(_type, item);
					boolean isContent =  isNeedContentMethod(_type, item);
					boolean isCheckRelation = AppSchemaUtil.isCheckRelation(_item); // check属性であれば再考した分のデータをセットするようになる
					Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_item);
					List<String> complexKeyList = null;
					// For a related model with a composite key of n keys, keys 1 to n-1 are
					// collected and key 0 is left out. Example: keys [a, b, c] give [b, c], which
					// later become extra "#b" and "#c" entries.
					if(AppSchemaUtil.isStoreModel(model) && _relation != null){
						Model _rmodel = (Model)_relation.getIdrefAsIRNode();
						PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
						if(_r_pkeys != null && _r_pkeys.length > 1){
							complexKeyList = new ArrayList<String>();
							for(int k=1;k<_r_pkeys.length;k++){
								complexKeyList.add(_r_pkeys[k].getName());
							}
							System.out.println("**** model="+model.getId()+",smodel="+smodel.getId()+",_item="+_item+",complexKeyList="+complexKeyList);
						}
					}

					if(skipItemSet.contains(name)){
						continue;
					}

					// The branches are checked in a fixed order: multiple first, then check
					// relation, then the plain case. An item that is both multiple and
					// check-related is therefore emitted as multiple.
					if(item.getMultiple() || _item.getMultiple()){ // branchで指定されたmultipleを優先する

						String pmclassname = null;
						if(item.getMultiple()){
							// getProperClassname reads only its second argument, so both calls
							// take the class from pitem.
							pmclassname = getProperClassname(item, pitem);
						} else {
							pmclassname = getProperClassname(_item, pitem);
						}
						gMultiple(pmodel, variablename, name, pitem.getLabel(), _type, pmclassname, ppackagename, loopv, isArray0ref, isContent, basetab, sb);

					} else if(isCheckRelation){
						// The check branch uses the page item's class name as is, without the
						// basic-type-to-String mapping used for multiple items.
						String pmclassname = AppSchemaUtil.getModelitemClassname(pitem);
						gCheckRelation(pid, variablename, name, _type, pitem.getLabel(), pmclassname, ppackagename, loopv, complexKeyList, basetab, sb);
					} else { // Multipleではない場合

						gNormal(item, pmodel, variablename, name, _type, pitem.getLabel(), ppackagename, loopv, isArray0ref, isContent, complexKeyList, basetab, sb);
					}

				}
			} else if(obj instanceof Set){

				String pname = name;
				// The level-0 part of the container name is used to find the page item that types
				// the container array.
				String pfullname = SourceGenerator.getFullNameByNestLevel(name, 0);
				Modelitem p_mitem = AppSchemaUtil.getModelitem(pfullname, pmodel);
				String pmclassname = AppSchemaUtil.getModelitemClassname(p_mitem);

				gHasChild(imc, pmodel, pid, variablename, pname, pfullname, p_mitem, pmclassname, ppackagename, loopv, skipItemSet, basetab, sb);
			}
		}

		// Hook that is empty here. It runs after all item blocks and before the fixed username,
		// createdate and model name entries.
		gFinish(sb);

		// 決め打ちでContext関連はimportしている
		sb.append(ReplaceMapHelperGeneratorUtil.setUsernameCode("        "));
		sb.append(ReplaceMapHelperGeneratorUtil.setCreatedateCode("        "));
		sb.append(ReplaceMapHelperGeneratorUtil.setModelnameCode("        ", id, model.getDescription()));
		sb.append("        ");
		sb.append("return replaceMap;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);

		sb.append(sb2);

		return sb.toString();
	}

	/**
	 * Emits one block that reads `<pname>_ary` from the page object and loops over it with loopv.
	 * For each model item whose level-0 name equals pfullname, the child named by level 1 gets a
	 * put inside the loop. A check relation joins the chosen values, an array-ref item puts each
	 * chosen element, and anything else puts the getter value directly.
	 */
	protected void gHasChild(IModelChoice[] imc, Model pmodel, String pid,
			String variablename,
			String pname, String pfullname,
			Modelitem p_mitem, String pmclassname, String ppackagename, String loopv, Set<String> skipItemSet, String basetab, StringBuilder sb) {

		sb.append(basetab);
		sb.append("        ");
		sb.append("{");
		sb.append(CR);
		sb.append(basetab);
		sb.append("            ");
		sb.append(ppackagename);
		sb.append(pmclassname);
		sb.append("[] ");
		sb.append(pname + "_ary =");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                ");
		sb.append(variablename);
		sb.append(JavaSourceGenerator.getterFullMethod(pname));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab);
		sb.append("            ");
		sb.append("for (int " + loopv + "=0; " + loopv + "<");
		sb.append(pname + "_ary.length; "+loopv+"++) {");
		sb.append(CR);
		// The whole model content is scanned, not only this container's children, and matching is
		// done by the level-0 name.
		for(int j=0;j<imc.length;j++){
			if(imc[j] instanceof Modelitem){
				Modelitem _mitem = (Modelitem)imc[j];
				String _name = _mitem.getName();
				Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);
				if(_pitem != null){
					String label = _pitem.getLabel();
					Modelitem _rmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), _mitem);
					String _rtype = _rmitem.getType();
					boolean isArray0ref = setIsArray0ref(_rtype, _mitem);
					boolean isContent =  isNeedContentMethod(_rtype, _mitem);
					
					// Only masterref and storeref items can be check relations. The lookup falls
					// back to the ref relation when no non-ref relation exists.
					boolean isCheck = false;
					if("masterref".equals(_mitem.getType()) || "storeref".equals(_mitem.getType())){
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
						if(relation == null){
							relation = AppSchemaUtil.getRelationTypeIsRef(_mitem);
						}
						if("check".equals(relation.getType())){
							isCheck = true;
						}
					}

					String _pfullname = SourceGenerator.getFullNameByNestLevel(_name, 0);
					if(_pfullname.equals(pfullname)){
						// The name is recorded even when there is no level-1 part, so such an item
						// is suppressed at top level while emitting nothing here.
						skipItemSet.add(_name);
						String cname = SourceGenerator.getElementNameByNestLevel(_name, 1);

						if(cname != null && cname.length()!=0){

							String ntab = "";

							// Wraps the child code in a generated null check, plus a non-empty
							// length check for array refs. ntab indents the guarded body by one
							// level, and the closing brace is added after the value code.
							if(isArray0ref || isContent){
								sb.append(basetab);
								sb.append("                ");
								sb.append("if (");
								sb.append(pname + "_ary["+ loopv + "]");
								sb.append(JavaSourceGenerator.getterFullMethod(cname));
								sb.append(" != null");
								if(isArray0ref){
									sb.append(" &&");
									sb.append(CR);
									sb.append("                    ");
									sb.append(pname + "_ary["+ loopv + "]");
									sb.append(JavaSourceGenerator.getterFullMethod(cname));
									sb.append(".length > 0");
								}
								sb.append(") {");
								sb.append(CR);

								ntab = "    ";
							}
	
							String fname = pname + "_ary["+ loopv + "]" + JavaSourceGenerator.getterFullMethod(cname);
							if(isCheck){
								// The next letter after loopv, so i becomes j and j becomes k,
								// keeping the inner index from shadowing the container index.
								String loopv2 = String.valueOf((char)(loopv.charAt(0)+1));
								sb.append(basetab + ntab);
								sb.append("                ");
								// These builders are declared inside the container loop, so each
								// container element starts with empty ones. Chosen contents are
								// joined with ", ".
								sb.append("StringBuilder cnt = new StringBuilder();");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                ");
								sb.append("StringBuilder id_attr = new StringBuilder();");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                ");
								sb.append("for (int "+loopv2+"=0; "+loopv2+"<");
								sb.append(fname+".length; "+loopv2+"++) {");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                    ");
								sb.append("if (");
								sb.append(fname+"["+loopv2+"].getChoose()) {");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                        ");
								sb.append("if (cnt.length() > 0)");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                            ");
								sb.append("cnt.append(\", \");");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                        ");
								sb.append("cnt.append(");
								sb.append(fname+"["+loopv2+"].getContent()");
								sb.append(");");
								sb.append(CR);
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                        ");
								// The id separator depends only on id_attr already having text. An
								// element with getNoId() true adds nothing to id_attr.
								sb.append("if (id_attr.length() > 0)");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                            ");
								sb.append("id_attr.append(\", \");");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                        ");
								sb.append("if (!");
								sb.append(fname);
								sb.append("["+loopv2+"]");
								sb.append(".getNoId()");
								sb.append(") {");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                            ");
								sb.append("id_attr.append(");
								sb.append(fname+"["+loopv2+"].getIdAsString()");
								sb.append(");");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                        ");
								sb.append("}");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                    ");
								sb.append("}");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                ");
								sb.append("}");
								sb.append(CR);
								// Example: pid "x_p", pname "lines", loopv "i" and cname "kind"
								// produce the source key `"${x_p.lines."+i+".kind}"`, which at
								// runtime becomes "${x_p.lines.0.kind}" and so on. The second put
								// uses "kind#id".
								sb.append(gReplaceMapPutMethod(pid, variablename, pname, _rtype, label, loopv, cname, "cnt.toString()", basetab + ntab + "                "));
								sb.append(gReplaceMapPutMethod(pid, variablename, pname, _rtype, label, loopv, cname+"#id", "id_attr.toString()", basetab + ntab + "                "));
							} else if(isArray0ref){
								sb.append(basetab + ntab);
								sb.append("                ");
								// Every chosen element is put under the same key and index,
								// because the inner index j is not part of the key.
								sb.append("for (int j=0; j<");
								sb.append(fname);
								sb.append(".length; j++) {");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                    ");
								sb.append("if (");
								sb.append(fname);
								sb.append("[j].getChoose()) {");
								sb.append(CR);
								sb.append(gReplaceMapPutMethod(pid, variablename, pname, _rtype, label, loopv, cname, fname+"[j].getContent()", basetab + ntab + "                        "));
								sb.append(basetab + ntab);
								sb.append("                        ");
								sb.append("if (!");
								sb.append(fname);
								sb.append("[j].getNoId()");
								sb.append(") {");
								sb.append(CR);
								sb.append(gReplaceMapPutMethod(pid, variablename, pname, _rtype, label, loopv, cname+"#id", fname+"[j].getIdAsString()", basetab + ntab + "                            "));
								// The proxy prefix expression evaluates at runtime to
								// "pid.pname.<index>.cname.".
								gCallAddReplaceMapProxy_Storeref(sb, pmodel, _name, basetab + ntab + "                            ",
																 "\""+pid+"."+pname+".\"+"+loopv+"+\"."+cname+".\"", fname+"[j].getIdAsString()");
								sb.append(basetab + ntab);
								sb.append("                        ");
								sb.append("}");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                    ");
								sb.append("}");
								sb.append(CR);
								sb.append(basetab + ntab);
								sb.append("                ");
								sb.append("}");
								sb.append(CR);
							} else {
								// The value is the child getter on the current element, with
								// `.getContent()` appended when isContent is true.
								StringBuilder cnt = new StringBuilder();
								cnt.append(fname);
								if(isContent){
									cnt.append(".getContent()");
								}
								sb.append(gReplaceMapPutMethod(pid, variablename, pname, _rtype, label, loopv, cname, cnt.toString(), basetab + ntab + "                "));
							}
							
							if(isArray0ref || isContent){
								sb.append(basetab);
								sb.append("                ");
								sb.append("}");
								sb.append(CR);
								sb.append(CR);
							}

						}
					}
				}
			}
		}


		sb.append(basetab);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
	}

	// 文字列の配列
	protected void gMultiple(
		Model pmodel,
		String variablename,
		String name, String label, String type,
		String pmclassname, String ppackagename, String loopv, boolean isArray0ref, boolean isContent, String basetab, StringBuilder sb) {

		// Emits a block that reads `<name>_ary` and loops over it with loopv, putting each element
		// under `${pid.name.<index>}`. For array refs it also puts `${pid.name#id.<index>}` and
		// may add a storeref proxy. Here pid comes from pmodel, not from the caller.
		String pid = pmodel.getId();
		sb.append(basetab);
		sb.append("        ");
		sb.append("{");
		sb.append(CR);

		sb.append(basetab);
		sb.append("            ");
		// The package prefix is added only when isStoreModel() is true, which is always the case
		// in this class.
		if(isStoreModel()){
			sb.append(ppackagename);
		}
		sb.append(pmclassname);
		sb.append("[] ");
		sb.append(name + "_ary =");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                ");
		sb.append(variablename);
		sb.append(JavaSourceGenerator.getterFullMethod(name));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab);
		sb.append("            ");
		sb.append("for (int " + loopv + "=0; " + loopv + "<");
		sb.append(name + "_ary.length; "+loopv+"++) {");
		sb.append(CR);
		
		String ntab = "";
		// With isContent alone, the generated `if (...)` has no brace, so it governs only the
		// first statement emitted next. With isArray0ref, a brace opens and is closed after the id
		// code. The length check applies to the whole `_ary`, not to the element.
		if(isArray0ref || isContent){
			sb.append(basetab);
			sb.append("                ");
			sb.append("if (");
			sb.append(name + "_ary["+ loopv + "]");
			if(isStoreModel()){
				sb.append(".getContent()");
			}
			sb.append(" != null");
			if(isArray0ref){
				sb.append(" &&");
				sb.append(CR);
				sb.append(basetab);
				sb.append("                    ");
				sb.append(name + "_ary");
				sb.append(".length > 0");
			}
			sb.append(")");
			if(isArray0ref){  // isContentだけのときはカッコはつけない
				sb.append(" {");
			}
			sb.append(CR);

			ntab = "    ";
		}
		
		StringBuilder cnt = new StringBuilder();
		cnt.append(name + "_ary["+ loopv + "]");
		if(isContent){
			cnt.append(".getContent()");
		}
		
		// gMultiple0 passes a null cname, so the key has the index but no child part.
		sb.append(gMultiple0(pid, variablename, name, type, label, loopv, cnt.toString(), basetab + ntab + "                "));
		
		if(isArray0ref){
			sb.append(basetab + ntab);
			sb.append("                ");
			sb.append("if (!");
			sb.append(name);
			sb.append("_ary["+ loopv + "]");
			sb.append(".getNoId()");
			sb.append(") {");
			sb.append(CR);

			StringBuilder id_attr = new StringBuilder();
			id_attr.append(name + "_ary["+loopv+"]");
			id_attr.append(".getIdAsString()");
			// Example: pid "x_p" and name "tags" give the key `"${x_p.tags#id."+i+"}"`, because
			// "#id" becomes part of the name before the index is added.
			sb.append(gReplaceMapPutMethod(pid, variablename, name+"#id", type, label, loopv, null, id_attr.toString(), basetab + ntab + "                    "));
			gCallAddReplaceMapProxy_Storeref(sb, pmodel, name, basetab + ntab + "                    ",
					"\""+pid+"."+name+".\"+"+loopv+"+\".\"", id_attr.toString());

			sb.append(basetab + ntab);
			sb.append("                ");
			sb.append("}");
			sb.append(CR);
			
			sb.append(basetab);
			sb.append("                ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(basetab);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
	}

	protected String gMultiple0(String pid, String variablename,
			String name, String type, String label, String loopv, String cnt, String tab){
		return gReplaceMapPutMethod(pid, variablename, name, type, label, loopv, null, cnt, tab);
	}

	// 文字列の配列
	protected void gCheckRelation(
		String pid,
		String variablename,
		String name,
		String type,
		String label,
		String pmclassname,
		String ppackagename,
		String loopv,
		List<String> complexKeyList,
		String basetab,
		StringBuilder sb){

		// Emits a block that loops over `<name>_ary` and collects the contents of chosen elements
		// into a generated local named sb. It also collects their ids into id_attr, and collects
		// each composite key into `<key>_attr`. After the loop it puts them without an index under
		// `${pid.name}`, `${pid.name#id}` and `${pid.name#<key>}`.
		sb.append(basetab);
		sb.append("        ");
		sb.append("{");
		sb.append(CR);

		sb.append(basetab);
		sb.append("            ");
		// This sb is a local in the generated code and is separate from this method's sb
		// parameter.
		sb.append("StringBuilder sb = new StringBuilder();");
		sb.append(CR);
		sb.append(basetab);
		sb.append("            ");
		sb.append("StringBuilder id_attr = new StringBuilder();");
		sb.append(CR);

		if(complexKeyList != null){
			for(String key: complexKeyList){

				sb.append(basetab).append("            ");
				sb.append("StringBuilder ").append(key).append("_attr = new StringBuilder();");
				sb.append(CR);

			}
		}

		sb.append(basetab);
		sb.append("            ");
		sb.append(ppackagename);
		sb.append(pmclassname);
		sb.append("[] ");
		sb.append(name + "_ary =");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                ");
		sb.append(variablename);
		sb.append(JavaSourceGenerator.getterFullMethod(name));
		sb.append(";");
		sb.append(CR);
		sb.append(basetab);
		sb.append("            ");
		sb.append("for (int " + loopv + "=0; " + loopv + "<");
		sb.append(name + "_ary.length; "+loopv+"++) {");
		sb.append(CR);

		sb.append(basetab);
		sb.append("                ");
		sb.append("if (");
		sb.append(name + "_ary["+loopv+"].getChoose()) {");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                    ");
		sb.append("if (sb.length() > 0)");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                        ");
		sb.append("sb.append(\", \");");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                    ");
		sb.append("sb.append(");
		sb.append(name + "_ary["+loopv+"].getContent()");
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
		sb.append(basetab);
		sb.append("                    ");
		sb.append("if (id_attr.length() > 0) {");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                        ");
		sb.append("id_attr.append(\", \");");
		sb.append(CR);
		
		// The key builders get their ", " separator under the same id_attr test, so every key list
		// gets the same separators as the id list.
		if(complexKeyList != null){
			for(String key: complexKeyList){

				sb.append(basetab).append("                        ");
				sb.append(key).append("_attr.append(\", \");");
				sb.append(CR);

			}
		}
		
		sb.append(basetab);
		sb.append("                    ");
		sb.append("}").append(CR);
		sb.append(basetab);
		sb.append("                    ");
		sb.append("if (!");
		sb.append(name);
		sb.append("_ary["+loopv+"]");
		sb.append(".getNoId()");
		sb.append(") {");
		sb.append(CR);
		sb.append(basetab);
		sb.append("                        ");
		sb.append("id_attr.append(");
		sb.append(name + "_ary["+loopv+"].getIdAsString()");
		sb.append(");");
		sb.append(CR);

		if(complexKeyList != null){
			for(String key: complexKeyList){

				sb.append(basetab).append("                        ");
				sb.append(key).append("_attr.append(");
				// Each composite-key value is read through the element's `<key>_jshpkey` accessor
				// as a String.
				sb.append(JavaSourceGenerator.getterFullMethodAsObject(name + "_ary["+loopv+"]", key+"_jshpkey", "String"));
				sb.append(");");
				sb.append(CR);

			}
		}

		sb.append(basetab);
		sb.append("                    ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);

		// The seven-argument overload leaves loopv and cname null, so these keys have no index.
		sb.append(gReplaceMapPutMethod(pid, variablename, name, type, label, "sb.toString()", basetab + "            "));
		sb.append(gReplaceMapPutMethod(pid, variablename, name+"#id", type, label, "id_attr.toString()", basetab + "            "));

		if(complexKeyList != null){
			for(String key: complexKeyList){

				sb.append(gReplaceMapPutMethod(pid, variablename, name+"#"+key, type, label, key+"_attr.toString()", basetab + "            "));

			}
		}

		sb.append(basetab);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
	}

	protected void gNormal(Modelitem item, Model pmodel, String variablename, String name, String type, String label, String ppackagename, String loopv,
			boolean isArray0ref, boolean isContent, List<String> complexKeyList, String basetab, StringBuilder sb){

		// Emits code for a single item. For array refs, it loops with k, puts the first chosen
		// element's content, id and composite-key ids, and then breaks. Otherwise it puts the
		// getter value directly and adds foreign-key proxies.
		String pid = pmodel.getId();
		String ntab = "";
		if(isArray0ref || isContent){

			sb.append(basetab);
			sb.append("        ");
			sb.append("if (");
			sb.append(variablename);
			sb.append(JavaSourceGenerator.getterFullMethod(name));
			sb.append(" != null");
			if(isArray0ref){
				sb.append(" &&");
				sb.append(CR);
				sb.append(basetab);
				sb.append("                ");
				sb.append(variablename);
				sb.append(JavaSourceGenerator.getterFullMethod(name));
				sb.append(".length > 0");
			}
			sb.append(") {");
			sb.append(CR);

			ntab = "    ";
		}

		StringBuilder cnt = new StringBuilder();
		cnt.append(variablename);
		cnt.append(JavaSourceGenerator.getterFullMethod(name));
		StringBuilder id_attr = new StringBuilder();
		StringBuilder noId_attr = new StringBuilder();
		// For array refs, the expression is narrowed to element k before `.getContent()` is added,
		// so the content, id and noId expressions all refer to the same element.
		if(isArray0ref){
			cnt.append("[k]");
			noId_attr.append(cnt.toString());
			noId_attr.append(".getNoId()");
			id_attr.append(cnt.toString());
			id_attr.append(".getIdAsString()");
		}
		if(isContent){
			cnt.append(".getContent()");
		}

		// The generated `break` after the first chosen element means any later chosen elements
		// contribute nothing.
		if(isArray0ref){
			sb.append(basetab + ntab);
			sb.append("        ");
			sb.append("for (int k=0; k<");
			sb.append(variablename);
			sb.append(JavaSourceGenerator.getterFullMethod(name));
			sb.append(".length; k++) {");
			sb.append(CR);
			sb.append(basetab + ntab);
			sb.append("            ");
			sb.append("if (");
			sb.append(variablename);
			sb.append(JavaSourceGenerator.getterFullMethod(name));
			sb.append("[k].getChoose()) {");
			sb.append(CR);
			sb.append(gReplaceMapPutMethod(pid, variablename, name, type, label, cnt.toString(), basetab + ntab + "                "));

			// Only the page "jfcworkstate_lp" with the item "username" gets this extra
			// `username_jshfilename` key, which has the same value.
			if("jfcworkstate_lp".equals(pid) && "username".equals(name)){
				sb.append(gReplaceMapPutMethod(pid, variablename, name+"_jshfilename", type, label, cnt.toString(), basetab + ntab + "                "));
			}

			sb.append(basetab + ntab);
			sb.append("                ");
			sb.append("if (!").append(noId_attr.toString()).append(") {");
			sb.append(CR);
			sb.append(gReplaceMapPutMethod(pid, variablename, name+"#id", type, label, id_attr.toString(), basetab + ntab + "                    "));
			
			if(complexKeyList != null){
				for(String key: complexKeyList){
	
					// Builds each key's value from the id expression by swapping
					// `.getIdAsString()` for `.<getter of key_jshpkey>AsString()`.
					sb.append(
						gReplaceMapPutMethod(pid, variablename, name+"#"+key, type, label,
							id_attr.toString().replace(".getIdAsString()", "."+JavaSourceGenerator.getterMethod(key + "_jshpkey") + "AsString()"), 
							basetab + ntab + "                    "));
	
				}
			}

			gCallAddReplaceMapProxy_Storeref(sb, pmodel, name, basetab + ntab + "                    ",
					"\""+pid+"."+name+".\"", id_attr.toString());
			gCallAddReplaceMapProxy_ForeignKey(sb, pmodel, name, basetab + ntab + "                    ", id_attr.toString());

			sb.append(basetab + ntab);
			sb.append("                ");
			sb.append("}");
			sb.append(CR);
			
			sb.append(basetab + ntab);
			sb.append("                ");
			sb.append("break;");
			sb.append(CR);
			sb.append(basetab + ntab);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + ntab);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		} else {
			// In the non-array case the reverse proxy gets the prefix "pid.name.". The primary-key
			// proxies receive the raw value expression.
			sb.append(gReplaceMapPutMethod(pid, variablename, name, type, label, cnt.toString(), basetab + ntab + "        "));

			gCallAddReplaceMapProxy_ForeignKeyReverse(sb, pmodel, name, basetab + ntab + "        ",
					  "\""+pid+"."+name+".\"", cnt.toString());
			gCallAddReplaceMapProxy_ForeignKey(sb, pmodel, name, basetab + ntab + "        ", cnt.toString());
		}
		if(isArray0ref || isContent){
			sb.append(basetab);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		sb.append(CR);
	}

	protected String gReplaceMapPutMethod(String pid, String variablename,
			String name, String type, String label, String content,
			String basetab){

		// Passing null for both loopv and cname gives a plain key of the form `${pid.name}`.
		return gReplaceMapPutMethod(pid, variablename, name, type, label, null, null, content, basetab);
	}

	/**
	 * Builds the key text as pid.name, then optionally `."+loopv+"` (which splices the runtime
	 * index into the generated string literal), then optionally ".cname". It emits the put line,
	 * then the optional format put, then records the pairs.
	 */
	protected String gReplaceMapPutMethod(String pid, String variablename,
			String name, String type, String label, String loopv, String cname, String content,
			String basetab){

		StringBuilder sb = new StringBuilder();
		StringBuilder keyname = new StringBuilder();
		sb.append(basetab);
		sb.append("replaceMap.put(\"");
		sb.append("${");
		keyname.append(pid);
		keyname.append(".");
		keyname.append(name);
		if(loopv != null){
			keyname.append(".\"+"+loopv+"+\"");
		}
		if(cname != null){
			keyname.append(".");
			keyname.append(cname);
		}
		sb.append(keyname);
		sb.append("}\",");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append(content);
		sb.append(")");
		sb.append(";");
		sb.append(CR);
		
		// Number系の設定
		gReplaceMapPutMethodWithFormat(pid, keyname.toString(), name, type, label, loopv, cname, content, basetab, sb);
		
		// For indexed keys, ten label/key pairs are recorded, with the `"+i+"` fragment replaced
		// by 0 through 9. Example: `x_p.tags."+i+"` gives x_p.tags.0 through x_p.tags.9.
		if(loopv != null){

			List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair> _list = new ArrayList<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair>();
			for(int i=0;i<10;i++){
				String _key = keyname.toString().replace("\"+i+\"", Integer.toString(i));
				_list.add(new ReplaceMapHelperGenerator_base.LabelPlaceHolderPair(label, _key));
			}
			processedKeyList.add(_list);
		} else {
			processedKeyList.add(new ReplaceMapHelperGenerator_base.LabelPlaceHolderPair(label, keyname.toString()));
		}

		return sb.toString();
	}

	/**
	 * 数値型のフォーマット変換
	 */
	protected void gReplaceMapPutMethodWithFormat(String pid, String keyname,
			String name, String type, String label, String loopv, String cname, String content,
			String basetab, StringBuilder sb){
		
		// 数値の場合は対象のActionを取得して、NumberFormatが指定されているかを確認する
		String numberformat = null;
		String atype = null;
		// The page id suffix chooses the action type and the model id. Example: "order_lp" gives
		// id "order" and action type showList, while "_p" and "_cp" give show. Any other suffix
		// logs a warning and no format entry is made.
		if(JavaSourceGenerator.isBasicType(type)){ // Number型

			String id = null;
			if(pid.endsWith("_p")){
				id = pid.substring(0, pid.length()-"_p".length());
				atype = "show";
			} else if(pid.endsWith("_lp")){
				id = pid.substring(0, pid.length()-"_lp".length());
				atype = "showList";
			} else if(pid.endsWith("_cp")){
				id = pid.substring(0, pid.length()-"_cp".length());
				atype = "show";
			}
			if(id == null){
				logger.warn("[Internal Error] invalid pid is detected, "+pid);
			} else {
				Action[] actions = AppSchemaUtil.getActionByModelId(project, id);
				if(actions != null){
					// The first action of that type whose presentation holds a display item named
					// name, or name/cname, wins. The labeled break stops even when that item's
					// numberformat is null.
					l1: for(Action action: actions){
						if(atype.equals(action.getType())){
							Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
							if(presentations != null){
								String targetname = cname != null? name + "/" + cname: name;
								for(Presentation presentation: presentations){
									Displayitem ditem = AppSchemaUtil.getDisplayitem(targetname, presentation);
									if(ditem != null){
										numberformat = ditem.getNumberformat();
										break l1;
									}
								}
							}
						}
					}
				}
			}
		}

		if(numberformat != null){
			
			numberformat = StringUtil.removePreAndPostWhitespace(numberformat);
			// SESSION and ATTRIBUTE formats are converted to runtime code. A "${item}" format
			// becomes a getter expression: `item<getter>` for list pages, or
			// `pid<getter>.getContent()` otherwise. Any other format becomes a string literal with
			// backslashes doubled, so #,##0 is emitted as "#,##0" in quotes.
			if(numberformat.startsWith("SESSION") || numberformat.startsWith("ATTRIBUTE")){
				numberformat = AppSchemaUtil.convertRuntimeFormat(numberformat);
			} else if(numberformat.startsWith("${") && numberformat.endsWith("}")){
				
				// プレースホルダー取り出し
				String itemname = numberformat.substring(2, numberformat.length()-1);
				itemname = StringUtil.removePreAndPostWhitespace(itemname);
				
				// name+colname
				String prefix = null;
				String postfix = null;
				if("showList".equals(atype)){ // *_lp
					prefix = "item";
					postfix = "";
				} else { // *_p or *_cp
					prefix = pid;
					postfix = ".getContent()";
				}
				numberformat = prefix + JavaSourceGenerator.getterFullMethod(itemname) + postfix;
			} else {
				numberformat = StringUtil.replaceAll(numberformat, "\\", "\\\\");
				numberformat = "\"" + numberformat + "\"";
			}

			// The extra entry is keyed `${fmt:<key>}` and formats the content after a StringUtil
			// conversion chosen by the item type.
			sb.append(basetab);
			sb.append("replaceMap.put(\"");
			sb.append("${fmt:");
			sb.append(keyname);
			sb.append("}\",");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("(new java.text.DecimalFormat(").append(numberformat).append(")).format(StringUtil");
			sb.append(JavaSourceGenerator.getWc2b_method(type));
			sb.append("(");
			sb.append(content);
			sb.append(")))");
			sb.append(";");
			sb.append(CR);
		}
	}
	
	/**
	 * Hook whose return value is the indentation for item blocks. An override may also append code
	 * that opens an outer loop to sb.
	 */
	protected String gGetItemObjForListModel(String pid,
		String ppackagename, StringBuilder sb) {
		return "";
	}

	/**
	 * Basic types are replaced by String as the array element class, and the first argument is not
	 * read.
	 */
	protected String getProperClassname(Modelitem item, Modelitem pitem){
		String s = AppSchemaUtil.getModelitemClassname(pitem);
		if(JavaSourceGenerator.isBasicType(s)){
			s = "String";
		}
		return s;
	}


	protected String getVariablename(String pid) {
		return pid;
	}

	protected boolean isNeedContentMethod(String type, Modelitem item){
		return true;
	}

	/**
	 * Any item with a dualinputmethod is also treated as an array of selectable elements, whatever
	 * its type.
	 */
	protected boolean setIsArray0ref(String type, Modelitem item) {
		// masterrefは必ずisArray0refがtrueになるようにする
		if("masterref".equals(type) || "storeref".equals(type) || item.getDualinputmethod() != null){
			return true;
		} else {
			return false;
		}
	}

	protected void gFinish(StringBuilder sb) {
	}
	
	
	// Proxyメソッド設定用サポートメソッド
    protected void gCallAddReplaceMapProxy_Storeref(StringBuilder sb, Model pmodel, String _name,
    								String tab, String s1, String s2){
    	// PageModel以外はProxy設定しない
    	if(!isStoreModel()){
    		return;
    	}
    	// 対象外
    	Modelitem smitem = AppSchemaUtil.getModelitem(_name, smodel);
    	// Only a storeref item in smodel whose non-ref relation is not of type check gets a proxy.
    	if(!"storeref".equals(smitem.getType())){
    		return;
    	}
    	// 対象外
    	Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
    	if(relation == null){
    		return;
    	}
    	// 対象外
    	if("check".equals(relation.getType())){
    		return;
    	}
    	// Emits `replaceMap.addReplaceMapProxy(new RelationReplaceMapProxy<Q>("<idref>", s1, s2,
    	// p));`, where Q is the related model's qualified name.
    	StoreModel rmodel = new StoreModel((Model)relation.getIdrefAsIRNode());
		sb.append(tab);
		sb.append("replaceMap.addReplaceMapProxy(new RelationReplaceMapProxy");
		sb.append("<"+rmodel.getQualifiedName()+">(\"");
		sb.append(relation.getIdref());
		sb.append("\", ");
		sb.append(s1);
		sb.append(", ");
		sb.append(s2);
		sb.append(", p));");
		sb.append(CR);
		
    }

	// 単体ForeignKey対応
    private void gCallAddReplaceMapProxy_ForeignKeyReverse(StringBuilder sb, Model pmodel, String _name,
    								String tab, String s1, String s2) {
    	// PageModel以外はProxy設定しない
    	if(!isStoreModel()){
    		return;
    	}
    	// 対象外(StoreModelからModelitem名が一致する項目が見つからない場合は対象外となる)
    	ForeignKey fkey = AppSchemaUtil.getForeignKey(_name, smodel);
    	if(fkey == null){
    		return;
    	}
    	StoreModel fmodel = new StoreModel((Model)fkey.getIdrefAsIRNode());
		sb.append(tab);
		sb.append("replaceMap.addReplaceMapProxy(new RelationReplaceMapProxy");
		sb.append("<"+fmodel.getQualifiedName()+">(\"");
		sb.append(fkey.getIdref());
		sb.append("\", ");
		sb.append(s1);
		sb.append(", ");
		sb.append(s2);
		sb.append(", p));");
		sb.append(CR);
		
	}
	
    
    private void gCallAddReplaceMapProxy_ForeignKey(StringBuilder sb, Model pmodel, String _name, String tab, String s2) {
    	// PageModel以外はProxy設定しない
    	if(!isStoreModel()){
    		return;
    	}
    	// Exactly one primary key is required. None, or a composite key of two or more, emits
    	// nothing.
    	PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
    	if(pkeys == null || pkeys.length <= 0 || pkeys.length > 1){ // 主キー数複数は未対応
    		return;
    	}
    	// 対象外(主キー名と一致しない項目は対象外となる)
    	String pkeymitemname = AppSchemaUtil.createPrimaryKeyName(pkeys);
    	if(!_name.equals(pkeymitemname)){
    		return;
    	}
    	
    	// Projectからkeymodelを参照しているStoreModelを探す
    	for(IProjectChoice ipc: project.getContent()){ // stateをcontentに内包するbranchなどを無視する
    		if(ipc instanceof Model){
    			Model model = (Model)ipc;
    			ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
    			if(fkeys != null){
    				for(ForeignKey fkey: fkeys){
    					// keysmodelがforeignkeyのidrefのmodelに一致していれば処理する
    					if(smodel.getId().equals(fkey.getIdref())){
    	    				gCallAddReplaceMapProxy_ForeignKey(sb, pmodel, model, fkey, tab, s2);
    					}
    				}
    			}
    		}
    	}

		// This blank line is appended whenever the primary-key checks pass, even if no foreign key
		// matched.
		sb.append(CR);
    }

    /**
     * Emits `new ForeignKeyReplaceMapProxy<Q>("<refid>", "<fkname>", "<pid>-><refid>.", s2, p)`,
     * so for example page "x_p" and model "y" give the prefix "x_p->y.".
     */
    private void gCallAddReplaceMapProxy_ForeignKey(StringBuilder sb, Model pmodel, Model refmodel, ForeignKey fkey, String tab, String s2) {
		sb.append(tab);
		sb.append("replaceMap.addReplaceMapProxy(new ForeignKeyReplaceMapProxy");
		sb.append("<"+new StoreModel(refmodel).getQualifiedName()+">(\"");
		sb.append(refmodel.getId());
		sb.append("\", \"");
		sb.append(fkey.getName());
		sb.append("\", \"");
		sb.append(pmodel.getId()+"->"+refmodel.getId()+".\"");
		sb.append(", ");
		sb.append(s2);
		sb.append(", p));");
		sb.append(CR);
    }

}
