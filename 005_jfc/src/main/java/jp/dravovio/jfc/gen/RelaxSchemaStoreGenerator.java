/*
 * Builds RELAX schema text for a model that is stored, using the inherited rsman emitter, rman
 * messages and name registry. gRelaxSchemaMethod opens the top-level element and registers the
 * model id, then gRelaxSchemaMethod0 walks each Modelitem through gProcess_modelitem and
 * createSchema. Each item writes a reference into the main element buffer and an element
 * definition into a separate child buffer. Items that repeat, or that are children, are collected
 * into per-container buffers in multiElementMap. After the main element closes, each non-empty
 * container buffer becomes its own top-level "Container" element, followed by all child
 * definitions. Subclasses steer the output through the protected hook methods.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;

/**
 * 永続化対象をスキーマ化する.（ストアである場合を対象）
 */
public class RelaxSchemaStoreGenerator extends RelaxSchemaBaseGenerator {

	protected Logger logger = Logger.getLogger(RelaxSchemaStoreGenerator.class.getName());

	/**
	 * コンストラクタ.
	 * @param project
	 * @param model
	 */
	public RelaxSchemaStoreGenerator(Project project, Model model) {
		super(project, model);
	}

    /**
     * RelaxSchemaを生成するメソッド.
     * このメソッドをオーバーライドすること.
     * @return RelaxSchemaの文字列
     */
    @Override
    protected String gRelaxSchemaMethod() {
		StringBuilder sb = new StringBuilder();
		// ここは model を渡す必要あり
		sb.append(gStartTopLevelElement(model));
		sb.append(gRelaxSchemaMethod0(model));
		return sb.toString();
    }

	/**
	 * トップレベル要素の開始タグを生成し、その名前を登録する.
	 * @param model
	 * @return 開始タグの文字列
	 */
	protected String gStartTopLevelElement(Model model) {
		StringBuilder sb = new StringBuilder();
		String refname = model.getId();
		sb.append(rsman.gStartTopLevelElement(model, getRelaxerObjectExtendClassname()));
		registName(refname);
		return sb.toString();
	}

