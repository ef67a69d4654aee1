/*
 * Generates the body of a calendar screen's search-condition JSP. gBody finds the calendar's date
 * items from the action's view and works out which start/end condition names to leave off the
 * screen. It then picks the condition items, either from the display condition or, when that is
 * empty, from every item of the referenced model. Each item's gModelitem output is wrapped in
 * logon and hidden-control JSTL fragments, and it goes either straight into the builder or into
 * named template slots. Hidden items are collected in hiddenlist and written together by
 * gHiddenlist after the loop, followed by the template result when a template manager exists.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * カレンダー検索画面ソース(*.jsp)を出力するクラス
 *<br>
 */
public class JspBodyGenerator_condition_calendar2 extends JspBodyGenerator_condition2 {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_condition_calendar2.class.getName());
	
	/** 表示カレンダーのtypeがmodernであることを示すフラグ */
	protected boolean isModernCalendar = false;


	/** 
	 * コンストラクタ<br>
	 *<br>
	 * @param project プロジェクトデータ
	 * @param action アクションデータ
	 * @param presentation プレゼンデータ
	 * @param pmodel モデルデータ
	 * @param idref モデルのid
	 * @param displaycondition 表示条件データ
	 */
	public JspBodyGenerator_condition_calendar2(
			Project project, 
			Action action, Presentation presentation, Model pmodel, String idref, Displaycondition displaycondition,
			boolean isOutputJSTL,
			CSSLayout cssLayout) {
		// The superclass must run first because the check below reads the displaycondition passed
		// in, so a null displaycondition fails here.
		super(project, action, presentation, pmodel, idref, displaycondition, isOutputJSTL,cssLayout);
		
		// 表示カレンダーのtypeがmodernであるかどうかをチェックしておく。
		if ("modernCalendar".equals(displaycondition.getType())) {
			// Set only in the constructor; gModelitem reads it to pick a div instead of a span as
			// the per-item container.
			isModernCalendar = true;
		}
	}

	/**
	 * アクションのタイプを取得します。
	 * @return "condition"
	 */
	protected String getActionType() {
		return "condition";
	}

	/**
	 * バインドされるターゲットを取得します。
	 * @return バインド情報
	 */
	protected String getMatchTarget() {
		// The returned idref is the prefix of every template slot key built in gBody, such as
		// "<idref>.<name>.pre_iflogon".
		return displaycondition.getIdref();
	}

	/** 
	 * 出力ファイル名を取得します。<br>
	 * 末尾の.jspは取り除きます。<br>
	 *<br>
	 * @return 出力ファイル名
	 */
	public String getFilename() {
		// The second argument "Calendar" is handed to the shared naming helper along with the
		// display condition and project.
		String filename = getOutputFilename(displaycondition, "Calendar", project);
		// The suffix check is case-sensitive: "xCalendar.jsp" becomes "xCalendar", while a name
		// ending in ".JSP" is returned unchanged.
		if (filename.endsWith(".jsp")) {
			//.jspを外す。
			filename = filename.substring(0,filename.length()-".jsp".length());
		}
		return filename;
	}
	
	/** 
	 * テーブルのタイトルを出力します。<br>
	 * このクラスでは出力しません。<br>
	 *<br>
	 * @param sb 出力先StringBuilder
	 */
	protected void gTableTitle(StringBuilder sb) {}
	
	/**
	 *  パネルのカラム数を取得します。<br>
	 * このクラスでは未使用<br>
	 *<br>
	 * @return ゼロ 
	 */
	protected int getColumnCount() {
		// Always zero, because this screen lays out conditions inline rather than in panel
		// columns.
		return 0;
	}

	/**
	 * <code>&lt;body&gt;</code>要素内部のコンテンツを出力します。<br>
	 * このクラスはカレンダーの検索条件項目を出力します。<br>
	 *<br>
	 * @param sb 出力先StringBuilder
	 */
	protected void gBody(StringBuilder sb) {
		// The marker comment is written only in plain output mode; with a template it would land
		// outside any slot.
		if (tplman == null) {
			sb.append(comment("gBody"));
		}
		
		// カレンダーの日付項目を取得する
		List<String> dateitems = new ArrayList<String>();
		View view = AppSchemaUtil.getView(action);
		if (view != null) {
			String dcaltype = AppSchemaUtil.getDisplaycalendarType(project, action);
			// A null calendar type is treated as classic, which uses only the "date" item;
			// "modern" uses both "starttime" and "endtime"; any other type leaves dateitems empty
			// and nothing is skipped.
			if (dcaltype == null || dcaltype.equals("classic")) {
				Item item = AppSchemaUtil.getItem("date", view);
				if (item != null) {
					dateitems.add(item.getContent());
				}
			} else if ( dcaltype.equals("modern") ){
				Item item = AppSchemaUtil.getItem("starttime", view);
				if (item != null) {
					dateitems.add(item.getContent());
				}
				item = AppSchemaUtil.getItem("endtime", view);
				if (item != null) {
					dateitems.add(item.getContent());

				}
			}
		}
		
		
		// 日付項目の開始・終了条件を画面から取り除くための準備
		Set<String> skipditemname = new HashSet<String>();
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		for (String dateitem: dateitems) {
			Condition condition = AppSchemaUtil.getCondition(conditionlist, dateitem);
			if(condition != null){
				String startPrefix = condition.getStartPrefix();
				String endPrefix = condition.getEndPrefix();
				// Names to skip are the date item content joined to each prefix: for content "d"
				// with prefixes "_s" and "_e", the items "d_s" and "d_e" are dropped.
				skipditemname.add(dateitem+startPrefix);
				skipditemname.add(dateitem+endPrefix);
			}
		}
		
		// テンプレート用の処理
		gTemplate(sb);
		
		// 出力対象の条件項目名(出力順を保持)
		Set<String> targetItemSet = new LinkedHashSet<String>();
		
		// 条件モデル
		Model cpmodel = null;
		{
			// Three models are resolved in a chain: the condition model from the display
			// condition, the referenced model from it, and the search model from that. Each is
			// null when the previous link is missing or is not a Model.
			IRNode node = displaycondition.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				cpmodel = (Model)node;
			}
		}
		
		// 条件モデルの参照先モデル
		Model cmodel = null;
		{
			IRNode node = cpmodel != null ? cpmodel.getIdrefAsIRNode() : null;
			if (node != null && node instanceof Model) {
				cmodel = (Model)node;
			}
		}
		
		// SModel(検索モデル)を取得---
		Model smodel = null;
		{	
			IRNode node = cmodel != null ? cmodel.getIdrefAsIRNode() : null;
			if (node != null && node instanceof Model) {
				smodel = (Model)node;
			}
		}
		
		boolean isEmptyDisplaycondition = false;
		// Without a condition model no condition items are written, but hidden elements and any
		// template result are still appended below.
		if (displaycondition != null && cpmodel != null) {
			// 1. 条件項目を記録
			{
				IDisplayconditionChoice[] idcc = displaycondition.getContent();
				if (idcc != null && idcc.length > 0) {
					for (int i = 0; i < idcc.length; i++) {
						// Item groups, texts and images are ignored on this screen; only plain
						// display items become conditions.
						if (idcc[i] instanceof Displayitemgroup) {
						} else if (idcc[i] instanceof Displayitem) {
							Displayitem ditem = (Displayitem)idcc[i];
							
							// 日付項目の開始・終了条件は除去
							if (skipditemname.contains(ditem.getName())) {
								continue;
							}
							
							// hidden属性の処理
							if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
								// 属性がhiddenのものは、後にまとめてhidden要素として出力する。
								this.hiddenlist.add(ditem);
								continue;
							}
							
							// The LinkedHashSet keeps the display order and drops a repeated name,
							// so each item is written at most once.
							targetItemSet.add(ditem.getName());
						} else if (idcc[i] instanceof Displaytext) {
						} else if (idcc[i] instanceof Displayimage) {
						}
					}
					
					// 2. 表示条件が空の場合
				} else  {
					// This flag makes the output loop move hidden items to hiddenlist, because
					// this branch adds model items without checking the hidden attribute.
					isEmptyDisplaycondition = true;
					
					// 参照先モデルの全項目を対象とする
					if (cmodel != null) {
						IModelChoice[] imc = cmodel.getContent();
						for (int i = 0; imc != null && i < imc.length; i++) {
							if (imc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)imc[i];
								
								// When the display condition asks to use the primary date item as
								// a search condition, the start/end items are kept instead of
								// skipped.
								if (displaycondition.getUsePrimaryDateItemAsSearchCondition() || !skipditemname.contains(mitem.getName())) {
									targetItemSet.add(mitem.getName());
								}
							}
						}
					}
					
					// 同一モデルのshowListアクションのdisplayconditionを再利用
					Action[] actions  = AppSchemaUtil.getActionsByModelIdAndType(project,AppSchemaUtil.getStoreModel(pmodel).getId(),"showList");
					// The display condition field is replaced by one found among this model's
					// showList actions that have no view. The break leaves only the inner loop, so
					// a later matching action overrides an earlier one. The replacement stays on
					// this instance, and the getDisplayitem lookups below use it.
					for (Action _action : actions) {
						if(StringUtils.isNotBlank(_action.getView())){
							// viewを持つアクションは対象外
							continue;
						}
						
						Presentation presentations[] = AppSchemaUtil.getPresentation(project, _action);
						if (presentations != null) {
							for (Presentation presentation : presentations) {
								Displaycondition _displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
								if (_displaycondition!=null ) {
									displaycondition = _displaycondition;
									break;
								}
							}
						}
					}
				}
				
				// Iteratorを使う。
				Iterator<String>it = targetItemSet.iterator();
				// Each item is built in its own sb0 so that, in template mode, it can be stored as
				// one slot named after the item.
				while(it.hasNext()) {
					String name = it.next();
					// 先にBuffer化(*2)
					StringBuilder sb0 = new StringBuilder();

					// Modelitemを取得
					Modelitem pitem = AppSchemaUtil.getModelitem(name, cpmodel);
					// Names missing from the condition model or from the display condition are
					// skipped silently.
					if (pitem == null) continue;
					
					// Displayitem取得
					Displayitem ditem = AppSchemaUtil.getDisplayitem(name, displaycondition);
					if (ditem == null) continue;
					
					// 属性がhiddenのものは、後にまとめてhidden要素として出力する。
					// 表示条件が空の場合のみ
					if (isEmptyDisplaycondition) {
						if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
							this.hiddenlist.add(ditem);
							continue;
						}
					}
					
					// The before and after parts wrap the item in permission checks; an empty part
					// means no wrapping for that side.
					JspComponent_ifLogon jcl
					= new JspComponent_ifLogon(
							ditem.getPrincipals(),
							ditem.getPermname(), 
							ditem.getPermclass(),
							ditem.getPermactions(),
							ditem.getLabel(),
							idref,
							this);
					String jcl_src0 = jcl.getBeforePart("");
					String jcl_src1 = jcl.getAfterPart("");
					if (jcl_src0 != null && jcl_src0.length() > 0) {
						StringBuilder _sb0 = new StringBuilder();
						_sb0.append(jcl_src0);
						
						// テンプレート対応 --- (*2)
						if (tplman == null) {
							// In plain mode each fragment is tagged with a block name and added to
							// sb0; in template mode it goes into the matching named slot instead.
							insertWagbyBlockTag(getMatchTarget() + "." + name +".pre_iflogon",_sb0);
							sb0.append(_sb0.toString());
						} else {
							// テンプレートコンテンツとしての出力
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + name +".pre_iflogon",_sb0.toString());
						}
					}
					
					// 条件項目が制御にひっかかればJSTLで制御をかける---
					boolean isOutputControlHidden = false;
					Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
					if (control_hidden != null) {
						StringBuilder _sb0 = new StringBuilder();					
						// Fragments are emitted in the order pre_iflogon, pre_control, body,
						// post_control, post_iflogon, so the c:if tag opened here always closes
						// inside the logon wrapper.
						_sb0.append("<c:if test=\"${");
						_sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
						_sb0.append("}\">");
						
						if (tplman == null) {
							insertWagbyBlockTag(getMatchTarget() + "." + name +".pre_control",_sb0);
							// テンプレート対応(*2)
							sb0.append(_sb0.toString());
						} else {
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + name +".pre_control",_sb0.toString());
						}
						
						isOutputControlHidden = true;
					}
					
					// 本体
					gModelitem(sb0, ditem, pitem, cmodel, smodel);
					
					// JSTLの制御がかかっていれば閉じる
					if (isOutputControlHidden) {
						StringBuilder _sb0 = new StringBuilder();
						_sb0.append("</c:if>");

						if (tplman == null) {
							insertWagbyBlockTag(getMatchTarget() + "." + name +".post_control",_sb0);
							// テンプレート対応(*2)
							sb0.append(_sb0.toString());
						} else {
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + name +".post_control",_sb0.toString());
						}
					}
					
					// ifLogonの後半部分---
					if (jcl_src1 != null && jcl_src1.length() > 0) {
						StringBuilder _sb0 = new StringBuilder();
						_sb0.append(jcl_src1);
						
						if (tplman == null) {
							// テンプレート対応(*2)
							insertWagbyBlockTag(getMatchTarget() + "." + name +".post_iflogon",_sb0);
							sb0.append(_sb0.toString());
						} else {
							// テンプレートコンテンツとしての出力
							insertWagbyCommentInTemplate(_sb0);
							tplman.addContent(getMatchTarget() + "." + name +".post_iflogon",_sb0.toString());
						}
					}

					// 先にBuffer化(*2)
					if (tplman == null) {
						// Plain mode appends items to sb in the set's order; template mode stores
						// the whole item under "<idref>.<name>".
						sb.append(sb0.toString());
					} else {
						insertWagbyCommentInTemplate(sb0);
						tplman.addContent(getMatchTarget() + "." + name, sb0.toString());
					}
				}
			}
		}
			
		//「hiddenlist」に記憶した項目をまとめてhidden要素として出力。
		gHiddenlist(sb);
		
		// テンプレートがある場合は一緒に追加する。
		if (tplman != null) {
			// The template result is appended after the hidden elements, so hidden fields come
			// before it in the body.
			sb.append(tplman.getResult());
		}
	}
	
	/** 条件項目の出力を行う
	 * 
	 * @param sb 出力先オブジェクト
	 * @param ditem 画面項目
	 * @param pitem 条件モデルの項目
	 * @param cmodel 条件モデルの参照先モデル
	 * @param smodel 検索モデル
	 */
	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Modelitem pitem, Model cmodel, Model smodel) {
		
		// Returns with no output when the referenced model has no item of this name.
		String name = pitem.getName();
		Modelitem citem = AppSchemaUtil.getModelitem(name, cmodel);
		if (citem == null) {
			return;
		}
		
		// 項目
		Modelitem target = citem;
		
		boolean isHidden = AppSchemaUtil.isHiddenDisplayitem(ditem);
		
		// cmodelの項目が文字列で、smodelの同名項目が文字列でない場合は、smodelの項目を使う。
		if ("string".equals(citem.getType())) {
			Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
			if (sitem != null && !"string".equals(sitem.getType())) {
				target = sitem;
				
			}
		}
		
		String type = target.getType();
		
		// An empty label falls back to the item name, so the title span below is written even
		// without a label.
		String label = pitem.getLabel();
		if (label == null || label.length() == 0) {
			label = pitem.getName();
		}
		
		// カレンダー条件のコンテナタグ（カレンダー表示タイプによって変更）
		String calendarConditionTag = "span";
		// Modern calendars use a block container, so each condition takes its own line; classic
		// ones stay inline.
		if(isModernCalendar){
			calendarConditionTag = "div";
		}
		if (!isHidden) {
			
			sb.append("<").append(calendarConditionTag).append(" class=\"calendarCondition\">");
			
			if (label != null && label.length() > 0) {
				// リソースキーを生成
				String rkey = createResourceKey(pitem.getName(),label); 
				
				// リソースキーを記憶(リソースファイル・ジェネレータを使って実際のファイルを出力)
				JFCAppResourceGenerator.put(rkey, label);
				
				// スパンタグでラベルをくくる
				sb.append("<span class=\"calendarConditionTitle\">");
				sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
				sb.append("</span>");
			}		
		}

		// 幅100%指定は90%に置き換える
		String style = ditem.getStyle();
		
		// 一致するものがある場合は変換する
		if (StringUtils.contains(style, "width:100%;")) {
			// The match must be exactly "width:100%;" with no space. The whole style then becomes
			// "width: 90%;" in place, other properties stay, and ditem itself is changed.
			ditem.setStyle(StringUtils.replace(style, "width:100%;", "width: 90%;"));
		}
		
        Relation relation = null;
        // 参照項目である場合(typerefを使用)
		  if ("storeref".equals(type)) {
	        	Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), target);
	        	type = _mitem.getType();
	        	relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		} else if ("masterref".equals(type)) {
        	relation = AppSchemaUtil.getRelationTypeExceptRef(target);
        }
		
		if (!isHidden) {
			// スパンで本体をくくる
			sb.append("<span class=\"calendarConditionBody\">");
			
			// クリアボタン
			{
				// A throwaway display item is built only to test and render the clear-button rule,
				// with tip text taken from the project resources.
				Displayitem _ditem = new Displayitem();
				_ditem.setName(name);
				_ditem.setClear(true);
				_ditem.setCleartips(x2aj_rman.getValue("r.project.message.tips.clear.defaultValue"));
				
				if (isRule_clear(_ditem, pitem, target)) {
					gStartElement_additional_rule_clear(sb, _ditem, pitem, target, cmodel.getId(), null);
				}
			}
		}
		
		// A combo dual-input setting takes priority over the reference handling below; a search
		// model of type "store" uses the dual-input variant.
		if (target != null && "combo".equals(target.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, target, pitem, null, false);
			} else {
				gValueOf(sb, ditem, target, pitem, null);
			}
		} else if (target != null && ("masterref".equals(type) || "storeref".equals(type))) {
			// 参照項目
			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				gValueOf_combo(sb, ditem, target, pitem, null, false);
			} else if ("check".equals(rel_type) || "checkbox".equals(rel_type)) {
				gValueOf_check(sb, ditem, target, pitem,null, false);
			} else if ("radio".equals(rel_type)) {
				gValueOf_radio(sb, ditem, target, pitem, null, false);
			} else if ("search".equals(rel_type)) {
				gValueOf_search(sb, ditem, target, pitem, null, false);
			} else {
				gValueOf(sb, ditem, target, pitem, null);
			}
		} else {
			// その他の項目
			gValueOf(sb, ditem, target, pitem, null);
		}
		
		// Closes the body span and the container, both opened only for non-hidden items, so the
		// tags stay balanced.
		if (!isHidden) {
			sb.append("</span>");
			// 要素を閉じる。
			sb.append("</").append(calendarConditionTag).append(">");
		}
	}


	/**
	 * 条件のAction_id属性に入れるキーを作成します。
	 *<br>
	 * @return Action_idに入れるキー
	 */
	protected String createActionId() {
		// The action id is the form name derived from the model id, so it matches the form built
		// for this display condition.
		return JspPanelContent_displaycondition.createFormName(idref);
	}

	
	/**
	 * 閉じたテーブルを出力するかどうか。<br>
	 *<br>
	 * @return このクラスではfalse
	 */
	protected boolean isClosureTable() {
		return false;
	}
	
	/**
	 * チェックボックスアイテムを包むタグ用のCSSクラス名を返す（カレンダー用は別クラス名）
	 * @return spanタグのクラス名
	 */
	protected String getSpanClassForCheckItem() {
		// Check items use a calendar-specific class in place of the inherited one.
		return "calendarConditionItem";
	}

	/**
	 * ラジオボタンアイテムを包むタグ用のCSSクラス名を返す（カレンダー用は別クラス名）
	 * @return spanタグのクラス名
	 */
	protected String getSpanClassForRadioItem() {
		return "calendarConditionItem";
	}

	/**
	 * 入力フィールド用のCSSクラス接尾辞（インライン用）を取得する
	 * @return 接尾辞
	 */
	protected String getInputFieldClassSuffix() {
		// The suffix selects the compact input-field classes used for inline calendar conditions.
		return "_mini";
	}
	
	/**
	* カラムサイズのチェックを行うかどうか。
	* @return このクラスではfalse
	*/
	protected boolean isAvailableColumnSizeCheck() {
	   // Column sizes are not checked, since getColumnCount returns zero here.
	   return false;
	}

}
