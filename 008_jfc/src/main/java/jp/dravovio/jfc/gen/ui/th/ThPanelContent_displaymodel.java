/*
 * Generates the Thymeleaf markup for one display-model panel and returns it as a string. `process`
 * first decides whether this panel opens its own request form, reporting each open and close to
 * the shared `JspFormController`. It then writes the action button area from the model's links and
 * the panel body: a detail body, a total view, or a grid or spreadsheet placeholder. Pagination
 * and page-size widgets follow, and the form is closed last. The `idref` field is filled in by
 * `process` when the constructor received none, and the later steps read it. The `pcontent` buffer
 * is handed to sub-generators such as the display-flow selector.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.JspPanelManager;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * PanelContent(displaymodel)
 *
 */
public class ThPanelContent_displaymodel extends ThPanelContentBase {

	/**
	 * Used only by `gAddLink` to report a link that has no forward or has an unsupported type; the
	 * message text comes from the resource manager `rman`.
	 */
	protected Logger logger = LogManager.getLogger(ThPanelContent_displaymodel.class.getName());

	/** ボタンの接尾辞 **/
	public static final String SUFFIX_BOTTOM = "BOTTOM";

	/** display model */
	protected Displaymodel displaymodel;

	/**
	 * 出力フォームのidref
	 */
	protected String idref;

	/**
	 * タブのみの出力判定に使うフラグ
	 */
	private boolean altJspImport;

	/**
	 * constructor.
	 */
	public ThPanelContent_displaymodel(IPanelChoice ipc, ThGenerator thgen, StringBuilder pcontent) {
		// Passes a null idref, so `process` derives the idref from the model and may open a
		// request form of its own.
		this(ipc, null, thgen, null, false, pcontent);
	}

	/**
	 * constructor.
	 */
	public ThPanelContent_displaymodel(IPanelChoice ipc, ThGenerator thgen,
			JspFormController jfcon, StringBuilder pcontent) {
		// Passes a null idref as well, so `process` derives it from the model and may open its own
		// form through this controller.
		this(ipc, null, thgen, jfcon, false, pcontent);
	}

	/**
	 * constructor.
	 */
	public ThPanelContent_displaymodel(IPanelChoice ipc, String idref, ThGenerator thgen,
			JspFormController jfcon, StringBuilder pcontent) {
		// With a non-null idref, `process` skips deriving it and never opens or closes a request
		// form of its own; the surrounding form belongs to the caller.
		this(ipc, idref, thgen, jfcon, false, pcontent);
	}

	/**
	 * constructor.
	 */
	public ThPanelContent_displaymodel(IPanelChoice ipc, String idref, ThGenerator thgen, JspFormController jfcon,
			boolean altJspImport, StringBuilder pcontent) {
		super(thgen, jfcon, pcontent);
		// The panel choice must be a `Displaymodel`; any other type fails here with a
		// `ClassCastException`.
		this.displaymodel = (Displaymodel) ipc;
		this.idref = idref;
		// When true, the tab-only suppression in `process` is skipped, so a later tab position is
		// still written out.
		this.altJspImport = altJspImport;
	}