	/**
	 * Modelitemをスキーマに展開するメソッド.
	 * @param smodel 永続化対象であるStorageオブジェクト
	 * @return Modelitemオブジェクトへの展開
	 */
	protected String gRelaxSchemaMethod0(Model smodel) {
		StringBuilder sb = new StringBuilder();    // メインの作業用
		// contents (from the generator's own model) drives the iteration, while sContents (from
		// smodel) supplies the matching definitions. When the call comes from gRelaxSchemaMethod,
		// both come from the same model.
		IModelChoice[] contents = model.getContent();
		IModelChoice[] sContents =smodel.getContent(); 
		// With no content, only the closing tag is added, since the caller has already written the
		// opening tag.
		if (sContents == null || sContents.length == 0) {
			// 存在しない場合
			sb.append(rsman.gFinishTopLevelElement());
			return sb.toString();
		}

		StringBuilder childSb = new StringBuilder();    // 子供以下作業用
		Map multiElementMap = new HashMap();
		String pkeyName = null;
		// ##############################################
		// 主キーに関する処理
		// ##############################################
		// 主キーに関するチェックを行う
		PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(smodel);
		// The key checks only log errors and never stop generation. A key that fails a check is
		// still processed below like any other item.
		if (pkey != null) {
			for (int i=0; i < pkey.length; i++) {
				String name = pkey[i].getName();
				Modelitem _mitem = AppSchemaUtil.getModelitem(name, smodel);
				if (_mitem == null) {
					// ModelItemが定義されていない場合
					Object[] o = {smodel.getId(), name};
					logger.error(rman.getValue("value.null.pkey.modelitem", o));
				} else if (_mitem.getHasChild()) {
					// HasChild=trueの場合、
					logger.error(rman.getValue("relax.illegal.haschild.pkey", name));
				} else if (_mitem.getMultiple()) {
					// Multiple=trueの場合、
					logger.error(rman.getValue("relax.illegal.multiple.pkey", name));
				} else if (name.indexOf("/") > 0) {
					// A key name containing "/" after its first character is reported as illegal.
					logger.error(rman.getValue("relax.illegal.in_haschild.pkey", name));
				}
			}
		}

		// checkitemを取得する
		Checkitem[] checkitems = null;
		// checkitems stays null when there is no validation or checklist, and createSchema then
		// skips its must check.
		Validation validation = AppSchemaUtil.getValidation(smodel);
		if (validation != null) {
			Checklist checklist = validation.getChecklist();
			if (checklist != null) {
				checkitems = checklist.getCheckitem();
			}
		}

		// Items are handled in declaration order, and choices that are not Modelitem are skipped.
		// Each call may append to sb, childSb and the container buffers in multiElementMap.
		for (int i=0; i < contents.length; i++) {
			if (contents[i] instanceof Modelitem) {
				Modelitem item = (Modelitem)contents[i];
				gProcess_modelitem(item, pkey, checkitems, multiElementMap,
								   contents, sContents, sb, childSb);
			} 
		}
		
		// 終了タグ作成（この終了タグはxs:elementのもの）
		sb.append(rsman.gFinishTopLevelElement());

		// マルチプル要素のStoreModelのオープンタグを処理する
		if (multiElementMap.size() > 0) {
			// The primary key references are built once, on first use, and then reused for every
			// container.
			String pkeyref = null;
			boolean isOutputPrimaryKeyInContainer = isOutputPrimaryKeyInContainer(smodel);
			// HashMap iteration order decides the order of the containers in the output, not the
			// declaration order of the items.
			Iterator it = multiElementMap.keySet().iterator();
			while (it.hasNext()) {
				String modelitemname = (String)it.next();
				StringBuilder sbm = (StringBuilder)multiElementMap.get(modelitemname);
				String refname = getRefnameByModelitemName(modelitemname);
				String elemname = getElemnameByModelitemName(modelitemname);
				Modelitem mitem = AppSchemaUtil.getModelitem(modelitemname, model);
				String classname = AppSchemaUtil.getModelitemClassname(mitem);
				// A container whose buffer stayed empty is not emitted at all.
				if (sbm.length() > 0) {
					//##### 開始タグ ######## refname は modelitemname
					sb.append(rsman.gStartTopLevelElement(
							refname, elemname, classname,
							getRelaxerObjectExtendClassname(), "Container", model.getType()));

					// 主キーをContainerに出力する
					if (isOutputPrimaryKeyInContainer) {
						if (pkeyref == null) {
							pkeyref = gPrimaryKeyRef(smodel);  //<refName ref="elemname" />
						}
						sb.append(pkeyref); 
						// Each container gets a synthetic int element named after it plus "jshid".
						// For example, container "addr" references "addrjshid", and its definition
						// goes to childSb unless that name is already registered.
						sb.append(rsman.gReference(refname+"jshid", elemname+"jshid"));
						childSb.append(createChildSchema(
								refname+"jshid",
								elemname+"jshid",
								null,
								"int",
								false,
								false,
								false,
								false,
								false,
								false,
								null, 
								null,
								null,
								false,
								false
							));
					}

					//##### 以下要素 ########## 
					sb.append(sbm.toString());

					//##### 終了タグ ########
					sb.append(rsman.gFinishTopLevelElement());
				}
			}
		}

		// 子要素を構成する
		sb.append(childSb.toString());

		// スキップした項目を出力する
		if (project.getDebug()) {
			// In debug mode, the names skipped by the registry are listed after the schema.
			sb.append(listSkippedElementName()); 	
		}

		return sb.toString();
	}

	/**
	 * ContainerのPrimaryKey部分のスキーマを作成する.
	 * @param smodel
	 * @return 主キー部分の参照の文字列
	 */
	protected String gPrimaryKeyRef(Model smodel) {
		// Reuses gProcess_modelitem on the primary key items only, with no checkitems and a
		// throwaway map and child buffer. Only their references are returned; the main pass has
		// already produced their definitions.
		StringBuilder sb = new StringBuilder();
		IModelChoice[] contents = model.getContent();
		IModelChoice[] sContents =smodel.getContent(); 
		if (sContents == null || sContents.length == 0) {
			// 存在しない場合
			sb.append(rsman.gFinishTopLevelElement());
			return sb.toString();
		}

		StringBuilder childSb = new StringBuilder();    // 子供以下作業用
		Map multiElementMap = new HashMap();	//結果は使わないが、gProcess_modelitemの呼び出しに必要
		String pkeyName = null;
		// ##############################################
		// 主キーに関する処理
		// ##############################################
		// 主キー名の集合を作る
		PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(smodel);
		// A set of key names, so each content item is tested with one lookup.
		HashSet primarykey_name_set = new HashSet();
		if (pkey != null) {
			for (int i=0; i < pkey.length; i++) {
				primarykey_name_set.add(pkey[i].getName());
			}
		}

		// checkitemは使用しない
		Checkitem[] checkitems = null;
		for (int i=0; i < contents.length; i++) {
			if (contents[i] instanceof Modelitem &&
				primarykey_name_set.contains(((Modelitem)contents[i]).getName())) {
				Modelitem mitem = (Modelitem)contents[i];
				gProcess_modelitem(mitem, pkey, checkitems, multiElementMap,
								   contents, sContents, sb, childSb);
			}
		}
		return sb.toString();
	}

