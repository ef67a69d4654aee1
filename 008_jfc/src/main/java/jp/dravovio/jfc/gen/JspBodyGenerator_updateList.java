/*
 * Generates the JSP markup for an update-list screen, where the rows of a list can be edited in
 * place, by overriding the show-list generator's per-item value output. gValueOf and its typed
 * variants (textarea, zipcode, combo, search, dualinput, check, radio) each build an item's markup
 * in a local buffer. That buffer is then either wrapped in a block tag and appended to the page,
 * or handed to the template manager tplman, and any needed JavaScript is registered through jsman.
 * Most variants split three ways: an item readonly for every update type gets one readonly form;
 * an item readonly for only some update types gets a runtime c:choose on item.jfcupdatetype; any
 * other item gets only the editable form. Editable forms branch again at runtime on
 * item.jfceditable and, for primary keys, on whether the row is being inserted or copied. The
 * store model smodel and the helpers jspgen_ditem and jspgen_update are built once in the
 * constructor and shared by every method.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.util.StringUtil;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.PrimaryKeyUtils;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Constraint;
import java.util.Arrays;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;

/**
 * Inherits naming, block-tag and show-value helpers from the show-list generator and replaces its
 * value output with editable form controls for each row.
 */
public class JspBodyGenerator_updateList extends JspBodyGenerator_showList
{
	/**
	 * Instance logger used to report schema problems found while generating, such as a missing
	 * relation, a missing search action or an unknown search parameter target; the static helpers
	 * use sLogger instead.
	 */
	protected Logger logger=LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

	/** 保存用モデル */
	protected Model smodel;

	/** 表示項目の生成処理 */
	JspBodyGeneratorDisplayitem_update jspgen_ditem;

	/** updateコピー処理用 */
	JspBodyGenerator_update jspgen_update;

	/**
	 * Display-model-group idref. When set and not blank, createActionId builds the form id from it
	 * and ignores the model ids; it is only set through setDisplaymodelgroupIdref.
	 */
	String dmg_idref=null;


	/**
	 * constructor.
	 */
	public JspBodyGenerator_updateList(Project project
									,Action action
									,Presentation presentation
									,Model pmodel
									,String idref
									,Displaymodel displaymodel
									,Panel panel
									,boolean isOutputJSTL
									)
	{
		// The parent constructor runs first, so inherited fields such as jsman and tplman, which
		// the lines below read, are set up before this constructor uses them.
		super(project,action,presentation,pmodel,idref,displaymodel,panel,isOutputJSTL);

		// jsman may be null; then no method is registered here, and every value-output method that
		// checks jsman skips its JavaScript registration. Registering doSubmit makes that submit
		// handler available to this screen's scripts.
		if(jsman!=null)
		{
			// add this class method
			jsman.setAvailableMethod("doSubmit");
		}

		// Resolves the store model behind the presentation model. isPrimaryKey, needsReload,
		// isRule_clear and the doClear function names all look items up in this model rather than
		// in pmodel.
		smodel=AppSchemaUtil.getStoreModel(pmodel);

		// The helper is built with getActionType(), isClosureTable() and
		// getInputFieldClassSuffix(), so a subclass that overrides those hooks changes how this
		// helper renders inputs, selects and textareas for every item.
		jspgen_ditem=new JspBodyGeneratorDisplayitem_update(getActionType()
				,project
				,pmodel
				,presentation
				,isClosureTable()
				,getInputFieldClassSuffix()
				,jsman
				,tplman
			);

		// updateコピー処理用
		jspgen_update=new JspBodyGenerator_update(project
				,action
				,presentation
				,pmodel
				,idref
				,displaymodel
				,isOutputJSTL
			);
	}

	/**
	 * action type.
	 */
	@Override
	protected String getActionType()
	{
		// Names this generator updateList. Style lookups (createStyle, getStyle) and the
		// display-item helper receive this value to choose settings for this screen.
		return("updateList");
	}

	/**
	 * clear指定によるクリア対象(radio/check/search)かどうかを返す.
	 */
	protected boolean isRule_clear(Displayitem ditem,Modelitem pitem,Modelitem sitem)
	{
		// A clear button needs three things: a display item, its clear setting turned on, and a
		// store item. If any is missing, or the item has no relation, the method returns false.
		if( ditem!=null && ditem.getClear() && sitem!=null )
		{
			Relation relation=AppSchemaUtil.getRelation(sitem);
			if(relation!=null)
			{
				// getRelationType receives the display item, so the display item can override the
				// relation's own type before it is tested below.
				String type=getRelationType(ditem,relation);

				// For a ref relation the type of the related relation on the far side is used
				// instead, when one is found. For example, a ref that points at a radio relation
				// counts as radio.
				if("ref".equals(type))
				{
					Relation rel=AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
					if(rel!=null)
					{
						type=rel.getType();
					}
				}

				// Only radio, check and search relations qualify. A combo relation returns false
				// even when clear is set, because no clear button is built for it.
				if( "radio".equals(type)
					|| "check".equals(type)
					|| "search".equals(type)
				)
				{
					return(true);
				}
			}
		}
		return(false);
	}


