package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {
	/**
	 * LOG4J用ロガー
	 */
	private static final Logger log = LogManager.getLogger(PUtils.class);
	/**
	 * Resource manager.
	 */
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();
	/**
	 * The options resource manager.
	 */
	private static final ResourceManager ropt = ResourceManager
			.getInstance("options");

	/**
	 * ShowListBodyでtextsearch=trueが指定された場合にPresentationで設定するパネルを作成します
	 *
	 * @param modelId モデルID
	 * @param con コンテナ
	 * @param panel Presentationのpanelスキーマ
	 * @param smodel Modelスキーマ
	 *
	 * @return Presentationのpanelスキーマ<br>
	 *         ページングのナビゲーションボタンのラベルなどを設定
	 */
	private static Panel setShowListBodyTextSearch(String modelId,
			ElementContainer con, Panel panel, Model smodel) {
		// Builds a separate tab holding a text-search count, a copy of each search condition, and
		// a paged list of primary key and text-searchable items.
		Panel tpanel = new Panel();
		tpanel.setUseTab(true);
		tpanel.setTitle(getProperLabelResource(
				"project/message/@condition.label.serach.textsearch",
				"condition.label.serach.textsearch", con));

		Displaycount tcount = new Displaycount();
		tcount.setTextsearch(true);
		tpanel.addContent(tcount);

		// Displaycondition
		IPanelChoice[] ipcs = panel.getContent();
		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Displaycondition) {
				Displaycondition dcond = (Displaycondition) ipc;
				Displaycondition tcond = new Displaycondition();
				tcond.setTextsearch(true);
				tcond.setAction(dcond.getAction());
				tcond.setEvent(dcond.getEvent());
				tcond.setIdref(dcond.getIdref());
				tcond.setResetOnly(dcond.getResetOnly());
				tcond.setResetbuttonlabel(dcond.getResetbuttonlabel());
				tcond.setResetbuttonIconClass(dcond.getResetbuttonIconClass());
				tcond.setSearchbuttonlabel(dcond.getSearchbuttonlabel());
				tcond.setSearchbuttonIconClass(dcond.getSearchbuttonIconClass());
				tcond.setWidth(dcond.getWidth());

				// buttonlayoutが指定された場合は設定
				tcond.setButtonlayout(dcond.getButtonlayout());

				Displayitem titem = new Displayitem();
				titem.setName("textsearchjshparam");
				titem.setStyle("width: 100%;");
				titem.setEnterKeyAction("default");
				tcond.addContent(titem);

				IDisplayconditionChoice[] idcs = dcond.getContent();
				for (IDisplayconditionChoice idc : idcs) {
					if (idc instanceof Displayitemgroup) {
						// Item groups are not carried into the text-search condition.
						continue;
					} else if (idc instanceof Displayitem) {
						Displayitem oditem = (Displayitem) idc;
						boolean isTextsearchInFile = false;
						// isTextsearchInFile stays false when no model item has this name; the
						// loop stops at the first same-named item that is text-searchable or
						// searched in file.
						IModelChoice[] imcs = smodel.getContent();
						for (IModelChoice imc : imcs) {
							if (imc instanceof Modelitem) {
								Modelitem mitem1 = (Modelitem) imc;
								if (mitem1.getName().equals(oditem.getName())) {
									isTextsearchInFile = Utils
											.isTextsearchInFile(modelId,
													mitem1.getName(), con);
									if (mitem1.getTextsearch()
											|| isTextsearchInFile) {
										break;
									}
								}
							}
						}

						// ファイル返却の場合の項目を追加
						if (isTextsearchInFile) {
							// Other condition items are not copied, because the single
							// "textsearchjshparam" field stands in for them. Only file-searched
							// items get an extra "<name>_jshfilename" field with the original
							// label width.
							titem = new Displayitem();
							titem.setName(oditem.getName() + "_jshfilename");
							titem.setLabelwidth(oditem.getLabelwidth());
							tcond.addContent(titem);
						}
					}
				}

				tpanel.addContent(tcond);
			}
		}
		// Displaymodel
		Displaymodel tmodel = new Displaymodel();
		tmodel.setTextsearch(true);
		// The list is bound to the "<modelId>_lp" model.
		tmodel.setIdref(modelId + "_lp");
		Movebutton movebutton = new Movebutton();
		movebutton.setPrev(getProperLabelResource(
				"project/message/@button.show.prev", "movebutton.prev",
				con));
		String btnPrevIconClass = con.getProjectValue(
				"project/message/@button.show.prev.iconClass");
		if (StringUtils.isNotBlank(btnPrevIconClass)) {
			movebutton.setPrevIconClass(btnPrevIconClass);
		}
		movebutton.setNext(getProperLabelResource(
				"project/message/@button.show.next", "movebutton.next",
				con));
		String btnNextIconClass = con.getProjectValue(
				"project/message/@button.show.next.iconClass");
		if (StringUtils.isNotBlank(btnNextIconClass)) {
			movebutton.setNextIconClass(btnNextIconClass);
		}
		tmodel.addContent(movebutton);

		Displaypageindex displaypageindex = new Displaypageindex();
		displaypageindex.setPosition("both");
		tmodel.addContent(displaypageindex);

		IModelChoice[] imcs = smodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem1 = (Modelitem) imc;
				// Primary keys are always listed, read-only, even if not text-searchable. They are
				// checked first, so no item is added twice.
				if (AppSchemaUtil.isPrimaryKey(smodel, mitem1.getName())) {
					Displayitem titem = new Displayitem();
					titem.setName(mitem1.getName());
					titem.setReadonly(true);
					tmodel.addContent(titem);
				} else if (mitem1.getTextsearch()) {
					Displayitem titem = new Displayitem();
					titem.setName(mitem1.getName());
					tmodel.addContent(titem);
				}
			}
		}
		tpanel.addContent(tmodel);

		return tpanel;
	}

	/**
	 * Presentationスキーマの「表示用原始ボタン」を生成します
	 *
	 * @param con コンテナ
	 * @param modelId モデルID
	 * @param pattern 対象とするボタン種別(actiontype)
	 * @param forwardHead 連携ID
	 * @return linkスキーマの配列
	 */
	public static Link[] getOriginalButton(ElementContainer con,
			String modelId, String pattern, String forwardHead) {
		// -1 means no wizard page: no hidden page parameter is set until a type-4 wizard button
		// sets the page to 1.
		return getOriginalButton(con, modelId, -1, pattern, forwardHead);
	}

	/**
	 * Presentationスキーマの「表示用原始ボタン」を生成します
	 *
	 * @param con コンテナ
	 * @param modelId モデルID
	 * @param wizNum wizardのform番号
	 * @param pattern 対象とするボタン種別(actiontype)
	 * @param forwardHead 連携ID
	 * @return linkスキーマの配列
	 */
	public static Link[] getOriginalButton(ElementContainer con,
			String modelId, int wizNum, String pattern, String forwardHead) {

		List<Link> linkList = new ArrayList<Link>();
		String userDefinedButton = "action/userDefinedButton";
		int originalButtonCount = 1;
		// 原始ボタンのタイトル適当に付けるときの番号 Original+x の数字
		int duplicateCountOfOriginalButton = 1;

		Set<String> buttonActionSet = null;

		// Scans userDefinedButton1 to userDefinedButton10 and keeps only those whose actiontype
		// equals pattern exactly; a blank actiontype is skipped.
		for (int i = 1; i <= 10; i++) {
			String key = userDefinedButton + i;

			String actiontype = con.getModelValue(modelId, key
					+ "/@actiontype");
			if (StringUtils.isBlank(actiontype)
					|| !actiontype.equals(pattern)) {
				continue;
			}

			String showcondition = null;
			/*
			 * DefFileのバージョンが6.5.Update09以前の場合
			 */
			if (Utils.isBeforeDefFileVersion(con
							.getWagbyDefFileVersion(modelId),
							"6.5.Update09")) {
				String str = con.getModelValue(modelId, key
						+ "/@showcondition");
				showcondition = Utils.convertProperShowcondition(str);
			} else { // それ以降の場合
				showcondition = Utils.convertProperShowconditionForShow(modelId,
						con, key + "/@showcondition");
			}
			// A showcondition of "false", in any case, drops the button entirely. Any other
			// non-blank value becomes the link's showcondition.
			if (showcondition != null
					&& "false".equals(showcondition.toLowerCase())) {
				continue;
			}

			String buttonAction = con.getModelValue(modelId, key + "/@name");
			if (StringUtils.isBlank(buttonAction)) {
				buttonAction = "Original";
			}
			/*
			 * name属性に"["で何かしらの文字列が指定されているときは、"["より前を原始ボタンのタイトルとする
			 */
			int ptr = buttonAction.indexOf("[");
			// ptr > 0 keeps a name that starts with "[" unchanged; "Foo[x]" becomes "Foo".
			if (ptr > 0 && buttonAction.endsWith("]")) {
				buttonAction = buttonAction.substring(0, ptr);
			}
			// 名前の重複回避
			if (buttonActionSet == null) {
				buttonActionSet = new HashSet<String>();
			} else if (buttonActionSet.contains(buttonAction)
					&& buttonAction.startsWith("Original")) {
				while (true) {
					String n_buttonAction = buttonAction
							+ duplicateCountOfOriginalButton;
					if (!buttonActionSet.contains(n_buttonAction)) {
						/*
						 * ${0}：モデルID ${1}：重複したボタン名 ${2}：新しいボタン名
						 */
						log.warn(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.duplicate",
										new Object[] {modelId, buttonAction, n_buttonAction}));
						buttonAction = n_buttonAction;
						break;
					}
					duplicateCountOfOriginalButton++;
				}
			}
			buttonActionSet.add(buttonAction);

			String buttonLabel = con.getModelValue(modelId, key + "/@label");
			if (StringUtils.isBlank(buttonLabel)) {
				// originalButtonCount only advances for buttons actually emitted, so if only
				// buttons 2 and 5 match, their default labels end in 1 and 2.
				buttonLabel = ropt.getValue("r.button")
						+ originalButtonCount;
			}

			String actionname = con.getModelValue(modelId, key
					+ "/@actionname");
			/*
			 * actiontypeが5, 6, 10の場合はactionnameを使用しない
			 */
			if (actionname != null
					&& (ropt
							.getValue("OPTION_action_userDefinedButton1_actiontype_5_value")
							.equals(actiontype)
							|| ropt
									.getValue("OPTION_action_userDefinedButton1_actiontype_6_value")
									.equals(actiontype)
							|| ropt
									.getValue("OPTION_action_userDefinedButton1_actiontype_10_value")
									.equals(actiontype))) {
				log.warn(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.exists_actionname",
								new Object[] { modelId, i }));
				// For types 5, 6 and 10 a given actionname is logged and ignored, so the forward
				// is built from forwardHead instead.
				actionname = null;
			}

			String hiddenparam = con.getModelValue(modelId, key
					+ "/@hiddenparam");

			Link link = new Link();
			link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
			link.setOriginal(true);
			if (ropt.getValue(
					"OPTION_action_userDefinedButton1_actiontype_3_value")
					.equals(actiontype)
					|| ropt
							.getValue(
									"OPTION_action_userDefinedButton1_actiontype_10_value")
							.equals(actiontype)) {
				// Types 3 and 10 act on each list row.
				link.setOriginalPerRow(true);
			}
			if (actiontype
					.startsWith(ropt
							.getValue("OPTION_action_userDefinedButton1_actiontype_2_prefix"))
					|| ropt
							.getValue(
									"OPTION_action_userDefinedButton1_actiontype_1_value")
							.equals(actiontype)) {
				// The type-2 prefix and type 1 render as plain buttons with an empty header; all
				// other types are actions.
				link.setType("button");
				link.setHeader("");
			} else {
				link.setType("action");
			}
			link.setLabel(buttonLabel);
			setLinkIconClass(link, modelId, key + "/@iconClass", con);
			// The action is trimmed, but the set of used names holds the untrimmed name.
			link.setAction(buttonAction.trim());
			/*
			 * コンテナにactionnameが記載されている場合はactionnameを優先する
			 */
			if (StringUtils.isNotBlank(actionname)) {
				/*
				 * actionnameの最後の「.do」を取り除く
				 */
				if (actionname.endsWith(".do")) {
					// For example, "foo.do" becomes "foo".
					actionname = actionname.substring(0, actionname.length()
							- ".do".length());
				}
				link.setForward(actionname);
			} else if (forwardHead != null) {
				StringBuilder forward = new StringBuilder();
				forward.append(forwardHead).append(Utils.getCapid(modelId));
				// && binds tighter than ||, so this branch runs when the type is neither the
				// type-2 prefix nor type 7, or whenever the list is shown on one screen; every
				// other case appends "$2" instead.
				if (!actiontype.startsWith(ropt
						.getValue("OPTION_action_userDefinedButton1_actiontype_2_prefix"))
						&& !actiontype
								.equals(ropt
										.getValue("OPTION_action_userDefinedButton1_actiontype_7_value"))
						|| Utils.isPresentationShowListOneScreen(modelId, con)) {
					if (actiontype
							.startsWith(ropt
									.getValue("OPTION_action_userDefinedButton1_actiontype_4_value"))
							&& Utils.isWizardModel(modelId, con)) {
						if (wizNum < 0) {
							// Because wizNum is overwritten here, every later button in this loop,
							// and the hidden page parameter below, also uses page 1.
							wizNum = 1;
						}
						forward.append("P").append(wizNum);
					}
				} else {
					forward.append("$2");
				}
				link.setForward(forward.toString());
			}
			/*
			 * showconditionの設定
			 */
			if (StringUtils.isNotBlank(showcondition)) {
				link
						.setShowcondition(changeButtonControlExpression(
								showcondition, modelId));
			}
			if (wizNum > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("__jfc_").append(Utils.getCapid(modelId)).append(
						"_wpage:[").append(wizNum).append("]");
				// For example, page 2 gives "__jfc_" + getCapid(modelId) + "_wpage:[2]".
				// hiddenparam entries are appended after it, separated by a comma.
				link.setHidden(sb.toString());
			}

			if (StringUtils.isNotBlank(hiddenparam)) {
				Set<String> nameSet = new HashSet<String>();
				nameSet.addAll(Arrays.asList(con.getModelitemNames(modelId)));
				String[] tokens = StringUtil.split(hiddenparam, "&");
				if (ArrayUtils.isNotEmpty(tokens)) {
					StringBuilder hsb = new StringBuilder();
					// For example, "a=1&b=2" adds "a:[1],b:[2]".
					String o_hidden = link.getHidden();
					if (StringUtils.isNotBlank(o_hidden)) {
						hsb.append(o_hidden).append(",");
					}
					for (String s : tokens) {
						int eptr = s.indexOf("=");
						// Each "&" token must contain "=", otherwise substring(0, -1) throws.
						String name = s.substring(0, eptr).trim();
						String value = s.substring(eptr + 1).trim();
						/*
						 * ${}で囲まれている場合は、値部分がモデル項目と一致するかどうかを調べる
						 */
						String _value = value.trim();
						if (_value.startsWith("${") && _value.endsWith("}")) {
							// A value may hold several references joined by "$SEP$". Each one is
							// stripped to a bare field name, e.g. "${x_cp.name#1}" becomes "name",
							// and is checked against the model items. The whole value, not the
							// single reference, is appended once for every reference that matches.
							String[] values = _value.split("\\$SEP\\$");
							for (String value0 : values) {
								if (value0.startsWith("${")) {
									value0 = value0.substring(2);
								}
								if (value0.endsWith("}")) {
									value0 = value0
											.substring(0, value0.length() - 1);
									value0 = value0.trim();
								}
								String value1 = new String(value0);
								/*
								 * 「_cp.」を含む場合はそれより前を取り除く xxx_cp.yyyyのような書式は「yyyy」のみに変換する
								 */
								if (value1.indexOf("_cp.") > 0) {
									int vptr = value1.indexOf("_cp.");
									value1 = value1.substring(vptr
											+ "_cp.".length());
								} else if (value1.indexOf("_lp.") > 0) {
									// 「_lp.」の対応
									int vptr = value1.indexOf("_lp.");
									value1 = value1.substring(vptr
											+ "_lp.".length());
								} else if (value1.indexOf("cond.") >= 0) {
									// 「cond.」の対応
									int vptr = value1.indexOf("cond.");
									value1 = value1.substring(vptr
											+ "cond.".length());
								}
								if (value1.indexOf("#") > 0) {
									int vptr = value1.indexOf("#");
									value1 = value1.substring(0, vptr);
								}

								/*
								 * 「1jshparam」「2jshparam」で終わる場合にはその部分を取り除く
								 */
								if (value1.endsWith("1jshparam")
										|| value1.endsWith("2jshparam")) {
									value1 = value1.substring(0, value1.length()
											- "1jshparam".length());
								}

								if (nameSet.contains(value1)) {
									hsb.append(name).append(":[").append(value)
											.append("],");
								} else {
									/*
									 * ${0}: モデルID ${1}：ボタン種別 ${2}：値に書かれている項目名
									 */
									Object[] o = { modelId, actiontype, value0 };
									// Unmatched references are only logged and are left out of the
									// hidden value.
									log
											.error(rman
													.getValue(
															"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.modelitem.notfound",
															o));
								}
							}
						} else {
							hsb.append(name).append(":[").append(_value)
									.append("],");
						}
					}
					String content = hsb.toString();
					// This drops the trailing comma. When nothing was appended, the result is the
					// earlier wizard parameter, or an empty string.
					if (content.endsWith(",")) {
						content = content.substring(0, content.length() - 1);
					}
					link.setHidden(content);
				}
			}

			// 一覧レコードに対する原始ボタンで、ボタン操作後画面がサブウィンドウのとき
			// Parameter (linkparam)の追加 (width, height)
			if (link.getOriginalPerRow()
					&& "ShowSubwindow".equals(link.getAction())) {
				// Width and height come first from the definition, are then overridden by
				// __width/__height in hiddenparam, and finally fall back to the customized search
				// list window size. Width and height are always added; left, top and wname are
				// added only when given.
				Map<String, Integer> map = Utils
						.getCustomizedSearchListWindowProperties(con);

				// URLのパラメータに指定された場合は不要だが、先にここで取得しておく
				String width = Utils.createProperWidthHeightString(con
						.getModelValue(modelId, "action/@subwindowwidth"));
				String height = Utils.createProperWidthHeightString(con
						.getModelValue(modelId, "action/@subwindowheight"));

				// 以下のプロパティは指定されていれば追加する(width, heightに関しては必須属性のため常に追加)
				String top = null;
				String left = null;
				String wname = null;

				if (StringUtils.isNotBlank(hiddenparam)) {
					String[] tokens = StringUtil.split(hiddenparam, "&");
					if (ArrayUtils.isNotEmpty(tokens)) {
						for (String s : tokens) {
							int eptr = s.indexOf("=");
							String name = s.substring(0, eptr).trim();
							String value = s.substring(eptr + 1).trim();
							if ("__width".equals(name)) {
								width = value;
							} else if ("__height".equals(name)) {
								height = value;
							} else if ("__top".equals(name)) {
								top = value;
							} else if ("__left".equals(name)) {
								left = value;
							} else if ("__wname".equals(name)) {
								wname = value;
							}
						}
					}
				}
				if (StringUtils.isEmpty(width)) {
					width = String.valueOf(map.get("width"));
				}
				if (StringUtils.isEmpty(height)) {
					height = String.valueOf(map.get("height"));
				}

				Linkparam linkparam = new Linkparam();
				linkparam.setName("width");
				linkparam.setValue(width);
				link.addContent(linkparam);

				linkparam = new Linkparam();
				linkparam.setName("height");
				linkparam.setValue(height);
				link.addContent(linkparam);

				if (StringUtils.isNotEmpty(left)) {
					linkparam = new Linkparam();
					linkparam.setName("left");
					linkparam.setValue(left);
					link.addContent(linkparam);
				}
				if (StringUtils.isNotEmpty(top)) {
					linkparam = new Linkparam();
					linkparam.setName("top");
					linkparam.setValue(top);
					link.addContent(linkparam);
				}
				if (StringUtils.isNotEmpty(wname)) {
					linkparam = new Linkparam();
					linkparam.setName("wname");
					linkparam.setValue(wname);
					link.addContent(linkparam);
				}
			}

			// print
			if ("Print".equals(link.getAction())
					&& link.getForward() != null
					&& link.getForward().startsWith("show")) {
				// Print buttons whose forward starts with "show" open in a new window.
				link.setTarget("_blank");
			}

			linkList.add(link);
			originalButtonCount++;
		}

		return linkList.toArray(new Link[0]);
	}

	/**
	 * modelIdがiWorkflowでstartworkstateやsuspendworkstateの場合は true
	 *
	 * @param smodelid モデルID
	 * @return jfcstartworkstateまたはjfcsuspendworkstateの場合は true
	 */
	private static boolean isWorkstateStoreModel(String smodelid) {
		 return smodelid.equals("jfcstartworkstate") || smodelid.equals("jfcsuspendworkstate");
	}

	/**
	 * Displaycondition要素にbuttonLayoutの設定を設定します
	 *
	 * @param displaycondition 設定対象のDisplaycondition要素
	 * @param modelId モデルID
	 * @param con Container
	 */
	public static void setDisplayconditionButtonLayout(
			Displaycondition displaycondition, String modelId,
			ElementContainer con) {
		String str = con
				.getModelValue(modelId,
						"presentation/layout/panel/displaycondition/@buttonLayout");
		// A blank definition falls back to option 2 ("bottom"). A value matching none of the three
		// options leaves buttonlayout null.
		if (StringUtils.isBlank(str)) {
			// defが指定してなければ、bottomのみを設定
			str = ropt
					.getValue("OPTION_presentation_layout_panel_displaycondition_buttonLayout_2_value");
		}
		String buttonlayout = null;
		if (ropt
				.getValue(
						"OPTION_presentation_layout_panel_displaycondition_buttonLayout_1_value")
				.equals(str)) {
			buttonlayout = "top";
		} else if (ropt
				.getValue(
						"OPTION_presentation_layout_panel_displaycondition_buttonLayout_2_value")
				.equals(str)) {
			buttonlayout = "bottom";
		} else if (ropt
				.getValue(
						"OPTION_presentation_layout_panel_displaycondition_buttonLayout_3_value")
				.equals(str)) {
			buttonlayout = "top,bottom";
		}
		displaycondition.setButtonlayout(buttonlayout);
	}

}