	/**
	 * modelitemのRelaxSchemaを作成する.
	 * @param item
	 * @param pkey
	 * @param checkitems
	 * @param multiElementMap
	 * @param contents
	 * @param sContents
	 * @param sb
	 * @param childSb
	 */
	protected void gProcess_modelitem(
			Modelitem item, PrimaryKey[] pkey, Checkitem[] checkitems,
			Map multiElementMap,
			IModelChoice[] contents, IModelChoice[] sContents,
			StringBuilder sb, StringBuilder childSb) {
		// Decides which definition feeds createSchema: the item itself, or the first Modelitem in
		// sContents with the same name.
		boolean matchFlag = false;
		Modelitem sitem = null;
		// UseRelaxCheck: UseRelaxがfalseの場合は無視する
		if (!item.getUseRelax()) {
			return;
		}

		// StandaloneOperation対応. ノーチェックで通る
		if (item.getStandalone()) {
			// A standalone item is used as it is, without searching sContents.
			matchFlag = true;
			sitem = item;
		} else if (sContents != null) {
			// 存在すれば、そっちを優先する
			String elemname = item.getName();
			for (int j=0; j < sContents.length; j++) {
				if (sContents[j] instanceof Modelitem) {
					sitem = (Modelitem)sContents[j];
					if (elemname.equals(sitem.getName())) {
						matchFlag = true;
						break;
					}
				}
			}
		} else {
			// sContentsがない場合
			matchFlag = true;
			sitem = item;
		}

		// A matched item is built with the keys and checkitems. An unmatched one gets null for
		// both, so it can never become a primary key or be made required by a check.
		if (matchFlag) {
			sb.append(createSchema(item, sitem, pkey, checkitems, multiElementMap, childSb));
		} else {
			sb.append(createSchema(item, item, null, null, multiElementMap, childSb));
		}
	}

