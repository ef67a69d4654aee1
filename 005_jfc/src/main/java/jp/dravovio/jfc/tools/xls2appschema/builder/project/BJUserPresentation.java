/*
 * Post-processes the generated screen definitions of the juser model after the shared base step.
 * It first scans the project's actions bound to juser and picks one action id per screen kind. It
 * then edits the presentations of those actions in place. Password items are removed from
 * reference and list screens and become masked inputs on the insert and update screens. The edited
 * update screen is copied into a new password-change screen placed right after it. The download
 * screen loses its output-mode choices, and the update-list screen gets read-only account fields.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationBase;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJUserPresentation")
public class BJUserPresentation extends BPresentationBase {
	/**
	 * Own logger, returned by getLog so that messages from shared base-class code are written
	 * under this class.
	 */
	protected Logger log = LogManager.getLogger(BJUserPresentation.class);
	
	@Override
	protected Logger getLog() {
		return this.log;
	}

	@Override
	public void process(Project project) {
		// ＵＳＥＲテーブルの表現部を加工/生成します．
		final String modelId = "juser";
		this.log.debug("Processing " + modelId + " presentation definition...");
		
	    // The inherited generic step for the juser model runs before any of the juser-specific
	    // edits below.
	    processPresentation(modelId, project);
		
		// One id per screen kind. Each stays null until the first matching action in project order
		// is found, and the null check in every branch keeps that first match from being
		// overwritten.
		String showJuserActionId = null;
		String showListJuserActionId = null;
		String searchListJuserActionId = null;
		String insertJuserActionId = null;
		String updateJuserActionId = null;
		String downloadJuserActionId = null;
		String updateListJuserActionId = null;
		
		// juserのアクションからフォーム、一覧、登録、更新系のアクションIDを分離します
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Action) {
				Action action = (Action)ipc;
				String id = action.getId();
				String idref = action.getIdref();
				String type = action.getType();
				// Only actions bound to the juser model are considered, and only when that model
				// can be found in the project.
				if (modelId.equals(idref)) {
					Model model = AppSchemaUtil.getModel(project, idref);
					if (model != null) {
						// Branch order matters because an action fills only the first slot it
						// fits. A showList action with updatelist false fills the list slot even
						// if its id starts with searchList. The search slot is then filled by a
						// later such action once the list slot is taken, or by a searchList action
						// with updatelist true, since that branch is checked before the
						// update-list one. An update action with the id changeJuserPassword is
						// skipped so it is not taken as the plain update screen.
						if (showJuserActionId == null && "show".equals(type)) {
							showJuserActionId = id;
						} else if (showListJuserActionId == null && "showList".equals(type) && action.getUpdatelist() == false) {
							showListJuserActionId = id;
						} else if (searchListJuserActionId == null && "showList".equals(type) && id.startsWith("searchList")) {
							searchListJuserActionId = id;
						} else if (insertJuserActionId == null && "insert".equals(type)) {
							insertJuserActionId = id;
						} else if (updateJuserActionId == null && "update".equals(type) && ("changeJuserPassword".equals(id) == false)) {
							updateJuserActionId = id;
						} else if (downloadJuserActionId == null && "download".equals(type)) {
							downloadJuserActionId = id;
						} else if (updateListJuserActionId == null && "showList".equals(type) && action.getUpdatelist() == true) {
							updateListJuserActionId = id;
						}
					}
				}
			}
		}
		
		//
		// フォーム表示の加工
		//
		//     パスワード系ＨＴＭＬコンポーネントをすべて削除する
		//
		
		// ＵＳＥＲテーブルの参照用画面と、参照的画面のbodyパネルの中にある
		// passwdNow,passwd,passwd2,compulsoryChangeを表すdisplayitem要素を削除する。
		final String[] DeleteItems = new String[] { 
				"passwdNow", "passwd", "passwd2", "compulsoryChange" };
		
		// 表示のための情報は不要
		Action showAction = AppSchemaUtil.getAction(project, showJuserActionId);
		// Strips the four password-related items from every body panel of every presentation of
		// the show action; panels with other names are left untouched.
		Presentation[] showPresentations = AppSchemaUtil.getPresentation(project, showAction);
		if (showPresentations != null) {
			for (Presentation showPresentation : showPresentations) {
				Layout layout= showPresentation.getLayout();
				Panel[] panels = layout.getPanel(); 
				for (int i = 0; i < panels.length; i++) {
					Panel panel = panels[i];
					if ("body".equals(panel.getName())) {
						boolean f_passwdNow = false;
						boolean f_passwd = false;
						boolean f_passwd2 = false;
						boolean f_compulsoryChange = false;
						// Every child gets all four removal attempts. The flags are overwritten on
						// each child, so the early break fires only when a single child reports
						// all four names removed; otherwise every child is visited.
						for (IPanelChoice ipc : panel.getContent()) {
							// 指定フィールドをすべて削除する
							f_passwdNow = AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[0]);
							f_passwd = AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[1]);
							f_passwd2 = AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[2]);
							f_compulsoryChange = AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[3]);
							
							// 対象フィールドをすべて処理したら繰り返しを抜け出す
							if (f_passwdNow == true && f_passwd == true && f_passwd2 == true && f_compulsoryChange == true)
								break;
						}
					}
				}			
			}
		}

		// 一覧表示または一覧検索の場合の処理(パラメータ)
		List<Presentation> showListPresentationList = new ArrayList<Presentation>();
		// 一覧表示のpresentationをすべて集める
		Action showListAction = AppSchemaUtil.getAction(project, showListJuserActionId);
		// The show-list, search-list and parameter-search presentations are merged into one list
		// so the same removal runs over all of them.
		Presentation[] showListPresentations = AppSchemaUtil.getPresentation(project, showListAction);		
		if (showListPresentations != null) {
			for (Presentation showListPresentation : showListPresentations) {
				showListPresentationList.add(showListPresentation);
			}
		}
		// 一覧検索のpresentationをすべて集める
		Action searchListAction = AppSchemaUtil.getAction(project, searchListJuserActionId);
		Presentation[] searchListPresentations = AppSchemaUtil.getPresentation(project, searchListAction);
		if (searchListPresentations != null) {
			for (Presentation searchListPresentation : searchListPresentations) {
				showListPresentationList.add(searchListPresentation);
			}
		}
		// 一覧画面パラメータ検索のpresentationをすべて集める
		Action searchListJshparamAction = AppSchemaUtil.getAction(project, searchListJuserActionId+"Jshparam");
		Presentation[] searchListJshparamPresentations = AppSchemaUtil.getPresentation(project, searchListJshparamAction);
		if (searchListJshparamPresentations != null) {
			for (Presentation searchListJshparamPresentation : searchListJshparamPresentations) {
				showListPresentationList.add(searchListJshparamPresentation);
			}
		}
		
		// Same body-panel removal and same early-break rule as for the show screens above.
		for (Presentation showListPresentation : showListPresentationList) {
			Layout layout = showListPresentation.getLayout();
			Panel[] panels = layout.getPanel();
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if ("body".equals(panel.getName())) {
					boolean f_passwdNow = false;
					boolean f_passwd = false;
					boolean f_passwd2 = false;
					boolean f_compulsoryChange = false;
					for (IPanelChoice ipc : panel.getContent()) {
						// 指定フィールドをすべて削除する
						f_passwdNow = AppSchemaUtil.removeDisplayitem(ipc,
								DeleteItems[0]);
						f_passwd = AppSchemaUtil.removeDisplayitem(ipc,
								DeleteItems[1]);
						f_passwd2 = AppSchemaUtil.removeDisplayitem(ipc,
								DeleteItems[2]);
						f_compulsoryChange = AppSchemaUtil.removeDisplayitem(
								ipc, DeleteItems[3]);

						// 対象フィールドをすべて処理したら繰り返しを抜け出す
						if (f_passwdNow == true && f_passwd == true
								&& f_passwd2 == true
								&& f_compulsoryChange == true)
							break;
					}
				}
			}
		}
		
		//
		// 編集表示の加工
		//
		//     パスワードに対応したＨＴＭＬコンポーネントに修正する
		//
		
		// ＵＳＥＲテーブルの登録用画面のbodyパネルの中にあるdisplayitem要素を処理する。
		// passwdNow->削除。
		// passwd->displayitem要素のtype属性の値を「password:hide」に書き換える。
		// passwd2->displayitem要素のtype属性の値を「password:hide」に書き換える。

		Action insertAction = AppSchemaUtil.getAction(project, insertJuserActionId);
		Presentation insertPresentation = null;
		// Only the first presentation of the insert action is edited; any further ones are left as
		// generated.
		Presentation[] insertCandidates = AppSchemaUtil.getPresentation(project, insertAction);
		if (insertCandidates != null && insertCandidates.length > 0) {
			insertPresentation = insertCandidates[0];
		}
		
		if (insertPresentation != null) {		
			Layout layout= insertPresentation.getLayout();
			Panel[] panels = layout.getPanel(); 
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if ("body".equals(panel.getName())) {
					boolean f_passwdNow = false;
					Displayitem ditem_passwd = null;
					Displayitem ditem_passwd2 = null;
					for (IPanelChoice ipc : panel.getContent()) {
						// passwdNow is dropped, while passwd and passwd2 stay as masked inputs
						// with the not-null label class. The loop stops early only when one child
						// yields all three results at once.
						f_passwdNow = AppSchemaUtil.removeDisplayitem(ipc, "passwdNow");
						
						ditem_passwd = AppSchemaUtil.findDisplayitem(ipc, "passwd");
						if (ditem_passwd != null) {
							ditem_passwd.setType("password:hide") ;
							ditem_passwd.setLabelClass("display_label_notnull");
						}
						ditem_passwd2 = AppSchemaUtil.findDisplayitem(ipc, "passwd2");
						if (ditem_passwd2 != null) {
							ditem_passwd2.setType("password:hide") ;
							ditem_passwd2.setLabelClass("display_label_notnull");
						}
						
						// 対象フィールドをすべて処理したら繰り返しを抜け出す
						if (f_passwdNow == true && ditem_passwd != null && ditem_passwd2 != null)
							break;
					}
				}
			}
		}
		
		Action updateAction = AppSchemaUtil.getAction(project, updateJuserActionId);
		Presentation updatePresentation = null;
		// As with the insert screen, only the first presentation is edited. Here the user id also
		// becomes read-only, and the password items keep their label class.
		Presentation[] updateCandidates = AppSchemaUtil.getPresentation(project, updateAction);
		if (updateCandidates != null && updateCandidates.length > 0) {
			updatePresentation = updateCandidates[0];
		}
		
		if (updatePresentation != null) {		
			Layout layout= updatePresentation.getLayout();
			Panel[] panels = layout.getPanel(); 
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if ("body".equals(panel.getName())) {
					boolean f_passwdNow = false;
					Displayitem ditem_userid = null;
					Displayitem ditem_passwd = null;
					Displayitem ditem_passwd2 = null;
					for (IPanelChoice ipc : panel.getContent()) {
						f_passwdNow = AppSchemaUtil.removeDisplayitem(ipc, "passwdNow");
							
						ditem_userid = AppSchemaUtil.findDisplayitem(ipc, "userid");
						if (ditem_userid != null) {
							ditem_userid.setReadonly(true);
						}

						ditem_passwd = AppSchemaUtil.findDisplayitem(ipc, "passwd");
						if (ditem_passwd != null) {
							ditem_passwd.setType("password:hide") ;
						}
						ditem_passwd2 = AppSchemaUtil.findDisplayitem(ipc, "passwd2");
						if (ditem_passwd2 != null) {
							ditem_passwd2.setType("password:hide") ;
						}
						
						// 対象フィールドをすべて処理したら繰り返しを抜け出す
						if (f_passwdNow == true &&
								ditem_userid != null &&
								ditem_passwd != null &&
								ditem_passwd2 != null)
							break;
					}
				}
			}
		}
		
		//
		// パスワード変更画面の生成
		//		
		Presentation changePasswordPresentation = null;
		// The password-change screen starts from the update screen after the edits above. A new
		// Presentation is built from the update screen's document, and clone is used instead when
		// the XML parser cannot be configured.
		if (updatePresentation != null) {
			try {
				changePasswordPresentation = new Presentation(updatePresentation.makeDocument());
			} catch (ParserConfigurationException e) {
				changePasswordPresentation = (Presentation)updatePresentation.clone();
			}
		}

		if (changePasswordPresentation != null) {
			// ユーザ更新画面をベースに生成
			changePasswordPresentation.setIdref("changeJuserPassword");
			changePasswordPresentation.setFilename(null);
			
			Layout layout= changePasswordPresentation.getLayout();
			Panel[] panels = layout.getPanel(); 
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				// In pagetitle panels, every Pagetitle child is given the message key of the
				// password-change title.
				if ("pagetitle".equals(panel.getName())) {
					for (IPanelChoice ipc : panel.getContent()) {
						if (ipc instanceof Pagetitle) {
							Pagetitle pagetitle = (Pagetitle) ipc;
							pagetitle.setContent("__jfc_common.title.changeJuserPassword");
						}
					}
				} else 
				if ("body".equals(panel.getName())) {
					// このパネルにある対象の表示項目を集める
					String labelWidth = null; 
					Displayitem ditem_id = null;
					Displayitem ditem_userid = null;
					Displayitem ditem_jgroupid = null;
					Displayitem ditem_passwd = null;
					Displayitem ditem_passwd2 = null;
					Displayitem ditem_passwdChangeDate = null;
					// Each item is looked up only until found, and the reference is kept across
					// children, so items spread over different children are all collected. Their
					// attributes are adjusted in place before the panel is rebuilt below.
					for (IPanelChoice ipc : panel.getContent()) {
						// idは表示不要だが、内部的に必要なので隠し項目にする
						if (ditem_id == null) ditem_id = AppSchemaUtil.findDisplayitem(ipc, "id");
						if (ditem_id != null) {
							ditem_id.setType("hidden");
							ditem_id.setTipslabel(null);
							ditem_id.setLabelnowrap(null); 
							ditem_id.setLabelwidth(null); 							
						}

						// ユーザ名は表示再利用
						if (ditem_userid == null) ditem_userid = AppSchemaUtil.findDisplayitem(ipc, "userid");
						if (ditem_userid != null) {
							ditem_userid.setReadonly(true); // 変更不可
							ditem_userid.setTipslabel(null);
						}
						
						// グループは表示のみ
						if (ditem_jgroupid == null) ditem_jgroupid = AppSchemaUtil.findDisplayitem(ipc, "jgroupid");
						// The group item is made display-only, with its clear button removed; its
						// label width is reused for the new current-password item.
						if (ditem_jgroupid != null) {
							ditem_jgroupid.setReadonly(true); // 変更不可
							ditem_jgroupid.setTipslabel(null);
							ditem_jgroupid.setClear(null); // クリア機能削除
							ditem_jgroupid.setClearbuttonlabel(null);
							
							// グループのラベル幅を現在のパスワードのラベル幅として活用する
							labelWidth = ditem_jgroupid.getLabelwidth();
						}
						
						// パスワード
						if (ditem_passwd == null) ditem_passwd = AppSchemaUtil.findDisplayitem(ipc, "passwd");
						if (ditem_passwd != null) {
							// パスワード属性を設定する
							ditem_passwd.setType("password:hide") ; 
							ditem_passwd.setLabelClass("display_label_notnull");
							ditem_passwd.setTipslabel(null);
							// Enter moves focus onward from passwd, while passwd2, as the last
							// input, keeps the default Enter behaviour.
							ditem_passwd.setEnterKeyAction("changetab"); // Enterキー制御を変える
							ditem_passwd.setIme("inactive"); // ＩＭＥ制御を変える
							ditem_passwd.setStyle(null); // style指定を削除する
						}
						
						// 再度パスワード
						if (ditem_passwd2 == null) ditem_passwd2 = AppSchemaUtil.findDisplayitem(ipc, "passwd2");
						if (ditem_passwd2 != null) {
							// パスワード属性を設定する
							ditem_passwd2.setType("password:hide") ; 
							ditem_passwd2.setLabelClass("display_label_notnull");
							ditem_passwd2.setTipslabel(null);
							ditem_passwd2.setEnterKeyAction("default"); // 最後の入力項目にはデフォルト制御を割り当てる
							ditem_passwd2.setIme("inactive"); // ＩＭＥ制御を変える
							ditem_passwd2.setStyle(null); // style指定を削除する
						}
						
						// 前回パスワード変更日
						if (ditem_passwdChangeDate == null) ditem_passwdChangeDate = AppSchemaUtil.findDisplayitem(ipc, "passwdChangeDate");
						if (ditem_passwdChangeDate != null) {
							ditem_passwdChangeDate.setReadonly(true); 
							ditem_passwdChangeDate.setTips(null);
							ditem_passwdChangeDate.setTipslabel(null);
						}
						
						// 対象フィールドをすべて処理したら繰り返しを抜け出す
						if (
								ditem_id != null &&
								ditem_userid != null &&
								ditem_jgroupid != null &&
								ditem_passwd != null &&
		    					ditem_passwd2 != null &&
								ditem_passwdChangeDate != null 
								) {
							break;
						}								
					}
					
					// 現在のパスワードを新設する
					Displayitem ditem_passwdNow = new Displayitem();
					ditem_passwdNow.setName("passwdNow");
					ditem_passwdNow.setType("password");
					ditem_passwdNow.setLabelwidth(labelWidth);
					ditem_passwdNow.setEnterKeyAction("changetab"); // Enterキー制御を変える
					ditem_passwdNow.setIme("inactive"); // ＩＭＥ制御を変える
					
					// パネルの中身を一度すべて削除する
					panel.clearContent();	
					
					// The items were collected before the panel was cleared, so their references
					// survive the clear. They are added back below inside one new display model
					// bound to juser_p, after three links.
					Displaymodel displaymodel = new Displaymodel();
					displaymodel.setIdref("juser_p");
					displaymodel.setOutputfilename("changeJuserPassword");
					
					// Link labels and confirmation texts are read from rman by message key.
					Link saveLink = new Link();
					saveLink.setAction("Send");
			    	saveLink.setLabel(rman.getValue("r.project.message.button.update.save.defaultValue"));
			    	saveLink.setType("action");
					displaymodel.addContent(saveLink);
					
					Link cancelLink = new Link();
					cancelLink.setAction("Cancel");
			    	cancelLink.setConfirm(rman.getValue("r.project.message.update.cancel.defaultValue"));
			    	cancelLink.setLabel(rman.getValue("r.project.message.button.update.cancel.defaultValue"));
			    	cancelLink.setType("action");
					displaymodel.addContent(cancelLink);
					
					Link allClearLink = new Link();
					allClearLink.setLabel(rman.getValue("r.project.message.button.allclear.defaultValue"));
					allClearLink.setName("btnClear");
					allClearLink.setType("button");
					// The clear button runs doClear(form) on click, after asking for confirmation.
					Linkscript script = new Linkscript();
			    	script.setConfirm(rman.getValue("r.project.message.allclear.defaultValue"));
			    	script.setEvent("onClick");
			    	script.setContent("doClear(form);");
			    	allClearLink.addContent(script);
					displaymodel.addContent(allClearLink);
					
					// 集めた表示項目を戻し、パスワードの前に新しく作った現在のパスワードを挟み込む。
					
					if (ditem_id != null)
						displaymodel.addContent(ditem_id);
					
					if (ditem_userid != null)
						displaymodel.addContent(ditem_userid);

					if (ditem_jgroupid != null)
						displaymodel.addContent(ditem_jgroupid);

					// The order of additions here fixes the item order in the display model.
					// passwdNow is added only when passwd exists, and it is placed directly before
					// passwd.
					if (ditem_passwd != null) {
						// ↓新しく追加した項目
						displaymodel.addContent(ditem_passwdNow);
						// ↑
						displaymodel.addContent(ditem_passwd);
					}
					
					if (ditem_passwd2 != null)
						displaymodel.addContent(ditem_passwd2);
					
					if (ditem_passwdChangeDate != null)
						displaymodel.addContent(ditem_passwdChangeDate);

					panel.addContent(displaymodel);
				}
			}
			
			// 更新画面の直後にパスワード変更画面を挿入する
			int ptr = AppSchemaUtil.getObjectIndex(project, updatePresentation);
			// The copy is inserted directly after the update presentation. When the index is 0 or
			// less, the copy is not added to the project at all.
			if (ptr > 0) {
				project.addContent(ptr + 1, changePasswordPresentation);
			}
		}
		
		//
		// ダウンロードの場合の処理(プロパティ)
		//
		
		// 出力形式表示項目を消す
		Action downloadAction = AppSchemaUtil.getAction(project, downloadJuserActionId);
		Presentation downloadPresentation = null;
		// Only the first presentation of the download action is edited.
		Presentation[] downloadCandidates = AppSchemaUtil.getPresentation(project, downloadAction);
		if (downloadCandidates != null && downloadCandidates.length > 0) {
			downloadPresentation = downloadCandidates[0];
		}
		
		if (downloadPresentation != null) {		
			Layout layout= downloadPresentation.getLayout();
			Panel[] panels = layout.getPanel(); 
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if ("body".equals(panel.getName())) {
					for (IPanelChoice ipc : panel.getContent()) {
						if (ipc instanceof Displaycondition) {
							Displaycondition displaycondition = (Displaycondition)ipc;
							// Output-mode children are gathered first and removed after the loop,
							// so the content being iterated is not changed while it is walked.
							Set<Displaydownloadoutputmode> removeItemSet = new LinkedHashSet<Displaydownloadoutputmode>();
							for (IDisplayconditionChoice idmc: displaycondition.getContent()) {
								if (idmc instanceof Displaydownloadoutputmode) {
									Displaydownloadoutputmode ditem = (Displaydownloadoutputmode) idmc;
									removeItemSet.add(ditem);
								}
							}
							for (Displaydownloadoutputmode ditem : removeItemSet) {
								displaycondition.removeContent(ditem);
							}
						}
					}
				}
			}
		}
		
		//
		// 更新一覧の場合の処理
		//
		Action updateListAction = AppSchemaUtil.getAction(project, updateListJuserActionId);
		Presentation updateListPresentation = null;
		// Only the first update-list presentation is edited. Every child of its body panels has
		// the four password items removed and the account-state items made read-only, with no
		// early exit.
		Presentation[] updateListCandidates = AppSchemaUtil.getPresentation(project, updateListAction);
		if (updateListCandidates != null && updateListCandidates.length > 0) {
			updateListPresentation = updateListCandidates[0];
		}
		
		if (updateListPresentation != null) {		
			Layout layout= updateListPresentation.getLayout();
			Panel[] panels = layout.getPanel(); 
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if ("body".equals(panel.getName())) {
					for (IPanelChoice ipc : panel.getContent()) {
						// 表示のための情報は不要
						AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[0]);
						AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[1]);
						AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[2]);
						AppSchemaUtil.removeDisplayitem(ipc, DeleteItems[3]);
						
						Displayitem ditem_userid = AppSchemaUtil.findDisplayitem(ipc, "userid");
						if (ditem_userid != null) {
							ditem_userid.setReadonly(true);
						}

						Displayitem ditem_passwdChangeDate = AppSchemaUtil.findDisplayitem(ipc, "passwdChangeDate");
						if (ditem_passwdChangeDate != null) {
							ditem_passwdChangeDate.setReadonly(true);
						}

						Displayitem ditem_passwdChangeFlag = AppSchemaUtil.findDisplayitem(ipc, "passwdChangeFlag");
						if (ditem_passwdChangeFlag != null) {
							ditem_passwdChangeFlag.setReadonly(true);
						}

						Displayitem ditem_passwdErrCount = AppSchemaUtil.findDisplayitem(ipc, "passwdErrCount");
						if (ditem_passwdErrCount != null) {
							ditem_passwdErrCount.setReadonly(true);
						}

						Displayitem ditem_oldPasswds = AppSchemaUtil.findDisplayitem(ipc, "oldPasswds");
						if (ditem_oldPasswds != null) {
							ditem_oldPasswds.setReadonly(true);
						}
					}
				}
			}
		}
	}
}