	/**
	 * process.
	 */
	@Override
	public String process(String basetab) {
		// A display model whose idref is some layout id plus `"_lp"` produces no output at all.
		// For example, layout id `"order"` suppresses idref `"order_lp"`.
		List<Displayitem> _layoutiditems = AppSchemaUtil.getLayoutidItem(thgen.getPresentation());
		if (_layoutiditems.size()  > 0) {
			for (Displayitem _layoutiditem: _layoutiditems) {
				java.lang.String _layoutid = _layoutiditem.getLayoutid();
				if ((displaymodel.getIdref() != null) && (displaymodel.getIdref().equals(_layoutid + "_lp"))) return "";
			}
		}

		// Collects the whole panel output; each fragment below is appended in rendering order.
		StringBuilder sb = new StringBuilder();
		sb.append(thgen.gComment("JspPanelContent_displaymodel::process"));
		// Set to true when a link forces the form to close right after the button area. The `_ulp`
		// branch near the end also sets it, so that the final close is not written a second time.
		boolean isFormEndQuickly = false;
		boolean outputRequestFormBeginFlag = false;
		// Only a panel that derives its own idref may open a form; the flag starts true here and
		// several later rules clear it.
		if (this.idref == null) {
			this.idref = createIdref(displaymodel);
			outputRequestFormBeginFlag = true;
		}

		// 使用するBeanタグをpcontentに設定
		setUseBeanTagIntoPcontent(this.idref);

		String usefilename = displaymodel.getUsefile();

		boolean isWagby = SourceGenerator.isWagby(thgen.getProject());
		String suffix = isWagby ? ".jsp" : ".xsl";

		if (usefilename != null) {
			if (!usefilename.endsWith(".jsp") && !usefilename.endsWith(".xsl")) {
				usefilename = usefilename + suffix;
			}
		}

		// `outputfilename` is used later to pick the total-view output for `showList` files whose
		// idref ends in `"_tp"`.
		String prefix = thgen.getActionType();
		String outputfilename = SourceGenerator.getOutputFilename(prefix, this.idref, displaymodel, thgen.getProject());

		// このアクションのID
		java.lang.String actionid = null;

		// `actiontype` is null when the generator has no action, so every comparison against it
		// below is written with the literal first.
		String actiontype = (thgen.getAction() != null) ? thgen.getAction().getType() : null;
		String dtype      = displaymodel.getType();

		IDisplaymodelChoice[] idc = displaymodel.getContent();
		String formOpenContent = null;

		// The first `Movebutton` in the content, or null. Its presence decides whether a form is
		// opened, whether the body is always written, and where the form is closed.
		Movebutton movebutton = getMovebutton(idc);

		// グリッドの詳細画面でShowアクションのリンクがある場合はその遷移先でフォームを開始する
		if ("show".equals(actiontype) && "grid".equals(displaymodel.getShowListDisplayType())
			&& thgen instanceof ThGenerator_show) {
			// Holds the forward of the first link that has action `Show` and type `button` or
			// `click`. The loop stops at that link, so only one forward is ever used.
			String _forward = null;
			if (idc != null) {
				for (int i=0; i < idc.length; i++) {
					if (idc[i] instanceof Link) {
						Link link = (Link)idc[i];
						if ("button".equals(link.getType()) && "Show".equals(link.getAction())) {
							_forward = link.getForward();
							break;
						} else if ("click".equals(link.getType()) && "Show".equals(link.getAction())) {
							_forward = link.getForward();
							break;
						}
					}
				}
			}

			// A `Show` forward in a grid detail view opens the form toward that forward with the
			// `buttonOff` submit handler, and the generator is flagged as having a request form.
			// Note that `outputRequestFormBeginFlag` is not changed in this branch.
			if (_forward != null) {
				((ThGenerator_show)thgen).setRequestFormBegin(true);
				actionid = createActionId(thgen.getAction(), this.idref);
				formOpenContent = thgen.gRequestFormBegin(actionid, _forward, "buttonOff(); return true;", basetab);
				sb.append(formOpenContent);
				jfcon.outputForm();
			}
		} else {
			// A form is opened here only if this panel derived its idref and the controller still
			// permits another form.
			if (outputRequestFormBeginFlag && jfcon.canOutputForm()) {
				actionid = createActionId(thgen.getAction(), this.idref);
				// rowfixがnone、left以外でmovebuttonもない場合はform開始タグを出力しない
				if (!"none".equals(displaymodel.getRowfix()) && !"left".equals(displaymodel.getRowfix()) && movebutton == null) {
					// Any rowfix other than `"none"` or `"left"`, combined with no move button,
					// means no form start tag. Clearing the flag also suppresses every later form
					// close for this panel.
					outputRequestFormBeginFlag = false;
				} else {
					// nooutputの値で出力箇所を変える
					java.lang.String style = displaymodel.getNooutput() ? "margin-top:20px;" : null;
					// When nooutput is set, a top margin is added and `"_bottom"` is appended to
					// the form name. For example, action id `A` becomes form `A_bottom`.
					java.lang.String formname = actionid + ((style != null) ? "_bottom" : "");
					formOpenContent = thgen.gRequestFormBegin(formname, null, thgen.getJavaScriptOnFormSubmit(), style, basetab);
					sb.append(formOpenContent);
					jfcon.outputForm();
				}
			}
		}

		// For `searchList` presentations, a centered block is written first. It holds a
		// set-values-to-parent button shown only when `isJfcUseCb` is true, plus the first link of
		// the move button when there is one.
		if (StringUtils.startsWith(thgen.getPresentation().getIdref(), "searchList")) {
            sb.append(basetab).append("  ")
                .append("<div style=\"text-align: center;\">").append(CR)
                    .append("    ").append("<button th:if=\"${isJfcUseCb}\"").append(" type=\"button\" id=\"btnSetValuesToParent\"")
                            .append(" name=\"btnSetValuesToParent\" data-dojo-type=\"wagby/Button\"").append(" th:text=\"#{__jfc_common.searchlist.button.SetValuesToParent}\">")
                    .append("</button>").append(CR);
            if (movebutton != null) {
                // Only the first link of the move button is rendered here; `gAddLink` writes it as
                // a button or an anchor.
                Stream.of(movebutton.getLink()).findFirst().ifPresent(link -> {
                    gAddLink(link, sb, "    ");
                });
            }

            sb.append("  ").append("</div>").append(CR);
		}

		// Each entry is either a single `Link` or a `List<Link>` holding one unpacked link group.
		// The rendering loop below tells the two apart with `isLinkList`.
		List<Object> list = new ArrayList<Object>();
		Link link = null;
		Displaycount displaycount = null;

		// The content is read again because `idc` also drives the flow-selector, pagination and
		// page-size steps later on.
		idc = displaymodel.getContent();
		if (idc != null) {
			for (int i=0; i < idc.length; i++) {
				if (idc[i] instanceof Linkgroup) {
					Linkgroup linkgroup = (Linkgroup)idc[i];
					// A packed link group is written straight into `sb` as a dropdown, ahead of
					// the button area, and it never enters `list`.
					if (linkgroup.getPackLinks()) {
						gPackLinks(linkgroup, outputRequestFormBeginFlag, sb);
					} else {
						Link[] links = linkgroup.getLink();
						List<Link> list0 = new ArrayList<Link>();
						for (int j=0; j < links.length; j++) {
							link = links[j];
							// `addLinkElement` adds the link to `list0` only if the action and
							// display type allow it. Its return value is kept whether or not the
							// link was added.
							boolean _isFormEndQuickly = addLinkElement(link, actiontype, dtype, list0);
							// true判定が一個でも来たら他はfalseで来てもtrueとする
							if (_isFormEndQuickly) isFormEndQuickly = true;
						}
						// The group's list is added even when it is empty; the rendering loop
						// skips empty groups.
						list.add(list0);
					}
				} else if (idc[i] instanceof Link) {
					link = (Link)idc[i];
					List<Link> list0 = new ArrayList<Link>();
					boolean _isFormEndQuickly = addLinkElement(link, actiontype, dtype, list0);
					// `addAll` keeps a single link flat in `list`, because `list0` holds at most
					// that one link.
					list.addAll(list0);
					// true判定が一個でも来たら他はfalseで来てもtrueとする
					if (_isFormEndQuickly) isFormEndQuickly = true;
				} else if (idc[i] instanceof Displaycount) {
					// If the content holds several `Displaycount` entries, the last one wins.
					displaycount = (Displaycount)idc[i];
				}
			}
		}

		Project project = thgen.getProject();
		// `_smodel` is the store model for this idref; in this method it is only used to build the
		// total-view tag.
		Model _model = AppSchemaUtil.getModel(project, this.idref);
		jp.dravovio.jfc.gen.appschema.Model _smodel = AppSchemaUtil.getStoreModel(_model);

		if (displaycount != null) {
			// The display count is rendered before the button area, at the same base indent.
			ThPanelContent_displaycount jpc = new ThPanelContent_displaycount(displaycount, false, thgen);
			sb.append(jpc.process(basetab));
		}

		// Applies only to `show` actions whose action uses the implicit condition. When it applies
		// and nooutput is off, the panel is wrapped in a `th:block` that tests whether the idref
		// bean is non-null; the block is closed just before pagination.
		boolean isUseImplicitCondition4show = (thgen != null && "show".equals(thgen.getActionType()))
							? AppSchemaUtil.isUseImplicitCondition(thgen.getAction())
							: false;
		if (isUseImplicitCondition4show && !displaymodel.getNooutput()) {
		    sb.append("<th:block th:if=\"${").append(this.idref).append(" ne null}\">").append(CR);
		}

		// リンクが１つもない場合は、action_button_areaを表示しない
		if (list.size() > 0) {
			// Created anew for each link; it receives the current `actionid`, which is still null
			// when no form was opened above.
			ThComponent_link tc = null;
			// 「以前へ」「次へ」のみの場合wizardFormとする
			boolean isWizardLinkTop = false;
			// Wizard detection looks only at flat `Link` entries, so links inside a link-group
			// list never make the panel a wizard form.
			boolean isWizardLinkBottom = false;
			boolean hasWizPrevOrWizNext = false;
			boolean hasExceptWizPrevOrWizNext = false;
			boolean hasWizChange = false;

			// Each link is classified as `WizPrev`/`WizNext`, as a `WizChange:` action, or as
			// anything else.
			if ("show".equals(thgen.getAction().getType())) {
				for (Object o: list) {
					if (o instanceof Link) {
						Link _link = (Link)o;
						if ("WizPrev".equals(_link.getAction())) {
							hasWizPrevOrWizNext = true;
						} else if ("WizNext".equals(_link.getAction())) {
							hasWizPrevOrWizNext = true;
						} else if (_link.getAction().startsWith("WizChange:")) {
							hasWizChange = true;
						} else {
							hasExceptWizPrevOrWizNext = true;
						}
					}
				}
				// Top wizard form: only `WizPrev`/`WizNext` links, or any `WizChange:` link. For
				// example, `WizPrev`+`WizNext` qualifies, and `WizNext`+`Update` does not.
				if ((hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext) || hasWizChange) {
					isWizardLinkTop = true;
				}
				// The bottom variant also requires nooutput, so it is only ever true when
				// `isWizardLinkTop` is true as well.
				if ((hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext)
						&& displaymodel.getNooutput()) {
					isWizardLinkBottom = true;
				}
			}

			// A wizard panel gets one shared `wizardForm` around the whole button area. It carries
			// a hidden `SENDACTION` field, the session hash, the wizard page attributes and the
			// primary keys.
			if (isWizardLinkTop || isWizardLinkBottom) {
			    // A second `th:block` is opened inside the panel-wide one; it is closed after the
			    // wizard form's `</form>`.
			    if (isUseImplicitCondition4show) {
	                sb.append("<th:block th:if=\"${").append(this.idref).append(" ne null}\">");
	            }

				// ウィザード用のフォームを開始する
				actionid = createActionId(thgen.getAction(), this.idref);

				sb.append(basetab);
				sb.append("<form name=\"").append(actionid).append("\"");
				sb.append(" class=\"wizardForm\"").append(CR);
				sb.append(basetab).append("  "); // インデントを調整
				sb.append(" action=\"");
				// The form posts to the presentation filename plus `".do"`. For example,
				// `showOrder` gives `showOrder.do`.
				sb.append(thgen.getPresentation().getFilename()).append(".do");
				sb.append("\" method=\"post\" ");
				sb.append("onSubmit=\"buttonOff(); return true;\"");
				sb.append(" novalidate>").append(CR);
				sb.append(basetab).append("  ");
				sb.append("<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
				sb.append(basetab).append("  ");
				sb.append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR); // CSRF対策

				// ウィザードのページ属性をhiddenで出力する
				thgen.gWizardHiddenPageAttribute(basetab, sb);

				// 複合キーを引き回す
                addPrimaryKey(project, basetab + "  ", sb);

				sb.append(basetab).append("  ").append("<div class=\"action_button_area\">").append(CR);
			} else {
				// In the plain case, only the button area div is opened, with no form.
				sb.append(basetab)
				.append("  ")
				.append("<div class=\"action_button_area\">")
				.append(CR)
				;
			}
			// Adds a line break between the button area start tag and the first button.
			sb.append(CR);

			// Each link is built in this buffer first, so that the result-size wrapper can be
			// inserted in front of it. The buffer is cleared after each link is copied to `sb`.
			StringBuilder button = new StringBuilder();
			for (int i=0; i < list.size(); i++) {
				Object o = list.get(i);
				if (o instanceof Link) {
					Link _link = (Link)o;
					tc = new ThComponent_link(_link, this.idref, actionid, outputRequestFormBeginFlag, thgen);

					// Showアクションかつ、以前へ、次へリンクの場合
					boolean isForm4Show = false;
					// The default eight-space indent; it is emptied when the link gets its own
					// enclosing form.
					java.lang.String ntab = "        ";

					// On non-mobile output, a `WizPrev` or `WizNext` link in a `show` action is
					// wrapped in its own small form. The form name is the action id plus `_prev`
					// or `_next`, for example `A_prev`. The bottom wizard variant skips this,
					// because its links share the single wizard form.
					if ("show".equals(thgen.getAction().getType())
							&& ("WizPrev".equals(_link.getAction()) || "WizNext".equals(_link.getAction()))) {
						if (!thgen.isMobile()) {
							// wizardBottomFormの場合は個別のフォームで囲わない
					        if (!isWizardLinkBottom) {
	                            // フォームを開始する
	                            actionid = createActionId(thgen.getAction(), this.idref);

	                            // This block repeats the implicit-condition test around the
	                            // single-link form; it is closed right after that form's
	                            // `</form>`.
	                            if (isUseImplicitCondition4show) {
	                                button.append(basetab).append("      ")
	                                            .append("<th:block th:if=\"${").append(this.idref).append(" ne null}\">")
	                                            .append(CR);
	                            }

	                            isForm4Show = true;

	                            button.append(basetab).append("      "); // インデントを調整
	                            button.append("<form name=\"").append(actionid);

	                            if ("WizPrev".equals(_link.getAction())) {
	                                button.append("_prev");
	                            } else {
	                                button.append("_next");
	                            }

	                            button.append("\"").append(CR);
	                            button.append(basetab).append("        ");
	                            button.append("action=\"").append(thgen.getPresentation().getFilename()).append(".do\"")
	                                .append(" method=\"post\"")
	                                .append(" onSubmit=\"buttonOff(); return true;\" novalidate>")
	                                .append(CR);
	                            button.append(basetab).append("        ");
	                            button.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
	                            button.append(basetab).append("        ");
	                            button.append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR); // CSRF対策

	                            // The hidden page attributes and primary keys are written into the
	                            // link's own form, indented one level deeper than the form tag.
	                            thgen.gWizardHiddenPageAttribute(basetab + "        ", button);

	                            // 複合キーを引き回す
	                            addPrimaryKey(project, basetab + "        ", button);

	                            ntab = ""; // タブを戻す
                            }
						}
					}

					// The link position must be set from the display model before `process`
					// renders the link.
					tc.setLinkPosition(displaymodel);
					button.append(tc.process(basetab + ntab));

					// Closes the per-link form, and its `th:block` when the implicit condition
					// applies, only if that form was opened for this link.
					if (isForm4Show) {
					    button.append(basetab).append("      "); // インデントを調整
					    button.append("</form>");

	                    if (isUseImplicitCondition4show) {
	                        button.append(CR).append(basetab).append("      "); // インデントを調整
	                        button.append("</th:block>");
	                    }

					    button.append(CR);
					}

					// 結果件数による表示条件をリンクに追加する
					if (checkResultSize(_link) && !"grid".equals(displaymodel.getShowListDisplayType()) && !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {
						String operator = " gt ";
						if (_link.getIgnoreSize()) {
							operator = " ge ";
						}

						// Both inserts go to index 0, so the indent from the second insert ends up
						// before the opening tag from the first. The wrapper encloses any per-link
						// form as well.
						button.insert(0, "<th:block th:if=\"${" +getResultSizeCondition() + operator + "0}\">" + CR);
						button.insert(0, basetab + "        ");
						button.append(basetab).append("        "); // インデントを調整
						button.append("</th:block>").append(CR);
					}

					// Each link's markup is copied to `sb` in list order, and then the buffer is
					// reset for the next link.
					sb.append(button.toString());
					button.setLength(0);

				} else if (isLinkList(o)) {
					List<Link> _list = getLinkList(o);
					if (_list.size() == 0) continue;

					for (int j=0; j < _list.size(); j++) {
						Link _link = _list.get(j);
						tc = new ThComponent_link(_link, this.idref, actionid, outputRequestFormBeginFlag, thgen);

						// 結果件数による表示条件をリンクに追加する
						if (checkResultSize(_link) && !"grid".equals(displaymodel.getShowListDisplayType()) && !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {
							sb.append(basetab).append("        ");
							String operator = " gt ";
							if (_link.getIgnoreSize()) {
								operator = " ge ";
							}
							sb.append("<th:block th:if=\"${" +getResultSizeCondition() + operator + "0}\">");
							sb.append(CR);
						}
						tc.setLinkPosition(displaymodel);
						sb.append(tc.process(basetab + "        "));

						if (checkResultSize(_link) && !"grid".equals(displaymodel.getShowListDisplayType()) && !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {
							sb.append(basetab).append("        ");
							sb.append("</th:block>").append(CR);
						}
					}
				}
			}

			sb.append(basetab).append("  ");
			// Because the bottom flag implies the top flag, this branch is taken exactly for the
			// plain button area. The wizard branch closes the div, the shared form and the extra
			// `th:block`.
			if (!isWizardLinkTop) {
				sb.append("</div>");
			} else {
				if (isWizardLinkTop || isWizardLinkBottom) {
					sb.append("</div>").append(CR);
				}
				sb.append("</form>");

				if (isUseImplicitCondition4show) {
				    sb.append(CR).append("</th:block>");
				}
			}
			sb.append(CR);
		}

		// グリッドの場合にはform開始タグを出力しない
		if ("grid".equals(displaymodel.getShowListDisplayType()) || "spreadsheet".equals(displaymodel.getShowListDisplayType())) {
			outputRequestFormBeginFlag = false;
		}

		// リンクの後にdisplaytextが必要な場合は表示
		sb.append(gDisplaytext_afterLink(basetab, displaymodel));

		// The indent used for pagination and page size; it loses one level when the form is closed
		// early.
		java.lang.String mtab = "  ";

		// An early close happens when this panel opened the form, a button link carries a forward,
		// and the controller is not in single-form mode. The pagination below then falls outside
		// the form.
		if (outputRequestFormBeginFlag && isFormEndQuickly && (!jfcon.isSingleForm())) {
			sb.append(thgen.gRequestFormEnd(basetab));
			jfcon.closeForm();
			mtab = ""; // 1つ少なく
		}
		// ファイルパスをセッションに保存する
		if ("show".equals(thgen.getActionType()) ||
			 "insert".equals(thgen.getActionType()) ||
			"copy".equals(thgen.getActionType()) ||
			 "update".equals(thgen.getActionType())
			|| "showList".equals(this.thgen.getActionType())) {
			// `gSetFilePathToSession` is a hook for the listed action types. This class's version
			// returns an empty string, so only an override adds output here.
			sb.append(gSetFilePathToSession(this.idref));
		}


		// displayflowselector対応
		if (idc != null) {
			// 最初の１つのみ処理する
			for (int i=0; i < idc.length; i++) {
				// Only the first `Displayflowselector` is rendered; it receives the shared
				// `pcontent` buffer.
				if (idc[i] instanceof Displayflowselector) {
					Displayflowselector df = (Displayflowselector)idc[i];
					ThPanelContent_displayflowselector tpc = new ThPanelContent_displayflowselector(df, thgen, pcontent);
					sb.append(tpc.process(basetab));
					break;
				}
			}
		}

		// ウィザードの単一ページでも隠しフォームでもない場合に本体を出力する
		if (!displaymodel.getSinglePageUsingWizard() && !displaymodel.getNooutput()) {
            // Grid and spreadsheet views write only a placeholder and the form end. Every other
            // view writes the detail body, unless it is suppressed as tab-only.
            if (!"grid".equals(displaymodel.getShowListDisplayType()) && !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {
                // With a move button, the body is always written; the tab-only check below does
                // not apply.
                if (movebutton != null) {
    				// moveボタンありの場合
    				sb.append(gBodyContent(displaymodel));
    			} else {
    			    // タブ位置が２以降のタブのみの場合は出力しない
    			    boolean isTabOnly = false;
    			    // An output filename containing `_after_` (not at index 0), a single content
    			    // entry and no `altJspImport` can mark the panel tab-only. That happens when
    			    // the entry is a tab `Displayitemgroup` at position 2 or above. Position
    			    // `"1"`, a blank position, or a non-numeric position (parsed as 0) keeps the
    			    // body.
    			    if (displaymodel.getOutputfilename() != null && (displaymodel.getOutputfilename().indexOf("_after_") > 0)) {
    			        if (displaymodel.sizeContent() == 1 && !altJspImport) {
    			            for (IDisplaymodelChoice _idc :  displaymodel.getContent()) {
    			                if (_idc instanceof Displayitemgroup) {
    			                    Displayitemgroup _ditemg = (Displayitemgroup)_idc;
    			                    // タブのmodeの場合
    			                    if (_ditemg.getUseTab()) {
    			                        String v = _ditemg.getPosition();
    			                        if (StringUtils.isNotBlank(v))  {
    			                            if (NumberUtils.toInt(v) > 1) {
    			                                isTabOnly = true;
    			                                break;
    			                            }
    			                        }
    			                    }
    			                }
    			            }
    			        }
    			    }

    			    if (!isTabOnly) {
                        // For `showList` output with an idref ending in `_tp`, an XSL-driven total
                        // view is written instead of the body, using the first `Displaytotalratio`
                        // if there is one.
                        if (outputfilename.startsWith("showList") && this.idref.endsWith("_tp")) {
                            // _tpの場合はxslを使い集計する
                            Displaytotalratio dtr = null;

                            for (IDisplaymodelChoice _idc : displaymodel.getContent()) {
                                if (_idc instanceof Displaytotalratio) {
                                    dtr = (Displaytotalratio)_idc;
                                    break;
                                }
                            }
                            sb.append(gTotalviewCustomizeTag(_smodel, outputfilename, dtr, project));
                        } else {
                            // 明細を出力する
                            sb.append(gBodyContent(displaymodel));
                        }
    			    }
    			}
    		} else {
    			// グリッドの場合はグリッドタグのみ
    			java.lang.String id = "";
    			// This local variable shadows the field. It is the model's own idref, with `_lp`
    			// or `_ulp` stripped off; for example, `order_lp` gives `order`. Any other idref
    			// leaves `id` empty.
    			String idref = displaymodel.getIdref();
    			if (idref.endsWith("_lp")) {
    				id = StringUtils.substringBefore(idref, "_lp");
    			} else if (idref.endsWith("_ulp")) {
    				id = StringUtils.substringBefore(idref, "_ulp");
    			}
    			if ("grid".equals(displaymodel.getShowListDisplayType())) {
    				// The grid placeholder id is built from the stripped idref; for example,
    				// `order` gives `jfcorderGrid`.
    				sb.append(mtab).append("<div id=\"jfc").append(id).append("Grid\" class=\"grid\"></div>").append(CR);
    			} else if ("spreadsheet".equals(displaymodel.getShowListDisplayType())) {
    				// The spreadsheet's own Save and Cancel (shown once a cell is edited), named as the update list's links, whose ids those keep.
    				JFCAppResourceGenerator.put("__jfc_link.updateList" + StringUtil.capFirst(id) + ".button.ULExecute", "Save");
    				JFCAppResourceGenerator.put("__jfc_link.updateList" + StringUtil.capFirst(id) + ".button.ULCancel", "Cancel");
    				// The button area starts hidden. The third button, which inserts the first
    				// row, is hidden as well, and the spreadsheet container follows as
    				// `wb<id>_spreadsheet`.
    				sb.append("  ").append("<div class=\"action_button_area\" style=\"display: none;\">").append(CR)
    				.append("    ").append("<button data-dojo-type=\"wagby/Button\" type=\"button\"").append(" name=\"btnULExecute\" faIconClass=\"fas fa-save\" th:text=\"#{__jfc_link.updateList").append(StringUtil.capFirst(id)).append(".button.ULExecute}\"></button>").append(CR)
    				.append("    ").append("<button data-dojo-type=\"wagby/Button\" type=\"button\"").append(" name=\"btnULCancel\" faIconClass=\"fas fa-undo-alt\" th:text=\"#{__jfc_link.updateList").append(StringUtil.capFirst(id)).append(".button.ULCancel}\"></button>").append(CR)
    				.append("    ").append("<button id=\"btnULInsert0\" data-dojo-type=\"wagby/Button\" type=\"button\"").append(" name=\"btnULInsert0\" faIconClass=\"fas fa-pen\" th:text=\"#{__jfc_common.updatelist.button.firstinsert}\" style=\"display: none;\"></button>").append(CR)
    				.append("  ").append("</div>").append(CR)
    				.append(mtab).append("<div id=\"wb").append(id).append("_spreadsheet\"></div>").append(CR)
    				;
    			}
    			// 下部にフォーム閉じタグ追加
    			sb.append(thgen.gRequestFormEnd(basetab));
    			// The download-disable script is appended after the form end tag for both grid and
    			// spreadsheet views.
    			sb.append(thgen.getDisableDownloadButtonScript());
    		}
		}

        // Closes the panel-wide implicit-condition block, under the same condition that opened it.
        if (isUseImplicitCondition4show && !displaymodel.getNooutput()) {
        	sb.append("</th:block>").append(CR);
        }

		if (idc != null) {
			// movebuttonのない_ulpの場合はここでフォームを閉じる
			if (movebutton == null && !"none".equals(displaymodel.getRowfix()) && displaymodel.getIdref().endsWith("_ulp")) {
				// An `_ulp` panel with no move button and a rowfix other than `"none"` closes its
				// form here, before pagination. This happens even when the form was opened by a
				// caller or not at all.
				sb.append(thgen.gRequestFormEnd(basetab));
				jfcon.closeForm();
				// The form is ended, so the final close below is skipped.
				isFormEndQuickly = true;
			}

			// Pagination and page-size widgets are written in content order. Inside a `Panel`,
			// only `Displaypagesize` children are handled, and each one is wrapped in that panel's
			// markup.
			for (int i=0; i < idc.length; i++) {
				// ページインデックス
				if (idc[i] instanceof Displaypageindex) {
					// The indent is `basetab` plus `mtab`, so it is one level shallower after an
					// early form close.
					String cnt = createDisplaypageindex((Displaypageindex)idc[i], displaymodel, basetab + mtab);
					sb.append(cnt);
				}
				else if (idc[i] instanceof Displaypagesize) {
					// ページサイズ
					String cnt = createDisplaypagesize((Displaypagesize)idc[i], displaymodel, jfcon, basetab + mtab);
					sb.append(cnt);
				}
				else if (idc[i] instanceof Panel) {
					// パネル内のDisplaypagesize対応
					Panel panel = (Panel)idc[i];
					IPanelChoice[] ipcs = panel.getContent();
					if (ipcs != null && ipcs.length != 0) {
						String cnt;
						String pcnt;
						for (IPanelChoice ipc: ipcs) {
							if (ipc instanceof Displaypagesize) {
								Displaypagesize displaypagesize = (Displaypagesize)ipc;
								cnt = createDisplaypagesize(displaypagesize, displaymodel, jfcon, basetab + mtab);
								// パネルで囲む
								pcnt = JspPanelManager.createPanel(panel, cnt, basetab + mtab);
								sb.append(pcnt);
							}
						}
					}
				}
			}
		}

		// The final close happens only if this panel opened the form, no earlier step closed it,
		// and the controller is not in single-form mode.
		if (outputRequestFormBeginFlag) {
			if (!isFormEndQuickly && (!jfcon.isSingleForm())) {
                // The form is left open only when all three hold: rowfix is not `"none"`, a move
                // button exists, and the idref ends in `_ulp`.
                if ("none".equals(displaymodel.getRowfix()) || movebutton == null || !displaymodel.getIdref().endsWith("_ulp")) {
				  sb.append(thgen.gRequestFormEnd(basetab));
                  jfcon.closeForm();
                }
			}
		}
		return sb.toString();
	}

	/**
	 * totalviewの集計用のタグを返す
	 *
	 */
	private String gTotalviewCustomizeTag(jp.dravovio.jfc.gen.appschema.Model _smodel, String outputfilename, Displaytotalratio dtr, Project project) {
		// Returns an empty string unless a matching action yields a view of type `"total"`.
		View view = getTotalview(_smodel.getId(), outputfilename, project);

		if (view == null || !"total".equals(view.getType())) return "";
		String dimension = null;
		List<String> majorList = new ArrayList<String>();
		Item[] items = view.getItem();
		// The first `dimension` item becomes the count column; every `major` item, in order, joins
		// the comma-separated sum list.
		for (Item item: items) {
			if ("dimension".equals(item.getName()) && dimension == null) {
				dimension = item.getContent();
			} else if ("major".equals(item.getName())) {
				majorList.add(item.getContent());
			}
		}

		// dimensionまたはmajorがない場合は出力しない
		if (dimension == null || majorList.size() == 0) return "";

		// `.jsp` is replaced by `.xsl`; for example, `showListOrderTp.jsp` becomes
		// `showListOrderTp.xsl`. A name without `.jsp` keeps its full text, and `.xsl` is
		// appended.
		String xslFilename = StringUtils.substringBefore(outputfilename, ".jsp") + ".xsl";

		StringBuilder sb = new StringBuilder();
        // The XSL URI is `storeModelId/xslFilename`. The locale and session id are read at render
        // time from the session.
        sb.append("  ").append("<div")
            .append(" jfc:xslUri=\"").append(_smodel.getId()).append("/").append(xslFilename).append("\"")
            .append(" jfc:xslName=\"${").append(this.idref).append("}\"")
            .append(CR)
            .append(" jfc:xslLocale=\"${#session.getAttribute('__jfc_locale')}\" jfc:xslUseTotalCache=\"true\" jfc:xslSessionId=\"${#session.getId()}\"")
            .append(CR)
            .append(" jfc:xslTotalCoutItemname=\"").append(dimension).append("\"")
            .append(" jfc:xslTotalSumItemname=\"").append(String.join(",", majorList)).append("\"")
            .append(CR)
            ;
		// Ratio display is turned on only when a `Displaytotalratio` is present. Its number format
		// is appended after a `;` in the same params attribute.
		if (dtr != null) {
			sb.append(" jfc:xslParams=\"__jfc_ratio_show:true");
			if (!StringUtils.isBlank(dtr.getNumberformat())){
				String fmt = dtr.getNumberformat();
				// 数値の場合は小数点以下の桁数として書式を作る
				try {
					// A positive integer is treated as a count of decimal places and turned into a
					// percent pattern in parentheses. Zero, a negative number or a non-numeric
					// value is passed through unchanged.
					int num = Integer.parseInt(fmt);
					if (num > 0) {
						fmt = "'('##0." + StringUtil.concat("0", num) + "%')'";
					}
				} catch (NumberFormatException e) {
				}
				sb.append(";__jfc_ratio_number_format:" + fmt);
			}
			sb.append("\"");
		}
		sb.append("></div>").append(CR);

		return sb.toString();
	}

	/**
	 * 出力ファイル名に対応するTotalviewアクションのviewを取得
	 *
	 */
	private View getTotalview(String id, String outputfilename, Project project) {
		Action target = null;
		// Looks up the model's actions; with no actions, no view is returned.
		Action[] actions = AppSchemaUtil.getActionByModelId(project, id);
		if (actions == null) return null;

		// The output filename must contain `Tp.jsp`, and the text before its last occurrence is
		// the key. For example, `showListOrderTp.jsp` gives `showListOrder`.
		int pos = outputfilename.lastIndexOf("Tp.jsp");
		if (pos == -1) return null;

		String outputfilename_p = outputfilename.substring(0, pos);
		// The first action whose id, cut before its last `Totalview`, equals the key is chosen.
		// For example, `showListOrderTotalview` matches `showListOrder`. Actions without
		// `Totalview` in their id are skipped.
		for (Action action: actions) {
            String _id = action.getId();
            pos = _id.lastIndexOf("Totalview");
            if (pos == -1) continue;
            _id = _id.substring(0, pos);
            if (_id.equals(outputfilename_p)) {
            	target = action;
                break;
            }
		}

		return (target != null) ? AppSchemaUtil.getView(target) : null;
	}

	/**
	 * ドロップダウンリンクを出力
	 *
	 */
	protected void gPackLinks(Linkgroup linkgroup, boolean outputRequestFormBeginFlag, StringBuilder sb) {
		StringBuilder menuItem = new StringBuilder();

		// Each link becomes one menu item, rendered by its own `ThComponent_link` with an action
		// id computed from the current `idref`.
		for (Link link: linkgroup.getLink()) {
			ThComponent_link jc =
				new ThComponent_link(link, idref, createActionId(thgen.getAction(), idref), outputRequestFormBeginFlag, thgen);
			menuItem.append(jc.process());
		}

		String resourceKey = null;
		String label = linkgroup.getLabel();
		// A blank label falls back to `button.updateall`. Otherwise the common resource key is
		// used, or a new key is registered for the label.
		if (StringUtils.isBlank(label)) {
			resourceKey = "button.updateall";
		} else {
			// 汎用リソースにあれば汎用リソースを参照する
			resourceKey = gMoveButtonResource("packUpdateAll", label);
		}

		// The dropdown is a dijit `ComboButton` that is shown only when `jfc_result` is non-null
		// and non-empty.
		sb.append("<div th:if=\"${jfc_result ne null and jfc_result.size gt 0}\"").append(" data-dojo-type=\"dijit/form/ComboButton\">").append(CR)
			.append("  <span th:text=\"#{").append(resourceKey).append("}\"></span>").append(CR)
			.append("  <div data-dojo-type=\"dijit/Menu\">").append(CR)
				.append(menuItem.toString())
			.append("  </div>").append(CR)
			.append("</div>").append(CR)
		;
	}

	/**
	 * List判定
	 *
	 */
	protected boolean isLinkList(Object o) {
		// Any `List` counts. `getLinkList` casts it without checking, relying on `process` putting
		// only `List<Link>` entries into its list.
		return (o instanceof List);
	}

	/**
	 * Listを得るメソッド
	 */
	@SuppressWarnings("unchecked")
	protected List<Link> getLinkList(Object o) {
		return (List<Link>)o;
	}

	/**
	 * プライマリキーを引き回す（複合キーの対応をする）
	 *
	 */
	protected void addPrimaryKey(Project project, String tab, StringBuilder sb) {
		Action _action = thgen.getAction();
		// Without an action, no keys are written.
		if (_action == null) return;
		// Records the refnames already seen. The first key with a given refname gets `isFirstFlag`
		// true, and later keys with the same refname get false. A blank refname is always treated
		// as first. For example, keys `a`(ref `r`), `b`(ref `r`) and `c`(no ref) give true, false,
		// true.
		Map<String, Boolean> bmap = new HashMap<String, Boolean>();
		// アクションのidrefからモデルを取得する
		jp.dravovio.jfc.gen.appschema.Model smodel = AppSchemaUtil.getModel(project, _action.getIdref());
		// Composite keys are expanded here; with no keys, nothing is written.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys == null || pkeys.length == 0) return;
		boolean isFirstFlag;

		for (PrimaryKey pkey: pkeys) {
			isFirstFlag = true;

			// 同じrefnameを持つものは二つ目以降はfalseとする
			String _refname = pkey.getRefname();
			if (StringUtils.isNotBlank(_refname)) {
				Boolean b = bmap.get(_refname);

				if (b == null) {
					bmap.put(_refname, Boolean.TRUE);
					isFirstFlag = true;
				} else {
					isFirstFlag = false;
				}
			}

			// Each key is written as hidden input(s) by `ThComponent_link`, keyed to this panel's
			// `idref`.
			ThComponent_link.gAddHiddenElement(project, null, null, idref, pkey, null, smodel, null, isFirstFlag, sb, tab);
		}
	}

	/**
	 * 件数制限チェック
	 *
	 */
	protected boolean checkResultSize(Link link) {
		// `onlyOne` links and the print-screen action are the only links whose display depends on
		// the result size.
		if (link.getOnlyOne()) {
			return true;
		}
		if ("JFCPrintScreen".equals(link.getAction())) {
			return true;
		}
		return false;
	}

	/**
	 * ページネーションを出力する
	 * master_lp、グリッド、スプレッドシートの場合は何も出力しない
	 */
	protected String createDisplaypageindex(Displaypageindex displaypageindex, Displaymodel displaymodel, String basetab) {
		// `master_lp`, grid and spreadsheet views get no pagination.
		if ("master_lp".equals(displaymodel.getIdref())
			|| "grid".equals(displaymodel.getShowListDisplayType())
			|| "spreadsheet".equals(displaymodel.getShowListDisplayType())
			) {
			return "";
		}

		// The pagination posts to the generator's form action name plus `.do`.
		String url = thgen.calcFormActionName(null) + ".do";

		if ("fkey".equals(displaypageindex.getType())) {
			return createDisplaypageindexFkey(displaypageindex, displaymodel, basetab, url);
		} else {
			return createDisplaypageindex(displaypageindex, displaymodel, basetab, url);
		}
	}

	/**
	 * displaymodelgroupを取得する。
	 */
	private Displaymodelgroup getDisplaymodelgroup(IRNode node) {
	    // Walks up the parent chain recursively until it reaches a `Displaymodelgroup`, and
	    // returns null at the root.
	    if (node == null) return null;

	    if (node instanceof Displaymodelgroup) {
            return (Displaymodelgroup)node;
        }

	    return getDisplaymodelgroup(node.rGetParentRNode());
	}

    /**
	 * FKeyの場合のページネーションを作成する
     * @param url action url
     */
    protected String createDisplaypageindexFkey(Displaypageindex displaypageindex, Displaymodel displaymodel, String basetab, String url) {

    	// The model that the display model's idref points to; the store model's id is used in the
    	// form name below.
    	jp.dravovio.jfc.gen.appschema.Model model = (jp.dravovio.jfc.gen.appschema.Model)displaymodel.getIdrefAsIRNode();
		jp.dravovio.jfc.gen.appschema.Model smodel = AppSchemaUtil.getStoreModel(model);

		// displaymodelgroupからFKeyモデルを取得する
		Displaymodelgroup dmg = getDisplaymodelgroup(displaymodel);
		// A display model outside any `Displaymodelgroup`, or a group with no foreign-key model,
		// gets no pagination.
		if (dmg == null) return "";

		jp.dravovio.jfc.gen.appschema.Model fkeymodel = (jp.dravovio.jfc.gen.appschema.Model)dmg.getIdrefAsIRNode();
		if (fkeymodel == null) return "";

        jp.dravovio.jfc.gen.appschema.Model fkeysmodel = AppSchemaUtil.getStoreModel(fkeymodel);
		java.lang.String resultbean = displaypageindex.getResultbeanname();
		// The result bean defaults to `jfc_result`, and blank header or footer actions become
		// empty strings, so the fragment arguments are never null.
		if (StringUtils.isBlank(resultbean)) {
		    resultbean = "jfc_result";
		}

        java.lang.String actionheader = displaymodel.getActionheader();
        if (StringUtils.isBlank(actionheader)) actionheader = "";

        java.lang.String actionfooter = displaypageindex.getActionfooter();
        if (StringUtils.isBlank(actionfooter)) actionfooter = "";

        StringBuilder sb = new StringBuilder();
        // Showの場合はForm自体を作成する
        boolean createform = thgen.getActionType().equals("show");
        String formname = "";

        if (createform) {
            formname = "show" + fkeysmodel.getId() + "_fkey_" + smodel.getId();
            String[] codes = {
                "<form data-dojo-type=\"dijit/form/Form\" id=\"" + formname + "\" name=\"" + formname + "\"",
                "  action=\"" + url + "\" method=\"post\" onSubmit=\"buttonOff(); return true;\" novalidate>",
                "  <input type=\"hidden\" name=\"SENDACTION\">",
                "  <input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">",
                "</form>"
            };
            for (String code: codes) {
                sb.append(basetab).append("  ").append(code).append(CR);
            }
        } else {
            String pmodelid = fkeysmodel.getId() + "_p";
            formname = thgen.getFormName(pmodelid);
        }

        // The `pagination_fkey` fragment receives the form name, the URL, the result bean itself,
        // and the header and footer actions. It is rendered only when that bean is non-empty.
        String code = "<th:block th:if=\"${" + resultbean + " ne null and " + resultbean + ".size gt 0}\"" + " th:insert=\"~{ jfc/parts/pagination_fkey :: pagelink('" + formname + "', '" + url + "', ${" + resultbean + "}, '" + actionheader + "', '" + actionfooter + "') }\"></th:block>";

        sb.append(basetab).append("  ")
            .append(code).append(CR)
            ;

        return sb.toString();
    }

    /**
	 * ページネーションを作成する
     * @param url action url
     */
    protected String createDisplaypageindex(Displaypageindex displaypageindex, Displaymodel displaymodel, String basetab, String url) {
		// The form name is derived from the display model's own idref, not from its alias.
		String formname = thgen.getFormName(displaymodel.getIdref());

        StringBuilder sb = new StringBuilder();

        // The plain `pagination` fragment is rendered only when `jfc_result` is non-empty, and it
        // receives only the form name and the URL.
        String code = "<th:block th:if=\"${" + getResultSizeCondition() + " gt 0}\"" + " th:insert=\"~{ jfc/parts/pagination :: pagelink('" + formname + "', '" + url + "') }\"></th:block>";

        sb.append(basetab).append(code).append(CR)
            ;

        return sb.toString();
    }


	/**
	 * ページサイズを出力する
	 * @param jfcon
	 */
	protected String createDisplaypagesize(Displaypagesize displaypagesize, Displaymodel displaymodel, JspFormController jfcon, String basetab) {
		// `master_lp`, grid and spreadsheet views get no page-size widget.
		if ("master_lp".equals(displaymodel.getIdref())
			|| "grid".equals(displaymodel.getShowListDisplayType())
			|| "spreadsheet".equals(displaymodel.getShowListDisplayType())
			) {
			return "";
		}

		ThPanelContent_displaypagesize content = new ThPanelContent_displaypagesize(displaypagesize, thgen, jfcon);

		StringBuilder sb = new StringBuilder();
		// `basetab` is written before the widget and is also passed into its `process`.
		sb.append(basetab).append(content.process(basetab)).append(CR);
		return sb.toString();
	}


	/**
	 * 出力対象のリンクをlistに追加する
	 * @return form終了タグを早めに出力する場合はtrue
	 */
	protected boolean addLinkElement(Link link, String actiontype, String dtype, List<Link> list) {
		boolean isFormEndQuickly = false;
		// A null link adds nothing and does not force the form to close.
		if (link == null) return isFormEndQuickly;
		String type = link.getType();
		java.lang.String _forwardpath = null;

		// Button links are always listed outside `showList`, whether that comes from the action
		// type or the display type. In `showList` only `onlyOne` and `JFCPrintScreen` buttons are
		// listed. `action` links are always listed; other types are not.
		if ("button".equals(type)) {
			if(!"showList".equals(actiontype) &&
			   !"showList".equals(dtype)) {
				list.add(link);
			} else {
			    if (link.getOnlyOne()) {
			        list.add(link);
			    } else if ("JFCPrintScreen".equals(link.getAction())) {
			        list.add(link);
			    }
			}

			// The forward is checked even when the button was not listed, so an unlisted button
			// can still cause the early form close.
			_forwardpath = link.getForward();
			// forwardパスが存在する場合はtrue、ただしShowアクションでshowJfcstartworkstateへ遷移する場合を除く
			if (_forwardpath != null && _forwardpath.length() > 0) {
				// A `Show` link forwarding to `showJfcstartworkstate` is the one forward that does
				// not force an early close.
				if (("Show".equals(link.getAction())
					&& "showJfcstartworkstate".equals(_forwardpath))) {

				} else {
					isFormEndQuickly = true;
				}
			}
		} else if ("action".equals(type)) {
			list.add(link);
		}

		return isFormEndQuickly;
	}

	/**
	 * aliasidがあればaliasid、なければidrefを返す
	 */
	public static String createIdref(Displaymodel displaymodel) {
		// A non-empty alias id takes priority; a null or empty alias falls back to the model's
		// idref.
		String idref = null;
		idref = displaymodel.getAliasid();
		if (idref == null || idref.length() == 0) {
			idref = displaymodel.getIdref();
		}
		return idref;
	}

	/**
	 * リソースを確認してリンクタグを生成する
	 *
	 */
	protected void gAddLink(Link link, StringBuilder sb, String basetab) {
		if (link == null) return;

		java.lang.String forward = link.getForward();
		// A link without a forward is logged as an error and produces no markup.
		if (forward == null || forward.length() == 0) {
			Object[] o = {link.makeTextDocument()};
			logger.error(rman.getValue("jsp.illegal.link.forward", o));
			return;
		}

		java.lang.String rkey = null;
		java.lang.String label = link.getLabel();
		// An empty label uses the default link key. Otherwise the common resource key is used if
		// it exists, or a new key is created from the forward, action and label and registered
		// with the label text.
		if (label == null || label.length() == 0) {
			// デフォルトの場合はここで参照
			rkey = "__jfc_common.link.default";
		} else {
			rkey = JFCAppResourceGenerator.getCommonKey(label);
		    if (rkey == null) {
				// 汎用リソースにない場合はキーを作成して登録する
				rkey = JFCAppResourceGenerator.createLinkResourceKey("addmessage", null, forward, link.getAction(), label, thgen);
				JFCAppResourceGenerator.put(rkey, label);
		    }
		}

		String type = link.getType();
		// Only `button` and `anchor` types produce markup; any other type is logged as an error.
		if ("button".equals(type)) {
			gAddLink_button(forward, rkey, link, sb, basetab);
		} else if ("anchor".equals(type)) {
			gAddLink_anchor(forward, rkey, link, sb, basetab);
		} else {
			Object[] o = {link.makeTextDocument(), type};
			logger.error(rman.getValue("jsp.illegal.link.type", o));
		}
	}

	/**
	 * gAddLinkの実体（ボタン）
	 *
	 */
	protected void gAddLink_button(String forward, java.lang.String rkey, Link link, StringBuilder sb, String basetab) {
		// The target is the forward plus `.do`; for example, `showOrder` gives `showOrder.do`.
		java.lang.String actionValue = forward + ".do";
		// When nooutput is set, only the id gets the `BOTTOM` suffix, and the name stays `btn`
		// plus the forward. For example, forward `showOrder` gives id `btnshowOrderBOTTOM` and
		// name `btnshowOrder`.
		java.lang.String id = displaymodel.getNooutput() ? forward + ThPanelContent_displaymodel.SUFFIX_BOTTOM : forward;
		sb.append(basetab);
		if (thgen.isMobile()) {}
		sb.append("<button type=\"submit\"");
		sb.append(" id=\"btn").append(id).append("\"");
		sb.append(" name=\"btn").append(forward).append("\"");

		java.lang.String selfRefString;
		// Desktop output uses the Dojo button widget, with an optional icon class, and reaches the
		// form through `this.valueNode`. Mobile output uses a styled plain button and `this`.
		if (!thgen.isMobile()) {
			sb.append(" data-dojo-type=\"wagby/Button\"");
			if (StringUtils.isNotBlank(link.getIconClass())) {
				sb.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
			}
			selfRefString = "this.valueNode";
		} else {
			sb.append(" class=\"whiteButton\"");
			selfRefString = "this";
		}

		// Before the submit goes through, the click handler renames the hidden `SENDACTION` field
		// to `action_Search` and points the form at the target URL.
		sb.append(" onClick=\"").append(selfRefString).append(".form.SENDACTION.name='action_Search';");
		sb.append(selfRefString).append(".form.action='").append(actionValue).append("'\"");
		sb.append(" th:text=\"#{")
			.append(rkey)
			.append("}\"></button>")
			.append(CR);
	}

	/**
	 * gAddLinkの実体（アンカー）
	 *
	 */
	protected void gAddLink_anchor(String forward, java.lang.String rkey, Link link, StringBuilder sb, String basetab) {
		// An anchor is a plain GET link to the forward plus `.do`, with the link class added only
		// when it is non-empty.
		sb.append(basetab)
			.append("<a href=\"").append(forward).append(".do\"");
		// LinkClass追加
		java.lang.String linkClass = link.getLinkClass();
		if (linkClass != null && linkClass.length() > 0) {
			sb.append(" class=\"").append(linkClass).append("\"");
		}

		sb.append(" th:text=\"#{")
			.append(rkey)
			.append("}\"></a>")
			.append(CR);
	}

	/**
	 * 汎用リソースのキー、なければ作成したメッセージリソースのキーを返す
	 */
	protected String gMoveButtonResource(String type, String label) {
		// Returns the common resource key when the label has one. Otherwise a message key is
		// created for the given type and label and registered with the label as its text.
		String rkey = JFCAppResourceGenerator.getCommonKey(label);
		if (rkey == null) {
			rkey = JFCAppResourceGenerator.createMessageResourceKey(type, label, thgen);
			JFCAppResourceGenerator.put(rkey, label);
		}

		return rkey;
	}

	/**
	 * ファイルパスをセッションに保存する（何もしない）
	 *
	 */
	public String gSetFilePathToSession(String idref) {
		return "";
	}


	/**
	 * リンク出力の前に付加される
	 *
	 */
	protected String gDisplaytext_beforeLink(String basetab, Displaymodel displaymodel) {
		// Delegates with the position name `beforeLink`.
		return gDisplaytext_aroundLink(basetab, displaymodel, "beforeLink");
	}

	/**
	 * リンクの出力の後、moveボタンの前に付加される
	 *
	 */
	protected String gDisplaytext_afterLink(String basetab, Displaymodel displaymodel) {
		// Delegates with the position name `afterLink`; `process` calls this right after the
		// button area.
		return gDisplaytext_aroundLink(basetab, displaymodel, "afterLink");
	}

	/**
	 * displaytextを出力するメソッド（現在は空文字を返す）
	 *
	 */
	protected String gDisplaytext_aroundLink(String basetab, Displaymodel displaymodel, String position) {
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		if (idc == null) return "";

		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}


	/**
	 * movebuttonを取得する
	 */
	protected Movebutton getMovebutton(IDisplaymodelChoice[] idc) {
		// Returns the first `Movebutton` in content order, or null if there is none or the array
		// is null.
		if (idc == null) return null;

		for (IDisplaymodelChoice dc: idc) {
			if (dc instanceof Movebutton) {
				return (Movebutton)dc;
			}
		}

		return null;
	}

	/**
	 * リンクのリストを返す
	 *
	 */
	protected List<Link> getLinks(IDisplaymodelChoice[] idc) {
		List<Link> list = new ArrayList<Link>();
		idc = displaymodel.getContent();
		if (idc == null) return list;

		for (IDisplaymodelChoice dc: idc) {
			if (dc instanceof Linkgroup) {
				Linkgroup linkgroup = (Linkgroup)dc;
				if (linkgroup.getPackLinks()) {
				} else {
					List<Link> list0 = new ArrayList<Link>();
					list.addAll(list0);
				}
			} else if (dc instanceof Link) {
				List<Link> list0 = new ArrayList<Link>();
				list.addAll(list0);
			}
		}

		return list;
	}

	/**
	 * 表示条件
	 *
	 */
	protected String getResultSizeCondition() {
		// Callers complete this expression with `gt 0` or `ge 0`. For example, it becomes
		// `jfc_result ne null and jfc_result.size gt 0`.
		return "jfc_result ne null and jfc_result.size";
	}

}