	/**
	 * スキーマを作成するメソッド.
	 * @param item
	 * @param sitem
	 * @param pkey
	 * @param checkitems
	 * @param multiElementMap
	 * @param childSb
	 * @return 参照部分の文字列
	 */
	protected String createSchema(
			Modelitem item, Modelitem sitem,
			PrimaryKey[] pkey, Checkitem[] checkitems,
			Map multiElementMap, StringBuilder childSb) {

		// Returns the text the caller appends to its buffer, and writes definitions into childSb
		// and container contents into multiElementMap. Note that sb may be redirected to a
		// container buffer below.
		StringBuilder sb = new StringBuilder();
		StringBuilder backsb = null;	// 退避スタック
		boolean isPrimarykeyFlag = false;
		boolean isMasterFlag = false;
		boolean isStorerefFlag = false;
		boolean isChildFlag = false;		// Containerを出力する
		boolean isMustFlag = sitem.getMust();
		// An item is treated as multiple only when it says so and the getUseMultipleitem hook
		// allows it.
		boolean isMultipleFlag = sitem.getMultiple() & getUseMultipleitem();
		boolean isHasChildFlag = sitem.getHasChild();
		boolean isAutodefaultFlag = sitem.getAutodefault();
		boolean isUniqueFlag = sitem.getUnique();
		boolean isZipcode = false;	
		boolean isCheckBoxFlag = false;	

		String defaultValue = sitem.getDefaultValue();
		String sqlDataType = "";
		String option = "";
		// A transient item that has a formula counts as not persisted and gets only the
		// sql:transient option.
		boolean isFormula = (sitem.getTransient() && (sitem.getFormula() != null)); 
		if (!isFormula && AppSchemaUtil.isStoreThismodel(sitem)) {
			// 永続化対象項目
			String columnName = sitem.getRdbcolumnname();
			if (columnName != null && columnName.length() > 0) {
				// The column name is escaped with character entities because it is placed inside a
				// quoted attribute.
				String cname = WebStringEncodeUtilities.replaceCharEntity(columnName);
				option += "sql:columnName=\""+ cname +"\" ";
			}
			String datatype = sitem.getRdbdatatype();
			if (datatype != null && datatype.length() > 0) {
				option += "sql:datatype=\""+ datatype +"\" ";
			}
		} else {
			// 非永続化対象項目
			option = "sql:transient=\"true\"";
		}

		String modelitemname = sitem.getName();
		isChildFlag = isChildElementByModelitemName(modelitemname);
		// refname は modelitemnameに準じる
		String refname = getRefnameByModelitemName(modelitemname);
		String elemname = getElemnameByModelitemName(modelitemname);
		String parentmodelitemname = getParentModelitemNameByModelitemName(modelitemname);
		String parentrefname = getParentRefnameByModelitemName(modelitemname);
		String parentelemname = getParentElemnameByModelitemName(modelitemname);

		// A missing type defaults to "string". A boolean is always required and maps to varchar.
		String type = (sitem.getType() == null)? "string" : sitem.getType();
		if ("boolean".equals(type)) {
			isMustFlag = true;	// booleanは必須とする
			sqlDataType = "varchar";
		} else if ("dateTime".equals(type)) {
			sqlDataType = "dateTime";
		}

		// isChildFlag=true,isHasChildFlag = falseの場合：multipleFlagを追加している
		boolean outputContainerDecFlag = false;	// containerの<element>を出力するフラグ
		if (getUseChilditemContainer()) {
			// The first child of a parent that has no container yet is promoted to multiple and
			// opens that container. For example, "addr/zip" opens "addr", while a later
			// "addr/city" finds "addr" in the map and stays single. Right after this, the
			// setUnderCondition hook may still change the multiple flag.
			if (isChildFlag && !isMultipleFlag && !isHasChildFlag && !multiElementMap.containsKey(parentmodelitemname)) {
				// 新規のマルチプルの定義を行う
				isMultipleFlag = true;
				outputContainerDecFlag = true;
			}
		}
		//-------------------------------------------------------------
		// 下位拡張処理(この場合はマルチプルかどうかの制御に使用する
		//-------------------------------------------------------------
		isMultipleFlag = setUnderCondition("multiple", sitem, isMultipleFlag);																				   

		StringBuilder sbm = null;
		String classname = null;

		// 項目属性がstorerefまたはmasterrefの場合、リレーションを取得する
		Relation relation = null;
		// For storeref, the type comes from the related item and may become null; the relation
		// also comes from that item.
		if ("storeref".equals(type)) {
			Modelitem relatedItem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
					project, model.getId(), sitem);
			type = (relatedItem != null)? relatedItem.getType() : null;
			relation = AppSchemaUtil.getRelationTypeExceptRef(relatedItem);
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		}
		// A relation of type "check" turns the item into a checkbox, which later forces master,
		// multiple, optional and varchar.
		if (relation != null && "check".equals(relation.getType())) {
			isCheckBoxFlag = true;
		}

		// 主キーかどうかを判定する
		if (isPrimaryKeyByModelitemName(modelitemname, pkey)) {
			isMustFlag = true;
			isPrimarykeyFlag = true;
		}

		if (isPrimarykeyFlag) {
			isMultipleFlag = false;   // 主キーはマルチプルにしない
		}

