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

public class JspBodyGenerator_updateList extends JspBodyGenerator_showList
{
	protected Logger logger=LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

	/** 保存用モデル */
	protected Model smodel;

	/** 表示項目の生成処理 */
	JspBodyGeneratorDisplayitem_update jspgen_ditem;

	/** updateコピー処理用 */
	JspBodyGenerator_update jspgen_update;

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
		super(project,action,presentation,pmodel,idref,displaymodel,panel,isOutputJSTL);

		// jsman may be null, and doSubmit is registered only when it is set.
		if(jsman!=null)
		{
			// add this class method
			jsman.setAvailableMethod("doSubmit");
		}

		// The store model is derived from pmodel and is used for the primary key, relation and
		// reload lookups below.
		smodel=AppSchemaUtil.getStoreModel(pmodel);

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
		return("updateList");
	}

	/**
	 * clear指定によるクリア対象(radio/check/search)かどうかを返す.
	 */
	protected boolean isRule_clear(Displayitem ditem,Modelitem pitem,Modelitem sitem)
	{
		// Only items with clear set and a non-null store-side item can qualify.
		if( ditem!=null && ditem.getClear() && sitem!=null )
		{
			Relation relation=AppSchemaUtil.getRelation(sitem);
			if(relation!=null)
			{
				String type=getRelationType(ditem,relation);

				// A ref relation takes the type of its related relation. If none is found, the
				// type stays "ref" and the item is not cleared.
				if("ref".equals(type))
				{
					Relation rel=AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
					if(rel!=null)
					{
						type=rel.getType();
					}
				}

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
		return(createNameAttributeValue_copyRolecontent(sitem,false));
	}
	/**
	 * copyRolecontentの値を文字列で返す.
	 */
	protected String createNameAttributeValue_copyRolecontent(Modelitem sitem,boolean isJavaScript)
	{
		String label_copyRolecontent=null;
		String copyRolecontentName=AppSchemaUtil.getCopyRolecontent(sitem);
		// Returns null when the item has no copyRolecontent.
		if(copyRolecontentName!=null)
		{
			// This is the default position mark. Inside a container clear it becomes __position,
			// or, for JavaScript, the loop variable i spliced into a double-quoted string literal,
			// so the calling script must have i in scope.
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
		String type=ditem!=null? ditem.getType(): "";

		if( "textarea".equals(type) || "rtextarea".equals(type) )
		{
			gValueOf_textarea(sb,ditem,mitem,pitem,id);
			return;
		}

		if( "zipcode".equals(type) )
		{
			Zipcodeinfo zipcodeinfo=AppSchemaUtil.getZipcodeinfo(mitem);
			Anormlib anormlib=AppSchemaUtil.getAnormlib(project.getEnvironment());

			// Classic output is used when the item asks for classic, or when an anormlib entry
			// exists whose type is not "jar". With no anormlib and no classic setting, the
			// non-classic form is used.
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


		boolean hasChild=(mitem!=null)? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		// hasChild is false whenever mitem is null, so mitem is non-null past this test.
		if( hasChild && mitem.getAutokey() )
		{
			gValueOf_autokey(sb,ditem,mitem,pitem,id);
			return;
		}

		String name=createSelectName(ditem,mitem);

		if(id==null)
		{
			id=getMatchTarget();
		}
		// When ditem is null, pitem supplies the name and must be non-null.
		String _name=(ditem!=null)? ditem.getName(): pitem.getName();
		String labelid=AppSchemaUtil.createNameAttribute(project,_name,pmodel);
		String pname=(mitem!=null)? AppSchemaUtil.getParentPart(mitem.getName()): null;

		Control control=null;
		Modelitem parent_pitem=null;
		if(hasChild)
		{
			parent_pitem=AppSchemaUtil.getModelitem(pname,pmodel);
			control=AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		boolean isMultipleFlag=false;
		if(mitem!=null)
		{
			// MultipleItem指定処理
			isMultipleFlag=getUseMultipleitem();
			// Multiple handling needs both the generator-wide setting and the item's own multiple
			// flag.
			if(isMultipleFlag)
			{
				isMultipleFlag=mitem.getMultiple();
			}
		}

		boolean isReadOnlyFlag=false;
		if( "readonly".equals(type)
				|| (ditem!=null && ditem.getReadonly())
			)
		{
			isReadOnlyFlag=true;
		}

		// 自動計算指定
		boolean isAutocalcFlag=AppSchemaUtil.hasAutocalc(mitem);

		if(tplman==null)
		{
			sb.append(comment("gValueOf"));
		}

		StringBuilder sb0=new StringBuilder();

		// 主キーかどうか
		boolean isPrimaryKey=false;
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
			if( (isAutoid	// autoidを指定した場合のみを対象とする
						&& JavaSourceGenerator.isBasicType(mitem.getType()) // 原子型以外は対象外とする
					)
			)
			{

				// The visible text comes from this c:choose. Type is then switched to hidden, so
				// the input written later sends the same value instead of showing an editable box.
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


		if(isMultipleFlag)
		{
			labelid=gMultipleBegin(id,name,labelid,sb0);
		}

		boolean isOutputDoneFlag=false;

		// isOutputDoneFlag becomes true only for single, non-autocalc items. That stops
		// gValueOf_editable from emitting the date/time select inputs, and the input path is used
		// instead.
		if(isReadOnlyFlag)
		{
			// If not every readonlytype is readonly, the mode is picked when the JSP runs, through
			// a c:choose. Otherwise it is fixed now, at generation time.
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
				// Every type except file becomes hidden here. file keeps its type so the file
				// block tag below is still chosen.
				if( !"file".equals(type) )
				{
					// file以外はhiddenとして出力する
					type="hidden";
				}
				gValueOf_editable(ditem,mitem,pitem,id
						,type,hasChild,name,labelid,control
						,isMultipleFlag,isReadOnlyFlag,isAutocalcFlag,sb0
						,isPrimaryKey,isOutputDoneFlag
					);
			}
		}
		else
		{
			gValueOf_editable(ditem,mitem,pitem,id
					,type,hasChild,name,labelid,control
					,isMultipleFlag,isReadOnlyFlag,isAutocalcFlag,sb0
					,isPrimaryKey,isOutputDoneFlag
				);
		}

		if(isMultipleFlag)
		{
			gMultipleEnd(sb0);
		}

		if(jsman!=null)
		{
			// javascript

			IModelitemChoice[] imic=pitem.getContent();
			if(imic!=null)
			{
				for(int i=0;i<imic.length;i++)
				{
					// Only Notnull entries with warning off register a submit-time check, one call
					// per such entry.
					if(imic[i] instanceof Notnull && ((Notnull)imic[i]).getWarning()==false)
					{
						jsman.addDoSubmitParameter("notnull",labelid,pitem);
					}
				}
			}

			addCancelOfConstraintElement(mitem,labelid,pitem,ditem);
		}

		// With no template manager the block is written inline into sb. With one, it is registered
		// under "matchTarget.name" and sb gets nothing.
		if(tplman==null)
		{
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
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget()+"."+getName(ditem,pitem)
					,sb0.toString()
				);
		}
	}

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

			// The readonly branch gets a hidden (or file) type and its own done flag. The
			// otherwise branch keeps the original type and flag, and both go into the same sb0.
			boolean isOutputDoneFlag1=isOutputDoneFlag;
			if( !isMultipleFlag && !isAutocalcFlag )
			{
				// 一重編集、自動計算以外
				// 以下処理にて既に必要な処理が完了していることを明示
				isOutputDoneFlag1=true;
			}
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

	private void gValueOf_editable(Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String type,boolean hasChild,String name,String labelid,Control control
			,boolean isMultipleFlag,boolean isReadOnlyFlag,boolean isAutocalcFlag,StringBuilder sb0
			,boolean isPrimaryKey,boolean isOutputDoneFlag
		)
	{
		if(isMultipleFlag && isReadOnlyFlag)
		{
			// 繰り返し項目の読み取り専用時は値を表示する
			sb0.append("<c:out value=\"${c.content}\"/>");
			
		}

		String poststring=null;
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

			// The opening c:choose here and the closing tags further down use the same
			// file/readonly test. Change one and the other must change too, or the JSP tags stop
			// nesting.
			sb0.append("<c:choose>");

				// c:choose takes the first matching c:when, so rows that are not editable show
				// plain text before the primary key test is reached.
				sb0.append("<c:when test=\"${item.jfceditable == false}\">");
				gValueOf_normal_noblock(sb0,ditem,mitem,pitem,id,name,/*isJSTL*/false,/*isTableRow*/false);
				sb0.append("</c:when>");


			// Rows that are not insert or copy, while the list is not in copy mode, show the key
			// as text plus a forced hidden input with no pre/post strings. The key is sent but
			// cannot be edited. Insert and copy rows fall through to the editable input.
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
				sb0.append(poststring);

				sb0.append("</c:when>");
			}


			sb0.append("<c:otherwise>");

			}


		String mtype=(mitem!=null)? mitem.getType(): null;
		// 参照関係の場合はroleidの型で判定する
		Relation rel=(mitem!=null)? AppSchemaUtil.getRelationTypeIsRef(mitem): null;
		// For a ref relation, the date/time test uses the roleid item's type rather than the
		// item's own.
		if(rel!=null)
		{
			mtype=AppSchemaUtil.getModelitemType(project,id,mitem,"roleid");
		}
		if( mitem!=null
			&& ( "date".equals(mtype)
				|| "dateTime".equals(mtype)
				)
			&& pitem!=null && pitem.getSelectinput()!=null && pitem.getSelectinput().length()>0
			&& !isOutputDoneFlag 
		)
		{
			gValueOf_selectinput_date(sb0,ditem,mitem,pitem,id,name,labelid,isReadOnlyFlag,isMultipleFlag,control);
		}
		else
		if( mitem!=null
			&& "time".equals(mtype)
			&& pitem!=null && pitem.getSelectinput()!=null && pitem.getSelectinput().length()>0
			&& !isOutputDoneFlag 
		)
		{
			gValueOf_selectinput_time(sb0,ditem,mitem,pitem,id,name,labelid,isReadOnlyFlag,isMultipleFlag,control);
		}
		else
		{
			poststring=gValueOf_inputtext(sb0,ditem,mitem,pitem,id,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control,type);
		}

			// 以下処理が不要なケースとしてfileのreadonlyがある
			if( (!"file".equals(type))
				|| (!isReadOnlyFlag)
			)
			{

			// Closes the c:otherwise opened before the input and the outer c:choose. It is skipped
			// exactly when the opening was skipped, which is the readonly file case.
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");

			}

			// This is appended after the closing tags, so the poststring span and END marker sit
			// outside the c:choose.
			if (poststring != null) {
				sb0.append(poststring);
			}
		}
		else
		{
			// enable-if
			if(!isReadOnlyFlag)
			{
				sb0.append("<c:if test=\"${item.jfceditable != false}\">");
			}

			// hidden  要素
			poststring=gValueOf_inputtext(sb0,ditem,mitem,pitem,id,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control,type);
			sb0.append(poststring);

			if(!isReadOnlyFlag)
			{
				sb0.append("</c:if>");
			}
		}
	}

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

		// A null value means no onchange handler. One is set only when the item needs a reload.
		String onchange=(code.length()>0)? code.toString(): null;
		// サブフォーマットを折り返さない
			boolean subformatnowrap=true;
		jspgen_ditem.gValueOf_selectinput_date(sb0,ditem,mitem,pitem,id
				,name,labelid,isReadOnlyFlag,isMultipleFlag,control
				,onchange
				,subformatnowrap 
			);
	}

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

	private String gValueOf_inputtext(StringBuilder sb0,Displayitem ditem,Modelitem mitem,Modelitem pitem,String id
			,String name,String labelid,boolean hasChild,boolean isReadOnlyFlag,boolean isMultipleFlag,Control control
			,String type 
			,boolean isOutputPreAndPostString 
			)
	{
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
			jspgen_ditem.gValueOf_inputtext(sb0,ditem,mitem,pitem,id
					,name,labelid,hasChild,isReadOnlyFlag,isMultipleFlag,control
					,type,onchange,subformatnowrap,hiddenlist
				);
		}

		if("file".equals(type))
		{
			// ファイルの場合は親クラスの値出力を付加する
			super.gValueOf(sb0,ditem,mitem,pitem,id);
		}

		StringBuilder ps = new StringBuilder();
		// A non-readonly hidden field gets no affixes and no indent markers, and an empty string
		// is returned.
		if (isReadOnlyFlag == true || !"hidden".equals(type)) {
			// ditem is read without a null check, so this branch needs a non-null Displayitem.
			String prestring = ditem.getPrestring();
			String poststring = ditem.getPoststring();
			StringBuilder sb1 = new StringBuilder();
			if (isOutputPreAndPostString == true && StringUtils.isNotBlank(prestring)) { 
				sb1.append("<span"); 
				sb1.append(">"); 
				String rkey=JFCAppResourceGenerator.createMessageResourceKey("prestring",prestring,this); 
				JFCAppResourceGenerator.put(rkey,prestring);
				sb1.append("<fmt:message key=\"" + rkey + "\"/>");
				sb1.append("</span>"); 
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

			if (isOutputPreAndPostString == true && StringUtils.isNotBlank(poststring)) { 
				ps.append("<span"); 
				ps.append(">"); 
				String rkey=JFCAppResourceGenerator.createMessageResourceKey("poststring",poststring,this); 
				JFCAppResourceGenerator.put(rkey,poststring);
				ps.append("<fmt:message key=\"" + rkey + "\"/>");
				ps.append("</span>"); 
			} 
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
		if(id==null)
		{
			id=getMatchTarget();
		}

		String _name=(ditem!=null)? ditem.getName(): pitem.getName();
		String labelid=AppSchemaUtil.createNameAttribute(project,_name,pmodel);

		String pname=(mitem!=null)? AppSchemaUtil.getParentPart(mitem.getName()): null;
		String cname=(mitem!=null)? AppSchemaUtil.getChildPart(mitem.getName()): null;
		Modelitem parent_pitem=AppSchemaUtil.getModelitem(pname,pmodel);

		if(tplman==null)
		{
			sb.append(comment("gValueOf (autokey)"));
		}

		StringBuilder sb0=new StringBuilder();

		// The parent's child value is both sent as a hidden field and shown as text.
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
		// This is written to sb in both output modes, after the block itself.
		gSetAutoKey(getMatchTarget(),pname,mitem,parent_pitem,ditem,control,sb);
	}

}// end of class file
