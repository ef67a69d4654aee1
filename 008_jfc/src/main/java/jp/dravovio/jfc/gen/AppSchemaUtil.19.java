package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.ReflectionUtils;
import jp.dravovio.jfc.core.util.SystemUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Security;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.JavaVersion;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Document;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	/**
	 * Walks from the node up to the root and keeps the last Panel seen, so the outermost enclosing
	 * panel is returned, not the nearest one. The node itself counts, and it must not be null.
	 * Throws IllegalStateException when no Panel is on the path.
	 */
	public static Panel getParentPanel(IRNode node) {
		Panel ppanel = null;
		do {
			if (node instanceof Panel) {
				ppanel = (Panel) node;
			}
		} while ((node = node.rGetParentRNode()) != null);

		if (ppanel == null) {
			throw new IllegalStateException("Nothing parent panel");
		}

		return ppanel;
	}

	public static boolean getSingleForm(IRNode node) {
		return getParentPanel(node).getSingleForm();
	}

	/**
	 * csvuploadupdate属性が指定されていればその値を、指定されていなければcsvoutput属性の値を返します。<br>
	 * @param pmitem
	 * @return
	 */
	public static boolean isCsvUploadUpdate(Modelitem pmitem) {
		if (pmitem.checkCsvUploadUpdate()) {
			return pmitem.getCsvUploadUpdate();
		} else {
			return pmitem.getCsvOutput();
		}
	}

	public static boolean isContainsDisplaypageindex(Displaymodel displaymodel) {
		if (displaymodel == null) {
			return false;
		}

		IDisplaymodelChoice[] idc = displaymodel.getContent();
		if (idc == null) {
			return false;
		}

		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displaypageindex) {
				return true;
			}
		}

		return false;
	}

	public static Document makeDocument(IRNode irNode) {
		// Calls a private method by name through reflection, so renaming makeDocument on the node
		// class breaks this only at run time, not at compile time.
		return (Document) ReflectionUtils.invokePrivateMethod(irNode, "makeDocument");
	}

	private static Map<Presentation, String> commonStyleMap;

	/**
	 * A blank cached value is not returned, so such a presentation is recomputed on each call.
	 */
	public static String getCommonStyleInAllDisplayitems(Presentation presentation) {
		String commonstyle = commonStyleMap.get(presentation);
		if (StringUtils.isNotBlank(commonstyle)) {
			return commonstyle;
		}

		Displaymodel displaymodel = null;

		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();

		l1: for (Panel panel : panels) {
			if ("body".equals(panel.getName())) {
				IPanelChoice[] ipcons = panel.getContent();

				for (IPanelChoice ipcon : ipcons) {
					if (ipcon instanceof Displaymodel) {
						displaymodel = (Displaymodel) ipcon;
						break l1;
					}
				}
			}
		}

		if (displaymodel == null) {
			return null;
		}

		List<Displayitem> displayitems = new ArrayList<Displayitem>();
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitem) {
				displayitems.add((Displayitem) idmc[i]);
			} else if (idmc[i] instanceof Displayitemgroup) {
				displayitems.addAll(getDisplayitems((Displayitemgroup) idmc[i]));
			}
		}

		// Any blank style makes the result null. Otherwise the first style is cut to the length of
		// the shortest one, and characters are not compared. For example, "color:red;" (10) and
		// "font:" (5) give "color".
		for (Displayitem displayitem : displayitems) {
			String style = displayitem.getStyle();

			if (StringUtils.isBlank(style)) {
				commonstyle = null;
				break;
			} else if (commonstyle == null) {
				commonstyle = style;
			} else if (commonstyle.length() > style.length()) {
				commonstyle = commonstyle.substring(0, style.length());
			}
		}

		commonStyleMap.put(presentation, commonstyle);

		return commonstyle;
	}

	/**
	 * Blank or non-numeric positions count as 0 (NumberUtils.toInt falls back to 0), and negative
	 * ones are raised to 0. The TreeMap orders by position, and panels with equal positions keep
	 * their document order. For example, positions "2", "", "-1", "1" come out as "", "-1", "1",
	 * "2".
	 */
	public static Panel[] getSortedPanel(Panelgroup panelgroup) {
		if (panelgroup.sizePanel() == 0) {
			return new Panel[0];
		}

		Map<Integer, List<Panel>> extPanelMap = new TreeMap<Integer, List<Panel>>();

		for (Panel panel : panelgroup.getPanel()) {
			String position = panel.getPosition();
			if (StringUtils.isBlank(position)) {
				position = "0";
			}

			int idx = NumberUtils.toInt(position);
			if (idx < 0) {
				idx = 0;
			}

			List<Panel> list = extPanelMap.get(idx);
			if (list == null) {
				list = new ArrayList<Panel>();
				extPanelMap.put(idx, list);
			}

			list.add(panel);
		}

		List<Panel> list = new ArrayList<Panel>();

		for (Integer i : extPanelMap.keySet()) {
			List<Panel> _l = extPanelMap.get(i);
			list.addAll(_l);
		}

		// The list is never empty here because of the early return. toArray allocates a correctly
		// sized array whenever the one passed in is too short.
		return list.toArray(new Panel[list.size() - 1]);
	}

	public static Fbutton[] getFbutton(Displayitem ditem) {
		List<Fbutton> fbuttonlist = null;
		if (ditem.getContent() != null) {
			for (IDisplayitemChoice idc : ditem.getContent()) {
				if (idc instanceof Fbutton) {
					if (fbuttonlist == null) {
						fbuttonlist = new ArrayList<Fbutton>();
					}
					fbuttonlist.add((Fbutton) idc);
				}
			}
		}

		// The list exists only if at least one Fbutton matched, so the size is at least 1.
		return fbuttonlist != null ? fbuttonlist.toArray(new Fbutton[fbuttonlist.size() - 1]) : new Fbutton[0];
	}

	public static Uifunction getUifunction(Action action, String uifunctionid) {
		if (action == null || uifunctionid == null) {
			return null;
		}

		for (IActionChoice iac : action.getContent()) {
			if (iac instanceof Uifunction) {
				Uifunction uifunction = (Uifunction) iac;
				if (uifunction.getId().equals(uifunctionid)) {
					return uifunction;
				}
			}
		}

		return null;
	}

	public static JavaVersion getJavaVersion(Environment env) {
		String javaversion = env.getJavacSource();
		return SystemUtils.getJavaVersion(javaversion);
	}

	public static Param[] getSecurityParams(Environment env) {
		Security security = getSecurity(env);
		if (security == null) {
			return new Param[0];
		} else {
			return security.getParam();
		}
	}

	/**
	 * Only the first Security element of the environment is used.
	 */
	private static Security getSecurity(Environment env) {
		if (env == null) {
			return null;
		}

		for (IEnvironmentChoice iec : env.getContent()) {
			if (iec instanceof Security) {
				return (Security) iec;
			}
		}

		return null;
	}

	public static AuthType getAuthenticationType(Environment env) {
		Param param = getSecurityParam("wagby.security.authenticationType", env);
		if (param == null) {
			return null;
		} else {
			// valueOf throws IllegalArgumentException when the parameter value is not an AuthType
			// constant name.
			return AuthType.valueOf(param.getValue());
		}
	}

	public static boolean isValidPreAuthentication(Environment env) {
		return AuthType.requestRemoteUser == getAuthenticationType(env);
	}

	/**
	 * 指定されたIDのモデルをトレースしつつリストアップします。
	 * @param targetModelIdSet
	 * @param project
	 * @return
	 */
	public static Set<String> collectModels(Set<String> targetModelIdSet, Project project) {
		// Returns null for null or empty input. __project and __menu are removed only from the
		// working copy, so if they were given they come back in the final result.
		Set<String> targetModelIdSet0 = null;
		if (targetModelIdSet == null || targetModelIdSet.size() == 0) {
			return null;
		} else {
			//__project, __menuは対象外として除去
			targetModelIdSet0 = new TreeSet<String>(targetModelIdSet);
			targetModelIdSet0.remove("__project");
			targetModelIdSet0.remove("__menu");
		}
		// juser is always traced, even when it was not requested.
		targetModelIdSet0.add("juser");

		int loopCount = 1;

		int size = targetModelIdSet0.size();
		// Repeats until a pass adds no new id, up to 99 passes. New ids go into a separate set and
		// are merged after the loop, so the TreeSet is never changed while it is being iterated.
		do {
			Set<String> targetModelIdSet1 = new HashSet<String>();
			for (String tid : targetModelIdSet0) {
				if (!"juser".equals(tid)
					&& !"jgroup".equals(tid)
					&& !"jnews".equals(tid)
					&& JFCUtils.isSystemModel(tid)) {
					//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
					continue;
				}

				Set<String> srcTraceModelSet = new HashSet<String>();
				Set<String> toTraceModelSet = new HashSet<String>();

				Model target = getModel(project, tid);
				if (target == null) {
					//モデルが見つからない場合は読み飛ばす
					continue;
				}
				collectSrcTraceModels(target, srcTraceModelSet, project);
				collectToTraceModels(target, toTraceModelSet, project);

				targetModelIdSet1.addAll(srcTraceModelSet);
				targetModelIdSet1.addAll(toTraceModelSet);
				//自動生成モードのモデルも対象に含める
				if (StringUtils.isNotBlank(target.getUseGeneration())) {
					Model model_g = getGenerationModel(target, project);
					if (model_g != null) {
						String genid = model_g.getId();
						targetModelIdSet1.add(genid);
					}
				}
			}

			targetModelIdSet0.addAll(targetModelIdSet1);

			int size1 = targetModelIdSet0.size();

			if (size == size1) {
				break;
			} else {
				size = targetModelIdSet0.size();
			}
		} while (++loopCount <= 99);

		// System models other than juser, jgroup and jnews are left out of the result unless they
		// were in the input.
		Set<String> rSet = new TreeSet<String>();
		for (String tid : targetModelIdSet0) {
			if (!"juser".equals(tid)
				&& !"jgroup".equals(tid)
				&& !"jnews".equals(tid)
				&& JFCUtils.isSystemModel(tid)) {
				//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
				continue;
			}
			rSet.add(tid);
		}
		//指定されたモデルは必ず含める
		rSet.addAll(targetModelIdSet);

		return rSet;
	}

	/**
	 * ターゲットモデルから子モデルに対しトレースします。結果はSetに記録されます。<br>
	 *
	 * @param target
	 * @param toTraceModelSet
	 * @param project
	 */
	public static void collectToTraceModels(Model target, Set<String> toTraceModelSet, Project project) {
		if (target == null) {
			return;
		}

		collectToTraceModels(target.getId(), toTraceModelSet, project);
	}

	/**
	 * ターゲットモデルから子モデルに対しトレースします。結果はSetに記録されます。<br>
	 * @param targetid
	 * @param toTraceModelSet
	 * @param project
	 */
	public static void collectToTraceModels(String targetid, Set<String> toTraceModelSet, Project project) {

		// Results accumulate in toTraceModelSet, which the caller owns. Only non-static "store"
		// models other than the target are examined.
		if (!"juser".equals(targetid)
			&& !"jgroup".equals(targetid)
			&& !"jnews".equals(targetid)
			&& JFCUtils.isSystemModel(targetid)) {
			//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
			return;
		}

		Set<String> restrictedListProcessBeanSet = null;

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;

				if (model.getType().equals("store") && !model.getStatic() && !model.getId().equals(targetid)) {
					//main*が有効な場合はtoTraceModelに含める。
					String mainmodelid = model.getMainmodelidref();
					if (StringUtils.isNotBlank(mainmodelid) && targetid.equals(mainmodelid)) {
						toTraceModelSet.add(mainmodelid);
						collectToTraceModels(model, toTraceModelSet, project);
					}
					//自動生成用のサブモデルの場合はgenmodelidrefを採用する
					String genmodelid = model.getGenmodelidref();
					if (StringUtils.isNotBlank(genmodelid) && targetid.equals(genmodelid)) {
						toTraceModelSet.add(genmodelid);
						//注意、genmodelのtoTraceは不要
					}

					IModelChoice[] imc = model.getContent();
					for (IModelChoice mc : imc) {
						if (mc instanceof Modelitem) {
							Modelitem mitem = (Modelitem) mc;
							Relation rel = getRelationTypeExceptRef(mitem);
							if (rel != null) {
								String relid = rel.getIdref();
								// The contains check stops the recursion from revisiting a model
								// that is already collected.
								if (relid.equals(targetid) && !toTraceModelSet.contains(model.getId())) {
									toTraceModelSet.add(model.getId());
									//モデル参照のため子モデルに対しトレースする。
									collectToTraceModels(model, toTraceModelSet, project);
								}
								//リストプロセスBeanの場合の被参照を設定する。
								Restrictparamlist restrictparamlist = getRestrictparamlist(rel);
								// Records the target of every relation that has
								// autoSelectFirstData and at least one restrictparam. A second
								// pass then adds the store models that refer to any of these
								// through a restricted relation.
								if (restrictparamlist != null && rel.getAutoSelectFirstData()) {
									if (restrictparamlist.sizeRestrictparam() > 0) {
										if (restrictedListProcessBeanSet == null) {
											restrictedListProcessBeanSet = new HashSet<String>();
										}
										restrictedListProcessBeanSet.add(rel.getIdref());
									}
								}
							}
						} else if (mc instanceof ForeignKey) {
							ForeignKey fkey = (ForeignKey) mc;
							String fid = fkey.getIdref();
							if (!toTraceModelSet.contains(fid)) {
								toTraceModelSet.add(fid);
							}
						}
					}
				}
			} else if (ipc instanceof Action) {
				Action action = (Action) ipc;
				if ("show".equals(action.getType())) {
					Dataitem[] dataitems = getDataitems(action);
					if (dataitems != null) {
						for (Dataitem dataitem : dataitems) {
							if ("reverse".equals(dataitem.getType())) {
								String relid = dataitem.getIdref();
								//末尾の_lpを除去する
								if (relid.endsWith("_lp")) {
									// Strips the three-character suffix, so "customer_lp" matches
									// target "customer".
									relid = relid.substring(0, relid.length() - "_lp".length());
								}

								if (relid.equals(targetid)) {
									// The action's idref must resolve to a Model; any other node
									// type causes a ClassCastException.
									Model rmodel = (Model) action.getIdrefAsIRNode();
									if (!toTraceModelSet.contains(rmodel.getId())) {
										//モデル参照のため子モデルに対しトレースする。
										toTraceModelSet.add(rmodel.getId());
										collectToTraceModels(rmodel, toTraceModelSet, project);
									}
								}
							}
						}
					}
				}
			}
		}

		//リストプロセスBeanの参照先を絞り込み条件付きで参照しているモデルも含める
		if (restrictedListProcessBeanSet != null) {
			{
				Model[] models = getModelsByType(project, "store");
				for (Model model : models) {
					for (IModelChoice imc : model.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem mitem = (Modelitem) imc;
							Relation relation = getRelationTypeExceptRef(mitem);
							if (relation != null) {
								String relid = relation.getIdref();
								if (restrictedListProcessBeanSet.contains(relid)) {
									if (getRestrictparamlist(relation) != null) {
										toTraceModelSet.add(model.getId());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * ターゲットモデルから親モデルを辿ります。<br>
	 * このメソッドでは親モデルから子モデルへ辿ることができないようにするため、子モデルへtraceする場合は<br>
	 * collectToTraceModelsを使用します。<br>
	 */
	public static void collectSrcTraceModels(Model target, Set<String> srcTraceModelSet, Project project) {
		if (target == null) {
			return;
		}

		if (!"juser".equals(target.getId())
			&& !"jgroup".equals(target.getId())
			&& !"jnews".equals(target.getId())
			&& JFCUtils.isSystemModel(target.getId())) {
			//ユーザ/グループ/ニュースモデルのみwagby.systemモデルでも別途扱う
			return;
		}
		//main*が有効な場合にmainmodelidrefを含める
		String mainmodelid = target.getMainmodelidref();
		if (StringUtils.isNotBlank(mainmodelid)) {
			srcTraceModelSet.add(mainmodelid);
		}

		IModelChoice[] imc = target.getContent();
		for (IModelChoice mc : imc) {

			if (mc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) mc;

				Relation rel = getRelationTypeExceptRef(mitem);
				if (rel != null) {
					Model rmodel = (Model) rel.getIdrefAsIRNode();
					if (rmodel != null && !rmodel.getId().equals(target.getId())) {
						if (!srcTraceModelSet.contains(rmodel.getId())) {
							srcTraceModelSet.add(rmodel.getId());

							//モデル参照のため親モデルに対しトレースする。
							collectSrcTraceModels(rmodel, srcTraceModelSet, project);
						}
					}
				}
			}

			if (mc instanceof ForeignKey) {
				ForeignKey foreignKey = (ForeignKey) mc;
				String fid = foreignKey.getIdref();
				Model fmodel = (Model) foreignKey.getIdrefAsIRNode();
				if (fmodel != null) {
					if (!fmodel.getId().equals(target.getId())) {
						if (!srcTraceModelSet.contains(fid)) {
							srcTraceModelSet.add(fid);

							//モデル参照のため子モデルに対しトレースする。
							collectToTraceModels(fmodel, srcTraceModelSet, project);
						}
					}
				}
			}
		}

	}

	/**
	 * Computed once and cached in a static field, so later calls ignore the project argument. With
	 * package "a.b" this gives "static a.b.app.MyExcelFunction.*". Without a package it gives
	 * "static MyExcelFunction.*".
	 */
	protected static final String getMyExcelFunctionStaticImport(Project project) {
		if (myExcelFunctionStaticImportContent == null) {
			final StringBuilder sb = new StringBuilder();
			sb.append("static ");

			if (project.getPackage() != null) {
				sb.append(project.getPackage());
				sb.append(".");
				sb.append("app.");
			}

			sb.append("MyExcelFunction.*");
			myExcelFunctionStaticImportContent = sb.toString();
		}

		return myExcelFunctionStaticImportContent;
	}

	private static String myExcelFunctionStaticImportContent;

	protected static final String getMyExcelFunctionStaticImportStatement(Project project) {
		final StringBuilder sb = new StringBuilder();
		sb.append("import ");
		sb.append(getMyExcelFunctionStaticImport(project));
		sb.append(";").append(CR);
		return sb.toString();
	}

	public static Messagejob getMessagejob(Action action) {
		if (action == null) {
			return null;
		}

		IActionChoice[] iactions = action.getContent();
		if (iactions == null) {
			return null;
		}

		for (IActionChoice iac : iactions) {
			if (iac instanceof Messagejob) {
				return (Messagejob) iac;
			}
		}

		return null;
	}

	/**
	 * Returns null when there is no body panel or the body panel has no content, and an empty
	 * array when nothing is found. Charts inside display items come before those in display_chart
	 * panels.
	 */
	public static Displaychart[] getDisplaycharts(Presentation presentation) {
		Panel bodyPanel = findBodyPanel(presentation);
		if (bodyPanel == null) {
			return null;
		}

		IPanelChoice[] ipcs = bodyPanel.getContent();
		if (ipcs == null || ipcs.length == 0) {
			return null;
		}

		List<Displaychart> displaycharts = new ArrayList<Displaychart>();

		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(bodyPanel);
		if (dmodels != null && dmodels.length > 0) {
			for (Displaymodel dmodel : dmodels) {
				List<Displayitem> displayitems = getDisplayitems(dmodel);
				if (displayitems != null) {
					for (Displayitem displayitem : displayitems) {
						for (IDisplayitemChoice idc : displayitem.getContent()) {
							if (idc instanceof Displaychart) {
								displaycharts.add((Displaychart) idc);
							}
						}
					}
				}
			}
		}

		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Panel) {
				Panel panel = (Panel) ipc;
				if ("display_chart".equals(panel.getPanelClass())) {
					IPanelChoice[] ipcDisplaycharts = panel.getContent();
					if (ipcDisplaycharts == null || ipcDisplaycharts.length == 0) {
						continue;
					}
					for (IPanelChoice ipcDisplaychart : ipcDisplaycharts) {
						if (ipcDisplaychart instanceof Displaychart) {
							displaycharts.add((Displaychart) ipcDisplaychart);
						}
					}
				}
			}
		}

		return displaycharts.toArray(new Displaychart[0]);
	}

	public static Zipcodeinfo getZipcodeinfo(Modelitem mitem) {
		for (IModelitemChoice imc : mitem.getContent()) {
			if (imc instanceof Zipcodeinfo) {
				Zipcodeinfo zipcodeinfo = (Zipcodeinfo) imc;
				return zipcodeinfo;
			}
		}
		return null;
	}

	public static String getAddressfield(Modelitem mitem) {
		Zipcodeinfo zipcodeinfo = getZipcodeinfo(mitem);
		if (zipcodeinfo == null) {
			// An empty string, not null, means the item has no Zipcodeinfo.
			return "";
		}

		return zipcodeinfo.getAddressfield();
	}

	public static boolean hasAutoTimingRefRelation(Model model) {
		boolean hasAutoTimingRefMode = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
				if (ref != null) {
					String timing = ref.getTiming();
					if ("auto".equals(timing)) {
						hasAutoTimingRefMode = true;
						break;
					}
				}
			}
		}
		return hasAutoTimingRefMode;
	}

	public static boolean isI18NContent(Modelitem item) {
		//参照先モデルの表示項目がi18n指定されているかどうかを判定する
		Relation relation = getRelationTypeExceptRef(item);
		if (relation != null) {
			Model rmodel = (Model) relation.getIdrefAsIRNode();
			String contentitem = relation.getRolecontent();
			Modelitem ritem = getModelitem(contentitem, rmodel);
			if (ritem != null) {
				return ritem.getI18n();
			}
		}
		return false;
	}

	public static boolean isExistCheckbox4ProcessAll(Presentation presentation) {
		boolean isProcessAll = false;
		Link[] links = AppSchemaUtil.findLink(presentation, "body");
		if (ArrayUtils.isNotEmpty(links)) {
			for (Link link : links) {
				String _action = link.getAction();
				String _showflag = link.getShowflag();
				// && binds tighter than ||, so this is true when the action ends with "All" or the
				// showflag starts with jfc_needsCheckboxFlag.
				if (_action != null && _action.endsWith("All") || (_showflag != null
					&& _showflag.startsWith("jfc_needsCheckboxFlag"))) {
					isProcessAll = true;
					break;
				}
			}
		}

		return isProcessAll;
	}

	public static boolean isJgroupnodeOrgChartDefined(Model smodel, Action action) {
		if (smodel == null) {
			return false;
		}

		// action must not be null once smodel is non-null.
		if ("show".equals(action.getType())
			|| "showList".equals(action.getType())
			|| "download".equals(action.getType())) {
			return false;
		}

		IModelChoice[] simc = smodel.getContent();

		if (simc == null || simc.length == 0) {
			return false;
		}

		Modelitem mitem = null;
		for (int i = 0; i < simc.length; i++) {
			if (simc[i] instanceof Modelitem) {
				mitem = (Modelitem) simc[i];
				if ("storeref".equals(mitem.getType())
					&& "jgroupidjshparam".equals(mitem.getName())) {
					Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (relation != null && "search".equals(relation.getUi())) {
						return true;
					}
				}
			}
		}

		return false;
	}
}