		if (isMultipleFlag) {
			// maxOccurs=unboundedをつける
			classname =	AppSchemaUtil.getModelitemClassname(sitem);
			sbm = new StringBuilder();
			// A child's reference goes into its parent's container buffer. Only the child that
			// creates the buffer also writes the zero-or-more reference to the container into sb.
			if (isChildFlag) {
				// 子供の場合
				boolean newContainer = !multiElementMap.containsKey(parentmodelitemname);
				if (newContainer) {
					multiElementMap.put(parentmodelitemname, sbm);
					sb.append(rsman.gZeroOrMoreReference(parentrefname, parentelemname, "child node"));
				} else {
					sbm = (StringBuilder)multiElementMap.get(parentmodelitemname);
				}
				// The child that opens the container writes its reference here; a child that is
				// multiple itself writes a zero-or-more reference into the container.
				if (outputContainerDecFlag) {
					// checkboxの場合はmin,maxオカーランスを付与して制御する
					// checkboxでない場合は<elementを構成する
					if (isCheckBoxFlag) {
						sbm.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));								
					} else if (!isMustFlag) {
						sbm.append(rsman.gOptionalReference(refname, elemname));
					} else {
						sbm.append(rsman.gReference(refname, elemname));
					}
				} else {
					sbm.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
					// 新規のContainerの場合は親の参照を返す
					outputContainerDecFlag = newContainer;
				}
			} else {
				// 子供でない場合は Container要素を開始する<element
				multiElementMap.put(modelitemname, sbm);
				sb.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
			}
		// modelitemがcheckの場合は必ず入る
		} else if (isCheckBoxFlag) {
			classname =	AppSchemaUtil.getModelitemClassname(sitem);
			// A checkbox child writes into its parent's container buffer, creating it if needed;
			// sb is redirected there. A checkbox that is not a child registers a buffer under its
			// own name and writes its reference to sb.
			if (isChildFlag) {
				// 子供の場合
				sbm = (StringBuilder)multiElementMap.get(parentmodelitemname);
				if (sbm == null) {
					sbm = new StringBuilder();
					multiElementMap.put(parentmodelitemname, sbm);
				}
				sb = sbm;
			} else {
				// 子供でない場合
				sbm = (StringBuilder)multiElementMap.get(modelitemname);
				if (sbm == null) {
					sbm = new StringBuilder();
					multiElementMap.put(modelitemname, sbm);
				}
			}
			sb.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
		} else if (isChildFlag){
			// Containerの子供であるElementsの場合
			sbm = (StringBuilder)multiElementMap.get(parentmodelitemname);
			if (sbm != null) {
				sb = sbm;
				backsb = sb;
			}
		}

		// checkboxの場合は必ずisMasterFlag=trueとする
		if (isCheckBoxFlag) {
			isMasterFlag = true;
			isMultipleFlag = true;
			isMustFlag = false;
			defaultValue = null;
			sqlDataType = "varchar";
		}
		
		// masterref かつselect属性は優先される
		if ("masterref".equals(type) && !isCheckBoxFlag) {
			isMustFlag = false;
			isMasterFlag = true;
			type = "int";
		}

		// A storeref is optional and not master, and its type is replaced by the type of the
		// relation it refers to.
		if ("storeref".equals(type)) {
			isMustFlag = false;
			isMasterFlag = false;
			isStorerefFlag = true;
			Relation refRelation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
			if (refRelation == null) {
				refRelation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			}
			type = AppSchemaUtil.getRelationRefType(
							model.getId(),
							sitem.getName(),
							refRelation,
							project);
			// storeref の場合は型が設定される
		}

		// A zipcode is emitted as a string stored as varchar.
		if ("zipcode".equals(type)) {
			type = "string";
			isZipcode = true;
			sqlDataType = "varchar";
		} 
		// A masterref type can still appear here after the storeref resolution above, and becomes
		// int.
		if ("masterref".equals(type)) {
			type = "int";
		}

		// check必須
		if (checkitems != null) {
			for (int j=0; j < checkitems.length; j++) {
				Checkitem checkitem = checkitems[j];
				if (elemname.equals(checkitem.getName())) {
					String cond = checkitem.getCond();
					String value = checkitem.getValue();
					if ("EQ".equals(cond) && "null".equals(value)) {
						isMustFlag = true;
						break;
					}
				}
			}
		}

		// 永続不能な項目を処理する
		if ("storeref".equals(type) || "masterref".equals(type)) {
			Object[] o = {model.getId(), modelitemname};
			logger.warn(rman.getValue("relax.comment.invalidtype", o));
			type = "string";
		}

		// 永続化対象外でmust=trueの場合、must=falseとする
		if (isMustFlag && !AppSchemaUtil.isStoreThismodel(sitem)) {
			isMustFlag = false;	
		}

		// multiflag=falseなelement
		if (!isMultipleFlag && !isHasChildFlag) {
			if (!isMustFlag) {
				sb.append(rsman.gOptionalReference(refname, elemname));
			} else {
				sb.append(rsman.gReference(refname, elemname));
			}
		}

		// childItemContainer比較＆使用チェック
		if (getUseChilditemContainer()) {
			if (isMultipleFlag) {
				// outputContainerがtrueの場合のみ適用する
				if (outputContainerDecFlag && backsb != null) {
					// Only applies when a redirected container buffer was remembered and this item
					// opens the container.
					if (!isMustFlag) {
						backsb.append(rsman.gOptionalReference(refname, elemname));
					} else {
						backsb.append(rsman.gReference(refname, elemname));
					}
				}
			}
		}
		
		// dimension, majorに挙がっているか
		boolean isDimension = checkDimension(item.getName());
		boolean isMajor = checkMajor(item.getName());

		// A hasChild item gets no element definition of its own; only its children do.
		if (!isHasChildFlag) {
			childSb.append(createChildSchema(
					refname, elemname, classname, type,
					isPrimarykeyFlag, isMasterFlag, isStorerefFlag,
					isAutodefaultFlag, isMultipleFlag, isUniqueFlag,
					defaultValue, sqlDataType, option, isDimension, isMajor));
		}

		if (getUseChilditemContainer()) {
			// A child that did not open the container returns an empty string, because its output
			// lives in the container buffer. The opening child returns its reference for the main
			// element.
			if(isChildFlag && !outputContainerDecFlag) {
				return "";
			}
			return sb.toString();
		} else {
			return sb.toString();
		}
	}

	/**
	 * A hook that lets subclasses turn off multiple handling.
	 */
	protected boolean getUseMultipleitem() {
		return true;
	}
	/**
	 * A hook that lets subclasses turn off the promotion of child items into containers.
	 */
	protected boolean getUseChilditemContainer() {
		return true;
	}

	//----------------------------------------------------------
	// total用の処理
	//----------------------------------------------------------
	protected boolean checkDimension(String name) {
		return false;
	}
	protected boolean checkMajor(String name) {
		return false;
	}
	//----------------------------------------------------------

	protected String createChildSchema(
			String refname, String elemname, String classname, String type,
			boolean isPrimarykeyFlag, boolean isMasterFlag, boolean isStorerefFlag,
			boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isUniqueFlag, 
			String defaultValue, String sqlDataType, String option,
			boolean isDimension, boolean isMajor) {
		// The fifteen-argument overload drops the dimension and major flags and delegates here.
		// Subclasses can override it to use them.
		return this.createChildSchema(
							refname, elemname, classname, type,
							isPrimarykeyFlag, isMasterFlag, isStorerefFlag,
							isAutodefaultFlag, isMultipleFlag, isUniqueFlag,
							defaultValue, sqlDataType, option);
	}

	/**
	 * 子要素のスキーマを作成するメソッド.
	 * @param refname
	 * @param elemname
	 * @param classname
	 * @param type
	 * @param isPrimarykeyFlag
	 * @param isMasterFlag
	 * @param isStorerefFlag
	 * @param isAutodefaultFlag
	 * @param isMultipleFlag
	 * @param isUniqueFlag
	 * @param defaultValue
	 * @param sqlDataType
	 * @param option
	 * @return 子要素の文字列（登録済みの名前なら空文字列）
	 */
	protected String createChildSchema(
			String refname, String elemname, String classname, String type,
			boolean isPrimarykeyFlag, boolean isMasterFlag, boolean isStorerefFlag,
			boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isUniqueFlag, 
			String defaultValue, String sqlDataType, String option) {
		StringBuilder sb = new StringBuilder();
		// Each name is defined at most once: a name already in the registry yields an empty
		// string. This is how repeated jshid or key definitions are suppressed.
		if (isUsedName(refname)) {return sb.toString();}
		sb.append(rsman.gStoreElement(
					"  ", refname, elemname, classname, type, defaultValue, 
					isMasterFlag, isPrimarykeyFlag, isUniqueFlag, isAutodefaultFlag, isMultipleFlag, 
					gSqlDataType(sqlDataType), option)
				);
		return sb.toString();
	}

	//---------------------------------------------------
	// 主キーをcontainer要素に含ませるかのフラグ
	// Overrideしたらいい。
	//---------------------------------------------------
	protected boolean isOutputPrimaryKeyInContainer (Model smodel) {
		String storage = smodel.getStorage();
		int storagetype = AppSchemaUtil.getStorageType(storage);
		// The primary key is copied into containers only when the storage type code returned for
		// the model's storage is 5.
		if (storagetype == 5) {
			return true;
		} 
		return false;
	}

	// 継承先でOverrideする
	protected String getRelaxerObjectExtendClassname() {
		// The base class that generated objects extend; subclasses override it.
		return "jp.dravovio.jfc.model.ContainerBase";
	}
}
