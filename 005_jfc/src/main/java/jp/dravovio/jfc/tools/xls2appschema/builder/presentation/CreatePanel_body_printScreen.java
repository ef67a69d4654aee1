/*
 * Builds the body panel of a print screen from a model's settings and the project's existing
 * presentations. It first decides where includes go: into an inner panel beside the display map
 * when the map layout starts with "split-", otherwise straight into the outer panel. It then adds
 * the model's output-file includes and, unless the action is showList, includes for foreign-key
 * models that have list pages, followed by the display map. For show actions it reconciles those
 * includes against the output file names found in show presentations: it moves grid includes and
 * Panels to the end, drops duplicates and all-hidden models, and renames or removes includes that
 * match no name. The outer panel is returned on both paths, but workstate settings are applied
 * only past the showList branch.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 印刷画面用のPanel(大分類:body)を作成する
 *
 */
@Component(value = "CreatePanel_body_printScreen")
public class CreatePanel_body_printScreen extends CreatePanel_body {

	/**
	 * Builds the print-screen body and returns the outer panel. With a "split-" map layout the
	 * panel that holds the includes sits inside a column of the outer panel, beside the map's
	 * panel.
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {

		final boolean debug = false;

		// The outer panel is what create returns and where workstate is set; p4inc below is either
		// this same object or an inner panel inside its column.
		Panel panel = new Panel();
		panel.setName(getMyPanelName());

		Column column = null;

		Panel p4inc = null;
		
		// A split layout can be chosen only when a display map is declared; this flag also
		// decides, in the show step, whether the first Panel child keeps its place.
		final boolean isMapviewDefined = PUtils.isDeclaredDisplaymap(modelId, con_);
		if (isMapviewDefined) {
			// mapが存在した場合、カラム指定があるかをチェック
			String layoutPattern = PUtils.getLayoutInfoForDisplaymap(modelId, con_);
			
			// A null pattern, or one without the "split-" prefix, leaves column null, so the map
			// is later set straight into p4inc.
			if ((layoutPattern != null) && layoutPattern.startsWith("split-")) {
				// split- 以降の文字列をカラム指定とする
				String separate = layoutPattern.substring("split-".length());
				// 二列構造のPanelを追加
				column = new Column();
				column.setSeparate(Utils.createProperSeparateString(separate));
				// カラムは外枠のpanel要素の下に作る
				panel.addContent(column);
			}
			
			if (column != null) {
				// mapview(ここでmapviewのpanelの内部にmapをセットする)
				Panel p4map = new Panel();
				// The map panel is added to the column ahead of the include panel.
				PUtils.setDisplaymapForEdit(modelId, num, con_, p4map);
				column.addPanel(p4map);
				
				// 内部にinclude-fileのためのpanelを作成
				p4inc = new Panel();
				column.addPanel(p4inc);
			}
		}
		
		// 内部にinclude-fileのためのpanelを作成してあれば使う
		if (p4inc == null) {
			// 従来どおり
			p4inc = panel;
		}

		// 多重インクルード登録
		PUtils.setIncludeFile2Panel(PUtils.getOutputfileNames(modelId, ptype, con_), p4inc);

		// For a showList action only the output-file includes and the map are set; this early
		// return skips the foreign-key includes, the show step and the workstate settings.
		if ("showList".equals(action.getType())) {
			if (column == null) {
				// With a split layout the map already sits in its own column, so it is set here
				// only when includes and map share one panel.
				PUtils.setDisplaymapForEdit(modelId, num, con_, p4inc);
			}
			return panel;
		}

		// A foreign-key model that is listed more than once gets at most one include.
		Set<String> processedModelIdSet = new HashSet<String>();

		// 外部キー参照テーブルのうち showList ページを持つものはそれも印刷
		for (String fmodelId : Utils.getForeignKeyModels(modelId, con_)) {

			if (Utils.isShowListPage(fmodelId, con_)) {
				if (processedModelIdSet.contains(fmodelId)) {
					continue;
				}
				processedModelIdSet.add(fmodelId);

				String _condition_value = null;
				// If the condition key exists but is blank, the model is skipped entirely; if the
				// key is absent, the include is added without a condition.
				if (con_.existsKeyInModel(fmodelId, "model/foreignkey/display/@condition")) {
					_condition_value = con_.getModelValue(fmodelId, "model/foreignkey/display/@condition");
					if (StringUtils.isBlank(_condition_value)) {
						continue;
					}
				}
				StringBuilder includeFilename = new StringBuilder();
				includeFilename.append("showList").append(Utils.getCapid(fmodelId)).append("LpIn").append(Utils.getCapid(modelId)).append(".jsp");
				Include include = new Include();
				include.setType("dynamic");
				include.setContent(includeFilename.toString());

				// A condition wraps the display text and the include in their own Panel that
				// carries it; without one, both are added flat.
				if (StringUtils.isNotBlank(_condition_value)) {
					Panel ipanel = new Panel();
					ipanel.setCondition(_condition_value);
					ipanel.addContent(PUtils.getRelatedmodelDisplaytext(fmodelId, con_));
					ipanel.addContent(include);
					p4inc.addContent(ipanel);
				} else {
					p4inc.addContent(PUtils.getRelatedmodelDisplaytext(fmodelId, con_));
					p4inc.addContent(include);
				}
			}
		}

		// This runs after the foreign-key includes, so in the shared-panel case the map is added
		// after them.
		if (column == null) {
			PUtils.setDisplaymapForEdit(modelId, num, con_, p4inc);
		}

		// 詳細画面の場合の後処理
		if ("show".equals(action.getType())) {

			// Children of p4inc before any grid include is appended; the marking loop below
			// searches only these.
			IPanelChoice[] ipcs = p4inc.getContent();
	
			// デバッグ用 初期出力
			if (debug) System.out.println("*init " + p4inc);

			// New grid includes are gathered here and appended only after every presentation is
			// scanned, so the marking loop never matches one of them.
			List<IPanelChoice> n_ipcsList = new ArrayList<IPanelChoice>();

			// Insertion order matters: leftover names are later paired with unmatched includes in
			// this order.
			Set<String> outputfilenameSet = new LinkedHashSet<String>();
			// Stays null unless a show presentation has a display model whose items are all
			// hidden.
			Set<String> hiddenDisplaymodelSet = null;

			Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
			if (presentations != null) {
				for (Presentation presentation : presentations) {
					// Only presentations of this action whose idref starts with "show" are
					// scanned.
					if (presentation.getIdref().startsWith("show")) {
						Panel body = AppSchemaUtil.findBodyPanel(presentation);
						Displaymodelgroup dgroup = null;
	
						// Only the first Displaymodelgroup directly under the body is kept; it is
						// needed to supply a missing file name below.
						for (IPanelChoice ipc : body.getContent()) {
							if (ipc instanceof Displaymodelgroup) {
								dgroup = (Displaymodelgroup) ipc;
								break;
							}
						}
						
						// display
						Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(body);
						if (dmodels != null) {
							for (int i = 0; i < dmodels.length; i++) {
								Displaymodel dmodel = dmodels[i];
								// nullの場合がある
								String outputfilename = dmodel.getOutputfilename();
								if (debug) System.out.println("[[ " + outputfilename + " ]]");
								
								if (AppSchemaUtil.isAllHiddenItem(dmodel)) {
									if (hiddenDisplaymodelSet == null) {
										hiddenDisplaymodelSet = new HashSet<String>();
									}
									
									// A name such as "showXyz" is recorded as "show" +
									// Utils.getCapid("Xyz") + ".jsp"; a null name, or one not
									// starting with "show", adds nothing.
									if (outputfilename != null && outputfilename.startsWith("show")) {
										String tmp = outputfilename.substring("show".length());
										tmp = "show" + Utils.getCapid(tmp) + ".jsp";
										hiddenDisplaymodelSet.add(tmp);
									}
								} else {
									// outputfilename が定義されていない場合、先頭の displaymodel については
									// 'show' + モデル名 + 'P' を補う
									if (StringUtils.isBlank(outputfilename)) {
										// Only the first display model gets the filled-in name,
										// and only when the body has a Displaymodelgroup; later
										// blank names stay blank and are not collected.
										if (i == 0 && dgroup != null) {
											outputfilename = "show" + StringUtil.convClassname4Relax(modelId) + "P";
											if (debug) System.out.println("[HOKAN] " + outputfilename);
										}
									}
									if (StringUtils.isNotBlank(outputfilename)) {
										// Names are stored after convClassname4Relax and are
										// compared later with include names whose extension has
										// been cut off.
										outputfilename = StringUtil.convClassname4Relax(outputfilename);
									
										outputfilenameSet.add(outputfilename);
										if (debug) System.out.println("==> " + outputfilename);
									}
								}
							}
						}
						// grid
						Panelgroup[] panelgroups = AppSchemaUtil.findPanelgroup(presentation);
						if (panelgroups != null) {
							for (Panelgroup panelgroup : panelgroups) {
								for (Panel _panel : panelgroup.getPanel()) {
										dmodels = AppSchemaUtil.findDisplaymodel(_panel);
										if (dmodels != null) {
											for (Displaymodel dmodel : dmodels) {
												if ("showList".equals(dmodel.getType()) && ! dmodel.getIsInTab()) {
													// gridの中のshowListは、タブの中にある場合のみ生成対象とする
													if (debug) System.out.println("[skip] " + dmodel.getOutputfilename());
												} else {
													String outputfilename = dmodel.getOutputfilename();
													if (StringUtils.isNotBlank(outputfilename)) {
														if (debug) System.out.println("[cont] " + outputfilename);
														outputfilename = StringUtil.convClassname4Relax(outputfilename);

														// List pages and models without display items add no
														// include here.
														if (! outputfilename.startsWith("showList")) {
															// 表示項目を持つものだけを追加する
															List<Displayitem> ditemList = AppSchemaUtil.getDisplayitems(dmodel);
															if (ditemList != null && ditemList.size() > 0) {
																// Any existing include for the same file is marked
																// with a leading "*" and removed below, while the
																// new copy is appended at the end, so the include in
																// effect moves behind the other content.
																for (IPanelChoice ipc : ipcs) {
																	if (ipc instanceof Include) {
																		Include o_inc = (Include)ipc;
																		if (o_inc.getContent().equals(outputfilename + ".jsp")) {
																			// 削除対象としてマークする
																			o_inc.setContent("*" + o_inc.getContent());
																			if (debug) System.out.println("[mark] " + o_inc);
																		}
																	}
																}
																Include inc = new Include();
																inc.setType("dynamic");
																inc.setContent(outputfilename + ".jsp");
																n_ipcsList.add(inc);
																if (debug) System.out.println("[add] " + inc);
															}
														}
													}
												}
											}
										}
								}
							}
						}
					}
				}
			}

			for (IPanelChoice ipc : n_ipcsList) {
				p4inc.addContent(ipc);
			}
			// 使われていないものを削除する
			if (debug) System.out.println("*1 " + p4inc);

			List<IPanelChoice> removeList = new ArrayList<IPanelChoice>();
			// Marked includes are collected first and removed afterwards, so the removals do not
			// disturb the index loop.
			for (int i = 0; i < p4inc.sizeContent(); i++) {
				IPanelChoice ipc = p4inc.getContent(i);
				if (ipc instanceof Include) {
					Include inc = (Include) ipc;
					if (inc.getContent().startsWith("*")) {
						removeList.add(inc);
					}
				}
			}
			if (debug) System.out.println("*removeList " + removeList);
			for (IPanelChoice target : removeList) {
				p4inc.removeContent(target);
			}
			if (debug) System.out.println("*after remove, " + p4inc);

			// Panel要素を末尾に移動する(map定義がある場合は先頭のPanelを除く)
			boolean isMapViewDefinedFlag = isMapviewDefined;
			// With a map declared, the first Panel child keeps its place; every other Panel is
			// removed and re-added in its original order, so these Panels end up after the
			// includes.
			List<IPanelChoice> bk_ipcsList = new ArrayList<IPanelChoice>();
			for (IPanelChoice ipc : p4inc.getContent()) {
				if (ipc instanceof Panel) {
					if (isMapViewDefinedFlag) {
						isMapViewDefinedFlag = false;
					} else {
						bk_ipcsList.add(ipc);
					}
				}
			}
			for (IPanelChoice target : bk_ipcsList) {
				p4inc.removeContent(target);
			}
			if (debug) System.out.println("*after remove2, " + p4inc);
			for (IPanelChoice target : bk_ipcsList) {
				p4inc.addContent(target);
			}
			if (debug) System.out.println("*final, " + p4inc);
			if (outputfilenameSet != null) {
				if (debug) System.out.println("*outputfilenameSet " + outputfilenameSet);
				List<Include> illegalList = null;
				Set<String> processedNameSet = new HashSet<String>();
				Set<String> duplicateNameSet = null;
				// 各Include要素のファイル名と突き合わせ、一致したものは除く
				Include[] includes = AppSchemaUtil.getAllInclude(p4inc);
				// Each include name is compared without its extension. A name seen before is a
				// duplicate; a new name either matches and consumes an entry of outputfilenameSet
				// or goes to illegalList. E.g. showA.jsp, showB.jsp, showA.jsp against {showA,
				// showC}: showA matches, showB is unmatched, the second showA is a duplicate, and
				// {showC} is left.
				for (Include inc : includes) {
					String fname = inc.getContent();
					if (!StringUtils.isBlank(fname)) {
						int ptr = fname.lastIndexOf(".");
						// ptr > 0 keeps a name that starts with "." whole.
						if (ptr > 0) {
							fname = fname.substring(0, ptr);
						}
						
						if (processedNameSet.contains(fname)) {
							if (debug) System.out.println("(already processed,) " + fname);

							// 重複チェック
							if (duplicateNameSet == null) {
								duplicateNameSet = new HashSet<String>();
							}
							// ".jsp" is added back so that the name compares with include contents
							// at the removal step.
							String s = new String(fname);
							if (! s.endsWith(".jsp")) {
								s = s + ".jsp";
							}
							duplicateNameSet.add(s);

						} else {
							processedNameSet.add(fname);
	
							if (debug) System.out.println("*checking " + fname + "...");
	
							if (outputfilenameSet.contains(fname)) {
								outputfilenameSet.remove(fname);
								if (debug) System.out.println("*exists. remain " + outputfilenameSet);
							} else {
								if (illegalList == null) {
									illegalList = new ArrayList<Include>();
								}
								illegalList.add(inc);
							}
						}
					}
				}

				processedNameSet.clear();
				if (duplicateNameSet != null) {
					List<Integer> removeIndexList = new ArrayList<Integer>();
					// Scanning from the end removes the last occurrence of each duplicate, and the
					// indexes come out in falling order, so each removal leaves the earlier
					// indexes valid.
					for (int i = p4inc.sizeContent() - 1; i >= 0; i--) {
						IPanelChoice ipc = p4inc.getContent(i);
						if (ipc instanceof Include) {
							Include inc = (Include) ipc;
							if (duplicateNameSet.contains(inc.getContent())) {
								removeIndexList.add(i);
								duplicateNameSet.remove(inc.getContent());	// 2回目はremoveしない
							}
						}
					}

					for (int i : removeIndexList) {
						if (debug) System.out.println("p4inc remove " + p4inc.getContent(i));
						p4inc.removeContent(i);
					}
				}
				
				// Count of output file names that no include matched.
				int size = outputfilenameSet.size();
				
				if (debug) System.out.println("===> outputfilenameSet=" + outputfilenameSet);
				if (debug) System.out.println("===> illegalIst=" + illegalList);
				if (debug) System.out.println("hiddenDisplaymodelSet=" + hiddenDisplaymodelSet);
				
				// The error is raised only when names are left over and no unmatched include is
				// there to take them.
				if (size > 0 && illegalList == null) {
					// Include要素と対応付けられなかったファイル名をエラーとして通知する
					getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_printScreen.unknown", outputfilenameSet.toString()));

				} else {
					// Includes for all-hidden models are taken out of illegalList so they are
					// neither renamed nor removed as unmatched; they are dropped from the panel
					// further down.
					if (hiddenDisplaymodelSet != null && illegalList != null) {
						// 非表示のモデルをillegalListから除去
						List<Integer> removeIndexList = new ArrayList<Integer>();
						for (int i = 0; i < illegalList.size(); i++) {
							Include inc = illegalList.get(i);
							if (debug) System.out.print("isHiddenDisplaymodel ? " + inc.getContent());
							if (hiddenDisplaymodelSet.contains(inc.getContent())) {
								removeIndexList.add(i);
								
								if (debug) System.out.print(" true.");
							}
							if (debug) System.out.println();
						}
						// The indexes are reversed so that removing from the end leaves earlier
						// indexes valid; i is an int, so List.remove(int) removes by position.
						Collections.reverse(removeIndexList);
						if (debug) System.out.println("removeIndexList=" + removeIndexList);
						
						for (int i : removeIndexList) {
							illegalList.remove(i);
						}
						if (debug) System.out.println("final,illegalList=" + illegalList);
					}
					int index = 0;
					if (illegalList != null && illegalList.size() > 0) {
						// illegalListに含まれる要素のファイル名を補正
						for (String s : outputfilenameSet) {
							if (index >= illegalList.size()) {
								continue;
							}
	
							Include inc = illegalList.get(index);
							if (! s.endsWith(".jsp")) {
								s = s + ".jsp";
							}
							inc.setContent(s);
							index++;
						}
					}
					
					// Unmatched includes that got no name are removed from the panel, but only
					// when at least one name was left over; ptr counts every child, so it equals
					// the panel index.
					if (illegalList != null && index < illegalList.size() && size > 0) {
						if (debug) System.out.println("index=" + index);
						if (debug) System.out.println("illegalList=" + illegalList);
						if (debug) System.out.println("p4inc=" + Arrays.asList(p4inc));
						if (debug) System.out.println("illegalList remove ,index=" + index + ",illegalList.size=" + illegalList.size());
						
						int ptr = 0;
						List<Integer> removeIndexList = new ArrayList<Integer>();
						for (IPanelChoice ipc : p4inc.getContent()) {
							if (ipc instanceof Include) {
								Include inc = (Include) ipc;
								for (int k = index; k < illegalList.size(); k++) {
									if (inc.getContent().equals(illegalList.get(k).getContent())) {
										removeIndexList.add(ptr);
										break; 
									}
								}
							}
							ptr++;
						}
						if (debug) System.out.println("removeIndexList=" + removeIndexList);

						Collections.reverse(removeIndexList);
						for (int j : removeIndexList) {
							if (debug) System.out.println("*** remove " + p4inc.getContent(j));
							p4inc.removeContent(j);
						}
						
					}
					// Any include that names an all-hidden model is removed; the scan runs forward
					// and the deletes run from the back.
					if (hiddenDisplaymodelSet != null) {
						if (debug) System.out.println("hiddenDisplaymodelSet remove...");
						List<Integer> removeIndexList = new ArrayList<Integer>();
						for (int i = 0; i < p4inc.sizeContent(); i++) {
							IPanelChoice ipc = p4inc.getContent(i);
							if (ipc instanceof Include) {
								Include inc = (Include) ipc;
								if (debug) System.out.print("isHiddenDisplaymodel ? " + inc.getContent());
								if (hiddenDisplaymodelSet.contains(inc.getContent())) {
									removeIndexList.add(i);
									if (debug) System.out.print(" true.");
								}
								if (debug) System.out.println();
							}
						}
						Collections.reverse(removeIndexList);
						if (debug) System.out.println("removeIndexList=" + removeIndexList);
						for (int i : removeIndexList) {
							p4inc.removeContent(i);
						}
						if (debug) System.out.println("final,p4inc=" + p4inc);
					}
				}
			}
		}

		// Workstate設定
		PUtils.setDisplayWorkstate(modelId, con_, panel);

		return panel;
	}

}