	/**
	 * copyRolecontentの値を文字列で返す.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem)
	{
		// Delegates with isJavaScript false, so the row marker is written as a JSP expression
		// rather than JavaScript concatenation.
		return(createNameAttributeValue_copyRolecontent(sitem,false));
	}
	/**
	 * copyRolecontentの値を文字列で返す.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem,boolean isJavaScript)
	{
		String label_copyRolecontent=null;
		// Returns null when the item has no copy-role-content setting. gValueOf_search_editable
		// uses that null to keep its default content element name and to decide where the content
		// variable comes from.
		String copyRolecontentName=AppSchemaUtil.getCopyRolecontent(sitem);
		if(copyRolecontentName!=null)
		{
			// The default row marker is the inner loop counter __pos.count.
			// gJavaScript_doClear_inContainer returns false in this class, so the other two
			// markers are used only by subclasses that override it: JavaScript output then splices
			// in the loop variable i, and JSP output uses __position.count.
			String multiplemark="${__pos.count}";
			if(gJavaScript_doClear_inContainer())
			{
				if(isJavaScript)
				{
					// JavaScript内ではループ変数iで位置を埋め込む
					multiplemark="\" + i + \"";
				}
				else
				{
					multiplemark="${__position.count}";
				}
			}

			// The result is the match target followed by a slash, in Java-variable form, plus the
			// value name of the copy-role-content item with the chosen row marker inserted.
			label_copyRolecontent=convertJavaVariableString(getMatchTarget()+"/")+createValueOfName(copyRolecontentName,multiplemark);
		}
		return(label_copyRolecontent);
	}


	/**
	 * 個々の値出力.
	 */
	@Override
	protected void gValueOf(StringBuilder sb
							,Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
						)
	{
		// A null display item is treated as having the empty type. The empty type matches none of
		// the special cases below, so such an item falls through to the general path.
		String type=ditem!=null? ditem.getType(): "";

		// Textareas have a complete pipeline of their own, covering prestring and poststring, the
		// multiple-value loop and JavaScript registration, so none of the code below runs for
		// them.
		if( "textarea".equals(type) || "rtextarea".equals(type) )
		{
			gValueOf_textarea(sb,ditem,mitem,pitem,id);
			return;
		}

		if( "zipcode".equals(type) )
		{
			// The zipcode info on the item and the address-normalization library in the
			// environment are read together to pick between the two zipcode renderers.
			Zipcodeinfo zipcodeinfo=AppSchemaUtil.getZipcodeinfo(mitem);
			Anormlib anormlib=AppSchemaUtil.getAnormlib(project.getEnvironment());

			// The classic form is used when the zipcode info says classic, or when a normalization
			// library is configured with a type other than jar. If neither setting exists, the
			// widget form in gValueOf_zipcode is chosen.
			if( (zipcodeinfo!=null && "classic".equals(zipcodeinfo.getType()))
				|| (anormlib!=null && "jar".equals(anormlib.getType())==false)
			)
			{
				// 郵便番号自動入力(classic)
				gValueOf_zipcode_classic(sb,ditem,mitem,pitem,id);
			}
			else
			{
				// 郵便番号自動入力
				gValueOf_zipcode(sb,ditem,mitem,pitem,zipcodeinfo,id);
			}
			return;
		}


		// hasChild marks a child item inside a container, that is, a name with a child part. A
		// null mitem counts as having no child.
		boolean hasChild=(mitem!=null)? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		// Child items with autokey set are rendered by gValueOf_autokey as a hidden field plus
		// plain text. They skip every check below, including readonly and multiple handling.
		if( hasChild && mitem.getAutokey() )
		{
			gValueOf_autokey(sb,ditem,mitem,pitem,id);
			return;
		}

		// The select name addresses the item's property on the row bean; all value expressions
		// below are built from it.
		String name=createSelectName(ditem,mitem);

		// Without an explicit id, the current match target is used as the bean prefix for every
		// value expression in this item.
		if(id==null)
		{
			id=getMatchTarget();
		}
		// pitem is dereferenced when ditem is null, so callers must pass at least one of the two.
		String _name=(ditem!=null)? ditem.getName(): pitem.getName();
		String labelid=AppSchemaUtil.createNameAttribute(project,_name,pmodel);
		// The parent part of a child item's name. It stays null for a null mitem, and is only used
		// below when hasChild is true.
		String pname=(mitem!=null)? AppSchemaUtil.getParentPart(mitem.getName()): null;

		Control control=null;
		Modelitem parent_pitem=null;
		// Only child items look for a readonly control defined on their container item. For
		// top-level items control stays null, so no control-based wrapping is produced.
		if(hasChild)
		{
			parent_pitem=AppSchemaUtil.getModelitem(pname,pmodel);
			control=AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		// Multiple-value rendering needs two things: the generator-wide getUseMultipleitem switch
		// and the item's own multiple flag. A null mitem never loops.
		boolean isMultipleFlag=false;
		if(mitem!=null)
		{
			// MultipleItem指定処理
			isMultipleFlag=getUseMultipleitem();
			if(isMultipleFlag)
			{
				isMultipleFlag=mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag=false;
		// Readonly comes either from the display type readonly or from the display item's readonly
		// attribute. This flag decides the readonly paths below; the type string itself is still
		// passed on unchanged.
		if( "readonly".equals(type)
				|| (ditem!=null && ditem.getReadonly())
			)
		{
			isReadOnlyFlag=true;
		}

		// 自動計算指定
		boolean isAutocalcFlag=AppSchemaUtil.hasAutocalc(mitem);

		// With no template manager, markup goes straight into sb after a debug comment. With a
		// template manager, the finished body is registered as template content at the end
		// instead, and no debug comment is written.
		if(tplman==null)
		{
			sb.append(comment("gValueOf"));
		}

		// sb0 collects only this item's markup, so it can be wrapped in a block tag or handed to
		// the template manager as one unit. gValueOf_inputtext also inserts markers at index 0 of
		// this buffer.
		StringBuilder sb0=new StringBuilder();

		// 主キーかどうか
		boolean isPrimaryKey=false;
		// Primary-key status is looked up in the store model, so a key shown under a different
		// display name is still recognised.
		if( mitem!=null && AppSchemaUtil.isPrimaryKey(smodel,mitem.getName()) )
		{
			isPrimaryKey=true;
		}

		// ■主キー処理([new id]処理用)
		//　値が0より大きければその値を表示し、そうでなければ[new id]を表示する。
		if( (!hasChild)
			&&
					isPrimaryKey && isOutputNewidMessageInPrimaryKey() 
		) 
		{
			// Scans the key list, which allows for composite keys, for an entry with this item's
			// name and autoid set. The first match ends the scan.
			PrimaryKey[] pkeys=AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel,project);
			boolean isAutoid=false;
			for(int k=0;k<pkeys.length;k++)
			{
				if( pkeys[k].getName().equals(mitem.getName())
						&&  pkeys[k].getAutoid()
				)
				{
					// autoidを検出
					isAutoid=true;
					break;
				}
			}
			// Only autoid keys of a basic type qualify. For them the choose shows the stored value
			// when it is above zero and the common newid message otherwise; for example, a row
			// whose id is 0 reads as the new-id label.
			if( (isAutoid	// autoidを指定した場合のみを対象とする
						&& JavaSourceGenerator.isBasicType(mitem.getType()) // 原子型以外は対象外とする
					)
			)
			{

				// The switch is written before the editable output. After it, type is reset to
				// hidden so the same value is still posted with the row.
				sb0.append("<c:choose>");
				sb0.append("<c:when test=\"${");
				sb0.append(convertELId(id)+".");
				sb0.append(convertELProperty(name));
				sb0.append(".content");
				sb0.append(" > 0}\">");
				sb0.append("<c:out value=\"${");
				sb0.append(getProperValueOfSelect(id,name));
				sb0.append("}\"/>");

				// 値が無い場合は[new id]を表示
					sb0.append("</c:when>");
					sb0.append("<c:otherwise>");
					sb0.append("<fmt:message key=\"");
					sb0.append("__jfc_common.newid");
					sb0.append("\"/>");
					sb0.append("</c:otherwise>");
				sb0.append("</c:choose>");
				// hiddenタイプに置き換えて同じ値を送信しておく
				type="hidden";

			}
		}


		// gMultipleBegin opens a forEach over the item's values, posting each value's id. It
		// returns a labelid indexed by __pos.count with an @content suffix, so the controls
		// emitted inside the loop post one name per value.
		if(isMultipleFlag)
		{
			labelid=gMultipleBegin(id,name,labelid,sb0);
		}

		// Starts false. The readonly branches may set it to true, which tells gValueOf_editable
		// not to produce the date and time select inputs.
		boolean isOutputDoneFlag=false;

		if(isReadOnlyFlag)
		{
			// When readonlytype lists only some of insert, update and copy, both the readonly and
			// the editable form are emitted under a runtime switch. When readonly covers every
			// type, only the readonly form below is generated.
			if(AppSchemaUtil.isAllReadonlytype(ditem)==false)
			{
				// readonlytypeの条件に応じて出力を切り替える
				gValueOf_readonly_insert_update(ditem,mitem,pitem,id
						,type,hasChild,name,labelid,control
						,isMultipleFlag,isAutocalcFlag,sb0
						,isPrimaryKey,isOutputDoneFlag
					);
			}
			else
			{
				// readonlytypeの全てでreadonlyとしたことを条件とする
				if(!isMultipleFlag && !isAutocalcFlag)
				{
					// 一重の場合で、自動計算指定も無い場合
					// 以下処理にて既に必要な処理が完了していることを明示
					isOutputDoneFlag=true;
				}
				// File items keep their type so the file-specific output still runs. Every other
				// type becomes a hidden field that carries the value instead of an input.
				if( !"file".equals(type) )
				{
					// file以外はhiddenとして出力する
					type="hidden";
				}
				// isReadOnlyFlag is true on this path, so gValueOf_editable produces its readonly
				// variant without any runtime switch on update type.
				gValueOf_editable(ditem,mitem,pitem,id
						,type,hasChild,name,labelid,control
						,isMultipleFlag,isReadOnlyFlag,isAutocalcFlag,sb0
						,isPrimaryKey,isOutputDoneFlag
					);
			}
		}
		else
		{
			// Editable items keep their declared type. isOutputDoneFlag is still false here, so
			// date and time items may get their select inputs.
			gValueOf_editable(ditem,mitem,pitem,id
					,type,hasChild,name,labelid,control
					,isMultipleFlag,isReadOnlyFlag,isAutocalcFlag,sb0
					,isPrimaryKey,isOutputDoneFlag
				);
		}

		// Closes the per-value loop opened by gMultipleBegin, after every branch above has written
		// its controls inside it.
		if(isMultipleFlag)
		{
			gMultipleEnd(sb0);
		}

		// Client-side validation is registered only when a JavaScript manager exists.
		if(jsman!=null)
		{
			// javascript

			IModelitemChoice[] imic=pitem.getContent();
			// Each Notnull constraint on pitem that is not marked as a warning registers a notnull
			// check for labelid with the submit handler; two such constraints register it twice.
			// Inside a multiple loop, labelid is the indexed @content name.
			if(imic!=null)
			{
				for(int i=0;i<imic.length;i++)
				{
					if(imic[i] instanceof Notnull && ((Notnull)imic[i]).getWarning()==false)
					{
						jsman.addDoSubmitParameter("notnull",labelid,pitem);
					}
				}
			}

			// Runs for every rendered item whenever jsman exists, after the notnull checks, using
			// the same possibly indexed labelid.
			addCancelOfConstraintElement(mitem,labelid,pitem,ditem);
		}

		if(tplman==null)
		{
			// File items use the block-tag variant with its extra flag set to true. In both cases
			// the key is the match target plus the item's name.
			if("file".equals(type))
			{
				// fileの場合は専用のブロックタグとする
				insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem),sb0,true);
			}
			else
			{
				insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem),sb0);
			}
			sb.append(sb0.toString());
		}
		else
		{
			// In template mode the buffer is marked with a template comment and stored under the
			// same match-target.name key that the block tag would use.
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget()+"."+getName(ditem,pitem)
					,sb0.toString()
				);
		}
	}

	/**
	 * Emits a c:choose. Its when branch holds the readonly rendering for the update types listed
	 * in readonlytype; its otherwise branch holds the normal editable rendering. For example,
	 * readonlytype insert and copy gives the test item.jfcupdatetype == 'insert' ||
	 * item.jfcupdatetype == 'copy'.
	 */
	private void gValueOf_readonly_insert_update(Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String type,boolean hasChild,String name,String labelid,Control control
			,boolean isMultipleFlag,boolean isAutocalcFlag,StringBuilder sb0
			,boolean isPrimaryKey,boolean isOutputDoneFlag
		)
	{
		// readonlytype指定処理
		sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${");
			gOutputReadonlytypeCondition(sb0,ditem);
			sb0.append("}\">");

			// A local copy keeps the caller's done flag unchanged for the editable branch, while
			// the readonly branch may set its own copy.
			boolean isOutputDoneFlag1=isOutputDoneFlag;
			// Single-valued readonly output without autocalc is complete once the hidden field
			// exists, so the date and time select inputs are suppressed in that branch.
			if( !isMultipleFlag && !isAutocalcFlag )
			{
				// 一重編集、自動計算以外
				// 以下処理にて既に必要な処理が完了していることを明示
				isOutputDoneFlag1=true;
			}
			// Only the readonly branch turns non-file types into hidden; the otherwise branch
			// below receives the original type.
			String type1=type;
			if( !"file".equals(type1) )
			{
				// file以外はhiddenとして出力する
				type1="hidden";
			}

			// 読み取り専用
			gValueOf_editable(ditem,mitem,pitem,id
					,type1,hasChild,name,labelid,control
					,isMultipleFlag
					,true	// 出力対象はreadonlyのモードのみ
					,isAutocalcFlag,sb0
					,isPrimaryKey,isOutputDoneFlag1
				);

			// Both branches write into the same sb0, one after the other, so their markup ends up
			// in a single choose.
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");

			// 編集可
			gValueOf_editable(ditem,mitem,pitem,id
					,type,hasChild,name,labelid,control
					,isMultipleFlag
					,false	// 出力対象は通常のモードのみ
					,isAutocalcFlag,sb0
					,isPrimaryKey,isOutputDoneFlag
				);

			sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
	}

	/**
	 * Renders one item either in editable mode or, when isReadOnlyFlag is set, in the readonly
	 * mode used by the readonly branches. There are three outer paths: autocalc items; visible
	 * non-hidden items wrapped in a choose on item.jfceditable (and, for keys, on insert or copy);
	 * and hidden items, which get only the hidden input.
	 */
	private void gValueOf_editable(Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String type,boolean hasChild,String name,String labelid,Control control
			,boolean isMultipleFlag,boolean isReadOnlyFlag,boolean isAutocalcFlag,StringBuilder sb0
			,boolean isPrimaryKey,boolean isOutputDoneFlag
		)
	{
		// Inside a multiple-value loop, readonly output first shows the current value c as text,
		// before whatever hidden field follows.
		if(isMultipleFlag && isReadOnlyFlag)
		{
			// 繰り返し項目の読み取り専用時は値を表示する
			sb0.append("<c:out value=\"${c.content}\"/>");
			
		}

		String poststring=null;
		// Autocalc items get only the normal value output here. No input control, hidden field or
		// pre/post string is produced on this path.
		if(isAutocalcFlag)
		{
			// 自動計算
			gValueOf_normal(sb0,ditem,mitem,pitem,id,name,/*isJSTL*/false);
		}
		else
		if( !"hidden".equals(type)
				&& !AppSchemaUtil.isHiddenDisplayitem(ditem)
		)
		{

			// 以下処理が不要なケースとしてfileのreadonlyがある
			if( (!"file".equals(type))
				|| (!isReadOnlyFlag)
			)
			{

			// Opened only when the item is not a readonly file. A readonly file skips this choose
			// and its closing tags and gets only the file output from gValueOf_inputtext.
			sb0.append("<c:choose>");

				// Rows marked non-editable at runtime show the value as plain text with no input.
				sb0.append("<c:when test=\"${item.jfceditable == false}\">");
				gValueOf_normal_noblock(sb0,ditem,mitem,pitem,id,name,/*isJSTL*/false,/*isTableRow*/false);
				sb0.append("</c:when>");


			// Existing rows (not insert, not copy, and the list not in copy mode) must not change
			// their key. The key is shown as text and re-posted through a forced hidden input
			// without pre/post strings.
			if(isPrimaryKey)
			{
				// insert/copy以外
				sb0.append("<c:when test=\"${item.jfcupdatetype != 'insert'");
				sb0.append(" && item.jfcupdatetype != 'copy'");
				sb0.append(" && __jfc_updateList_mode != 'copy'");
				sb0.append("}\">");

				// 元表示内容をそのまま表示
				gValueOf_normal_noblock(sb0,ditem,mitem,pitem,id,name,/*isJSTL*/false,/*isTableRow*/false);
				// hidden付加
				poststring=gValueOf_inputtext(sb0,ditem,mitem,pitem,id,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control
						,"hidden:force"
						,false
					);
				// The returned text ends the ignore-indent region, so it is appended right after
				// the hidden input it belongs to.
				sb0.append(poststring);

				sb0.append("</c:when>");
			}


			// The otherwise branch holds the real input for editable rows, and for new or copied
			// rows when the item is a key.
			sb0.append("<c:otherwise>");

			}


		// The control is chosen by the item's type. For a ref relation, the type of the referenced
		// roleid item decides instead.
		String mtype=(mitem!=null)? mitem.getType(): null;
		// 参照関係の場合はroleidの型で判定する
		Relation rel=(mitem!=null)? AppSchemaUtil.getRelationTypeIsRef(mitem): null;
		if(rel!=null)
		{
			mtype=AppSchemaUtil.getModelitemType(project,id,mitem,"roleid");
		}
		// Date and dateTime items with a non-empty selectinput setting get select-based inputs,
		// unless a readonly branch has already marked the output as done. Both mitem and pitem
		// must be present.
		if( mitem!=null
			&& ( "date".equals(mtype)
				|| "dateTime".equals(mtype)
				)
			&& pitem!=null && pitem.getSelectinput()!=null && pitem.getSelectinput().length()>0
			&& !isOutputDoneFlag 
		)
		{
			// The date select is built without pre/post strings, so poststring keeps any value set
			// earlier on this path.
			gValueOf_selectinput_date(sb0,ditem,mitem,pitem,id,name,labelid,isReadOnlyFlag,isMultipleFlag,control);
		}
		else
		if( mitem!=null
			&& "time".equals(mtype)
			&& pitem!=null && pitem.getSelectinput()!=null && pitem.getSelectinput().length()>0
			&& !isOutputDoneFlag 
		)
		{
			// Time items follow the same rule as date items but use the time select helper.
			gValueOf_selectinput_time(sb0,ditem,mitem,pitem,id,name,labelid,isReadOnlyFlag,isMultipleFlag,control);
		}
		else
		{
			// All other items use the general input. Its returned tail (poststring span plus END
			// marker) is kept and appended after the choose closes.
			poststring=gValueOf_inputtext(sb0,ditem,mitem,pitem,id,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control,type);
		}

			// 以下処理が不要なケースとしてfileのreadonlyがある
			if( (!"file".equals(type))
				|| (!isReadOnlyFlag)
			)
			{

			// The closing tags follow the same file-readonly test as the opening, so the choose
			// stays balanced.
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");

			}

			// Appends the tail returned by the last gValueOf_inputtext call made in this branch,
			// if there was one.
			if (poststring != null) {
				sb0.append(poststring);
			}
		}
		else
		{
			// enable-if
			if(!isReadOnlyFlag)
			{
				// Hidden items: in editable mode the hidden field is posted only for editable
				// rows; in readonly mode it is posted for every row.
				sb0.append("<c:if test=\"${item.jfceditable != false}\">");
			}

			// hidden  要素
			poststring=gValueOf_inputtext(sb0,ditem,mitem,pitem,id,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control,type);
			// The tail here is empty for an editable hidden field and holds the ignore-indent end
			// marker for a readonly one.
			sb0.append(poststring);

			if(!isReadOnlyFlag)
			{
				sb0.append("</c:if>");
			}
		}
	}

	/**
	 * Builds the onchange script, which resubmits the form when this item is a source of an
	 * updateContent reload and is null otherwise. Then delegates the date select to jspgen_ditem,
	 * with sub-format wrapping turned off.
	 */
	private void gValueOf_selectinput_date(StringBuilder sb0,Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String name,String labelid,boolean isReadOnlyFlag,boolean isMultipleFlag,Control control
			)
	{
		// リロード判定
		StringBuilder code=new StringBuilder();
		// 自分がリロードを要するか
		if(needsReload(smodel,mitem))
		{
			// リロード用を連結する
			gReloadJavaScriptCode(code,"this.valueNode.form");
		}

		// An empty script is passed as null, so the helper can tell that no onchange attribute is
		// wanted.
		String onchange=(code.length()>0)? code.toString(): null;
		// サブフォーマットを折り返さない
			boolean subformatnowrap=true;
		jspgen_ditem.gValueOf_selectinput_date(sb0,ditem,mitem,pitem,id
				,name,labelid,isReadOnlyFlag,isMultipleFlag,control
				,onchange
				,subformatnowrap 
			);
	}

	/**
	 * Same as the date variant, but with no sub-format flag; the reload script also refers to the
	 * form via this.valueNode.form.
	 */
	private void gValueOf_selectinput_time(StringBuilder sb0,Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String name,String labelid,boolean isReadOnlyFlag,boolean isMultipleFlag,Control control
			)
	{
		// リロード判定
		StringBuilder code=new StringBuilder();
		// 自分がリロードを要するか
		if(needsReload(smodel,mitem))
		{
			// リロード用を連結する
			gReloadJavaScriptCode(code,"this.valueNode.form");
		}

		String onchange=(code.length()>0)? code.toString(): null;

		jspgen_ditem.gValueOf_selectinput_time(sb0,ditem,mitem,pitem,id
				,name,labelid,isReadOnlyFlag,isMultipleFlag,control
				,onchange
			);
	}

	/**
	 * Convenience overload that turns pre/post string output on.
	 */
	private String gValueOf_inputtext(StringBuilder sb0,Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String name,String labelid,boolean hasChild,boolean isReadOnlyFlag,boolean isMultipleFlag,Control control
			,String type 
			)
	{
		return( gValueOf_inputtext(sb0,ditem,mitem,pitem,id
				,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control
				,type 
				,true ) );
	}

	/**
	 * Emits the input through jspgen_ditem and returns the closing text the caller must append:
	 * the poststring span when present plus the END_IGNORE_INDENT marker. The BEGIN marker and the
	 * prestring span are inserted at index 0 of sb0, ahead of any markup the caller already placed
	 * there.
	 */
	private String gValueOf_inputtext(StringBuilder sb0,Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String name,String labelid,boolean hasChild,boolean isReadOnlyFlag,boolean isMultipleFlag,Control control
			,String type 
			,boolean isOutputPreAndPostString 
			)
	{
		// The reload script here refers to the form through this.textbox.form, unlike the select
		// variants, which use this.valueNode.form.
		StringBuilder code=new StringBuilder();
		// 自分がリロードを要するか
		if(needsReload(smodel,mitem))
		{
			// リロード用を連結する
			gReloadJavaScriptCode(code,"this.textbox.form");
		}

		String onchange=(code.length()>0)? code.toString(): null;
		// サブフォーマットを折り返さない
			boolean subformatnowrap=true;

		// fileのreadonlyは入力欄を出力しない
		if( (!"file".equals(type))
			|| (!isReadOnlyFlag)
		)
		{
			// A readonly file item gets no input control, only the parent's file output below.
			// hiddenlist is passed through to the helper.
			jspgen_ditem.gValueOf_inputtext(sb0,ditem,mitem,pitem,id
					,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control
					,type,onchange,subformatnowrap,hiddenlist
				);
		}

		// File items also get the inherited show-list value output after the input, whether
		// readonly or not.
		if("file".equals(type))
		{
			// ファイルの場合は親クラスの値出力を付加する
			super.gValueOf(sb0,ditem,mitem,pitem,id);
		}

		// ps stays empty for an editable hidden field, so callers can append the result
		// unconditionally.
		StringBuilder ps = new StringBuilder();
		// Readonly items and visible items get the indent markers and optional pre/post text. For
		// example, a visible text item with poststring yen returns a span holding a fmt:message
		// for the generated key, followed by END_IGNORE_INDENT.
		if (isReadOnlyFlag == true || !"hidden".equals(type)) {
			// ditem is dereferenced here, so this path needs a display item.
			String prestring = ditem.getPrestring();
			String poststring = ditem.getPoststring();
			StringBuilder sb1 = new StringBuilder();
			// The pre text is stored as a message resource under a generated key and rendered
			// through fmt:message rather than written inline.
			if (isOutputPreAndPostString == true && StringUtils.isNotBlank(prestring)) { 
				sb1.append("<span"); 
				sb1.append(">"); 
				String rkey=JFCAppResourceGenerator.createMessageResourceKey("prestring",prestring,this); 
				JFCAppResourceGenerator.put(rkey,prestring);
				sb1.append("<fmt:message key=\"" + rkey + "\"/>");
				sb1.append("</span>"); 
				// Inserted at position 0 so the prestring comes before the control that is already
				// in sb0.
				sb0.insert(0, sb1); 
			}

			// インデント崩れ抑制 
			sb0.insert(0,"<!--BEGIN_IGNORE_INDENT-->"); 
			// When a prestring or poststring is present, every "&nbsp;" placeholder inside a
			// c:otherwise becomes empty. The loop ends because the replacement text no longer
			// matches the search text.
			if( StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring) ) { 
				while(true) { 
					int ptr=sb0.indexOf("<c:otherwise>&nbsp;</c:otherwise>"); 
					if(ptr<0) { break; } 
					sb0.replace(ptr,ptr+"<c:otherwise>&nbsp;</c:otherwise>".length(),"<c:otherwise></c:otherwise>"); 
				} 
			} 

			// Unlike the prestring, the poststring goes into the returned text rather than into
			// sb0, so the caller decides where it lands.
			if (isOutputPreAndPostString == true && StringUtils.isNotBlank(poststring)) { 
				ps.append("<span"); 
				ps.append(">"); 
				String rkey=JFCAppResourceGenerator.createMessageResourceKey("poststring",poststring,this); 
				JFCAppResourceGenerator.put(rkey,poststring);
				ps.append("<fmt:message key=\"" + rkey + "\"/>");
				ps.append("</span>"); 
			} 
			// This end marker pairs with the BEGIN marker inserted at index 0 above; both are
			// written whenever this branch runs.
			ps.append("<!--END_IGNORE_INDENT-->"); 
		}
		return ps.toString();
	}

	/**
	 * autokey項目の値出力.
	 */
	protected void gValueOf_autokey(StringBuilder sb
									,Displayitem ditem,Modelitem mitem,Modelitem pitem
									,String id
								)
	{
		// Without an explicit id the match target is used, but the value itself is read from the
		// parent container bean below.
		if(id==null)
		{
			id=getMatchTarget();
		}

		String _name=(ditem!=null)? ditem.getName(): pitem.getName();
		String labelid=AppSchemaUtil.createNameAttribute(project,_name,pmodel);

		// Splits the item name into container and child parts; the value expression is
		// container.child.content, not a property of the match target.
		String pname=(mitem!=null)? AppSchemaUtil.getParentPart(mitem.getName()): null;
		String cname=(mitem!=null)? AppSchemaUtil.getChildPart(mitem.getName()): null;
		Modelitem parent_pitem=AppSchemaUtil.getModelitem(pname,pmodel);

		if(tplman==null)
		{
			sb.append(comment("gValueOf (autokey)"));
		}

		StringBuilder sb0=new StringBuilder();

		// The autokey is posted through a hidden input and shown as the same value in text, so it
		// cannot be edited on the list.
		sb0.append("<input");
		sb0.append(gAttrTag("type","hidden"));
		sb0.append(gAttrTag("name",labelid));
		sb0.append(" value=\"");
		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(pname));
		sb0.append(".");
		sb0.append(convertELProperty(cname));
		sb0.append(".content}\"/>");
		sb0.append("\"");
		sb0.append("/>");

		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(pname));
		sb0.append(".");
		sb0.append(convertELProperty(cname));
		sb0.append(".content}\"/>");

		// Template handling matches gValueOf: block tag and sb in direct mode, or template content
		// under match-target.name.
		if(tplman==null)
		{
			insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem,pitem),sb0);
			sb.append(sb0.toString());
		}
		else
		{
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget()+"."+getName(ditem,pitem)
					,sb0.toString()
				);
		}

		// 親項目をhiddenとしてautokeyの設定処理を出力する
		Control control=AppSchemaUtil.getControlTypeIsHidden(parent_pitem);
		// Called with sb rather than sb0, so its output follows the block. In this class
		// gSetAutoKey writes nothing.
		gSetAutoKey(getMatchTarget(),pname,mitem,parent_pitem,ditem,control,sb);
	}

    /**
     * 更新一覧画面用のtextareaメソッド
     */
    @Override
    protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        // Handles textarea and rtextarea items. It builds buf with the optional multiple loop, the
        // prestring span, the readonly/editable switch, the poststring span and the indent
        // markers, then registers notnull checks and either appends the block or stores it as
        // template content.
        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }

        StringBuilder buf = new StringBuilder();
        // hasChild and name are derived here the same way as in gValueOf.
        boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        String name = createSelectName(ditem, mitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);

        //child parts
        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        // Unlike gValueOf, a top-level textarea also looks up a readonly control on its own pitem,
        // so control can be non-null without a container.
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        } else {
            control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        }
        //multiple use
        // mitemがnullの場合は除外
        boolean isMultipleFlag = false;
        // Multiple output needs both the generator switch and the item's multiple flag; a null
        // mitem stays single.
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        //is readonly label ?
        boolean isReadOnlyFlag = false;
        // Only the readonly attribute counts here; the readonly display type is not checked.
        if (ditem != null && ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        // Generate multiple markers.
        if (isMultipleFlag) {
            // The loop is opened before the prestring is inserted, and the prestring is inserted
            // at index 0, so the prestring span ends up ahead of the loop.
            labelid = gMultipleBegin(id, name, labelid, buf);
        }

        // begin prestring.
        String prestring = ditem.getPrestring();
        // ditem is dereferenced on the line before, so this method needs a display item. The
        // prestring is stored as a message resource like the other pre/post texts.
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder prefixBuf = new StringBuilder();
            prefixBuf.append("<span");
            prefixBuf.append(">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            prefixBuf.append("<fmt:message key=\"" + rkey + "\"/>");
            prefixBuf.append("</span>");
            buf.insert(0, prefixBuf);
        }

        // Same three-way choice as other items: a runtime switch when readonly applies to only
        // some update types, readonly alone when it covers all, and editable otherwise.
        if (isReadOnlyFlag) {

            // 入力可能かの条件表現もすべてReadOnlyな場合はinsert/updateの区別なくReadOnlyで構築する
            // if every readonlytype specification is "readonly"
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {

                // テキストエリアの読み取り専用版を生成
                // generate html of readonly textarea
                gValueOf_textarea_readonly_insert_update(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag);

            } else {

                // テキストエリアのすべてが読み取り専用の場合
                // generate html of only readonly textarea
                gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);

            }

        } else {

            // テキストエリアの編集可能版を生成
            // generate html of editable textarea
            gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        // Close the multiple item.
        if (isMultipleFlag) {

            // Closes the value loop before the poststring, so the poststring appears once after
            // all values.
            gMultipleEnd(buf);
        }

        //poststring
        String poststring = ditem.getPoststring();
        // The poststring is appended directly to the end of buf; it is not returned to a caller as
        // in gValueOf_inputtext.
        if (StringUtils.isNotBlank(poststring)) {
            buf.append("<span");
            buf.append(">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            buf.append("<fmt:message key=\"" + rkey + "\"/>");
            buf.append("</span>");
        }

        // 改行と&nbsp;だけのc:otherwiseをまとめて削除
        if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
            // With pre or post text present, line breaks are first removed from the whole buffer.
            // Then every otherwise holding only &nbsp; is emptied, so no filler space appears
            // beside the text.
            String tmp = StringUtil.replaceAll(buf.toString(), CR, "");
            tmp = StringUtil.replaceAll(tmp, "<c:otherwise>&nbsp;</c:otherwise>", "<c:otherwise></c:otherwise>");
            buf = new StringBuilder(tmp);
        }

        // The end marker is appended unconditionally. Each call to gValueOf_textarea_editable
        // inserts its own BEGIN marker at index 0, and the runtime-switch path makes two such
        // calls.
        buf.append("<!--END_IGNORE_INDENT-->");

        // Notnull registration and constraint cancelling are the same as in gValueOf.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);

                        }
                    }
                }
            }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        // The block is keyed by match-target.name, as for every other item type.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }

    /**
     * The when branch renders the textarea as readonly for the update types in readonlytype; the
     * otherwise branch renders it as editable.
     */
    private void gValueOf_textarea_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id,
            StringBuilder buf, boolean hasChild, String name, String labelid, Control control, boolean isMultipleFlag) {

        buf.append("<c:choose>");
        buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");

        gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, true);

        buf.append("</c:when>");

        buf.append("<c:otherwise>");

        gValueOf_textarea_editable(ditem, mitem, pitem, id, buf, hasChild, name, labelid, control, isMultipleFlag, false);

        buf.append("</c:otherwise>");
        buf.append("</c:choose>");
    }

    /**
     * Emits a choose with three branches: plain text for non-editable rows; text plus a hidden key
     * for existing primary-key rows; the textarea from jspgen_ditem otherwise. With isReadOnlyFlag
     * true, the helper is asked for its readonly textarea.
     */
    private void gValueOf_textarea_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, StringBuilder buf, boolean hasChild,
            String name, String labelid, Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {

        // params
        boolean isPrimaryKey = false;
        // Primary-key status comes from the store model, as in gValueOf.
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;

        }

        // テキストエリアの編集可能版を生成する(入力不可設定の場合は入力不可設定でも対応する)
        buf.insert(0, "<!--BEGIN_IGNORE_INDENT-->");

        // begin choose
        buf.append("<c:choose>");

        // 入力不可なら
        buf.append("<c:when test=\"${item.jfceditable == false}\">");

        // Pre formatting applies only to readonly output, and only when the display item enables
        // the pre tag; ditem must not be null here.
        boolean isPreFormat = isReadOnlyFlag && ditem.getUsePreTag();
        gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, false, false, isPreFormat);

        buf.append("</c:when>");

        // 主キーの場合
        if (isPrimaryKey) {

            // when
            buf.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");

            gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, false, false, isPreFormat);

            // Only the editable form re-posts the key through a hidden input, without pre/post
            // text; the readonly form shows the key text alone.
            if (!isReadOnlyFlag) {

                String poststring = gValueOf_inputtext(buf, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control,
                        "hidden", false);
                buf.append(poststring);
            }

            buf.append("</c:when>");

        }

        // else
        buf.append("<c:otherwise>");

        // config
        String formname = action.getType() + action.getIdref() + "_ulp";

        // display item
        jspgen_ditem.gValueOf_textarea(buf, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);

        // The form name passed to the helper above is the action type plus the action idref with
        // an _ulp suffix.
        buf.append("</c:otherwise>");

        // end choose
        buf.append("</c:choose>");
    }

    /**
     * 更新一覧画面用のzipcodeメソッド
     */
    protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {
        // Handles the zipcode widget form. The structure mirrors gValueOf_textarea: optional value
        // loop, readonly/editable switch, notnull registration and block or template output, but
        // without pre/post strings.
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode"));
        }

        StringBuilder buf = new StringBuilder();
        boolean hasChild = (mitem != null) ? (AppSchemaUtil.hasChildPart(mitem.getName())) : false;
        boolean isCondition = false;
        // Detects whether the presentation model refers to a condition model; in that case child
        // items do not get a position-indexed value name.
        IRNode refNode = pmodel.getIdrefAsIRNode();
        if (refNode != null && refNode instanceof Model) {
            if ("condition".equals(((Model) refNode).getType())) {
                isCondition = true;
            }
        }
        String name = createSelectName(ditem, mitem);
        // Child items outside condition models use the value name indexed by __position.count;
        // other items use the select name in Java-variable form.
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
        String actionname = ditem != null ? ditem.getAction() : "";
        // With no action on the display item, the name defaults to Zipcode and is then suffixed
        // with an underscore and the value name.
        if (actionname == null || actionname.length() == 0)
            actionname = "Zipcode";
        actionname += "_" + vname;
        if (id == null)
            id = getMatchTarget();
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);

        //child parts
        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        Control control = null;
        // Only child items take a readonly control from their container; top-level items leave
        // control null.
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        //multiple use
        //mitemがnullの場合は除外
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        //is readonly label ?
        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
            isReadOnlyFlag = true;

        //Generate the multiple item.
        if (isMultipleFlag) {

            // In multiple mode labelid becomes the indexed @content name used by the controls
            // inside the loop.
            labelid = gMultipleBegin(id, name, labelid, buf);
        }

        // A runtime switch is used when readonly covers only some update types; readonly alone
        // when it covers all; editable otherwise.
        if (isReadOnlyFlag) {

            // 入力可能かの条件表現もすべてReadOnlyな場合はinsert/updateの区別なくReadOnlyで構築する
            // if every readonlytype specification is "readonly"
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {

                // 郵便番号の読み取り専用版を生成
                // generate html of readonly zipcode
                gValueOf_zipcode_readonly_insert_update(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag);

            } else {

                // 郵便番号のすべてが読み取り専用の場合
                // generate html of only readonly zipcode
                gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);

            }
        } else {

            gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(buf);
        }

        // Validation is registered as for other item types, using the possibly indexed labelid.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null)
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);

                        }
                    }
                }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }

    /**
     * Wraps the readonly and editable zipcode renderings in a choose on the update types listed in
     * readonlytype.
     */
    private void gValueOf_zipcode_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id,
            StringBuilder buf, boolean hasChild, String name, String labelid, Control control, boolean isMultipleFlag) {

        buf.append("<c:choose>");

        buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");

        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, true);

        buf.append("</c:when>");

        buf.append("<c:otherwise>");

        gValueOf_zipcode_editable(ditem, mitem, pitem, zipcodeinfo, id, buf, hasChild, name, labelid, control, isMultipleFlag, false);

        buf.append("</c:otherwise>");

        buf.append("</c:choose>");

    }

    /**
     * For an existing primary-key row this method uses c:if, not c:choose, so the key text and
     * hidden input are followed by the zipcode output below as well.
     */
    private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder buf,
            boolean hasChild, String name, String labelid, Control control, boolean isMultipleFlag, boolean isReadOnlyFlag) {

        // params
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }

        // 主キーの場合
        if (isPrimaryKey) {

            buf.append("<c:if test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
            // The key's text is written without a block tag, directly into buf.
            gValueOf_normal_noblock(buf, ditem, mitem, pitem, id, name, false, false);

            // The hidden key input is requested without pre/post strings; its returned tail is
            // appended right after it.
            String poststring = gValueOf_inputtext(buf, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, "hidden",
                    false);
            buf.append(poststring);

            buf.append("</c:if>");
        }

        // 値の出力式
        StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
        cout_stmt.append("item");
        cout_stmt.append(".");
        // The value is read from the row bean named item by the child part of pitem's name; for
        // example, a pitem named a/zip reads the zip property.
        cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
        cout_stmt.append(".content");
        cout_stmt.append("}\"/>");

        // Readonly output shows the value as text and still posts it through a hidden input.
        if (isReadOnlyFlag) {

            // The value attribute is wrapped in single quotes because cout_stmt itself contains
            // double quotes.
            buf.append(cout_stmt);

            // 非表示のhiddenを必ず作る
            buf.append("<input");
            buf.append(gAttrTag("type", "hidden"));
            buf.append(gAttrTag("name", labelid));
            buf.append(" value='");
            buf.append(cout_stmt);
            buf.append("' >");

        } else {
            // The editable overload renders the zipcode combo widget from the same value
            // expression.
            gValueOf_zipcode_editable(pitem, zipcodeinfo, id, buf, name, labelid, control, isMultipleFlag, cout_stmt);
        }
    }

    /**
     * Renders the zipcode combo box. Its target property names the address field's generated name
     * attribute, and its value property holds the c:out expression, which is resolved when the
     * page runs.
     */
    private void gValueOf_zipcode_editable(Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder buf, String name, String labelid,
            Control control, boolean isMultipleFlag, StringBuilder cout_stmt) {

        boolean isReadOnlyFlag = false;

        jspgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, false, cout_stmt.toString(), null, false, buf);

        // The address field named in the zipcode info is turned into a name attribute on the same
        // presentation model, so both fields share one naming scheme.
        String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);
        // If the helper opens a c:if for a readonly control it returns true, and the matching
        // close is written at the end.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, buf);

        // input zip code
        buf.append("<div");
        buf.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
        buf.append(gAttrTag("id", labelid));
        buf.append(gAttrTag("name", labelid));
        StringBuilder props = new StringBuilder();
        props.append("target: '").append(addressfieldlabelid).append("'");
        // The c:out expression is embedded inside the single-quoted property value and evaluated
        // at page time.
        props.append(", value: '").append(cout_stmt.toString()).append("'");
        buf.append(gAttrTag("data-dojo-props", props.toString()));
        buf.append("></div>"); // </input>はつけてはいけない!!

        // Closes the c:if that gAppendControl_before_half opened for a readonly control.
        if (isControlTypeReadOnly) {
            buf.append("</c:if>");
        }

    }

    /**
     * Handles the classic zipcode form: a text box plus a sync button that posts the form. When
     * address candidates are present, a select of candidates replaces the text box.
     */
    protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_zipcode_classic"));
        }

        StringBuilder buf = new StringBuilder();
        boolean hasChild = (mitem != null) ? (AppSchemaUtil.hasChildPart(mitem.getName())) : false;
        boolean isCondition = false;
        // As in the widget form, a condition model disables position-indexed value names for child
        // items.
        IRNode refNode = pmodel.getIdrefAsIRNode();
        if (refNode != null && refNode instanceof Model) {
            if ("condition".equals(((Model) refNode).getType())) {
                isCondition = true;
            }
        }
        String name = createSelectName(ditem, mitem);
        // name0 addresses the candidate list property, which is the select name plus _jshzipcode;
        // its length decides between the select and the text box.
        String name0 = name + "_jshzipcode";
        String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
        String actionname = ditem != null ? ditem.getAction() : "";
        if (actionname == null || actionname.length() == 0)
            actionname = "Zipcode";
        // For example, with no action set and value name zip this gives Zipcode_zip. That string
        // forms the sync button id btnZipcode_zip and the request parameter action_Zipcode_zip.
        actionname += "_" + vname;
        if (id == null)
            id = getMatchTarget();
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);

        //child parts
        String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        // cname is passed to the field-class helper for single-valued items.
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Control control = null;
        if (hasChild) {
            Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        //multiple use
        //mitemがnullの場合は除外
        boolean isMultipleFlag = false;
        if (mitem != null) {
            isMultipleFlag = getUseMultipleitem();
            if (isMultipleFlag) {
                isMultipleFlag = mitem.getMultiple();
            }
        }

        //is readonly label ?
        boolean isReadOnlyFlag = false;
        if (ditem != null && ditem.getReadonly())
            isReadOnlyFlag = true;

        //Generate the multiple item.
        if (isMultipleFlag) {

            // In multiple mode labelid becomes the indexed @content name for the controls inside
            // the loop.
            labelid = gMultipleBegin(id, name, labelid, buf);
        }

        // Same three-way readonly choice as the widget form.
        if (isReadOnlyFlag) {

            // 入力可能かの条件表現もすべてReadOnlyな場合はinsert/updateの区別なくReadOnlyで構築する
            // if every readonlytype specification is "readonly"
            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {

                // 郵便番号の読み取り専用版を生成
                // generate html of readonly zipcode
                gValueOf_zipcode_classic_readonly_insert_update(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag);

            } else {

                // 郵便番号のすべてが読み取り専用の場合
                // generate html of only readonly zipcode
                gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);

            }
        } else {

            gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, isReadOnlyFlag);
        }

        if (isMultipleFlag) {
            gMultipleEnd(buf);
        }

        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null)
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull) imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);

                        }
                    }
                }

            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }

    /**
     * Wraps the readonly and editable classic renderings in a choose on the readonlytype update
     * types.
     */
    private void gValueOf_zipcode_classic_readonly_insert_update(Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, StringBuilder buf,
            boolean hasChild, String name, String name0, String actionname, String labelid, String cname, Control control, boolean isMultipleFlag) {

        buf.append("<c:choose>");
        buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");

        gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, true);
        buf.append("</c:when>");

        buf.append("<c:otherwise>");

        gValueOf_zipcode_classic_editable(ditem, mitem, pitem, id, buf, hasChild, name, name0, actionname, labelid, cname, control, isMultipleFlag, false);

        buf.append("</c:otherwise>");
        buf.append("</c:choose>");
    }


    /**
     * 郵便番号フィールドを更新一覧画面向けに生成提供します。
     */
    private void gValueOf_zipcode_classic_editable(
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, StringBuilder sbPart,
        boolean hasChild, String name, String name0, String actionname, String labelid, String cname, Control control,
        boolean isMultipleFlag, boolean isReadOnlyFlag
    ) {
        // Primary-key status comes from the store model.
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }

        // Up to three branches: existing primary-key rows show text plus a hidden key; rows with
        // address candidates get a select; all others get a text box.
        sbPart.append("<c:choose>");
        if (isPrimaryKey) {
            sbPart.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy'"
                    + " && __jfc_updateList_mode != 'copy'}\">");
            gValueOf_normal_noblock(sbPart, ditem, mitem, pitem, id, name, false, false);
            String poststring = gValueOf_inputtext(sbPart, ditem, mitem, pitem, id, name, labelid, hasChild,
                    isReadOnlyFlag, isMultipleFlag, control, "hidden", false);
            sbPart.append(poststring);
            sbPart.append("</c:when>");
        }
        // fn:length on the candidate property decides whether candidates are present for this row.
        sbPart.append("<c:when test=\"${fn:length(");
        sbPart.append(convertELId(id) + "." );
        sbPart.append(convertELProperty(name0));
        sbPart.append(") > 0}\">");
        sbPart.append("<select");
        sbPart.append(gAttrTag("name", labelid));
        sbPart.append(">");
        // Each option's value is written as \$ followed by the candidate id; in JSP the backslash
        // keeps the dollar sign from starting an EL expression. Candidates whose choose is 'true'
        // are preselected.
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" "
                + "items=\"${" + id + "." + convertELProperty(name0) + "}\">");
        sbPart.append("<option ");
        sbPart.append("value=\"");
        sbPart.append("\\$");
        sbPart.append("<c:out value=\"${c.id}\"/>\" ");
        sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
        sbPart.append("selected=\"selected\"");
        sbPart.append("</c:if>");
        sbPart.append("><c:out value=\"${c.content}\"/>");
        sbPart.append("</option>");
        sbPart.append("</c:forEach>");
        sbPart.append("</select>");
        sbPart.append("</c:when>");
        sbPart.append("<c:otherwise>");

        // attribute制御
        boolean isOutputFieldClass = true;
        // A positive display size turns the field class off and adds a size attribute; a null
        // ditem counts as size 0.
        int _size = (ditem != null)? ditem.getSize() : 0;
        if (_size > 0) {
            isOutputFieldClass = false;
        }
        // Multiple items pass no child name to the field-class helper.
        jspgen_ditem.gOutputInputFieldClass(sbPart, id, isMultipleFlag? null : cname, isOutputFieldClass);
        // JSPタグ編集
        sbPart.append("<input");
        sbPart.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
        sbPart.append(gAttrTag("type", "text"));
        sbPart.append(gAttrTag("id", labelid));
        sbPart.append(gAttrTag("name", labelid));
        sbPart.append(gAttrTag("class", "${__class}"));

        if (_size > 0) {
            sbPart.append(gAttrTag("size", Integer.toString(_size)));
        }
        // オートコンプリートを抑止
        boolean isAutocompleteFlag = (ditem!=null)? ditem.getAutocomplete() : false;
        // Autocomplete is switched off unless the display item allows it; a null ditem means off.
        if (!isAutocompleteFlag) {
            sbPart.append(gAttrTag("autocomplete", "off"));
        }
        // 既存データ属性保持
        sbPart.append(" value=\"");
        // The text box starts with the row's current value, read through getProperValueOfSelect.
        sbPart.append("<c:out value=\"${");
        sbPart.append(getProperValueOfSelect(id, name));
        sbPart.append("}\"/>\"");
        // control制御
        jspgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, sbPart);

        // The onChange script is the display item's own handler, followed by the reload script
        // when this item triggers an updateContent reload.
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        if (needsReload(smodel, mitem)) {
            gReloadJavaScriptCode(code, "this.textbox.form");
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange", code.toString());
        // IME制御
        if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
            // IME mode is set only for a value that is neither blank nor auto, and is quoted as a
            // JavaScript string; ditem is dereferenced here.
            StringBuilder imeMode = new StringBuilder();
            imeMode.append("'").append(ditem.getIme()).append("'");
            scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
        }
        // All dojo properties are joined by ScriptPropertyCreator into one data-dojo-props
        // attribute.
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));

        sbPart.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sbPart.append("/>");
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");
        // A readonly control may wrap the sync button in a c:if, which is closed after the button.
        boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem,
            control, sbPart);
        StringBuilder elementId = new StringBuilder();
        elementId.append("btn").append(actionname);
        sbPart.append("<button data-dojo-type=\"wagby/Button\"");
        sbPart.append(gAttrTag("id", elementId.toString()));
        sbPart.append(gAttrTag("type", "button"));
        sbPart.append(gAttrTag("name", elementId.toString()));
        sbPart.append(gAttrTag("onClick"));
        // Clicking posts the form with action_<actionname> and then records the scroll position by
        // the button's id.
        sbPart.append("doSubmitForm(this.valueNode.form, 'action_").append(actionname).append("', true);");
        sbPart.append("setScrollPosition(this.id);");

        sbPart.append("\"");
        sbPart.append(">");

        sbPart.append(createRValueStatement("__jfc_common.link.button.zipsync"));
        sbPart.append("</button>");
        // Closes the c:if opened by gAppendControl_before_half when the control is readonly.
        if (isControlTypeReadOnly) {
            sbPart.append("</c:if>");
        }
    }

    /**
     * コンボボックス系統項目の表示処理を開始します。
     * @param sb 表示処理を格納するStringBuilder
     * @param ditem サーチェネレータから渡された画面表示項目
     * @param sitem サーチェネレータから渡された共通モデル
     * @param pitem サーチェネレータから渡された画面モデル
     * @param id 検索対象のコンテキスト
     * @param isChildFlag 子項目からの処理かを示すフラグ
     */
    @Override
    protected void gValueOf_combo(
            StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        // A null display item gives the empty type and is never readonly.
        String type = (ditem)!=null? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem!=null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        StringBuilder sbPart = new StringBuilder();

        // A readonly combo uses the runtime switch when readonly covers only some update types,
        // and gValueOf_combo_readonly alone when it covers all. A non-readonly combo uses the
        // editable form. The debug comments come from resource keys.
        if (isReadOnlyFlag) {

            if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
                if (tplman == null) {
                    sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo")));
                }
                this.gValueOf_combo_readonly_insert_update(sbPart, ditem, sitem, pitem, id, isChildFlag);
            }
            else {
                if (tplman == null) {
                    sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                }
                this.gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
            }

        } else {
            if (tplman == null) {
                sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo")));
            }
            this.gValueOf_combo_editable(sbPart, ditem, sitem, pitem, id);
        }
        // Output is keyed by match-target.name, as for every other item type.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sbPart);
            sb.append(sbPart.toString());
        }
        else {
            insertWagbyCommentInTemplate(sbPart);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sbPart.toString());
        }
    }

    /**
     * The when branch shows the readonly list with hidden ids; the otherwise branch shows the
     * editable select.
     */
    private void gValueOf_combo_readonly_insert_update(
        StringBuilder sbPart, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        // 読み取り専用＝read、挿入処理＝insert、更新処理＝update、複写処理＝copy
        // 読み取り専用の場合は確認画面のみ。insert、update、copyの場合は入力画面。
        sbPart.append("<c:choose>");
        sbPart.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(sbPart, ditem);
        sbPart.append("}\">");
        // 読み取り専用の場合
        gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
        sbPart.append("</c:when>");

        sbPart.append("<c:otherwise>");
        // 挿入処理、更新処理、複写処理の場合
        gValueOf_combo_editable(sbPart, ditem, sitem, pitem, id);
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");
    }

    /**
     * 挿入処理、更新処理、複写処理の場合のコンボボックス、リスト項目用
     * @param sbPart 項目の装飾等を追加したらこの変数へ追加していく
     */
    private void gValueOf_combo_editable(StringBuilder sbPart, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
        // Renders a choose: text for non-editable rows; text plus a hidden key for existing
        // primary-key rows; otherwise a select widget of the options, with a readonly-control
        // fallback.
        String sname = this.createSelectName(ditem, sitem);
        if (id == null) {
            id = getMatchTarget();
        }
        String _name = (ditem != null)? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);


        // The referenced model decides restrictparam reloads below.
        Model refmodel = getRefModel();
        boolean isPrimaryKey = false;
        if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
            isPrimaryKey = true;
        }
        // Non-editable rows print the content of every chosen option.
        sbPart.append("<c:choose>");
        sbPart.append("<c:when test=\"${item.jfceditable == false}\">");
        // If the forEach throws, c:catch stores the exception and the first element's content is
        // printed instead.
        sbPart.append("<c:catch var=\"exception\">");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sbPart.append(convertELId(id) + "." );
        sbPart.append(convertELProperty(sname));
        sbPart.append("}\">");
        sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
        sbPart.append("<c:out value=\"${c.content}\"/>");
        sbPart.append("</c:if>");
        sbPart.append("</c:forEach>");
        sbPart.append("</c:catch>");

        sbPart.append("<c:if test=\"${exception != null}\">");
        sbPart.append("<c:out value=\"${" + convertELId(id) + "." + convertELProperty(sname) + "[0].content}\"/>");
        sbPart.append("</c:if>");

        sbPart.append("</c:when>");

        // =========================
        if (isPrimaryKey) {
            // When the key refers to a model with a composite key, the names of the key parts
            // after the first are collected with the suffix _jshpkey. For example, keys a, b, c
            // give b_jshpkey and c_jshpkey.
            List<String> complexKeyList = null;
            Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
            if (pkey_rel != null) {
                // The relation's target is cast to Model to read its primary keys.
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
                if (r_pkeys != null && r_pkeys.length > 1) {
                    complexKeyList =  new ArrayList<>();
                    for (int k = 1; k < r_pkeys.length; k ++) {
                        complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
                    }
                }
            }

            // Existing rows keep their key and show it as text.
            sbPart.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy'"
                + " && __jfc_updateList_mode != 'copy'}\">");
            sbPart.append("<c:choose>");
            // With exactly one option, that option's content is shown, and its id (plus any
            // composite parts) is stored in the page variable __<id>_<sname>. With more options,
            // the chosen one supplies both.
            sbPart.append("<c:when test=\"${fn:length(");
            sbPart.append(convertELId(id) + "." );
            sbPart.append(convertELProperty(sname));
            sbPart.append(") == 1}\">");

            sbPart.append("<c:out value=\"${" + convertELId(id) + "." + convertELProperty(sname) + "[0].content}\"/>");
            // The key value joins the id and each extra key part with PKEY_SEPARATOR, all read
            // from element [0].
            sbPart.append("<c:set var=\"");
            sbPart.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sbPart.append("\" ");
            sbPart.append("value=\"${" + convertELId(id) + "." + convertELProperty(sname) + "[0].id");
            sbPart.append("}");
            if (complexKeyList != null) {
                for (String r_pkey : complexKeyList) {
                    sbPart.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sbPart.append("${").append(convertELId(id));
                    sbPart.append(".").append(convertELProperty(sname)).append("[0].");
                    sbPart.append(convertELProperty(r_pkey));
                    sbPart.append("}");
                }
            }
            sbPart.append("\"/>");
            sbPart.append("</c:when>");
            sbPart.append("<c:otherwise>");
            sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sbPart.append(convertELId(id) + "." );
            sbPart.append(convertELProperty(sname));
            sbPart.append("}\">");
            sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
            sbPart.append("<c:out value=\"${c.content}\"/>");
            sbPart.append("<c:set var=\"");
            sbPart.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sbPart.append("\" ");
            sbPart.append("value=\"${c.id}");
            if (complexKeyList != null) {
                for (String r_pkey : complexKeyList) {
                    sbPart.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                    sbPart.append("${c.").append(convertELProperty(r_pkey)).append("}");
                }
            }
            sbPart.append("\"/>");
            sbPart.append("</c:if>");
            sbPart.append("</c:forEach>");
            sbPart.append("</c:otherwise>");
            sbPart.append("</c:choose>");
            // The hidden input posts the stored key under labelid, so the row is saved with its
            // unchanged key.
            sbPart.append("<input type=\"hidden\" ");
            sbPart.append("name=\"").append(labelid).append("\" ");
            sbPart.append("value=\"${");
            sbPart.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
            sbPart.append("}\"/>");
            sbPart.append("</c:when>");
        }
        // =========================
        sbPart.append("<c:otherwise>");

        // Only child items take a readonly control from their container.
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }
        // The helper may open a choose for a readonly control. When it returns true, the otherwise
        // branch and the closing tags are written after the select.
        boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem,
            control, true, sbPart);
        // Scans the options for an error code, so the widget can be flagged with inputError.
        sbPart.append("<c:set var=\"isInputError\" value=\"false\"/>");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(convertELId(id)).append(".")
            .append(convertELProperty(sname)).append("}\">");
        sbPart.append("<c:if test=\"${fn:length(c.errorcode) > 0}\">");
        sbPart.append("<c:set var=\"isInputError\" value=\"true\"/>");
        sbPart.append("</c:if>");
        sbPart.append("</c:forEach>");
        sbPart.append("<select");
        sbPart.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sbPart.append(gAttrTag("id", labelid));

        // style制御
        String style = this.jspgen_update.getStyle(pmodel, ditem, this.getActionType());
        // The style from jspgen_update is applied when stylePlace is empty, centerfield or all;
        // ditem is dereferenced here.
        String stylePlace = ditem.getStylePlace();
        if (StringUtils.isNotBlank(style) &&
            (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sbPart.append(gAttrTag("style", style));
        }
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));
        // A restrictparam reload resubmits the form unless the item's own onchange already
        // contains submit. Otherwise, when updateContent is used for this item, the
        // relation-values call is appended.
        if ((needsReloadByRestrictparam(refmodel, sitem) && !StringUtils.contains(code.toString(), "submit"))) {
            // 選択内容により他項目の選択肢が変わる場合は再読込する
            gReloadJavaScriptCode3(code, "this.valueNode.form");
        }
        else if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, smodel, sitem)) {
            this.jsman.gGetRelationValuesCode(code);
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        scriptPropertyCreator.setProperty("onChange",
            code.toString()
        );
        scriptPropertyCreator.setProperty("onFocus",
            "setScrollPosition(this.id);");
        scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
        // required is set only when the helper judges pitem required.
        if (jspgen_ditem.isRequired(pitem)) {
            scriptPropertyCreator.setProperty("required", "true");
        }

        // The inputError property is added inside the props text only when an error was found at
        // runtime.
        sbPart.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create() +
            "<c:if test=\"${isInputError}\">, inputError: true</c:if>"));

        sbPart.append(gAttrTag("name", labelid));
        sbPart.append(">");
        sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        sbPart.append(convertELId(id)).append(".");
        sbPart.append(convertELProperty(sname));
        sbPart.append("}\">");
        sbPart.append("<option ");
        // Options flagged noId get an empty value; all others get the id plus any composite key
        // parts.
        sbPart.append("value=\"<c:if test=\"${!c.noId}\">");
        sbPart.append("<c:out value=\"${c.id}\"/>");
        gAppendCompositeKeyParameter(sitem, sbPart);
        sbPart.append("</c:if>\" ");
        sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
        sbPart.append("selected=\"selected\"");
        sbPart.append("</c:if>");
        sbPart.append("><c:out value=\"${c.content}\"/>");
        sbPart.append("</option>");
        sbPart.append("</c:forEach>");
        sbPart.append("</select>");

        // The readonly-control fallback shows a single option directly, or otherwise the chosen
        // ones, as text only and without hidden inputs.
        if (isControlTypeReadOnly_choose) {
                sbPart.append("</c:when>");
                sbPart.append("<c:otherwise>");
                sbPart.append("<c:choose>");
                sbPart.append("<c:when test=\"${fn:length(");
                sbPart.append(convertELId(id)).append(".");
                sbPart.append(convertELProperty(sname));
                sbPart.append(") == 1}\">");
                sbPart.append("<c:out value=\"${").append(convertELId(id)).append(".");
                sbPart.append(convertELProperty(sname)).append("[0].content");

                sbPart.append("}\"/>");
                sbPart.append("</c:when>");
                sbPart.append("<c:otherwise>");
                sbPart.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
                sbPart.append(convertELId(id)).append(".");
                sbPart.append(convertELProperty(sname));
                sbPart.append("}\">");
                sbPart.append("<c:if test=\"${c.choose == 'true'}\">");
                sbPart.append("<c:out value=\"${c.content}\"/>");
                sbPart.append("</c:if>");
                sbPart.append("</c:forEach>");
                sbPart.append("</c:otherwise>");
                sbPart.append("</c:choose>");
                sbPart.append("</c:otherwise>");
                sbPart.append("</c:choose>");
        }
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");

        // Called once per editable combo, after the whole choose has been written.
        addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

    }

    /**
     * 複合キーの場合にキーを連結させるロジックを追加します。
     * @param sitem
     */
    @Override
    protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sbPart) {
        // Delegates to the show generator's static version, passing this generator's project.
        JspBodyGenerator_show.gAppendCompositeKeyParameter(sitem, sbPart, this.project);
    }


    /**
     * Delegates the single-part composite key output, used inside one attribute value, to the show
     * generator with this project.
     */
    @Override
    protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sbPart) {
        JspBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, sbPart, this.project);
    }

    /**
     * 検索フィールド系統項目の表示処理を開始します。
     * @param sb 表示処理を格納するStringBuilder
     * @param ditem サーチェネレータから渡された画面表示項目
     * @param sitem サーチェネレータから渡された共通モデル
     * @param pitem サーチェネレータから渡された画面モデル
     * @param id 検索対象のコンテキスト
     * @param isChildFlag 子項目からの処理かを示すフラグ
     */
    @Override
    protected void gValueOf_search(
            StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        // A null display item gives the empty type and is never readonly.
        String type = (ditem)!=null? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem!=null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        StringBuilder sbPart = new StringBuilder();
        // gValueOf_search_editable throws IllegalStateException when the item has no usable
        // relation or no action name. The item is then dropped, with no block or template content,
        // although its debug comment may already be in sb.
        try {
            if (isReadOnlyFlag) {
                if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
                    if (tplman == null) {
                        sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.search")));
                    }
                    this.gValueOf_search_readonly_insert_update(sbPart, ditem, sitem, pitem, id, isChildFlag);
                }
                else {
                    if (tplman == null) {
                        sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.combo.readonly")));
                    }
                    // A search item readonly for every update type reuses the combo readonly list.
                    this.gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
                }

            } else {
                if (tplman == null) {
                    sb.append(comment(this.rman.getValue("xsl.comment.gValueOf.search")));
                }
                this.gValueOf_search_editable(sbPart, ditem, sitem, pitem, id, isChildFlag);
            }
        }
        catch (IllegalStateException e) {
            // 生成できない項目は何も出力しない
            return;
        }
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sbPart);
            sb.append(sbPart.toString());
        }
        else {
            insertWagbyCommentInTemplate(sbPart);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sbPart.toString());
        }
    }

    /**
     * The when branch holds the readonly list; the otherwise branch holds the full search editor.
     */
    private void gValueOf_search_readonly_insert_update(
        StringBuilder sbPart, Displayitem ditem, Modelitem sitem, Modelitem pitem,
        String id, boolean isChildFlag
    ) {
        // 読み取り専用＝read、挿入処理＝insert、更新処理＝update、複写処理＝copy
        // 読み取り専用の場合は確認画面のみ。insert、update、copyの場合は入力画面。
        sbPart.append("<c:choose>");
        sbPart.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(sbPart, ditem);
        sbPart.append("}\">");
        // 読み取り専用の場合
        this.gValueOf_combo_readonly(sbPart, ditem, sitem, pitem, id, isChildFlag);
        sbPart.append("</c:when>");

        sbPart.append("<c:otherwise>");
        // 挿入処理、更新処理、複写処理の場合
        this.gValueOf_search_editable(sbPart, ditem, sitem, pitem, id, isChildFlag);
        sbPart.append("</c:otherwise>");
        sbPart.append("</c:choose>");
    }
	
	
	/**
	 * Builds the search field: an optional clear button, then a choose. Non-editable rows get
	 * plain text; existing primary-key rows get text plus a hidden key; all others get an id
	 * input, a content input (suggest box or readonly text), a button that opens the search
	 * window, and the JavaScript these rely on.
	 */
	private void gValueOf_search_editable(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){

		// A condition model disables the position-indexed value name for child items.
		boolean isCondition = false;
		Model refmodel = getRefModel();
		if (refmodel != null){
			if ( "condition".equals(refmodel.getType()) ){
				isCondition = true;
			}
		}
		
		boolean isPrimaryKey = false;
		if (sitem != null){
			String name = sitem.getName();
			if ( AppSchemaUtil.isPrimaryKey(smodel, name) ){
				isPrimaryKey = true;
			}
		}
		
		
		String sname = createSelectName(ditem, sitem);
		// vname is registered with xslnman under the model id and item name;
		// gJavaScript_changeSelect_enabled later looks it up there.
		String vname = ((isChildFlag == true) && (isCondition == false)) ? createValueOfName(ditem, sitem) :  convertJavaVariableString(sname);
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		String label_id = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		
		// The default content element name wraps the label id; for example, label id foo gives
		// _foo_content. A copy-role-content setting replaces it below.
		String label_content = "_" + label_id + "_content";
		
		// This suffix is appended to the content name to form the suggest widget's id.
		String label_content_displayed = "_displayed";
		
		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		if (label_copyRolecontent != null){
			label_content = label_copyRolecontent;

			// sname_copyRolecontent is the part after the first slash, or the whole name when
			// there is none; for example, ref/name gives name.
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			int ptr = copyRolecontentName.indexOf("/");
			sname_copyRolecontent = (ptr >= 0) ? copyRolecontentName.substring(ptr+1) : copyRolecontentName;
		}
		

		// Page variable names that hold the chosen id and content for the current row; for
		// example, select name x gives _xId and _xContent.
		String variableNameId = "_" + sname + "Id";
		String variableNameContent = "_" + sname + "Content";
		
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		// A direct relation is preferred. For a ref item without one, the ref relation must exist
		// and the related relation on the far side is used. If either is missing,
		// IllegalStateException is thrown, which gValueOf_search turns into no output.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		if (relation == null){
			//項目がリファレンス型（search）で紐づけがない項目について、relationの取得を試みる
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			
			if (relation == null){
				Object errobj[] = {null, sitem.getName()};
				logger.error( rman.getValue("value.null.relation", errobj) );
				throw new IllegalStateException();
			}

			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			
			if (relation == null){
				//参照先からrelationを取得できなかったらエラー処理
				throw new IllegalStateException();
			}
		}
		
		// Search-with-check means the display item asks for search but the relation is check, so
		// several ids may be chosen per row.
		boolean isRelationTypeSearchAndCheck = (ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType()));
		// 検索・チェックの場合は、リストの行ごとにidを返す必要があるので
		String label_name;
		if (isRelationTypeSearchAndCheck) {
			// In that case the id input's name is built from the match target, the row-indexed
			// value name and the chosen id read from the page variable at runtime, followed by
			// /@id. This gives each selected id its own name.
			label_name = convertJavaVariableString(getMatchTarget() + "/");
			label_name += createValueOfName(ditem, sitem, "${__position.count}");
			label_name += convertJavaVariableString("[");
			label_name += "<c:out value=\"${"+StringUtil.convertXslVariableString(variableNameId)+"}\"/>";
			label_name += convertJavaVariableString("]/@id");
		} else {
			label_name = label_id;
		}

		
		// nowrap keeps the clear button, inputs and search button on one line.
		sb.append("<div style=\"white-space: nowrap; word-wrap: normal;\">");
		

		// The clear button is shown only for editable rows; for a primary key, only while
		// inserting or copying.
		if ( isRule_clear(ditem, pitem, sitem) ){			
			/* 主キーの場合は、新規登録・コピー時のみクリアできる */
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) ){
				sb.append("<c:if test=\"${item.jfcupdatetype == 'insert' || item.jfcupdatetype == 'copy' || __jfc_updateList_mode == 'copy'}\">");
			}

			sb.append("<c:if test=\"${item.jfceditable}\">");
			gValueOf_search_clear(sb, ditem, pitem, sitem, id, label_name, label_content);
			sb.append("</c:if>");

			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) ){
				sb.append("</c:if>");
			}
		}
		
		// The choose below is closed at the end of the method.
		sb.append("<c:choose>");
		

		/* 項目が編集不可の場合は、参照先の内容値をそのまま表示する */
		sb.append("<c:when test=\"${item.jfceditable == false}\">");
		
		// Non-editable rows print the chosen content. If iteration throws, the first element's
		// content is printed instead.
		sb.append("<c:catch var=\"exception\">");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${" + convertELId(id) + ".");
		sb.append( convertELProperty(sname) );
		sb.append("}\">");	
	    sb.append("<c:if test=\"${c.choose == 'true'}\">");
	    sb.append("<c:out value=\"${c.content}\"/>");
	    sb.append("</c:if>");    
		sb.append( "</c:forEach>" );
		sb.append( "</c:catch>" );
		sb.append( "<c:if test=\"${exception != null}\">");		//例外発生時
		sb.append("<c:out value=\"");
		sb.append("${" + convertELId(id) + ".");
		sb.append(convertELProperty(sname));
		sb.append("[0].content}\"/>");
		sb.append("</c:if>");
		sb.append("</c:when>");

		/* 主キーの場合、新規登録・コピー以外では内容値を表示し、IDを隠し要素として出力する */
		if (isPrimaryKey) {
			// 参照先モデルの複合主キー（先頭以外）
			List<String> complexKeyList = null;
			
			// Collects the extra key parts of a composite key exactly as the editable combo does.
			Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
			if (pkey_rel != null) {
				// 主キーにリレーションの記述が存在した場合
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
				if ( r_pkeys != null && r_pkeys.length > 1) {
					complexKeyList = new ArrayList<>();
					for (int k = 1; k < r_pkeys.length; k++) {
						complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					}
				}
			}
			
			
			// Existing key rows show the chosen content and post its id (plus composite parts) in
			// a hidden input named label_name.
			sb.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
			sb.append("<c:catch var=\"exception\">");
			sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb.append("items=\"${" + convertELId(id) + ".");
			sb.append( convertELProperty(sname) );
			sb.append("}\">");
		    sb.append("<c:if test=\"${c.choose == 'true'}\">");
		    sb.append("<c:out value=\"${c.content}\"/>");

		    // The scriptlet try/catch prints any exception thrown while writing the hidden input,
		    // instead of failing the page.
		    sb.append("<% try { %>");
			sb.append("<input");
			sb.append(gAttrTag("type", "hidden"));
			sb.append(gAttrTag("name", label_name));
			sb.append(gAttrTag("id", label_id));
			
			StringBuilder sb_pkey = new StringBuilder();
			sb_pkey.append("${c.id}");
			if (complexKeyList != null) {
				for (String r_pkey : complexKeyList) {
					sb_pkey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb_pkey.append("${c." + convertELProperty(r_pkey) + "}");
				}
			}
			sb.append(gAttrTag("value", sb_pkey.toString()));
			sb.append("/>");
		    sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			
			sb.append("</c:if>");
			sb.append( "</c:forEach>" );
			sb.append( "</c:catch>" );
			sb.append( "<c:if test=\"${exception != null}\">");		//例外発生時
			sb.append("<c:out value=\"");
			sb.append("${" + convertELId(id) + ".");
			sb.append(convertELProperty(sname));
			sb.append("[0].content}\"/>");
			sb.append("</c:if>");
			sb.append("</c:when>");
		}
		
		
		// The otherwise branch holds the full editor.
		sb.append("<c:otherwise>");

		/* 選択IDと内容値をセットする変数のリセット */
		sb.append("<c:set var=\"");
		// Both variables are reset for every row, so a value left over from a previous row is
		// never reused. With copy-role-content set, the content starts from that property instead
		// of staying empty.
		sb.append(StringUtil.convertXslVariableString(variableNameId));
		sb.append("\"/>");
		sb.append("<c:set var=\"");
		sb.append(StringUtil.convertXslVariableString(variableNameContent));
		if (label_copyRolecontent != null) {
			sb.append("\" ");
			sb.append("value=\"${" + convertELId(id) + ".");
			sb.append(convertELProperty(sname_copyRolecontent));
			sb.append(".content}");
		}
		sb.append("\"/>");


		/* choose属性が true のものを選択しなおす */
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" + convertELId(id) + ".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");
		// The chosen entry sets the id (with composite parts) and, unless copy-role-content
		// supplies it, the content.
		sb.append("<c:if test=\"${c.choose == 'true'}\">");
		sb.append("<c:set var=\"");
		sb.append(StringUtil.convertXslVariableString(variableNameId));
		sb.append("\" value=\"${c.id}");
		gAppendCompositeKeyParameterInOnePart(sitem, sb);
		sb.append("\"/>");
		if (label_copyRolecontent == null){
			sb.append("<c:set var=\"");
			sb.append(StringUtil.convertXslVariableString(variableNameContent));
			sb.append("\" value=\"${c.content}\"/>");
		}
		sb.append("</c:if>");
		sb.append("</c:forEach>");

		
		/* 親項目がコントロール指定isreadonlyで、自分が子項目の場合は、生成する引用項目自体もコントロール指定isreadonlyと同じ状態になるようにする */
		
		Control control = null;
		// Only child items take a readonly control from their container.
		if (AppSchemaUtil.hasChildPart(pitem.getName()) ){
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		
		// displayRoleid shows the role id itself in a text box. It is never used for
		// search-with-check, and needs a display item.
		boolean isDisplayRoleid = (ditem != null) && (!isRelationTypeSearchAndCheck) && ditem.getDisplayRoleid();

		// A mismatch between rolecontent and roleid is only logged; generation continues.
		if (isDisplayRoleid && (relation.getRolecontent().equals( AppSchemaUtil.getRoleid(relation, project)) == false) ) {
			Object errobj[] = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent()  };
			logger.error( rman.getValue("xsl.search.displayRoleid.mismatch", errobj) );
		}
		
		
		// The id input is either a visible roleid text box or a hidden TextBox. In both cases it
		// holds _<sname>Id and is posted under label_name.
		sb.append("<input");
		if (isDisplayRoleid){
			sb.append(getDisplayRoleidDojoType(refmodel, sitem)).append(gAttrTag("type", "text"));
			
			if (ditem != null) {
				if (ditem.getSize() > 0) {
					sb.append(gAttrTag("size", ditem.getSize()));
				}
				if (ditem.getMaxlength() > 0) {
					sb.append(gAttrTag("maxlength", ditem.getMaxlength()));
				}
				if (! ditem.getAutocomplete()) {
					sb.append(gAttrTag("autocomplete", "off"));
				}
			}
		} else {
			// In the hidden case no dojo properties or size attributes are written.
			sb.append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("type", "hidden"));
		}
		sb.append(gAttrTag("name", label_name));
		sb.append(gAttrTag("id", label_id));
		sb.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));
		StringBuilder _onChange = new StringBuilder();
		_onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));
		
		// Typing a role id points the globals idElement and contentElement at this field, then
		// calls the rolecontent search function with the typed value and an empty display string.
		if (isDisplayRoleid){
			_onChange.append("idElement = '").append(label_id).append("'; ");
			_onChange.append("contentElement = '").append(label_content).append("'; ");
			_onChange.append(createJsFunctionName_search(relation.getRolecontent()));
			_onChange.append("(this.get('value'), '');");
			
			//コントロール指定で「readonly」の場合は処理をパスする
			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb, false, true);
			
			// A readonly control writes the readonly attribute and closes the c:if the helper
			// opened.
			if (isControlTypeReadOnly){
				//コントロール指定が「readonly」の場合は、readonlyを書き込む
				sb.append(gAttrTag("readonly", "readonly"));
				sb.append("</c:if>");
			}
						
			if (ditem != null){
				
				ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
				scriptPropertyCreator.setProperty("onChange", _onChange.toString());
				

				/* ime属性 */
				if ( StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme()) ) {
					StringBuilder imeMode = new StringBuilder();
					imeMode.append("'").append(ditem.getIme()).append("'");
					scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
				}
				
				scriptPropertyCreator.setProperty("onKeyDown", this.getEnterKeyAction(ditem));

				
				// キャレット位置の移動の設定
				String cursorPosition = ditem.getCursorPosition();
				if (StringUtils.isNotBlank(cursorPosition) ) {
					scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
				}


				/* Displayitem displayRoleid属性 --> TextBox constraints属性値追加 */
				if ( this.isDisplayRoleidNumber(refmodel, sitem)) {
					// A numeric role id gets a dojo number pattern constraint on the text box.
					scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
				}

				
				sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			}
		}
		sb.append("/>");
		

		// Suggest settings stay null unless a suggest box is built; the page size defaults to 20.
		String _search_jsId = null;
		String _search_url = null;
		String _search_searchAttr = null;
		String _search_onChange = null;
		String _search_onBlur = null;
		String _suggestMethod = null;
		int _suggestPageSize = 20;
		Modelitem _targetitem = null;
		Model _rmodel = null;
		// Resolves the item that holds the searchable text. For a direct relation that is its
		// rolecontent item. For a ref item it is the related item, and when that item has its own
		// relation, that relation's rolecontent item.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if (_sitem_rel != null){
			_rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
			_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
			
		} else {
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (_sitem_rel != null){
					
				_rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
				// refmodel is dereferenced here, so a ref item needs a referenced model.
				_targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
				
				Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
				if (_sitem_rel2 != null) {
					_sitem_rel = _sitem_rel2;
					_rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
					_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
				}
			}
		}
		
		// テキスト入力サジェスト機能
		if (_targetitem != null && _targetitem.getTextsearch() ){
			
			// A suggest box is built only when the target item has textsearch enabled and a
			// suitable showList action exists.
			Action _rmodel_showListAction = null;
			Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
			for (Action _action : _rmodel_showListActions){
				// The first showList action whose id starts with "searchList" and that neither
				// clears the page map nor is a breadcrumb supplies the suggest URL. If none
				// matches, an error is logged and no suggest box is made.
				if (_action.getIsClearPageMap() == false && _action.getPankuzu() == false && _action.getId().startsWith("searchList")){
					_rmodel_showListAction = _action;
					break;
				}
			}
			
			// With no matching action, the error is logged and the plain readonly content input is
			// used instead.
			if (_rmodel_showListAction == null) {
				Object o[] = {_rmodel.getId()};
				logger.error( this.rman.getValue("jsp.error.nosearchlist", o) );
			} else {
			
			// For example, label id foo and model bar give the store id foo_bar_list.
			_search_jsId = label_id + "_" + _rmodel.getId() + "_list";
			_search_searchAttr = _sitem_rel.getRolecontent();
			
			StringBuilder code = new StringBuilder();
			
			// On change, the roleid is taken from the selected suggest item, or from the id input
			// when nothing is selected. When it differs from the id input, it is written there and
			// a reload or relation update follows.
			code.append("var id=(this.item) ? this.item.i."+ AppSchemaUtil.getRoleid(_sitem_rel, project) +" : dojo.byId('" + label_id + "').value;");
			code.append(" if (id !== undefined && id !== dojo.byId('").append(label_id).append("').value) {");
			code.append(" dojo.byId('").append(label_id).append("').value=id;");
			if ( this.needsReloadByRestrictparam(refmodel, sitem) ) {
				this.gReloadJavaScriptCode3(code, "this.valueNode.form");
			}
			else if ( AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem) ) {
				jsman.gGetRelationValuesCode(code);
			}
			code.append("}");
			
			_search_onChange = code.toString();

			// When the suggest text is emptied, the row's selection is cleared through
			// doClear<Model>_<SelectName>(form, rowNumber).
			_search_onBlur = "if (this.textbox.value==='') {doClear" + JavaSourceGenerator.capFirst(smodel.getId()) + "_" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem))) + "(dojo.byId(this.id).form, ${__position.count});}";
			// The suggest method selects prefix or partial matching; see
			// gValueOf_search_SetSuggestMethod.
			_suggestMethod = _targetitem.getTextsearchSuggestMethod();
			
			// A page size is only replaced by a positive configured value.
			if (_targetitem.getTextsearchSuggestPageSize() > 0) {
				_suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
			}
			
			String suggestItemName = label_id;
			
			// For example, action searchListBar, rolecontent name, roleid id and label foo give
			// searchListBar.do?action_GetJson=&targetname=name&idname=id&TEXTSEARCH_SUGGEST_ITEMNAME=foo&TEXTSEARCH_QMODE=index.
			// The match method is appended later.
			_search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME=" + suggestItemName + "&TEXTSEARCH_QMODE=index";
		}
		}
		
		
    	// A positive display size becomes an em width; for example, size 10 gives width: 10em;.
    	int _size = (ditem != null) ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0){
			style4size = "width: " + _size + "em;";
		}
		
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = (ditem != null) ? ditem.getStylePlace() : "";

		
		// The size width fills an empty style, or is prepended to a style that has no width of its
		// own. A style that already sets a width keeps it.
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		}
		else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
		 	style = style4size + style;
		}

		// The suggest path writes a QueryReadStore bound to the search URL and a FilteringSelect
		// that uses it as its store.
		if (_search_jsId != null){
			sb.append("<span").append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
			
			//jsId属性値
			sb.append(gAttrTag("jsId", _search_jsId));
			sb.append(gAttrTag("url", _search_url + gValueOf_search_SetSuggestMethod(_suggestMethod)));
			sb.append("></span>");
			
			sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
			
			sb.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
			sb.append(gAttrTag("required", "false"));
			// The widget id is the content name plus _displayed, while the posted name stays the
			// content name; gJavaScript_search and the doClear code look both up.
			sb.append(gAttrTag("id", label_content + label_content_displayed));
			sb.append(gAttrTag("name", label_content));
		
			//style属性値
			if (style != null && style.length() > 0
						&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) 
			) {
				sb.append(gAttrTag("style", style));
			}
			// maxlength のセット
			if (ditem.getMaxlength() > 0){
				// ditem is dereferenced here and below, so the suggest path needs a display item.
				sb.append(gAttrTag("maxLength", ditem.getMaxlength()));
			}
			
			
			sb.append(gAttrTag("autoComplete", "false"));


			/* enterKeyAction属性のセット */
			String enterKeyAction = ditem.getEnterKeyAction();
			if ( StringUtils.isNotBlank(enterKeyAction) ) {
				sb.append(gAttrTag("enterKeyAction", enterKeyAction));
			}

			
			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onBlur", _search_onBlur);
			scriptPropertyCreator.setProperty("onChange", _search_onChange);
			scriptPropertyCreator.setProperty("store", _search_jsId);
			scriptPropertyCreator.setProperty("searchAttr", "'" + _search_searchAttr + "'");
			
			
			// キャレット位置の移動の設定
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition) ) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}
			

			// The initial identity and content come from the row's page variables, escaped twice
			// with fn:escapeXml.
			scriptPropertyCreator.setProperty("identity", "'${fn:escapeXml(fn:escapeXml(" + StringUtil.convertXslVariableString(variableNameId)+ "))}'");
			scriptPropertyCreator.setProperty("content", "'${fn:escapeXml(fn:escapeXml(" + StringUtil.convertXslVariableString(variableNameContent)+ "))}'");
			sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			sb.append("/>").append(CR);
			
			//「最初から一覧表示を行うラジオボタン」を表示
			this.gValue_search_SetSuggestRadioButtons(sb, _search_jsId, _search_url, _suggestMethod);
			
		}
		else {
			// Without a suggest box, the content is a readonly text box (hidden when the role id
			// box is shown), filled from _<sname>Content.
			sb.append("<input");
			if (isDisplayRoleid){
				sb.append(gAttrTag("type", "hidden"));
			}
			else {
				sb.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
				sb.append(gAttrTag("type", "text"));
			}
			sb.append(gAttrTag("readonly", "readonly"));
			sb.append(gAttrTag("id", label_content));
			sb.append(gAttrTag("name", label_content));
			
			if (_size > 0) {
				sb.append(gAttrTag("size", Integer.toString(_size)));
			}
			// キャレット位置の移動
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition) ) {
				sb.append(gAttrTag("cursorPosition", cursorPosition));
			}
			
			sb.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));

			gEnterKeyAction(ditem, sb);

			//style属性値
			if (style != null && style.length() > 0
					&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) 
			) {
				sb.append(gAttrTag("style", style));
			}
			
			sb.append("/>");
		}
		
		
		String label = null;
		if (pitem != null){
			label = pitem.getLabel();
			if (label == null || label.length() == 0) {
				label = pitem.getName();
			}
			if (label == null || label.length() == 0){
				label = getName(ditem, pitem);
			}
		}
		
		// A search field needs an action name on the display item. Without one, an error is logged
		// and IllegalStateException aborts this item.
		String actionName = null;
		if (ditem != null){
			actionName = ditem.getAction();
		}
		if (actionName == null || actionName.length() == 0) {
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
			logger.error( rman.getValue("xsl.search.actionname.null", errobj) );
			throw new IllegalStateException();
		}

		//コントロール指定部分の表示部
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb);

		/* 検索ボタンを表示しない場合 */
		boolean isInvisible = false;
		// A hidden search button is still generated, but it is wrapped in c:if test false, so it
		// never renders.
		if (ditem.getActionbuttonvisible() == false) {
			sb.append("<c:if test=\"false\">");
			isInvisible = true;
		}
		
		// When gJavaScript_actionParam yields code, the window URL becomes actionName.do plus that
		// function's result for this row. The function is registered once per name.
		String functionName_actionParam = createJsFunctionName_actionParam(ditem);
		StringBuilder code = new StringBuilder();
		code.append("var actionName = '" + actionName + ".do'");
		
		String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
		if (StringUtils.isEmpty(js_code) == false){
			code.append(" + " + functionName_actionParam + "(this.valueNode.form, ");
			code.append("${__position.count}");
			code.append(")");
			if (jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam) == false){
				jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
			}
		}
		
		code.append("; ");
		code.append("openSearchWindow");
		// openSearchWindow receives the URL, a target key id_sname, the id and content element
		// names, the rolecontent, and the window size taken from the display item.
		code.append("(actionName, '" + id + "_" + sname + "', '");
		code.append(label_id + "', '");
		code.append(label_content + "', '");
		code.append(relation.getRolecontent() + "', ");

		code.append("{width: ");
		code.append( ditem.getSearchListWindowWidth() );
		code.append( ", height: ");
		code.append( ditem.getSearchListWindowHeight() );
		code.append( "});");

	    
		// The button is named btn_ plus the label id. Its label uses the common search key, or a
		// resource key created from the configured text.
		String itemId = "btn_" + label_id;
		String actionbuttonlabel = ((ditem != null) ? ditem.getActionbuttonlabel() : null);
		String actionbuttonlabel_key = null;
		if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
			actionbuttonlabel_key = "__jfc_common.search.link";
		} else {
			actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
			JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
		}

		String enterKeyAction = ((ditem != null) ? ditem.getEnterKeyAction() : null);
		
		// The button tag sits in a scriptlet try/catch, so a failure prints a stack trace instead
		// of breaking the page.
		sb.append("<% try { %>");
		sb.append("<tags:display_button ");
		sb.append("name=\"" ).append( itemId ).append( "\" " );
		sb.append("messageKey=\"" ).append( actionbuttonlabel_key ).append( "\" ");
		sb.append("type=\"button\" ");
		if ( StringUtils.isNotBlank(enterKeyAction) ) {
			sb.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
		}
		sb.append("onclick=\"" ).append( code.toString() ).append( "\" " ) ;
		sb.append(" iconClass=\"fas fa-search\" showLabel=\"false\"") ;
		
		sb.append( "/>" );
		sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
		if (isInvisible) {
			sb.append("</c:if>");
		}
		if ( isControlTypeReadOnly ){
			sb.append("</c:if>");
		}


		/** JavaScriptの登録 **/

		/* 検索ウィンドウを開く関数。共有する関数なので、すでに登録されていれば登録しない */
		String functionName = "openSearchWindow";
		// Shared helper functions are registered only once per page.
		if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false){
			jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
		}

		functionName = "getSearchListTarget";
		if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false){
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_getSearchListTarget());
		}

		// The search callback is named after the rolecontent and shared by every item with that
		// rolecontent; only the first registration creates it.
		functionName = createJsFunctionName_search(relation.getRolecontent());
		if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false){
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_search(id, vname, functionName, sitem));
		}
	
		// For search-with-check, code is inserted after AppendCodeMark that renames the id element
		// to an indexed name that includes the chosen value.
		if (isRelationTypeSearchAndCheck) {
			//検索・チェックの場合は処理を追記する
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName, this.appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}

		
		// One of two snippets is inserted after SubmitCodeMark for this label id. When
		// updateContent is used, it calls updateContent_searchWindow and returns; otherwise, when
		// no reload is needed, it simply returns. Either way the submit code for this element is
		// skipped.
		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
			//共通ロジックメソッド内の追記
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName, this.appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}else if( !this.needsReload(refmodel, sitem)) {
			// The function text is read back from jsman and re-registered with the snippet
			// inserted.
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName, this.appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
		}
		
		functionName = "updateContent_searchWindow";
		// This function is registered without a duplicate check whenever updateContent is used for
		// the item.
		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)){
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_updateContent_searchWindow(id, vname, functionName));
		}

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	
		sb.append("</div>");
	}

    /**
     * Static logger for the static suggest helpers below, which have no instance logger available.
     */
    private static Logger sLogger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

    // サジェストの検索方法(前方一致/部分一致)を切り替えるラジオボタンを出力する。
    public static void gValue_search_SetSuggestRadioButtons(StringBuilder buf, String searchJsId, String searchUrl,
            String suggestMethod) {
        // For example, with store id foo_bar_list this writes two radios named
        // suggest_type_foo_bar_list, with prefix checked. Each radio's onClick rewrites the
        // store's url with the matching TEXTSEARCH_SUGGEST_METHOD.
        sLogger.debug("suggestMethod:" + suggestMethod);
        // [分岐] 「select」指定の場合のみ出力する
        if ("select".equals(suggestMethod)) {
            // Each radio is followed by its message label and a line break, and one more line
            // break follows the pair.
            for (String method : new String[]{"prefix", "partial"}) {
                buf.append("<input type=\"radio\"");
                buf.append(" name=\"suggest_type_" + searchJsId + "\"");
                buf.append(" value=\"" + method + "\"");
                buf.append(" onClick=\"" + searchJsId + ".url='" + searchUrl + "&TEXTSEARCH_SUGGEST_METHOD=" + method
                        + "'\"");
                // 初期状態では前方一致を選択済とする
                if ("prefix".equals(method)) {
                    buf.append(" checked ");
                }
                buf.append("/>");
                buf.append("<fmt:message");
                buf.append(" key=\"__jfc_common.textsearch.suggest.method." + method + "\"/>");
                buf.append(ISourceVariable.CR);
            }
            buf.append(ISourceVariable.CR);
        }
    }

    // サジェストの検索方法を表すURLパラメータを返す。(部分一致以外は前方一致)
    public static String gValueOf_search_SetSuggestMethod(String suggestMethod) {
        sLogger.debug("suggestMethod:" + suggestMethod);
        // Any value other than partial, including null, select and prefix, maps to prefix.
        if ("partial".equals(suggestMethod)) {
            return "&TEXTSEARCH_SUGGEST_METHOD=partial";
        }
        return "&TEXTSEARCH_SUGGEST_METHOD=prefix";
    }

    protected void gValueOf_search_clear(StringBuilder buf, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, String label_name, String label_content) {
        // Items without a relation, such as a plain key, get no clear button and no function.
        Relation relation = AppSchemaUtil.getRelation(sitem);
        // このフィールドに該当するRelationが存在しない場合: 想定としてはid(pkey)など
        if (relation == null) return;

        String type = getRelationType(ditem, relation);
        // [分岐] 取得したRelationが「ref」の時
        if ("ref".equals(type)) {
            // For ref, the far side's type is used; rel must not be null here.
            Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            // 「ref」参照関係の相手側のタイプを利用する
            type = rel.getType();
        }
        // この「onClick」イベントでは、「check」というチェックボックスを指すタイプはない。
        // [分岐] タイプは「check」チェックボックス
        if ("check".equals(type)) type = "checkbox";

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) {
            // Without an id the match target is used to build the controlType test below.
            id = getMatchTarget();
        }
        // モデル項目を表現する「name」属性を作成
        String name = convertJavaVariableString(createSelectName(ditem, sitem));

        boolean readOnlyFlag = false;
        // [分岐] 親階層を考慮して利用可能な「readonly」なコントロールが定義されている
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        // [分岐] 論理項目を表現しているコントロールが「readonly」である
        if (control != null) {
            // A readonly control on pitem wraps the button in a runtime test that the first
            // value's controlType is not readonly.
            readOnlyFlag = true;
        }
        // [分岐] 該当する論理項目を表現しているコントロールが「readonly」である場合は、「readonly」以外の時のみ出力する。
        if (readOnlyFlag) {
            buf.append("<c:if test=\"${");
            buf.append(convertELId(id) + ".");
            buf.append(convertELProperty(name));
            buf.append("[0].controlType != 'readonly'}\">");
        }

        String rkey = null;
        boolean useDefaultImage = false;

        // __jfc_clearicon selects the icon-only button; a custom label gets its own resource key;
        // an empty or null label uses the common clear label.
        String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
        // [分岐] 標準の指定があるか
        if ("__jfc_clearicon".equals(clearbuttonlabel)) {
            useDefaultImage = true;
        } else {
            // [分岐] 利用者が定義した定数値
            if (clearbuttonlabel != null && clearbuttonlabel.length() != 0) {
                rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
                JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
            } else {
                rkey = "__jfc_common.link.button.clear";
            }
        }

        // 「Clear」ボタンを押下したときに、表示(検索)される前に利用するTooltipsメッセージを出力する。
        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), buf);

        // 属性「id」「name」の指定値を作成
        final String _name;
        if (ditem != null) _name = ditem.getName();
        else _name = sitem.getName();

        // The button id is btnClear_ plus the name attribute, passed through addSpecialIdentifier.
        String idValue = addSpecialIdentifier("btnClear_" + AppSchemaUtil.createNameAttribute(project, _name, pmodel, true));

        buf.append("<button");
        buf.append(gAttrTag("id", idValue));
        buf.append(gAttrTag("name", idValue));
        buf.append(gAttrTag("type", "button"));

        String thisForm = "this.valueNode.form";
        buf.append(gAttrTag("data-dojo-type", "wagby/Button"));

        // 一覧画面のFormにイベント処理関数を出力すると、一覧画面の数分のイベント処理関数が多重に出力されてしまう。
        // そのため、画面(同一Form)に1回のみ生成することを保証できる識別子(関数名)を利用しなければならない。
        StringBuilder functionName = new StringBuilder();
        // One doClear function serves each store model and item. For example, model order and item
        // customer give doClearOrder_Customer after capFirst; every row calls it with its own
        // position.
        functionName.append("doClear").append(JavaSourceGenerator.capFirst(smodel.getId())).append("_").append(JavaSourceGenerator.capFirst(name));
        buf.append(gAttrTag("onClick"));
        // onClick first empties the input named label_name. It then calls doClear for this row,
        // reloads if needed, and submits when the item's onChange mentions submit.
        buf.append("dojo.byId('").append(label_name).append("').value='';");
        buf.append(functionName.toString()).append("(").append(thisForm).append(", ${__position.count});");

        final Model refmodel = getRefModel();
        if (needsReload(refmodel, sitem)) {
            gReloadJavaScriptCode3(buf, thisForm);
        }
        // onChangeに「submit」の指定がある場合は、フォームを送信する。
        final String code = ditem != null ? ditem.getOnChange() : "";
        if (StringUtils.isNotBlank(code)) {
            if (StringUtils.contains(code, "submit")) {
                buf.append(thisForm).append(".submit();");
            }
        }

        buf.append("\"");
        if (useDefaultImage) {
            buf.append(gAttrTag("class", "btnClear"));
            buf.append(gAttrTag("iconClass", "clearButtonIcon"));
            buf.append(gAttrTag("showLabel", "false"));
        }
        // tabIndex -1 keeps the clear button out of keyboard tab order.
        buf.append(" tabIndex=\"-1\"");
        buf.append(">");

        if (!useDefaultImage) {
            buf.append(createRValueStatement(rkey));
        }
        buf.append("</button>");
        buf.append("</span>");

        if (readOnlyFlag) {
            buf.append("</c:if>");
        }

        // もし、同じ関数名を持つイベント処理関数を重複定義しないようにする。
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName.toString())) {
            // 参照の関係
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
            // The name attributes of ref-related items go into refList, so doClear also empties
            // their shown text and input values.
            List<String> refList = null;
            if (refitems != null) {
                refList = new ArrayList<String>();
                for (int k = 0; k < refitems.length; k++) {
                    final String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                    refList.add(_ref_labelid);
                }
            }
            // The doClear function is registered only for the first row that reaches here; later
            // rows reuse it by name.
            String jsCode = gJavaScript_doClear(label_name, type, functionName.toString(), label_content, refList);
            jsman.addJavaScriptDoClearFunctionCode(label_name, functionName.toString(), jsCode);
        }
    }

    protected void gValueOf_combo_readonly(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        // Readonly list: for each chosen entry the content is shown, and a hidden input posts its
        // id and composite key parts under labelid. The loop variable is named after sname itself.
        String sname = createSelectName(ditem, sitem);

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) {
            id = getMatchTarget();
        }
        String _name;
        if (ditem != null)
            _name = ditem.getName();
        else
            _name = pitem.getName();
        // labelid is the name both the wrapper and the hidden inputs use.
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        // <div id="content_<labelid>" name="<labelid>">
        buf.append("<div");
        // [分岐] 項目変数名に子階層情報の指定がない場合のみ「id」属性を出力する
        if (!AppSchemaUtil.hasChildPart(sname))
            buf.append(gAttrTag("id", "content_" + labelid));
        // The id attribute is written only when sname has no child part, so child items in a
        // container do not repeat one id on every row.
        buf.append(gAttrTag("name", labelid)).append(">");

        buf.append("<c:forEach var=\"").append(sname).append("\" items=\"${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}\">");

        // The loop variable carries the select name, so the EL expressions below use it as the
        // entry.
        buf.append("<c:if test=\"${").append(sname).append(".choose == true}\">");
        // 画面に値として表示するのはcontent。バインディングに使う値はid。
        buf.append("<c:out value=\"${").append(sname).append(".content}\"/>");

        // バインディングするための独自の要素をすぐ後ろに出力する
        buf.append("<input").append(gAttrTag("type", "hidden")).append(gAttrTag("name", labelid)).append(gAttrTag("value"))
                .append("<c:out value=\"${").append(sname).append(".id").append("}");
        // 複合キーの追加をサーバプログラムに伝えるための情報を追加する。
        JspBodyGenerator_show.gAppendCompositeKeyParameterInOnePart(sitem, buf, project, sname);
        // The composite key parts are appended inside the same value attribute as the id.
        buf.append("\"/>\"").append("/>");

        buf.append("</c:if>");

        buf.append("</c:forEach>");
        buf.append("</div>");
    }

    @Override
    protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
    	// [分岐] ITEMタグに「type」属性の指定があるか(存在)
        String type = ditem != null ? ditem.getType() : "";
        // [分岐] 「readonly」属性の有無確認
        boolean isReadOnlyFlag = false;
        // The readonly display type wins; otherwise the readonly attribute decides, and a null
        // display item stays editable.
        if ("readonly".equals(type)) {
            isReadOnlyFlag = true;
        } else if (ditem != null) {
        	isReadOnlyFlag = ditem.getReadonly();
        }

        // buf holds the item markup; the debug comment goes straight to sb.
        StringBuilder buf = new StringBuilder();

        // [分岐] 「readonly」の有無確認
        if (isReadOnlyFlag) {
        	// [分岐] 「readonly属性」の確認
        	if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
        		// 「readonly属性」が全ての画面に対する指定でなければ、「readonly属性」の場合のタグと、「readonly属性」以外のタグとを出力して条件で切り替える。
        		if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
                }
        		gValueOf_dualinput_readonly_insert_update(buf, ditem, sitem, pitem, id, type, isChildFlag);
        	} else {
                // 「readonly」で指定された場合は、読み取り専用として表示する。
                if (tplman == null) {
                    sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
                }
                gValueOf_dualinput_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
            }
        } else {
            if (tplman == null) {
                sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
            }
            gValueOf_dualinput_editable(buf, ditem, sitem, pitem, id, type, isReadOnlyFlag);
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }
    /**
     * The when branch is the readonly dualinput; the otherwise branch is the editable pair.
     */
    private void gValueOf_dualinput_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String type, boolean isChildFlag) {
    	buf.append("<c:choose>");

    	// 「readonly属性」の場合
    	buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");
    	gValueOf_dualinput_readonly(buf, ditem, sitem, pitem, id, isChildFlag);
    	buf.append("</c:when>");

    	// 「readonly属性」でない場合
        buf.append("<c:otherwise>");
    	gValueOf_dualinput_editable(buf, ditem, sitem, pitem, id, type, false);
        buf.append("</c:otherwise>");

        buf.append("</c:choose>");
    }
    /**
     * Writes a select of options followed by a text input holding the first entry's content. Both
     * are named labelid, so the select and the text box post under one name.
     */
    private void gValueOf_dualinput_editable(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String type, boolean isReadOnlyFlag) {
    	final String sname = createSelectName(ditem, sitem);

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) id = getMatchTarget();

        // 要素の「name」属性値を作成。
        final String _name;
        if (ditem != null) _name = ditem.getName();
        else _name = pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        /* DualInput 親階層 */
        // <select
        // name="<labelid>"
        // onChange="<<<<--onChangeの各指定値-->>>>">
        final boolean isControlTypeReadOnly;
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem item = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(item);
        }
        // A readonly control wraps the select in a c:if, which is closed right after it.
        isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, buf);

        buf.append("<select");
        buf.append(gAttrTag("name", labelid));

        // The select's onChange is the item handler, followed by a reload when the item triggers
        // one; with neither, no attribute is written.
        StringBuilder code = new StringBuilder();
        code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        if (needsReload(smodel, sitem)) gReloadJavaScriptCode(code, "this.valueNode.form");
        if (code.length() > 0) {
            buf.append(gAttrTag("onChange", code.toString()));
        }
        buf.append(">");
        buf.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        buf.append(convertELId(id) + ".");
        buf.append(convertELProperty(sname));
        buf.append("}\">");
        buf.append("<option ");

        // <c:out value="${c.id}"/>
        buf.append("value=\"<c:out value=\"${c.id}\"/>\" ");
        // <c:if test="${c.choose=='true'}">selected="selected"</c:if>
        buf.append("<c:if test=\"${c.choose == 'true'}\">");
        buf.append("selected=\"selected\"");
        buf.append("</c:if>");

        buf.append("><c:out value=\"${c.content}\"/>");
        buf.append("</option>");
        buf.append("</c:forEach>");
        buf.append("</select>");
        if (isControlTypeReadOnly) {
            buf.append("</c:if>");
        }

        boolean isOutputFieldClass = true;
        int _size = ditem != null ? ditem.getSize() : 0;
        // [分岐] 表示項目での表示サイズの指定値の有無
        if (_size > 0) {
            // 「<div>」タグの「class」属性をセットしない。
            isOutputFieldClass = false;
        }
        // The field class is computed for the first entry, sname[0].
        jspgen_ditem.gOutputInputFieldClass(buf, id, sname + "[0]", isOutputFieldClass);

        buf.append("<input");
        // pkey, url, email and zipcode become text and password:hide becomes password; any other
        // type is used as given, so file stays file.
        String _type;
        if ("pkey".equals(type)) {
        	_type = "text";
        } else if ("url".equals(type)) {
        	_type = "text";
        } else if ("email".equals(type)) {
            _type = "text";
        } else if ("zipcode".equals(type)) {
            _type = "text";
        } else if ("pkey".equals(type)) {
            _type = "text";
        } else if ("password:hide".equals(type)) {
            _type = "password";
        } else {
            _type = type;
        }
        buf.append(gAttrTag("type", _type));
        buf.append(gAttrTag("name", labelid));

        buf.append(gAttrTag("class", "${__class}"));
        if (_size > 0) {
            buf.append(gAttrTag("size", Integer.toString(_size)));
        }

        // [分岐] ITEMタグの「autocomplete」属性の指定有無確認
        final boolean isAutocompleteFlag;
        isAutocompleteFlag = (ditem != null) ? ditem.getAutocomplete() : false;
        if (!isAutocompleteFlag) {
            buf.append(gAttrTag("autocomplete", "off"));
        }

        // gAppendControl receives isReadOnlyFlag and control for the text input.
        jspgen_ditem.gAppendControl(isReadOnlyFlag, false, id, sname, pitem, control, true, buf);

        // File inputs get no value attribute; they get the parent's file output after the tag
        // instead.
        if (!("file".equals(type))) {
            buf.append(" value=\"<c:out value=\"${");
            buf.append(convertELId(id) + ".");
            buf.append(convertELProperty(sname));
            buf.append("[0].content}\"/>\"");
        }

        // [分岐] onChangeイベントの指定有無を確認
        StringBuilder changeCode = new StringBuilder();
        // The text input gets the same onChange as the select.
        changeCode.append(jspgen_ditem.gSetOnChangeEvent(ditem));
        if (needsReload(smodel, sitem)) gReloadJavaScriptCode(changeCode, "this.valueNode.form");
        if (changeCode.length() > 0) {
            buf.append(gAttrTag("onChange", changeCode.toString()));
        }

        // IME style
        jspgen_ditem.gIMEStyle(ditem, buf);

        // Enterキー押下時の動作
        gEnterKeyAction(ditem, buf);
        buf.append("/>");

        if ("file".equals(type)) {
            super.gValueOf(buf, ditem, sitem, pitem, id);
        }
    }

    /**
     * Shows a disabled text box with the first entry's id, plus a hidden input carrying the same
     * id under labelid. The hidden input is needed because disabled inputs are not submitted with
     * the form.
     */
    protected void gValueOf_dualinput_readonly(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
    	final String sname = createSelectName(ditem, sitem);

        // 画面のFormに表示している情報に対する識別子(FormのID)
        if (id == null) id = getMatchTarget();

        // 要素の「name」属性値を作成。
        final String _name;
        if (ditem != null) _name = ditem.getName();
        else _name = pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

        boolean isOutputFieldClass = true;
        int _size = ditem != null ? ditem.getSize() : 0;
        // [分岐] 表示項目での表示サイズの指定値の有無
        if (_size > 0) {
            // 「<div>」タグの「class」属性をセットしない。
            isOutputFieldClass = false;
        }
        jspgen_ditem.gOutputInputFieldClass(buf, id, sname, isOutputFieldClass);
        // The disabled box shows the id of the first entry, not its content.
        buf.append("<input")
           .append(gAttrTag("type", "text"))
           .append(gAttrTag("disabled", "true"))
           .append("name=\"").append(labelid).append("\"")
           .append(gAttrTag("class", "${__class}"));
        if (_size > 0) {
            buf.append(gAttrTag("size", Integer.toString(_size)));
        }
        buf.append(" value=\"<c:out value=\"${").append(convertELId(id) + ".").append(convertELProperty(sname)).append("[0].id}\"/>\" ")
           .append("/>");
        buf.append("<input")
           .append(gAttrTag("type", "hidden"))
           .append("name=\"").append(labelid).append("\"")
             .append("value=\"<c:out value=\"${").append(convertELId(id) + ".").append(convertELProperty(sname)).append("[0].id}\"/>\" ")
             .append("/>");
    }

    @Override
    protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer) {
    	// [分岐] ITEMタグに「type」属性の指定があるか(存在)
        final String type = ditem != null ? ditem.getType() : "";
        // [分岐] 「readonly」属性の有無確認
        boolean isReadOnlyFlag = false;
        // The readonly display type wins; otherwise the readonly attribute decides.
        if ("readonly".equals(type)) {
            isReadOnlyFlag = true;
        } else if (ditem != null) {
        	isReadOnlyFlag = ditem.getReadonly();
        }

        if (tplman == null) {
            // 出力メッセージ:選択のヘッダコメント
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }

        // buf holds the item markup; the debug comment goes straight to sb.
        StringBuilder buf = new StringBuilder();

    	// [分岐] 「readonly」の有無確認
    	if (isReadOnlyFlag) {
    		if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
    			// 「readonly属性」が全ての画面に対する指定でなければ、「readonly属性」の場合のタグと、「readonly属性」以外のタグとを出力して条件で切り替える。
    		    gValueOf_check_readonly_insert_update(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
    	    } else {
    	        gValueOf_check_readonly(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
    	    }
    	} else {
    		gValueOf_check_editable(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
    	}

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), buf);
            sb.append(buf.toString());
        } else {
            insertWagbyCommentInTemplate(buf);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), buf.toString());
        }
    }
    
    /**
     * The when branch shows the image list for the readonlytype update types; the otherwise branch
     * shows the checkboxes.
     */
    private void gValueOf_check_readonly_insert_update(StringBuilder buf, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer) {
    	buf.append("<c:choose>");

    	// 「readonly属性」の場合
    	buf.append("<c:when test=\"${");
        gOutputReadonlytypeCondition(buf, ditem);
        buf.append("}\">");
        gValueOf_check_readonly(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
        buf.append("</c:when>");

    	// 「readonly属性」でない場合
        buf.append("<c:otherwise>");
        gValueOf_check_editable(buf, ditem, sitem, pitem, id, isChildFlag, imageContainer);
        buf.append("</c:otherwise>");

        buf.append("</c:choose>");
    }

	/**
	 * ディスプレイアイテムに、ステータス：編集可かつtypeが'check'の値を表示する場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem ディスプレイアイテムアクセッサ
	 * @param sitem モデルの項目アクセッサ
	 * @param pitem ディスプレイを包含している部品の項目アクセッサ
	 * @param id HTMLフォームのID値
	 * @param isChildFlag 子部品の出力の真偽値
	 */
	private void gValueOf_check_editable(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer)
	{
		// Checkboxes are laid out as a table with two cells: the first holds an optional clear
		// button, the second holds a choose between the image list for non-editable rows and one
		// CheckBox per option.
		String sname = createSelectName(ditem, sitem);

		if(id == null)
			id = getMatchTarget();

		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		/*
		 * 参照として、代理キーが自己を参照にしていないかのチェックのための情報
		 */
		Model refmodel = getRefModel();
		// An error is logged when an item in the referenced model has a relation restricted by
		// this check item, which this screen does not support.
		if(refmodel != null)
		{
			String[] ret = getRefbuttonName(refmodel, pitem);
			if(ret != null)
			{
				String targetname = ret[1];
				if(targetname != null)
				{
					Object[] o = { pmodel.getIdref(), targetname, pitem.getName() };
					logger.error(rman.getValue("jsp.notsupport.rendo.check", o));
				}
			}
		}

		/* 枠部分の出力 */
		//セレクト要素の周りにdivタグで囲う。
		String labelid_header = AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel);
		// The outer div id comes from the header name of pitem, passed through
		// addSpecialIdentifier.
		sb.append("<div id=\"" + addSpecialIdentifier(labelid_header) + "\"");
		sb.append(" style=\"display: table;\">");
		sb.append("<div style=\"display: table-cell; vertical-align: middle;\">");

		if(isRule_clear(ditem, pitem, sitem))
		{
			// The clear button appears only for editable rows that have at least one option.
			sb.append("<c:if test=\"${item.jfceditable ").append("&& ").append("fn:length(")
			  .append(id).append(".").append(convertELProperty(sname)).append(") > 0").append("}\">");
			gValueOf_radio_clear(sb, ditem, pitem, sitem, id);
			sb.append("</c:if>");
		}
		sb.append("</div>");

		sb.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

		Control control = null;
		if(AppSchemaUtil.hasChildPart(pitem.getName()) == true)
		{
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly( container );
		}
		String style;
		String stylePlace;
		// A readonly control may open a choose, whose otherwise branch is filled after the
		// checkboxes.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb);

		sb.append("<c:choose>");
		// Non-editable rows use the same image list as readonly checkboxes.
		sb.append("<c:when test=\"${").append("!item.jfceditable").append("}\">");
		gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		sb.append("</c:when>");

		sb.append("<c:otherwise>");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${").append(convertELId(id)).append(".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");
			
		sb.append("<label for=\"").append(labelid).append("\">");
		// The span class defaults to plain when the hook returns null.
		if(getSpanClassForCheckItem() != null)
		{
			sb.append("<span class=\"").append(getSpanClassForCheckItem()).append("\"");
		}else{
			sb.append("<span class=\"plain\"");
		}

		style = null;
		// Style is computed only when stylePlace is empty, centerfield or all, and is applied to
		// both the span and the input; ditem is dereferenced here.
		stylePlace = ditem.getStylePlace();
		if( StringUtils.isEmpty(stylePlace) ||
				"centerfield".equals(stylePlace) ||
				"all".equals(stylePlace) )
		{
			style = createStyle(pmodel, ditem, getActionType());
		}
		if(StringUtils.isNotBlank(style))
		{
			sb.append(" style=\"").append(style).append("\"");
		}

		sb.append(">");

		StringBuilder inputSb = new StringBuilder();

		inputSb.append("<input");
		inputSb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
		inputSb.append(gAttrTag("type", "checkbox"));
		inputSb.append(gAttrTag("name", labelid));
		inputSb.append(gAttrTag("id", labelid));

		if(StringUtils.isNotBlank(style))
		{
			inputSb.append(gAttrTag("style", style));
		}

		/*
		 * JavascriptプロパティをHTML要素に一括して作成する。(onChange)
		 */
		StringBuilder code = new StringBuilder();
		code.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));

		/* 「選択項目が変更された場合、処理を行う」を「する」の場合、JavaScriptのコードを設定する */
		if(needsReloadByRestrictparam(smodel, sitem) == true)
		{
			// A restrictparam reload uses this.focusNode.form. When no reload applies and
			// updateContent is used, the relation-values call is appended instead.
			gReloadJavaScriptCode(code, "this.focusNode.form");
		}else{
			if(AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, smodel, sitem) == true)
				jsman.gGetRelationValuesCode(code);
		}

		ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
		scriptPropertyCreator.setProperty("onChange", code.toString());
		scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
		scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
		
		inputSb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

		// The value is the option id followed by any composite key parts.
		inputSb.append(" value=\"<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, inputSb);
		inputSb.append("\" ");

		// Options whose choose is 'true' start checked.
		inputSb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
		inputSb.append(gAttrTag("checked", "checked"));
		inputSb.append("</c:if>");
		inputSb.append("/>");
		inputSb.append("<c:out value=\"${c.content}\"/>");

		sb.append(inputSb);

		sb.append("</span>");
		sb.append("</label>");

		// A line break follows every size-th checkbox. A columnsize of 0 or a null ditem defaults
		// to 4; for example, 10 options break after 4 and 8.
		int size = ditem != null ? ditem.getColumnsize() : 0;
		if(size == 0)
			size = 4;//brタグを出力するためにデフォルトで4とする

		sb.append("<c:if test=\"${").append("__pos.count").append(" % ");
		sb.append(size);
		sb.append(" == 0}\">");
		sb.append("<br/>");
		sb.append("</c:if>");

		sb.append("</c:forEach>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		// The readonly-control otherwise branch repeats the image list.
		if(isControlTypeReadOnly == true){
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			gValueOf_check_readonly(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
		}
		sb.append("</div>");
		sb.append("</div>");

		//追加のタグの付与
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
	}

	/**
	 * ディスプレイアイテムに、ステータス：読み取りかつtypeが'check'または、'readonly'の値を表示する場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem ディスプレイアイテムアクセッサ
	 * @param sitem モデルの項目アクセッサ
	 * @param pitem ディスプレイを包含している部品の項目アクセッサ
	 * @param id HTMLフォームのID値
	 * @param isChildFlag 子部品呼び出しがしの真偽値
	 */
	private void gValueOf_check_readonly(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag, JspBodyGenerator_show.ImageContainer imageContainer)
	{
		// Draws each option with a yes or no image and its content. Only chosen options post their
		// id through a hidden input.
		String sname = createSelectName(ditem, sitem);
		if(id == null)
			id = getMatchTarget();

		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		/*
		 * 閉包表担当版
		 */
		boolean isClosureTable = isClosureTable();
		// isClosureTable returns true in this class, so the images are laid out in table cells.
		if(isClosureTable)
		{
			sb.append("<table style=\"border-spacing:0px\">");
			sb.append("<tr>");
		}

		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${").append(convertELId(id)).append(".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");

		// Options with empty content are skipped entirely.
		sb.append("<c:if test=\"${").append("fn:length(c.content)").append(" > 0}\">");

		if(isClosureTable)
		{
			sb.append("<td style=\"");
			if(ditem.getNowrap())
			{
				sb.append("white-space: nowrap; word-wrap: normal;");
			}
			sb.append(" border: 0px;\">");
		}

		sb.append("<span class=\"plain\" style=\"padding-right:16px;\">");
		sb.append("<c:choose>");
		// A chosen option gets a hidden input with its id plus the yes image; an unchosen one gets
		// only the no image, so only checked ids are posted.
		sb.append("<c:when test=\"${c.choose == 'true'}\">");

		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", labelid));
		sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
		sb.append("/>");

		sb.append("<img");
		sb.append(gAttrTag("src", imageContainer.getYesImage()));
		sb.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;"));
		sb.append("/>");

		sb.append("</c:when>");
		sb.append("<c:otherwise>");

		sb.append("<img");
		sb.append(gAttrTag("src", imageContainer.getNoImage()));
		sb.append(gAttrTag("style", "vertical-align: middle; padding-right: 2px;"));
		sb.append("/>");

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		sb.append("<c:out value=\"${c.content}\"/>");

		sb.append("</span>");

		if(isClosureTable)
		{
			sb.append("</td>");
		}

		int size = ditem != null ? ditem.getColumnsize() : 0;
		if(size == 0)
			size = 4;

		// Every size-th option closes and reopens the table row. The tags are written through
		// c:out with escapeXml false, so they come out as raw markup. A columnsize of 0 defaults
		// to 4.
		if(isClosureTable)
		{
			sb.append("<c:if test=\"${").append("__pos.count").append(" % ");
			sb.append(size);
			sb.append(" == 0}\">");
			sb.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
			sb.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
			sb.append("</c:if>");
		}

		sb.append("</c:if>");
		sb.append("</c:forEach>");

		if(isClosureTable)
		{
			sb.append("</tr>");
			sb.append("</table>");
		}

	}

	/**
	 * 更新一覧サポート <br/>
	 * ディスプレイアイテムに、ステータス：編集可または読み取りかつtypeが'radio'の値を表示する場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem [IN] ディスプレイアイテムアクセッサ
	 * @param sitem [IN] モデルの項目アクセッサ
	 * @param pitem [IN] ディスプレイを包含している部品の項目アクセッサ
	 * @param id [IN] HTMLフォームのID値
	 * @param isChildFlag [IN] 子部品呼び出し経由かどうかの真偽値
	 */
	@Override
	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag)
	{
		// A null display item gives the empty type and is never readonly.
		String type = ditem != null ? ditem.getType() : "";

		boolean isReadOnlyFlag = false;

		if("readonly".equals(type) == true || (ditem != null && ditem.getReadonly()))
			isReadOnlyFlag = true;

		//テンプレートで利用するまで文字列をためておく
		StringBuilder itemSb = new StringBuilder();

		// A readonly radio uses the runtime switch when readonly covers only some update types,
		// and the combo readonly list when it covers all.
		if(isReadOnlyFlag)
		{
			if(AppSchemaUtil.isAllReadonlytype(ditem) == false)
			{
				if(tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));

				//すべて'readonly'でない場合、'readonly'でない要素を表示する。
				gValueOf_radio_readonly_insert_update(itemSb, ditem, sitem, pitem, id, isChildFlag);
			}
			else
			{
				if(tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));

				gValueOf_combo_readonly(itemSb, ditem, sitem, pitem, id, isChildFlag);
			}
		}else{
			if(tplman == null)
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));

			gValueOf_radio_editable(itemSb, ditem, sitem, pitem, id);
		}

		if(tplman == null){
			insertWagbyBlockTag(getMatchTarget()+"."+getName(ditem, pitem), itemSb);
			sb.append(itemSb.toString());
		}else{
			insertWagbyCommentInTemplate(itemSb);
			tplman.addContent(getMatchTarget()+"."+getName(ditem, pitem), itemSb.toString());
		}
	}

	/**
	 * ディスプレイアイテムに、種類：ラジオボタンで、ステータス：読み取り属性でありかつ、typeがreadonly以外のモノが含まれる場合に、出力担当クラスです。
	 *
	 * @param sb [IN/OUT] XSL を生成する StringBuilder オブジェクト
	 * @param ditem [IN]ディスプレイアイテムアクセッサ
	 * @param sitem [IN]モデルの項目アクセッサ
	 * @param pitem [IN]ディスプレイを包含している部品の項目アクセッサ
	 * @param id [IN]HTMLフォームのID値
	 * @param isChildFlag [IN] 子部品呼び出し経由かどうかの判定
	 */
	private void gValueOf_radio_readonly_insert_update(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id, boolean isChildFlag)
	{
		// The when branch shows the readonly list; the otherwise branch shows the radio buttons.
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${");

		/* readonly要素が存在するかどうかを判断する条件を出力する。 */
		gOutputReadonlytypeCondition(sb, ditem);

		sb.append("}\">");
		gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		gValueOf_radio_editable(sb, ditem, sitem, pitem, id);
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		return;
	}

	/**
	 * ディスプレイアイテムに、種類：ラジオボタンで、ステータス：編集可でありかつ、typeがreadonly以外のモノが含まれる場合に、出力担当クラスです。
	 *
	 * @param sb XSL を生成する StringBuilder オブジェクト
	 * @param ditem ディスプレイアイテムアクセッサ
	 * @param sitem モデルの項目アクセッサ
	 * @param pitem ディスプレイを包含している部品の項目アクセッサ
	 * @param id HTMLフォームのID値
	 */
	private void gValueOf_radio_editable(StringBuilder sb, Displayitem ditem, Modelitem sitem,
			Modelitem pitem, String id)
	{
		// Lays out the radios like the checkboxes: a clear cell, then a choose between plain text
		// for non-editable rows, text plus hidden key for existing key rows, and the radios from
		// jspgen_update for everything else.
		String sname = createSelectName(ditem, sitem);
		String _name = ditem != null ? ditem.getName() : pitem.getName();

		/*
		 * name属性の値を決定するためのもの
		 */
		String labelid_use_index = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		// labelid_use_index is the header name plus [<escaped id>]/@id in converted form, which
		// gives each radio value its own name.
		labelid_use_index += convertJavaVariableString("[");
		labelid_use_index += "${fn:escapeXml(c.id)}";
		labelid_use_index += convertJavaVariableString("]/@id");

		String targetname = null;
		Model refmodel = getRefModel();
		if(refmodel != null)
		{
			String[] ret = getRefbuttonName(refmodel, pitem);
			if(ret != null)
				targetname = ret[1];
		}

		/*
		 * 複合キーの場合を想定して隣の値も同時に取得する。
		 */
		boolean isPrimaryKey = false;

		// Primary-key status comes from the store model.
		if(sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()))
			isPrimaryKey = true;
		sb.append("<div id=\"" + addSpecialIdentifier(AppSchemaUtil.createNameAttribute_header(pitem.getName(), pmodel)) + "\"");
		sb.append(" style=\"display: table;\">");
		sb.append("<div style=\"display: table-cell; vertical-align: middle;\">");

		// The clear button appears only for editable rows that have options.
		if(isRule_clear(ditem, pitem, sitem)) {
			sb.append("<c:if test=\"${item.jfceditable ").append("&& ").append("fn:length(")
			  .append(id).append(".").append(convertELProperty(sname)).append(") > 0").append("}\">");
			gValueOf_radio_clear(sb, ditem, pitem, sitem, id);
			sb.append("</c:if>");
		}
		sb.append("</div>");

		sb.append("<div style=\"display: table-cell; vertical-align: middle; white-space: nowrap; word-wrap: normal;\">");

		sb.append("<c:choose>");//非編集可
		sb.append("<c:when test=\"${item.jfceditable == false}\">");

		// Non-editable rows print the chosen content; if iteration throws, the first element's
		// content is printed.
		sb.append("<c:catch var=\"exception\">");

		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${");
		sb.append(id + ".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");

		sb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
		sb.append("<c:out value=\"${c.content}\"/>");
		sb.append("</c:if>");
		sb.append("</c:forEach>");
		sb.append("</c:catch>");

		sb.append("<c:if test=\"${exception != null").append("}\">");
		sb.append("<c:out value=\"${");
		sb.append(id + ".");
		sb.append(convertELProperty(sname));
		sb.append("[0].content}\"/>");
		sb.append("</c:if>");

		sb.append("</c:when>");

		if(isPrimaryKey == true)
		{
			List<String> complexKeyList = null;//複合キー用のリスト
			Relation pkey_rel;//関連アクセッサ
			PrimaryKey[] r_pkeys;//参照先代理キー配列
			pkey_rel = AppSchemaUtil.getRelation(sitem);
			if(pkey_rel != null)
			{
				 r_pkeys = AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
				 if(r_pkeys != null && r_pkeys.length > 1)
				 {
					 complexKeyList = new ArrayList<String>();
					 for(int k = 1; k < r_pkeys.length; k++)
					 {
						 complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					 }
				 }
			}

			// Existing rows store the chosen id and composite parts in __<id>_<sname> and post
			// that variable in a hidden input.
			sb.append("<c:when test=\"${item.jfcupdatetype != 'insert'").append(" && ");
			sb.append("item.jfcupdatetype != 'copy'").append(" && ");
			sb.append("__jfc_updateList_mode != 'copy'}\">");

			sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");

			sb.append(convertELId(id) + ".");
			sb.append(convertELProperty(sname));
			sb.append("}\">");

			sb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
			sb.append("<c:out value=\"${c.content}\"/>");


			sb.append("<c:set");
			sb.append(" var=\"");
			sb.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
			sb.append("\" ");
			sb.append("value=\"${c.id}");

			if(complexKeyList != null)
			{
				for(String r_pkey : complexKeyList)
				{
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append("${c.");
					sb.append(convertELProperty(r_pkey));
					sb.append("}");
				}
			}
			sb.append("\"");
			sb.append("/>");
			sb.append("</c:if>");

			sb.append("</c:forEach>");

			sb.append("<input");
			sb.append(" type=\"hidden\" ");
			sb.append("name=\"").append(labelid).append("\" ");
			sb.append("value=\"${");
			sb.append("__").append(convertELId(id)).append("_").append(convertELProperty(sname));
			sb.append("}\"/>");

			sb.append("</c:when>");
		}

		sb.append("<c:otherwise>");

		Control control = null;
		if(AppSchemaUtil.hasChildPart(pitem.getName()) == true)
		{
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly( container );
		}
		// A readonly control may open a choose, whose otherwise branch is filled after the radios.
		boolean isControlTypeReadOnly_choose = jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb);

		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb.append(id + ".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");

		// A span is opened when a radio span class is configured or when a style applies; the
		// style attribute is added whenever it applies.
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();
		boolean isOutputSpan = false;
		if(getSpanClassForRadioItem() != null)
		{
			sb.append("<span class=\"" + getSpanClassForRadioItem() + "\"");
			isOutputSpan = true;
		}
		else if( style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) )
		{
			sb.append("<span");
			isOutputSpan = true;
		}
		if( style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) )
		{
			sb.append(" style=\"").append(style).append("\"");
		}
		if(isOutputSpan == true)
		{
			sb.append(">");
		}

		// A pseudo_checkbox with a value option uses the pseudo checkbox code; anything else uses
		// the radio button code. Both come from jspgen_update.
		if(	"pseudo_checkbox".equals(ditem.getType()) //チェックボックスのセレクト化
			&& StringUtils.isNotBlank(ditem.getPseudoCheckboxValue()) //チェックボックスのセレクト化(オプション属性が指定されている場合)
		)
		{
			sb.append(jspgen_update.getPseudoCheckBoxCode(
					ditem,
					sitem, pitem, //属性情報を識別するためのオブジェクト
					refmodel, labelid));

		} else {
			sb.append(jspgen_update.getRadioButtonCode(
					ditem,
					sitem, //属性情報を識別するためのオブジェクト
					refmodel, labelid, labelid_use_index));
		}
		if(isOutputSpan == true)
		{
			sb.append("</span>");
		}

		int size = ditem != null ? ditem.getColumnsize() : 0;
		// A line break is written only when isAvailableColumnSizeCheck is true and columnsize is
		// positive. There is no default of 4 as for checkboxes.
		if(isAvailableColumnSizeCheck() && size > 0)
		{
			sb.append("<c:if test=\"${").append("__pos.count").append(" % ");
			sb.append(size);
			sb.append(" == 0}\">");
			sb.append("<br/>");
			sb.append("</c:if>");
		}

		sb.append("</c:forEach>");

		/*
		 * 「選択する項目」の readonly のコントロールの条件部品が、選択モデルの「選択する項目」である場合
		 */
		if(isControlTypeReadOnly_choose == true)
		{
		    // For a readonly control, the chosen content is shown with a hidden input. An entry
		    // flagged noId posts an empty value.
		    sb.append("</c:when>");// readonly を満たさない場合
		    sb.append("<c:otherwise>"); // readonly を満たす場合
		    sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		    sb.append(convertELId(id) + ".");
		    sb.append(convertELProperty(sname));
		    sb.append("}\">");

		    sb.append("<c:if test=\"${c.choose == 'true'").append("}\">");
			sb.append("<c:out value=\"${c.content}\"/>");

		    sb.append("<input");
		    sb.append(gAttrTag("type", "hidden"));
		    sb.append(gAttrTag("name", labelid));
		    StringBuilder keySb = new StringBuilder();
		    gAppendCompositeKeyParameter(sitem, keySb);
		    sb.append(gAttrTag("value", "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>"
		    		+ keySb + "</c:if>"));
		    sb.append("/>");
		    sb.append("</c:if>");

		    sb.append("</c:forEach>");
		    sb.append("</c:otherwise>");
		    sb.append("</c:choose>");
		}

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");

		sb.append("</div>");
		sb.append("</div>");

		//追加のタグの付与
		addCancelOfConstraintElement(sitem, labelid, pitem, ditem);

	}

    /**クリアボタン生成.
     *@param sb 生成箇所
     *@param ditem 生成対象の表示要素情報クラス
     *@param pitem 親モデル項目
     *@param sitem 当該モデル項目
     *@param id 当該ラベルの id
     */
    protected void gValueOf_radio_clear(StringBuilder sb, Displayitem ditem,
            Modelitem pitem, Modelitem sitem, String id)
    {
        { // Relation に基づく gValueOf の処理
            Relation relation = AppSchemaUtil.getRelation(sitem);
            if (relation == null) return;
            // Items without a relation, and pseudo_checkbox items, get no clear button.
            if ("pseudo_checkbox".equals(ditem.getType())) return;
            // For ref, the far side's type is used; rel must not be null here.
            String type = getRelationType(ditem, relation);
            if ("ref".equals(type)) {
                Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                type = rel.getType();
            }
            if ("check".equals(type)) type = "checkbox";
            if (id == null) id = getMatchTarget();
            String name = convertJavaVariableString(createSelectName(ditem, sitem));
            String _name = (ditem != null) ? ditem.getName() : sitem.getName();
            String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);
            boolean readOnlyFlag = false;
            // A readonly control wraps the button in a runtime controlType test, as the search
            // clear does.
            Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (control != null) readOnlyFlag = true;
            if (readOnlyFlag) {
                sb.append("<c:if test=\"${");
                sb.append(convertELId(id) + ".");
                sb.append(convertELProperty(name));
                sb.append("[0].controlType != 'readonly'}\">");
            }
            String rkey = null;
            boolean useDefaultImage = false;
            // The label rules are the same as the search clear: icon, custom resource key, or the
            // common clear label.
            String clearbuttonlabel = (ditem != null) ? ditem.getClearbuttonlabel() : "";
            if ("__jfc_clearicon".equals(clearbuttonlabel)) {
                // デフォルトアイコン使用
                useDefaultImage = true;
            } else {
                if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
                    rkey = "__jfc_common.link.button.clear";
                } else {
                    rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
                    JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
                }
            }
            gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb);
            String idValue = addSpecialIdentifier("btnClear_" + labelid);
            sb.append("<button");
            sb.append(gAttrTag("id", idValue));
            sb.append(gAttrTag("name", idValue));
            sb.append(gAttrTag("type", "button"));
            // Only radio gets an inline onClick. It unchecks, through its dijit widget, each form
            // element of type radio with this name; it submits when onChange mentions submit, and
            // reloads if needed. Other types get a button with no onClick here.
            if ("radio".equals(type)) {
                sb.append(gAttrTag("onClick"));
                String thisForm = "this.valueNode.form";
                sb.append("var s = '").append(labelid).append("';");
                sb.append("for (var i=0; i<").append(thisForm)
                        .append(".length; i++) { var elem = ").append(thisForm).append(".elements[i];");
                sb.append("if (elem.type == '").append(type).append("' && elem.name == s)");
                sb.append("{require(['dijit/registry'], function(registry){var widget=registry.byId(elem.id);widget.set('checked', false);");
                String code = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
                if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) {
                    // onChange に submit が含まれている場合、
                    // onClick 内に JavaScript による submit を実装
                    sb.append("widget.focusNode.form.submit();");
                }
                sb.append("});").append("}}");
                Model refmodel = getRefModel();
                if (needsReload(refmodel, sitem)) {
                    gReloadJavaScriptCode3(sb, thisForm);
                }
                sb.append("\"");
            }
            sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
            if (useDefaultImage) {
                // デフォルトアイコン使用
                sb.append(gAttrTag("class", "btnClear"));
                sb.append(gAttrTag("iconClass", "clearButtonIcon"));
                sb.append(gAttrTag("showLabel", "false"));
            }
            sb.append(" tabIndex=\"-1\"");
            sb.append(">");
            if (!useDefaultImage) sb.append(createRValueStatement(rkey));
            sb.append("</button>");

            sb.append("</span>");

            if (readOnlyFlag) sb.append("</c:if>");
        } // Relation に基づく gValueOf の処理
    }

    /**表示要素またはモデル項目の名前を返す.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        // Returns the display item's name, else the model item's name, else the empty string; this
        // name forms the block key.
        if (ditem != null) return ditem.getName();
        else if (pitem != null) return pitem.getName();
        else return "";
    }

    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    /**
     * With null content an empty label element for labelid is written.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
        sb.append("<label");
        sb.append(gAttrTag("for", labelid));
        if(content != null) {
            sb.append(">");
            sb.append(content);
            sb.append("</label>");
        } else {
            sb.append("></label>");
        }
    }
    /**
     * The generated function returns the page-level variable searchListTargetName.
     */
    protected String gJavaScript_getSearchListTarget()
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String functionName = "getSearchListTarget";
        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.forward();
        sb.append("return searchListTargetName;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    protected String gJavaScript_search(String id,
            String vname, String functionName, Modelitem sitem) {
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }

    /**
     * Marker strings read from the resource manager. gJavaScript_search writes them into the
     * function, and the append* methods split the function text at them to insert code.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

    /**
     * Generates the search callback function(value, displaystring). It updates the suggest widget,
     * the id widget, the form's id and content elements and the _displayed element, and clears
     * ref-related items. It then calls getRelationValues or submits the form, with the two markers
     * placed before that step.
     */
    protected String gJavaScript_search(String id,
            String vname, String functionName, Modelitem sitem, String label_id)
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String actionid = createActionId();

        sb.append("function ");
        sb.append(functionName);
        sb.append("(value, displaystring) {");
        sb.cr();
        sb.forward();

        // idElement and contentElement are page globals that the caller sets before invoking this
        // function, for example in the role-id box's onChange.
        sb.append("var suggestInput = dijit.byId(\"_\" + idElement + \"_content_displayed\") || dijit.byId(\"_\" + idElement + \"_content\");"); sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {"); sb.cr();
        sb.forward();
        sb.append("suggestInput.set(\"value\", displaystring);"); sb.cr();
        sb.back();
        sb.append("}"); sb.cr();
        sb.indent();
        sb.append("suggestInput = dijit.byId(idElement);"); sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {"); sb.cr();
        sb.forward();
        // Outside grid lists, _onChangeActive is turned off around set, so setting the value does
        // not fire the widget's onChange handler.
        if (!"grid".equals(displaymodel.getShowListDisplayType())) {
            sb.append("suggestInput.set(\"_onChangeActive\", false);"); sb.cr();
        }
        sb.indent();

        sb.append("suggestInput.set(\"value\", value);"); sb.cr();
        if (!"grid".equals(displaymodel.getShowListDisplayType())) {
            sb.indent();
            sb.append("suggestInput.set(\"_onChangeActive\", true);"); sb.cr();
            sb.back();
        } else {
            sb.back();
        }
        sb.append("}"); sb.cr();

        sb.indent();
        // The form is addressed by the action id from createActionId.
        sb.append("document."); sb.append(actionid + "."); sb.append("elements[idElement].value = value;"); sb.cr();
        sb.indent();
        sb.append("if (document."); sb.append(actionid + ".");
        sb.append("elements[contentElement]) {"); sb.cr();
        sb.forward();
        sb.append("document."); sb.append(actionid + ".");
        sb.append("elements[contentElement].value = displaystring;"); sb.cr();
        sb.back();
        sb.append("}"); sb.cr();
        sb.indent();
        sb.append("if (document.getElementById(contentElement+\"_displayed\")) {"); sb.cr();
        sb.forward();
        sb.append("document.getElementById(contentElement+\"_displayed\")");
        sb.append(".value = displaystring;"); sb.cr();
        sb.back();
        sb.append("}"); sb.cr();
        sb.cr();

        // 参照関係にある項目の値をクリアする
        Model _model = (pmodel != null) ?(Model) pmodel.getIdrefAsIRNode(): null;
        // Ref-related items with restrict settings are collected from the referenced model.
        Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<String>();
            for (int k=0; k<refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }
        if (refList != null && refList.size() > 0) {
            sb.indent();
            // Ref items are cleared only when idElement is this item's own name attribute.
            sb.append("if (idElement === \""); sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel)); sb.append("\") {"); sb.cr();
            sb.forward();
            sb.append("var f = document.forms['"); sb.append(actionid); sb.append("'];"); sb.cr();
            Iterator<String> it = refList.iterator();
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent(); sb.append(functionName_clearHtmlValue); sb.append("(f,");
                sb.cr();
                sb.indent(); sb.append("    \"content_"+_id+"\",");
                sb.cr();
                sb.indent(); sb.append("    \""+_id+"\");");
                sb.cr();
            }
            // clearHtmlValue is registered once for the page.
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                        this.gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }
            sb.back();
            sb.indent(); sb.append("}"); sb.cr();
            sb.cr();
        }
        sb.append(AppendCodeMark);
        sb.cr();

        sb.cr();

        sb.append(SubmitCodeMark);
        sb.cr();
        // When jsman will create the relation-values function, only getRelationValues is called.
        // Otherwise non-grid lists save the scroll position, call buttonOff and submit; grid lists
        // do neither.
        if (jsman.isCreateRelationValuesFunc) {
            sb.indent();
            sb.append("getRelationValues();");sb.cr();
        } else if (!"grid".equals(displaymodel.getShowListDisplayType())) {
            sb.indent();
            sb.append("setScrollPosition(idElement);");sb.cr();
            sb.indent();
            sb.append("buttonOff();");sb.cr();
            sb.indent();
            sb.append("doSubmitForm(document."); sb.append(actionid); sb.append(", '', true);");
            sb.cr();
        }

        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem) {
        // The code is inserted just after AppendCodeMark.
        int cnt = js.indexOf(AppendCodeMark);
        String actionid = createActionId();

        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + AppendCodeMark.length()));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {"); sb.append(CR);
        sb.append("    ");
        sb.append("document."); sb.append(actionid + ".");
        sb.append("elements[idElement].name = "); sb.append(CR);
        sb.append("        ");
        sb.append("\"");
        sb.append(convertJavaVariableString(getMatchTarget()+"/"));
        sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
        sb.append(convertJavaVariableString("["));
        sb.append("\"+value+\"");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append("\";");sb.append(CR);
        sb.append("  ");
        sb.append("}");sb.append(CR);
        sb.append(js.substring(cnt + AppendCodeMark.length()));
        return sb.toString();
    }

    /**
     * For this label id the inserted code calls updateContent_searchWindow and returns before the
     * submit code that follows the marker.
     */
    protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem) {
        int cnt = js.indexOf(SubmitCodeMark);

        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ").append("updateContent_searchWindow();").append(CR);
        sb.append("    ").append("return;").append(CR);
        sb.append("  ");
        sb.append("}");sb.append(CR);
        sb.append(js.substring(cnt + SubmitCodeMark.length()));
        return sb.toString();
    }

    /**
     * For this label id the inserted code returns before the submit code, so choosing a value does
     * not submit the form.
     */
    protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id) {
        int cnt = js.indexOf(SubmitCodeMark);

        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt + SubmitCodeMark.length()));
        sb.append(CR);
        sb.append("  ");
        sb.append("if (idElement == '" + label_id + "') {");
        sb.append(CR);
        sb.append("    ");
        sb.append("return;");sb.append(CR);
        sb.append("  ");
        sb.append("}");sb.append(CR);
        sb.append(js.substring(cnt + SubmitCodeMark.length()));

        return sb.toString();
    }

    protected String gJavaScript_updateContent_searchWindow(String id,
            String vname, String functionName)
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        createActionId();

        // The timer id variable is declared at top level, next to the function.
        sb.append("var updateContent_searchWindow_timerId;");
        sb.cr();
        sb.cr();
        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.indent();
        sb.append("updateContent(null, dijit.byId(idElement));");sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    /**
     * Builds function(f, i), which returns the query string for the search window from the display
     * item's searchparams. Each valid param adds createActionParam(target name, value), where the
     * value is read from a source element in row i or is a fixed value. Returns the empty string
     * when nothing applies.
     */
    protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName)
    {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // A blank function or action name, a null ditem, or no condition-parameter model gives an
        // empty result and no function.
        if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) {
            return sb.toString();
        }

        if (ditem == null) return sb.toString();

        // The target items are looked up in the condition-parameter model of the action's
        // condition list.
        Model cp_model = AppSchemaUtil.getConditionlistParameterModel(
                AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName)));
        if (cp_model == null) return sb.toString();

        TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
        Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
        if (sparams == null || sparams.length == 0) {
            return sb.toString();
        }

        for (int i=0; i<sparams.length; i++) {
            if (sparams[i] == null) continue;
            String cp_mitem_name = sparams[i].getTarget();
            String p_mitem_name = sparams[i].getSource();
            String fixvalue = sparams[i].getValue();

            // Params with no target, or with neither a source nor a fixed value, are skipped.
            // Unknown target or source items are logged and skipped.
            if (StringUtils.isEmpty(cp_mitem_name) || (StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue))) {
                continue;
            }

            Modelitem p_mitem = (p_mitem_name != null) ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;
            Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);
            if (cp_mitem == null) {
                Object[] o = new Object[] {
                        AppSchemaUtil.getStoreModel(pmodel).getId(),
                        ditem.getName(),
                        cp_mitem_name,
                        cp_model.getId()
                };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
                continue;
            }

            if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
                Object[] o = new Object[] {
                        AppSchemaUtil.getStoreModel(pmodel).getId(),
                        ditem.getName(),
                        p_mitem_name,
                        pmodel.getId()
                };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
                continue;
            }

            // 検索パラメータの元項目が繰り返し項目か？
            boolean isMultiple_p_mitem = false;
            // A multiple source item reads its first value through the [1]/@content suffix.
            if (pmodel != null && p_mitem != null) {
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _smodel = (Model) _node;
                    Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
                    if (s_mitem != null && s_mitem.getMultiple()) isMultiple_p_mitem = true;
                }
            }

            // 条件のサーチパラメータターゲットがcheck relation か？
            boolean isCheckbox_cp_mitem = false;

            // A check-relation target uses the _checkbox variant, and a missing source value makes
            // the function return empty.
            if (cp_model != null) {
                IRNode _node = cp_model.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _cmodel = (Model) _node;
                    Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
                    isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
                }
            }

            String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project, cp_mitem.getName(), cp_model, true);
            String p_item_name_attribute = (p_mitem != null) ?
                    AppSchemaUtil.createNameAttribute(project, p_mitem.getName(), pmodel, true) : null;

            // When the source relates to a model with a composite key and the target is one of its
            // key parts, only that token of the separated value is passed; for example, the second
            // key part gives _tokens[1].
            int compositeKeyIndex = -1;

            Modelitem s_mitem = (p_mitem != null) ?
                    AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
            Relation rel = (s_mitem != null) ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;
            if (rel != null) {
                Model rmodel = (Model) rel.getIdrefAsIRNode();
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);

                if (r_pkeys != null && r_pkeys.length > 1) {
                    for (int k=0; k<r_pkeys.length; k++) {
                        PrimaryKey r_pkey = r_pkeys[k];
                        if (r_pkey.getName().equals(cp_mitem_name)) {
                            compositeKeyIndex = k;
                            break;
                        }
                    }
                }
            }

            if (isMultiple_p_mitem && p_item_name_attribute != null) {
                p_item_name_attribute = p_item_name_attribute + convertJavaVariableString("[1]/@content");
            }

            if (p_mitem != null) {
                _sb.indent(); _sb.append("var _param = getElementValueByName");
                _sb.append("(f, \"");
                // __position.count in the source name becomes the row argument i, so one function
                // serves every row.
                _sb.append(p_item_name_attribute.replace("${__position.count}","\"+i+\""));
                _sb.append("\");");
                _sb.cr();

                if (isCheckbox_cp_mitem) {
                    _sb.indent(); _sb.append("if (_param == null) { return \"\"; }");_sb.cr();
                }
            }

            if (compositeKeyIndex >= 0) {
                _sb.indent(); _sb.append("var _tokens = _param.split(\""+PrimaryKeyUtils.PKEY_SEPARATOR()+"\");");_sb.cr();
            }

            _sb.indent(); _sb.append("actionParam += createActionParam");
            if (isCheckbox_cp_mitem) _sb.append("_checkbox");
            _sb.append("(");_sb.cr();
            _sb.indent(); _sb.append("    \"");
            _sb.append(cp_item_name_attribute);
            _sb.append("\",");
            if (p_mitem != null) {
                if (compositeKeyIndex >= 0) {
                    _sb.append("_tokens[");
                    _sb.append(compositeKeyIndex);
                    _sb.append("]");
                } else {
                    _sb.append("_param");
                }
            }
            else {
                _sb.append("\"");
                _sb.append(fixvalue);
                _sb.append("\"");
            }
            _sb.append(");");
            _sb.cr();
            _sb.cr();
        }

        // With no usable param nothing is generated, and the caller leaves the URL unchanged.
        if (_sb.toString().length() == 0)
        {
            // 生成する条件が無い場合は関数を出力しない
            return sb.toString();
        }

        sb.append("function ");
        sb.append(functionName); sb.append("(f, i) {");
        sb.cr();
        sb.forward();
        // For example, one param yields '?action_Search_Condition=' plus the param plus
        // '&firstresultjshparam=0'. If nothing is added at runtime, the function returns just
        // '?firstresultjshparam=0'. i defaults to 1.
        sb.append("var actionParam = '?action_Search_Condition=';");sb.cr();
        sb.indent(); sb.append("var value = null;");sb.cr();
        sb.indent(); sb.append("if (i == null) {");sb.cr();
        sb.forward();
        sb.append("i = 1;");sb.cr();
        sb.back();
        sb.append("}");sb.cr();
        sb.append(_sb.toString());

        sb.indent(); sb.append("if (actionParam == '?action_Search_Condition=') {");sb.cr();
        sb.forward();
        sb.append("return \"?firstresultjshparam=0\";");sb.cr();
        sb.back();
        sb.append("}");sb.cr();

        sb.indent(); sb.append("actionParam += '&firstresultjshparam=0';");sb.cr();

        sb.indent(); sb.append("return actionParam;");sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    /**
     * JavaScript関数名を決定する([action]ボタン／リンク用）.
     * @param ditem displayitem
     * @return JavaScript関数名
     */
    protected String createJsFunctionName_actionParam(Displayitem ditem) {
        return JavaScriptManager.createJsFunctionName_actionParam(ditem);
    }

    /**
     * 指定項目のクリア用JavaScriptを生成する.
     * @param id FORM連携
     * @param type タイプ( radio/checkbox/search/... )
     * @param functionName JavaScript関数名
     * @return JavaScriptコード
     */
    protected String gJavaScript_doClear(String id, String type, String functionName) {
        return gJavaScript_doClear(id, type, functionName, null, null);
    }

    /**
     * 指定項目のクリア用JavaScriptを生成する.
     * @param id FORM連携
     * @param type タイプ( radio/checkbox/search/... )
     * @param functionName JavaScript関数名
     * @param content contentID
     * @param refList マスタ参照項目リスト
     * @return JavaScriptコード
     */
    protected String gJavaScript_doClear(String id, String type, String functionName, String content,
            List<String> refList) {
        // Builds function(f, index) that clears one item by type. Radio unchecks elements named
        // exactly id; checkbox unchecks elements whose name starts with id; search empties the id,
        // content and _displayed elements; any other type sets its dijit widget to empty. Ref
        // items are then cleared with clearHtmlValue.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);

        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        // 入れ子表現
        sb.append(", index");
        sb.append(") {");
        sb.cr();
        sb.forward();
        sb.append("var elem;");
        sb.cr();
        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.indent();
            sb.append("var s = \"" + id + "\";");
            sb.cr();
            sb.indent();
            sb.append("for (var i=0; i<f.length; i++) {");
            sb.cr();
            sb.forward();
            sb.append("elem = f.elements[i];");
            sb.cr();
            sb.indent();
            sb.append("if (");
            sb.append("elem.type == \"");
            sb.append(type);
            sb.append("\" && ");
            sb.append("elem.name");
            // Radio needs an exact name match; checkbox uses a prefix match, because each checkbox
            // value carries its own indexed name.
            if ("radio".equals(type)) {
                sb.append(" == s");
            } else if ("checkbox".equals(type)) {
                sb.append(".indexOf(s) == 0");
            }
            sb.append(") {");
            sb.cr();
            sb.forward();
            sb.append("elem.checked = false;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();
        } else if ("search".equals(type)) {
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");

            sb.cr();
            sb.indent();
            sb.append("elem = f.elements[\"" + content + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");

            sb.cr();
            sb.indent();
            sb.append("elem = document.getElementById(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();
        } else {
            //  タイプが未指定の場合(テキスト系の想定)
            sb.indent();
            // Other types, meant for text-like inputs, clear the dijit widget with this id.
            sb.append("require([\"dijit/registry\"], function(registry) {");
            sb.cr();
            sb.indent();
            sb.append("  widget = registry.byId(\"");
            sb.append(id);
            sb.append("\");");
            sb.cr();
            sb.indent();
            sb.append("  if (widget) {");
            sb.cr();
            sb.indent();
            sb.append("    widget.set(\"value\", \"\");");
            sb.cr();
            sb.indent();
            sb.append("  }");
            sb.cr();
            sb.indent();
            sb.append("});");
            sb.cr();
        }

        sb.cr();

        if (refList != null) {
            // マスタ項目のHTML側の値もクリアする
            Iterator<String> it = refList.iterator();
            // Each ref item is cleared by calling clearHtmlValue with its content_ id and its
            // input name.
            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();

                sb.indent();
                sb.append(functionName_clearHtmlValue);
                sb.append("(f,");
                sb.cr();
                sb.indent();
                sb.append("    \"content_" + _id + "\",");
                sb.cr();
                sb.indent();
                sb.append("    \"" + _id + "\");");
                sb.cr();
            }
            // clearHtmlValue
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                        gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }
        }

        sb.back();
        sb.append("}");
        sb.cr();

        // Every ${__position.count} in the text then becomes " + index + ", so names are built per
        // row at runtime. For example, a name a${__position.count}b becomes "a" + index + "b"
        // inside the quoted string.
        String line = sb.toString();

        // ${__position.count} を index 引数に置き換える
        String result = line.replaceAll("\\$\\{__position.count\\}", "\" + index + \"");

        return result;
    }

    /**
     * JavaScriptのclear関数をコンテナ内で呼び出すかどうかを返す.
     * @return 常にfalse
     */
    protected boolean gJavaScript_doClear_inContainer() {
        // Returns false in this class, which keeps the __pos.count marker in
        // createNameAttributeValue_copyRolecontent.
        return false;
    }


    /**
     * マスタ参照項目のHTML側値クリア処理.
     * @param functionName JavaScript関数名
     * @return JavaScriptコード
     */
    protected String gJavaScript_clearHtmlValue(String functionName) {
        // The generated function empties the text of the element with id htmlkey, creating a text
        // node when it has none, and the value of form element htmlinputkey. A missing key or
        // element is skipped.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);

        sb.append("function ");
        sb.append(functionName);
        sb.append("(f, htmlkey, htmlinputkey) {");
        sb.cr();
        sb.forward();
        sb.append("var htmlnode;");
        sb.cr();
        sb.indent();
        sb.append("if (htmlkey) {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode = document.getElementById(htmlkey);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.indent();
        sb.append("if (htmlnode) {");
        sb.cr();
        sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
        sb.cr();
        sb.indent();
        sb.append("if (htmlnode.firstChild) {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.firstChild.nodeValue = '';");
        sb.cr();
        sb.back();
        sb.append("} else {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.appendChild(document.createTextNode(''));");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();
        sb.indent();
        sb.append("var htmlinputnode;");
        sb.cr();
        sb.indent();
        sb.append("if (htmlinputkey) {");
        sb.cr();
        sb.forward();
        sb.append("htmlinputnode = f.elements[htmlinputkey];");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.indent();
        sb.append("if (htmlinputnode) {");
        sb.cr();
        sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
        sb.cr();
        sb.indent();
        sb.append("htmlinputnode.value = '';");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();

        return sb.toString();
    }

    /**
     * 画面連携のJavaScriptコードを作成する.
     * @param citems Modelitem[]
     * @param id FORM連携
     * @param labelid labelid
     * @param inputtype inputtype
     * @param functionName JavaScript関数名
     * @return JavaScriptコード
     */
    protected String gJavaScript_changeSelect(Modelitem[] citems, String id, String labelid, String inputtype,
            String functionName) {

        // Builds function(f[, pos]), which reads the value v of the controlling element and
        // enables or disables dependent items by their constraint values. Returns the empty string
        // when no item has an enabled or disabled constraint.
        if ((citems == null) || (citems.length == 0)) {
            return "";
        }
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // JavaScript対象の選択リストを作成する
        // <対象id, <検索条件, <name/type/search/item, 値>>>
        Map<String, Map<String, Map<String, Object>>> targetidMap = new TreeMap<String, Map<String, Map<String, Object>>>();

        // 対象ノード内の連携可能項目を集める
        boolean isContainer = false;
        String labelid2 = null;
        int ptr = -1;
        // A row marker found past index 0 splits labelid around it. For example,
        // p${__position.count}c gives labelid p and labelid2 c, and the function takes pos to
        // rebuild the name.
        if (labelid != null) {
            ptr = labelid.indexOf("${__position.count}");
        }
        if (ptr > 0) {
            // ＊＊containerの場合＊＊
            // labelid を ${__position.count} の前後に分割する
            labelid2 = labelid.substring(ptr + "${__position.count}".length());
            labelid = labelid.substring(0, ptr);
            isContainer = true;
        }

        for (int i=0; i<citems.length; i++) {
            Modelitem citem = citems[i];
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if ((constraints == null) || (constraints.length == 0)) {
                continue;
            }
            for (int j=0; j<constraints.length; j++) {
                Constraint constraint = constraints[j];
                String ctype = constraint.getType();
                // Only enabled and disabled constraints are used; other types are ignored.
                if ("enabled".equals(ctype) || "disabled".equals(ctype)) {
                    boolean searchTextFlag = false;
                    String citemname = citem.getName();
                    Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                    if (s_citem != null) {
                        String s_citem_type = s_citem.getType();
                        // A storeref with a search relation is flagged so its content field and
                        // button are toggled; any other storeref is logged as unsupported.
                        if ("storeref".equals(s_citem_type)) {
                            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                            if (relation != null) {
                                String relation_type = getRelationType(null, relation);
                                if ("search".equals(relation_type)) {
                                    // searchテキストの場合は補足情報を付加する
                                    searchTextFlag = true;
                                } else {
                                    // search以外のstorerefは未対応
                                    Object[] o = {smodel.getId(), citemname};
                                    logger.error(rman.getValue("constraints.unsupport.storeref", o));
                                }
                            }
                        }
                    }
                    // targetidを決定する
                    String targetid = id + "/";
                    // For example, id f with item a/b gives f/a[1]/b, and item c gives f/c.
                    if (citemname.indexOf("/") > 0) {
                        String p_citemname = AppSchemaUtil.getParentPart(citemname);
                        String c_citemname = AppSchemaUtil.getChildPart(citemname);
                        targetid = targetid + p_citemname  + "[1]/" + c_citemname;
                    } else {
                        targetid = targetid + citemname;
                    }

                    // <対象id, <検索条件, <name/type/search/item, 値>>> に登録する
                    String matchvalue = constraint.getValue();
                    // An empty or missing value is keyed as the empty string.
                    if ((matchvalue == null) || (matchvalue.length() == 0)) {
                        matchvalue = "";
                    }
                    // A later constraint with the same target and value overwrites the earlier
                    // entry.
                    Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
                    if (mvMap == null) {
                        mvMap = new TreeMap<String, Map<String, Object>>();
                    }
                    Map<String, Object> valueMap = mvMap.get(matchvalue);
                    if (valueMap == null) {
                        valueMap = new LinkedHashMap<String, Object>();
                    }
                    valueMap.put("name", citemname);
                    valueMap.put("type", ctype);
                    // searchテキストの場合の判断フラグ
                    if (searchTextFlag) {
                        valueMap.put("search", Boolean.TRUE);
                    }
                    valueMap.put("item", citem);

                    mvMap.put(matchvalue, valueMap);
                    targetidMap.put(targetid, mvMap);
                }
            }
        }

        if (targetidMap.size() == 0) {
            // 対象項目が無い
            return "";
        }

        // 制約対象項目をチェックするメソッドを作成する
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        if (isContainer) {
            sb.append(", pos");
        }
        sb.append(") {");
        sb.cr();
        sb.forward();
        sb.append("var v;");
        sb.cr();
        sb.indent();
        sb.append("for (var i=0; i<f.length; i++) {");
        sb.cr();
        sb.forward();
        sb.append("var e = f.elements[i];");
        sb.cr();
        sb.indent();
        sb.append("if (e.name");
        if (isContainer) {
            sb.append(" == \"");
            sb.append(labelid);
            sb.append("\" + pos + \"");
            sb.append(labelid2);
            sb.append("\"");
        } else {
            sb.append(" == \"");
            sb.append(labelid);
            sb.append("\"");
        }
        // combo takes the matching element's value. Any other non-empty input type also requires
        // e.checked; null or empty is treated like combo.
        if ("combo".equals(inputtype)) {
            sb.append(") {");
        } else if ((inputtype != null) && (inputtype.length() > 0)) {
            sb.append(" && e.checked) {");
        } else {
            sb.append(") {");
        }
        sb.cr();
        sb.forward();
        sb.append("v = e.value;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        // targetidMapをループして、処理行ごとに条件値をグループ化する
        Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
        // Groups the generated statements: each statement line maps to the sorted set of
        // constraint values that trigger it.
        Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();
        Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it = targetidMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap =
                it.next();
            String targetid = entry_targetidMap.getKey();
            Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
            Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
                String matchvalue = entry_mvMap.getKey();
                Map<String, Object> valueMap = entry_mvMap.getValue();

                String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
                if ((en!=null) && (en.length>0)) {
                    for (int i=0; i<en.length; i++) {
                        // cnt_en_mapに追加
                        Set<String> vSet = cnt_en_map.get(en[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_en_map.put(en[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
                if ((dn!=null) && (dn.length>0)) {
                    for (int i=0; i<dn.length; i++) {
                        // cnt_dn_mapに追加
                        Set<String> vSet = cnt_dn_map.get(dn[i]);
                        if (vSet == null) {
                            vSet = new TreeSet<String>();
                            cnt_dn_map.put(dn[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
            }
        }

        if (cnt_en_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
            while (it_cnt_en_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
                String line = entry_cnt_en_map.getKey();
                Set<String> vSet = entry_cnt_en_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);

                // Writes if (v == a || v == b) { line }. Values are written unquoted as given, and
                // an empty value becomes ''.
                sb.indent();
                sb.append("if (");
                for (int i=0; i<vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" || ");
                    }
                    sb.append("v == ");
                    if ((vArray[i]!= null) && (vArray[i].length() > 0)) {
                        sb.append(vArray[i]);
                    } else {
                        sb.append("''");
                    }
                }
                sb.append(") {");
                sb.cr();
                sb.forward();
                sb.append(line);
                sb.cr();
                sb.back();

                // 反転した処理行がdisabled側に存在する場合はそのセットを抽出し、
                // 条件値が全て一致すればelse節としてまとめる
                String nline = change_reverse(line);
                // For example, enabled on 1 gives en line f.t.disabled = false; with values {1},
                // and dn line ...true with {1}. The reversed line's values cover all of {1}, so
                // the output is if (v == 1) {...false} else {...true}, and the true line is
                // removed from the disabled map.
                Set<String> nvSet = cnt_dn_map.get(nline);
                if (nvSet != null) {
                    // マイナスする
                    vSet.removeAll(nvSet);
                    if (vSet.size() == 0) {
                        sb.indent();
                        sb.append("} else {");
                        sb.cr();
                        sb.forward();
                        sb.append(nline);
                        sb.cr();
                        sb.back();
                        cnt_dn_map.remove(nline);
                    }
                }

                sb.indent();
                sb.append("}");
                sb.cr();
            }
        }

        // Remaining disabled lines are written as if (v != a && v != b) { line }.
        if (cnt_dn_map.size() > 0) {
            Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
            while (it_cnt_dn_map.hasNext()) {
                Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
                String line = entry_cnt_dn_map.getKey();
                Set<String> vSet = entry_cnt_dn_map.getValue();
                String[] vArray = vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                sb.cr();
                for (int i=0; i<vArray.length; i++) {
                    if (i > 0) {
                        sb.append(" && ");
                    }
                    sb.append("v != ");
                    if ((vArray[i]!= null) && (vArray[i].length() > 0)) {
                        sb.append(vArray[i]);
                    } else {
                        sb.append("''");
                    }
                }
                sb.append(") {");
                sb.cr();
                sb.forward();
                sb.append(line);
                sb.cr();
                sb.back();
                sb.append("}");
                sb.cr();
            }
        }
        sb.back();
        sb.append("}");
        sb.cr();

        // jsmanの表を更新する
        jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);

        // The function text is returned after jsman has recorded it with its label parts and the
        // container flag.
        return sb.toString();
    }

    /**
     * Swaps true and false through a temporary TRUE; for example, e.disabled = true; becomes
     * e.disabled = false;. An uppercase TRUE already in the line also ends up as false.
     */
    private String change_reverse(String line) {
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        return ret;
    }

    /**
     * enabled動作処理行リストを作成する.
     * @param targetid targetid
     * @param valueMap valueMap
     * @return enabled動作処理行リスト
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap) {
        // enabled は false/true の順
        String[] controlValue = new String[2];
        // Enabled order: an enabled constraint sets disabled to false, a disabled constraint sets
        // it to true.
        controlValue[0] = "false";
        controlValue[1] = "true";

        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }
    /**
     * disabled動作処理行リストを作成する.
     * @param targetid targetid
     * @param valueMap valueMap
     * @return disabled動作処理行リスト
     */
    protected String[] gJavaScript_changeSelect_disabled(String targetid, Map<String, Object> valueMap) {
        // disabled は true/falseの順
        String[] controlValue = new String[2];
        // Disabled order reverses the values, giving the statements for when the match value does
        // not apply.
        controlValue[0] = "true";
        controlValue[1] = "false";

        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }

    /**
     * enabled/disabled動作処理行リストを作成する.
     * @param targetid targetid
     * @param valueMap valueMap
     * @param controlValue [0]:enabled時使用, [1]:disabled時使用
     * @return enabled/disabled動作処理行リスト
     */
    protected String[] gJavaScript_changeSelect_enabled(String targetid, Map<String, Object> valueMap, String[] controlValue) {
        // Search text items toggle the content field and its btn_ button by name. masterref,
        // storeref and multiple items toggle every element whose name starts with the target. A
        // container child toggles the element for row pos, and a plain item toggles f.<target>.
        Modelitem item = (Modelitem)valueMap.get("item");
        String type = (String)valueMap.get("type");

        Boolean isSearchText = (Boolean)valueMap.get("search");

        List<String> l = new ArrayList<String>();
        if ((isSearchText != null) && isSearchText) {
            String itemname = (String)valueMap.get("name");

            // The field and button names are rebuilt from the vname registered by
            // gValueOf_search_editable.
            String id = getMatchTarget();
            String vname = xslnman.getXslName(pmodel.getId(), itemname);
            String field = createNameAttributeValue_content(id, vname);
            String btn = "btn_"+createNameAttributeValue_id(id, vname);

            if ("enabled".equals(type)) {
                l.add("f."+field+".disabled = "+controlValue[0]+";");
                l.add("f."+btn+".disabled = "+controlValue[0]+";");
            } else if ("disabled".equals(type)) {
                l.add("f."+field+".disabled = "+controlValue[1]+";");
                l.add("f."+btn+".disabled = "+controlValue[1]+";");
            }
        } else {
            String value = "enabled".equals(type)? controlValue[0]: controlValue[1];
            // マスター参照／ストア参照の場合
            if (("masterref".equals(item.getType())) || ("storeref".equals(item.getType()))) {
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                if (rel == null) {
                    // 紐付き項目がありえない。内部エラーとして、メッセージ抑止(コメントを出力するだけ)
                    l.add("// illegal statement. "+item.getName()+" has no relation.");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {"+CR);
                    sb.append("      var e = f.elements[i];"+CR);
                    sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
                    sb.append("        e.disabled = "+value+";"+CR);
                    sb.append("      }"+CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            } else if (item.getMultiple()) {
                // 複数値項目
                StringBuilder sb = new StringBuilder();
                sb.append("for (var i=0; i<f.length; i++) {"+CR);
                sb.append("      var e = f.elements[i];"+CR);
                sb.append("      if (e.name != null && e.name.indexOf(\""+convertJavaVariableString(targetid)+"\") == 0) {"+CR);
                sb.append("        e.disabled = "+value+";"+CR);
                sb.append("      }"+CR);
                sb.append("    }");
                l.add(sb.toString());
            } else {
                // [1] in targetid marks a container child. The parts through [ and from ] surround
                // pos; for example, f/a[1]/b matches the converted 'f/a[' + pos + ']/b'.
                if (targetid.indexOf("[1]") < 0) {
                    l.add("f."+convertJavaVariableString(targetid)+".disabled = "+value+";");
                } else {
                    // containerの場合
                    String p_targetid = convertJavaVariableString(targetid.substring(0, targetid.indexOf("[")+1));
                    String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));

                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {"+CR);
                    sb.append("      var e = f.elements[i];"+CR);
                    sb.append("      if (e.name == \""+p_targetid+"\" + pos + \""+c_targetid+"\") {"+CR);
                    sb.append("        e.disabled = "+value+";"+CR);
                    sb.append("      }"+CR);
                    sb.append("    }");
                    l.add(sb.toString());
                }
            }
        }

        return l.toArray(new String[0]);
    }

	/**
	 * Returns {actionname, targetname}. targetname is the first storeref or masterref item in
	 * refmodel whose relation restricts by pitem's name. actionname is that item's action from the
	 * referencelist of refmodel's first showList action with updatelist set. An error is logged
	 * when a referencelist exists but names no action.
	 */
	private String[] getRefbuttonName(Model refmodel, Modelitem pitem) {
		String[] ret = new String[2];
		String actionname = null;
		String targetname = null;
		String restrictname = null;
		String type = null;

		// Modelitemを取得
		IModelChoice[] imc = refmodel.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem sitem = (Modelitem)imc[i];
					type = sitem.getType();
					if ("storeref".equals(type) || "masterref".equals(type)) {
						// typeが"storeref"か"masterref"
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						if (relation == null) {
							continue;
						}

						// restrict
						restrictname = relation.getRestrict();
						// The first restricting item found ends the scan; otherwise restrictname
						// keeps the value from the last relation checked.
						if (restrictname != null && restrictname.equals(pitem.getName())) {
							targetname = sitem.getName();
							break;
						}
					}
				}
			}

			// actionの取得
			Action updateListAction = null;
			Action[] as = AppSchemaUtil.getActionsByModelIdAndType(project, refmodel.getId(), "showList");
			for (Action candidate : as) {
				if (candidate.getUpdatelist()) {
					updateListAction = candidate;
					break;
				}
			}

			if (restrictname != null && restrictname.equals(pitem.getName()) && updateListAction != null) {
				// referenceitemの取得
				boolean isExistReferencelist = false;
				IActionChoice[] iac = updateListAction.getContent();
				if (iac != null) {
					referencelistLoop:
					for (int k = 0; k < iac.length; k++) {
						if (iac[k] instanceof Referencelist) {
							isExistReferencelist = true;
							Referencelist rlist = (Referencelist)iac[k];
							Referenceitem[] ritems = rlist.getReferenceitem();
							if (ritems != null) {
								for (int l = 0; l < ritems.length; l++) {
									// The labeled break leaves both loops at the first reference
									// item with the target's name.
									if (targetname.equals(ritems[l].getName())) {
										actionname = ritems[l].getAction();
										break referencelistLoop;
									}
								}
							}
						}
					}
				}

				if ((actionname == null || actionname.length() == 0) && isExistReferencelist) {
					Object[] args = { refmodel.getId(), pitem.getName(), action.getId(), targetname };
					logger.error(rman.getValue("xsl.refbutton.actionname.null", args));
				}
			}
		}
		ret[0] = actionname;
		ret[1] = targetname;
		return ret;
	}

	protected  String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		return createSelectName(ditem, mitem);
	}

	protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem pitem, Displayitem ditem, Control control, StringBuilder sb) {
		// 自動キー採番の場合の処理 -- Not support
	}

	protected String gMultipleBegin(String id, String name, String labelid
			, StringBuilder sb) {
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${"+ convertELId(id) + ".");
		sb.append(convertELProperty(name));
		sb.append("}\">");
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(" name=\"");
		sb.append(labelid);
		sb.append(convertJavaVariableString("["));
		sb.append("${__pos.count}");
		sb.append(convertJavaVariableString("]/@id"));
		sb.append("\"");
		sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
		sb.append("/>");
		StringBuilder buf = new StringBuilder(labelid);
		buf.append(convertJavaVariableString("["));
		buf.append("${__pos.count}");
		buf.append(convertJavaVariableString("]/@content"));
		labelid = buf.toString();
		return labelid;
	}

	/**
	 * Each value ends with a line break before the loop closes.
	 */
	protected void gMultipleEnd(StringBuilder sb) {
		sb.append("<br/>");
		sb.append("</c:forEach>");
	}

	protected String getProperValueOfSelect(String id, String name) {
		return getProperValueOfSelect(id, name, false);
	}

	/**
	 * For example, id form and name x give form.x.content after conversion; inside a value loop
	 * the result is c.content.
	 */
	protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
		StringBuilder sb = new StringBuilder();
		if (isMultipleFlag) {
			sb.append("c");			
		} else {
			sb.append(convertELId(id));
			sb.append(".");
			sb.append(convertELProperty(name));
		}
		sb.append(".content");
		return sb.toString();
	}

	/**
	 * Returns false here, so the new-id message block in gValueOf is skipped; subclasses can
	 * return true.
	 */
	protected boolean isOutputNewidMessageInPrimaryKey() {
		return false;
	}

	/**
	 * クロージャーテーブルを使うようにする。
	 * 
	 */
	protected boolean isClosureTable() {
		// Returns true here, so readonly checkboxes are laid out in table rows, and jspgen_ditem
		// is built with this setting.
		return true;
	}

	protected String getInputFieldClassSuffix() {
		return "";
	}

	/**
	 * update系ではカラムサイズのチェックを行う
	 */
	protected boolean isAvailableColumnSizeCheck() {
		// Returns true here, so the radio column size adds line breaks.
		return true;
	}	

	/**
	 * null means the checkbox span uses the plain class.
	 */
	protected String getSpanClassForCheckItem() {
		return null;
	}

	/**
	 * null means a radio span is opened only when a style applies.
	 */
	protected String getSpanClassForRadioItem() {
		return null;
	}

	/**
	 * True when mitem is a call source among the items included in updateContent; false when there
	 * are no such items. mitem must not be null.
	 */
	public boolean needsReload(Model smodel, Modelitem mitem) {
		List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getIncludedModelitemInUpdateContent(project, smodel));
		if (sitem_list.size() == 0) {
			return false;
		}
		Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
		return callsrc_sitem_set.contains(mitem.getName());
	}

	/**
	 * The same test as needsReload, but over the items that have a restrictparam.
	 */
	public boolean needsReloadByRestrictparam(Model smodel, Modelitem mitem) {
		List<Modelitem> sitem_list = Arrays.asList(AppSchemaUtil.getModelitemOfRestrictparam(project, smodel));
		if (sitem_list.size() == 0) {
			return false;
		}
		Set<String> callsrc_sitem_set = JavaScriptManager.getCallsrcSitemSet(project, smodel, action, sitem_list);
		return callsrc_sitem_set.contains(mitem.getName());
	}

	protected void setDisplaymodelgroupIdref(String dmg_idref) {
		this.dmg_idref = dmg_idref;
	}

	/**
	 * displaymodelgroupのidrefが指定されていればそれを使ってActionIdを作成する。
	 * ストアモデルのIDがactionのidrefと異なる場合は、actionのidrefに対応する
	 * presentationモデルのIDを使ってActionIdを作成する。
	 * 
	 */
	@Override
	protected String createActionId() {
		// Precedence: the display-model-group idref; else, when the store model id differs from
		// the action's idref, the presentation model of that idref; else this generator's idref.
		if (StringUtils.isNotBlank(dmg_idref)) {
			return JspPanelContentBase.createActionId(action, dmg_idref);
		}

		Model child_smodel = AppSchemaUtil.getStoreModel(pmodel);
		String child_modelid = child_smodel.getId();
		String parent_modelid = action != null ? action.getIdref() : "";

		if (!child_modelid.equals(parent_modelid)) {
			Model parent_pmodel = AppSchemaUtil.getModel(project, parent_modelid, "presentation");
			return JspPanelContentBase.createActionId(action, parent_pmodel.getId());
		}
		return JspPanelContentBase.createActionId(action, idref);
	}

	private void gReloadJavaScriptCode(StringBuilder code, String thisForm) {
		gReloadJavaScriptCode3(code, thisForm);
	}


	/**
	 * The reload script calls buttonOff and then doSubmitForm with an empty action, appended after
	 * any existing handler text.
	 */
	private void gReloadJavaScriptCode3(StringBuilder code, String thisForm) {
		code.append("buttonOff();doSubmitForm(").append(thisForm).append(", '', true);"); 
	}

	/**
	 * Returns the model that pmodel refers to, following one extra hop for a list model, or null
	 * when pmodel refers to no model.
	 */
	protected Model getRefModel() {
		Model refmodel = null;
		IRNode irNode = pmodel.getIdrefAsIRNode();
		if (irNode != null && irNode instanceof Model) {
			refmodel = (Model)irNode;
		}

		if (refmodel == null) {
			return null;
		}
		if ("list".equals(refmodel.getType())) {
			irNode = refmodel.getIdrefAsIRNode();
			if (irNode != null && irNode instanceof Model) {
				refmodel = (Model)irNode;
			}
		}
		return refmodel;
	}
	
	/**
	 * readonlytypeに応じた条件式を出力する
	 * 
	 */
	private void gOutputReadonlytypeCondition(StringBuilder sb, Displayitem ditem) {
		// Writes an OR of the update types in readonlytype; for example, insert and copy give
		// item.jfcupdatetype == 'insert' || item.jfcupdatetype == 'copy'.
		String[][] readonlytypeCondList = {
				{"insert", "item.jfcupdatetype == 'insert'"},
				{"update", "item.jfcupdatetype == 'update'"},
				{"copy", "item.jfcupdatetype == 'copy'"},
		};

		boolean isOutputCond = false;
		// The list order fixes the output order: insert, then update, then copy.
		for (String[] readonlytypeCond : readonlytypeCondList) {
			if (AppSchemaUtil.isIncludeReadonlytype(ditem, readonlytypeCond[0])) {
				if (isOutputCond) {
					sb.append(" || ");
				}
				sb.append(readonlytypeCond[1]);
				isOutputCond = true;
			}
		}
	}

}// end of class file
