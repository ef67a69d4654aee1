package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {
	private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());

	public static String createNewProcessBeanInstanceCode(String pbean_classname, String pbean_packagename, boolean isOutputPackageName, int codeType) {
		if (pbean_classname == null || pbean_packagename == null) {
			// must not happen.
			// because pbean_classname and pbean_packagename must not be null.
			logger.error("illegal args.");
			// Only logs and dumps the stack; execution goes on, so a null name is appended into
			// the generated code as the text "null".
			Thread.dumpStack();
		}
		String code = null;
		// code type 1: Spring
		if (codeType == 1) {
			code = createNewProcessBeanInstanceCode_spring(pbean_classname, pbean_packagename);
		} else {
			code = createNewProcessBeanInstanceCode_native(pbean_classname, pbean_packagename, isOutputPackageName);
		}
		return code;
	}

	public static String createNewProcessBeanInstanceCode_spring(String pbean_classname, String pbean_packagename) {
		ApplicationContextBean appbean = new ApplicationContextBean(pbean_classname, pbean_packagename + "." + pbean_classname);
		// The returned id, not the class name, is what the generated getBean call must use.
		String beanId = SpringApplicationContextContainer.addApplicationContextBean(appbean);
		StringBuilder sb = new StringBuilder();
		sb.append("(ProcessBean)p.appctx.getBean(\"");
		sb.append(beanId);
		sb.append("\")");
		// Boolean.getBoolean reads the system property jfc.test.environment. When it is "true", a
		// statement end and a direct constructor call are added, so the generated source names the
		// class itself as well as the bean lookup.
		if (Boolean.getBoolean("jfc.test.environment")) {
			sb.append(";").append(CR);
			sb.append("// for compile test").append(CR);
			sb.append("new ").append(pbean_packagename).append(".").append(pbean_classname).append("()");
		}
		return sb.toString();
	}

	public static String createNewProcessBeanInstanceCode_native(String pbean_classname, String pbean_packagename, boolean isOutputPackageName) {
		StringBuilder sb = new StringBuilder();
		sb.append("new ");
		if (isOutputPackageName) {
			sb.append(pbean_packagename);
			sb.append(".");
		}
		sb.append(pbean_classname + "()");
		return sb.toString();
	}

	public static boolean isSubModel(Model model) {
		return model.getMainmodelidref() != null;
	}

	public static Model getMainModel(Model model) {
		IRNode node = model.getMainmodelidrefAsIRNode();
		if (node == null) {
			return null;
		}
		if (!(node instanceof Model)) {
			logger.error("Illegal mainmodelidref " + model.getMainmodelidref() + " in model " + model.getId());
			return null;
		}
		Model mainmodel = (Model) node;
		// A model whose mainmodelidref points to itself counts as having no main model, so
		// getMainModelTop stops at it.
		if (mainmodel.getId().equals(model.getId())) {
			return null;
		}
		return mainmodel;
	}

	public static Model getMainModelTop(Model model) {
		Model mainmodel = getMainModel(model);
		if (mainmodel == null) {
			return null;
		}
		// Climbs main-model links until a model has none and returns that top model. It returns
		// null, not the argument, when the argument has no main model.
		for (;;) {
			Model mainmodel1 = getMainModel(mainmodel);
			if (mainmodel1 != null) {
				mainmodel = mainmodel1;
				continue;
			}
			break;
		}
		return mainmodel;
	}

	public static boolean isGenerateBuildXmlCreateDdl(Model model) {
		String type = model.getType();
		if (type != null) {
			if ("store".equals(type)
					|| "master".equals(type)) {
				String storage = model.getStorage();
				int storagetype = getStorageType(storage);
				// Storage type 3 and submodels get no DDL, even for store and master models.
				if (storagetype == 3) {
					return false;
				}
				if (isSubModel(model)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	public static boolean isGenerateInitLoader(Model model) {
		if (!isGenerateBuildXmlCreateDdl(model)) {
			return false;
		}
		return model.getCreatetable();
	}

	public static String getContentTypeCharset(Project project) {
		String defaultContentTypeCharset = "UTF-8";
		if (project == null) {
			return defaultContentTypeCharset;
		} else if (project.getContentTypeCharset() == null || project.getContentTypeCharset().trim().length() == 0) {
			return defaultContentTypeCharset;
		}
		return project.getContentTypeCharset();
	}

	/**
	 * A prefix from the action's lock wins. Otherwise a submodel takes the key of its main model,
	 * recursively, so every model in one chain shares the top model's id. The recursion passes a
	 * null action, so only the first call's lock is consulted.
	 */
	public static String getModelLockKey(Action action, Model model) {
		if (action != null) {
			Lock lock = getLock(action);
			if (lock != null) {
				String prefix = lock.getPrefix();
				if (prefix != null) {
					return prefix;
				}
			}
		}
		Model mainmodel = getMainModel(model);
		if (mainmodel != null) {
			return getModelLockKey(null, mainmodel);
		}
		return model.getId();
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel) {
		return createNameAttribute(project, modelitemName, pmodel, false, null);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, Displayitem ditem) {
		return createNameAttribute(project, modelitemName, pmodel, false, false, null, ditem);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript) {
		return createNameAttribute(project, modelitemName, pmodel, useJavaScript, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel) {
		return createNameAttribute_th(project, modelitemName, pmodel, false, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, Displayitem ditem) {
		return createNameAttribute_th(project, modelitemName, pmodel, false, false, null, ditem);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript) {
		return createNameAttribute_th(project, modelitemName, pmodel, useJavaScript, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript, String multipleMark_container) {
		return createNameAttribute_th(project, modelitemName, pmodel, useJavaScript, false, multipleMark_container);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container) {
		return createNameAttribute_th(project, modelitemName, pmodel, useJavaScript, isLabelMode, multipleMark_container, null);
	}

	public static String createNameAttribute_th(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container, Displayitem ditem) {
		String name = createNameAttribute(project, modelitemName, pmodel, useJavaScript, isLabelMode, multipleMark_container, ditem);
		// Rewrites the JSP markers for Thymeleaf: ${__position.count} becomes ${iterStat.count},
		// ${__pos.count} becomes ${cIterStat.count}, and fn:escapeXml becomes #strings.escapeXml.
		// pmodel must be non-null, because the chained replace calls need a non-null name.
		return StringUtils.replace(name, "${__position.count}", "${iterStat.count}")
				.replace("${__pos.count}", "${cIterStat.count}")
				.replace("fn:escapeXml", "#strings.escapeXml");
	}

	public static String createNameAttribute_header(String modelitemName, Model pmodel) {
		return createNameAttribute_header(modelitemName, pmodel, false, null);
	}

	/**
	 * Builds the id as: pmodel id, then "/item[${__position.count}]" when the referenced model is
	 * a list, then "/container[mark]" when the item name has a child part, then "/" and the item
	 * name. Returns null only for a null pmodel.
	 */
	public static String createNameAttribute_header(String modelitemName, Model pmodel, boolean useJavaScript, String multipleMark_container) {
		if (pmodel == null) {
			return null;
		}
		StringBuilder labelid = new StringBuilder();
		labelid.append(StringUtil.convertHtmlIdString(pmodel.getId()));
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model) node;
			boolean isCondition = "condition".equals(smodel.getType());
			boolean isList = false;
			if ("list".equals(smodel.getType())) {
				labelid.append(StringUtil.convertHtmlIdString("/item["));
				labelid.append("${__position.count}");
				labelid.append(StringUtil.convertHtmlIdString("]"));
				IRNode _node = smodel.getIdrefAsIRNode();
				// A list that does not reference a model yields just the model id and item index.
				if (_node == null || !(_node instanceof Model)) {
					return labelid.toString();
				}
				smodel = (Model) _node;
				isList = true;
			}
			if (StringUtils.isEmpty(modelitemName)) {
				return labelid.toString();
			}
			if (multipleMark_container == null) {
				// A list already uses ${__position.count} for the item index, so its container
				// gets ${__pos.count}. In JavaScript the marker closes and reopens a string
				// literal to splice in the loop variable i.
				multipleMark_container = "${__position.count}";
				if (isList) {
					multipleMark_container = "${__pos.count}";
				} else if (useJavaScript) {
					multipleMark_container = "\" + i + \"";
				}
			}
			String container_name = null;
			String modelitem_name = null;
			if (hasChildPart(modelitemName)) {
				container_name = getParentPart(modelitemName);
				modelitem_name = getChildPart(modelitemName);
			} else {
				modelitem_name = modelitemName;
			}
			// Condition models drop the container segment and keep only the child part of the
			// name.
			if (container_name != null && !isCondition) {
				labelid.append(StringUtil.convertHtmlIdString("/" + container_name));
				labelid.append(StringUtil.convertHtmlIdString("["));
				labelid.append(multipleMark_container);
				labelid.append(StringUtil.convertHtmlIdString("]"));
			}
			labelid.append(StringUtil.convertHtmlIdString("/"));
			// The item name is appended as given, without convertHtmlIdString.
			labelid.append(modelitem_name);
			return labelid.toString();
		} else {
			return labelid.toString();
		}
	}

	public static String createNameAttribute_th_header(String modelitemName, Model pmodel) {
		String name = createNameAttribute_header(modelitemName, pmodel, false, null);
		return StringUtils.replace(name, "${__position.count}", "${iterStat.count}");
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript, String multipleMark_container) {
		return createNameAttribute(project, modelitemName, pmodel, useJavaScript, false, multipleMark_container, null);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container) {
		return createNameAttribute(project, modelitemName, pmodel, useJavaScript, isLabelMode, multipleMark_container, null);
	}

	public static String createNameAttribute(Project project, String modelitemName, Model pmodel, boolean useJavaScript, boolean isLabelMode, String multipleMark_container, Displayitem ditem) {
		if (pmodel == null) {
			return null;
		}
		StringBuilder labelid = new StringBuilder();
		// The header is the base; only combo-input string items and storeref/masterref items get
		// an index suffix below.
		labelid.append(createNameAttribute_header(modelitemName, pmodel, useJavaScript, multipleMark_container));
		IRNode node = pmodel.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model) node;
			if ("list".equals(smodel.getType())) {
				IRNode _node = smodel.getIdrefAsIRNode();
				if (_node == null || !(_node instanceof Model)) {
					return labelid.toString();
				}
				smodel = (Model) _node;
			}
			Modelitem smitem = getModelitem(modelitemName, smodel);
			if (smitem == null) {
				return labelid.toString();
			}
			smitem = getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
			if (smitem == null) {
				return labelid.toString();
			}
			String type = smitem.getType();
			boolean isDualinputmethod = false;
			boolean isStorerefOrMasterref = false;
			boolean isCheckbox = false;
			// A pseudo checkbox comes from the display item's type, not the model item, so it
			// works even when isCheckRelation is false.
			boolean isPseudoCheckbox = ditem != null && "pseudo_checkbox".equals(ditem.getType());
			if ("string".equals(type) && "combo".equals(smitem.getDualinputmethod())) {
				isDualinputmethod = true;
			} else if ("storeref".equals(type) || "masterref".equals(type)) {
				isStorerefOrMasterref = true;
				isCheckbox = isCheckRelation(smitem, ditem);
			}
			if (isDualinputmethod || isStorerefOrMasterref) {
				// A checkbox in JavaScript mode gets no suffix at all. Label mode always takes the
				// plain index branch.
				if ((isCheckbox || isPseudoCheckbox) && !isLabelMode) {
					if (!useJavaScript) {
						labelid.append(StringUtil.convertHtmlIdString("["));
						if (!isPseudoCheckbox) {
							labelid.append("${fn:escapeXml(c.id)}");
						} else {
							labelid.append(ditem.getPseudoCheckboxValue());
						}
						// for primarykey
						Relation rel = getRelation(smitem);
						if (rel != null) {
							Model _rmodel = (Model) rel.getIdrefAsIRNode();
							PrimaryKey[] _r_pkeys = getPrimaryKey(_rmodel);
							if (_r_pkeys != null && _r_pkeys.length > 1) {
								// Key 0 is already covered by c.id; each further key is joined
								// with PKEY_SEPARATOR. For keys (a, b, c) the bracket holds
								// ${fn:escapeXml(c.id)}, SEP, ${fn:escapeXml(c.bJshpkey)}, SEP,
								// ${fn:escapeXml(c.cJshpkey)}.
								for (int i = 1; i < _r_pkeys.length; i++) {
									PrimaryKey _r_pkey = _r_pkeys[i];
									String code = _r_pkey.getName() + "Jshpkey";
									labelid.append(PrimaryKeyUtils.PKEY_SEPARATOR());
									labelid.append("${fn:escapeXml(c.").append(code).append(")}");
								}
							}
						}
						labelid.append(StringUtil.convertHtmlIdString("]"));
						labelid.append(StringUtil.convertHtmlIdString("/@id"));
					}
				} else {
					// This is the caller's argument. The default chosen inside
					// createNameAttribute_header does not carry back here, so a null argument
					// always gives "[1]".
					if (multipleMark_container != null) {
						labelid.append(StringUtil.convertHtmlIdString("["));
						labelid.append(multipleMark_container);
						labelid.append(StringUtil.convertHtmlIdString("]"));
						labelid.append(StringUtil.convertHtmlIdString("/@id"));
					} else {
						labelid.append(StringUtil.convertHtmlIdString("[1]"));
						labelid.append(StringUtil.convertHtmlIdString("/@id"));
					}
				}
			}
			return labelid.toString();
		} else {
			return labelid.toString();
		}
	}

	public static boolean hasCommand(Project project, Action action, String cmd) {
		boolean ret = false;
		// A null or empty command is never found.
		if (cmd == null || cmd.length() == 0) {
			return ret;
		}
		Model model = getModel(project, action.getIdref());
		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null) {
			return ret;
		}
		// Only presentations whose idref is "showList" plus capFirst of the model id are searched.
		// The search covers only their body panel.
		String seekIdref = "showList" + SourceGenerator.capFirst(model.getId());
		for (int i = 0; i < presentations.length; i++) {
			Presentation presentation = presentations[i];
			if (seekIdref.equals(presentation.getIdref())) {
				Panel panel = findBodyPanel(presentation);
				if (panel != null) {
					IPanelChoice[] ipc = panel.getContent();
					if (ipc == null) {
						// A body panel with no content ends the whole search with false; later
						// presentations are not checked.
						return ret;
					}
					ret = hasCommand0(ipc, cmd);
					if (ret) {
						return ret;
					}
				}
			}
		}
		return ret;
	}

	public static boolean isCSSLayout(Presentation presentation) {
		Layout layout = presentation.getLayout();
		// The presentation must have a layout.
		if ("CSSLayout".equals(layout.getOutputmethod())) {
			return true;
		}
		return false;
	}

	public static boolean isCSSLayout(Project project, Action action) {
		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null || presentations.length == 0) {
			return false;
		}
		for (Presentation presentation : presentations) {
			if (isCSSLayout(presentation)) {
				return true;
			}
		}
		return false;
	}

	public static Panel getPanel(Presentation presentation, String name) {
		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) {
			return null;
		}
		for (int j = 0; j < panels.length; j++) {
			Panel panel = panels[j];
			// name must be non-null. The first panel with that name is returned.
			if (name.equals(panel.getName())) {
				return panel;
			}
		}
		return null;
	}

	/**
	 * Depth-first search for a Link, bare or inside a Linkgroup, whose action equals cmd. It
	 * descends through Panelgroup and Column panels. A Displaymodel or nested panel with null
	 * content ends this level with false, and later siblings are not checked.
	 */
	private static boolean hasCommand0(IPanelChoice[] ipc, String cmd) {
		boolean ret = false;
		for (int k = 0; k < ipc.length; k++) {
			if (ipc[k] instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel) ipc[k];
				IDisplaymodelChoice[] idm = displaymodel.getContent();
				if (idm == null) {
					return ret;
				}
				for (int l = 0; l < idm.length; l++) {
					if (idm[l] instanceof Linkgroup) {
						Linkgroup linkgroup = (Linkgroup)idm[l];
						Link[] links = linkgroup.getLink();
						if (links == null || links.length == 0) {
							continue;
						}
						for (Link link : linkgroup.getLink()) {
							if (cmd.equals(link.getAction())) {
								ret = true;
								return ret;
							}
						}
					} else if (idm[l] instanceof Link) {
						Link link = (Link)idm[l];
						if (cmd.equals(link.getAction())) {
							ret = true;
							return ret;
						}
					}
				}
			} else if (ipc[k] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) ipc[k];
				// getPanel is iterated without a null check, so a Panelgroup or Column here must
				// have a panel array.
				for (Panel _panel : panelgroup.getPanel()) {
					IPanelChoice[] _ipc = _panel.getContent();
					if (_ipc == null) {
						return ret;
					}
					ret = hasCommand0(_ipc, cmd);
					if (ret) {
						return ret;
					}
				}
			} else if (ipc[k] instanceof Column) {
				Column column = (Column) ipc[k];
				for (Panel _panel : column.getPanel()) {
					IPanelChoice[] _ipc = _panel.getContent();
					if (_ipc == null) {
						return ret;
					}
					ret = hasCommand0(_ipc, cmd);
					if (ret) {
						return ret;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 引数の Presentation からDisplaymapを検索して返します。
	 * @param presentation 検索元の Presentation オブジェクト
	 * @return 見つかった Displaymap オブジェクト
	 */
	public static Displaymap findDisplaymap(Presentation presentation) {
		Displaymap displaymap = null;
		if (presentation == null) {
			return displaymap;
		}
		// Only the body panel is searched; other panels of the layout are ignored.
		Panel panel = findBodyPanel(presentation);
		/** 本体表示用のPanel要素 */
		if (panel != null) {
			displaymap = findDisplaymap(panel);
		}
		return displaymap;
	}

	/**
	 * A Displaymap directly in the content ends the search. Nested panels and column panels are
	 * searched recursively, and their first non-null result is returned at once.
	 */
	private static Displaymap findDisplaymap(Panel panel) {
		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) {
			return null;
		}
		Displaymap displaymap = null;
		for(int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Displaymap) {
				displaymap = (Displaymap)ipc[i];
				break;
			} else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup)ipc[i];
				IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
				if (idmgc != null) {
					// This break leaves only the group's loop; the outer scan goes on.
					for(int k = 0; k < idmgc.length; k++) {
						if (idmgc[k] instanceof Displaymap) {
							displaymap = (Displaymap)idmgc[k];
							break;
						}
					}
				}
			} else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				displaymap = findDisplaymap(_panel);
				if (displaymap != null) {
					return displaymap;
				}
			} else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						displaymap = findDisplaymap(_panels[j]);
						if (displaymap != null) {
							return displaymap;
						}
					}
				}
			}
		}
		return displaymap;
	}

	public static Displaycondition findDisplaycondition(Presentation presentation) {
		return findDisplaycondition(presentation, false);
	}

	/**
	 * 引数の Presentation からDisplaycondition要素を検索して返します。
	 * @param presentation 検索元の Presentation オブジェクト
	 * @return 見つかった Displaycondition オブジェクト
	 */
	public static Displaycondition findDisplaycondition(Presentation presentation, boolean isTextsearchFlag) {
		Displaycondition displaycondition = null;
		if (presentation == null) {
			return displaycondition;
		}
		// Only the body panel is searched; isTextsearchFlag is passed through to the panel search.
		Panel panel = findBodyPanel(presentation);
		/** 本体表示用のPanel要素 */
		if (panel != null) {
			displaycondition = findDisplaycondition(panel, isTextsearchFlag);
		}
		return displaycondition;
	}

}
