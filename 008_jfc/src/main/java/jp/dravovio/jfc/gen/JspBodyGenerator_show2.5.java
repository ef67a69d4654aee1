package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;



public class JspBodyGenerator_show2 extends JspBodyGenerator

{

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_show2.class.getName());

	protected boolean isJspGenCondition = false;


	protected void gModelitem(
		  StringBuilder sb
		, Displayitem ditem
		, Model 	  pmodel
		, Map<String, Object> attrMap
		, String 	  id
		, boolean 	  isChildFlag
		) {
		String name = ditem.getName();
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null;
		for (int i = 0; i < pimc.length; i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}
		gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(
		  StringBuilder sb
		, Displayitem ditem
		, Modelitem ptarget
		, Model pmodel
		, Map<String, Object> attrMap
		, String id
		, boolean isChildFlag
		) {
		gModelitem(sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(
		  StringBuilder sb
		, Displayitem ditem
		, Modelitem ptarget
		, Modelitem starget
		, Model pmodel
		, Map<String, Object> attrMap
		, String id
		, boolean isChildFlag) {
		// If ptarget is null, nothing is appended for this item; only an error naming the action,
		// item and model is logged.
		boolean isFinishElement = false;
		String name = ditem.getName();
		if (ptarget == null) {
			Object[] o = new Object[]{
				action.getId(),
				name,
				pmodel.getId()
			};
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}
		Displaytext[] dtexts = null;
		{
			List<Displaytext> _l = new ArrayList<Displaytext>();
			IDisplayitemChoice[] idic = ditem.getContent();
			if (idic != null) {
				for (int i = 0; i < idic.length; i++) {
					if (idic[i] instanceof Displaytext) {
						Displaytext dtext = (Displaytext)idic[i];
						if ("field".equals(dtext.getPosition()) || "multifield".equals(dtext.getPosition())) {
							_l.add(dtext);
						}
					}
				}
			}
			dtexts = _l.toArray(new Displaytext[0]);
		}
		Displayimage[] dimages = null;
		{
			List<Displayimage> _l = new ArrayList<Displayimage>();
			IDisplayitemChoice[] idic = ditem.getContent();
			if (idic != null) {
				for (int i = 0; i < idic.length; i++) {
					if (idic[i] instanceof Displayimage) {
						Displayimage dimage = (Displayimage)idic[i];
						if ("field".equals(dimage.getPosition())) {
							_l.add(dimage);
						}
					}
				}
			}
			dimages = _l.toArray(new Displayimage[0]);
		}

		int _labelwidth = 0;
		int _width = 0;
		{
			String __labelwidth = ditem.getLabelwidth();
			// The label width counts only when it ends in "%"; any other form leaves it 0, and
			// then no width is derived.
			if (__labelwidth != null && __labelwidth.length() > 0 && __labelwidth.endsWith("%")) {
				__labelwidth = __labelwidth.substring(0, __labelwidth.length() -1);
				_labelwidth = StringUtil.intValue(__labelwidth);
			}
			String __width = ditem.getWidth();
			boolean useWidthAsRatio = false;
			if (__width != null && __width.length() > 0) {
				if (__width.endsWith("%")) {
					__width = __width.substring(0, __width.length() -1);
					useWidthAsRatio = true;
				}
				_width = StringUtil.intValue(__width);
			}

			// Worked example: a label width of "30%", no width and two field texts give (100 - 30)
			// / 2 = 35, so width becomes "35%". The division is integral, so 3 texts give 23 and
			// leave a remainder.
			if (_labelwidth > 0 && _width == 0) {
				boolean isWidthAutoset = false;
				
				if (dtexts != null && dtexts.length > 0) {
					_width = (100 - _labelwidth) / dtexts.length;
					isWidthAutoset = true;
				} else if (!(this instanceof JspBodyGenerator_multi_base2)) {
					_width = 100 - _labelwidth;
					isWidthAutoset = true;
				}
				if (isWidthAutoset)
					attrMap.put("width", Integer.toString( _width ) + "%");
			} else if (_width > 0) {
				// An explicit width keeps its unit: "40%" stays a percentage, while "120" is
				// written without a suffix.
				if (useWidthAsRatio)
					attrMap.put("width", Integer.toString( _width ) + "%");
				else
					attrMap.put("width", Integer.toString(_width));
			}
		}

		Model smodel = null;
		// The storage item is looked up by display name in the model that pmodel's idref points
		// to. smodel is set only on this path.
		if (starget==null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model)node;
				starget = AppSchemaUtil.getModelitem(name, smodel);
			}
		}
		isFinishElement = gStartElement(sb, ditem, ptarget, starget, id, attrMap);

		// The warning is raised only when no storage item exists. It is cleared if a same-named
		// pmodel item is standalone, or if any pmodel item has a Same naming this item. Once
		// cleared it stays cleared.
		boolean warningFlag = false;
		if (starget == null) {
			warningFlag = true;
			IModelChoice[] _imc = pmodel.getContent();
			if (_imc != null) {
				for (int j = 0; j < _imc.length; j++) {
					if (_imc[j] instanceof Modelitem) {
						Modelitem __mitem = (Modelitem)_imc[j];
						if (ptarget.getName().equals(__mitem.getName()) && __mitem.getStandalone()) {
							warningFlag = false;
							break;
						}
						IModelitemChoice[] _imic = __mitem.getContent();
						if (_imic != null) {
							 for (int k = 0; k < _imic.length; k++) {
							 	if (_imic[k] instanceof Same) {
							 		Same _same = (Same)_imic[k];
							 		if (_same.getContent().equals(ptarget.getName())) {
										warningFlag = false;
										break;
							 		}
							 	}
							}
						}
					}
				}
			}
		}
		String type = null;
		if (starget != null) {
			type = starget.getType();
		}
		Relation relation = null;
		// For storeref, type is replaced by the related item's type. The branches below therefore
		// test that resolved type, not "storeref".
		if ("storeref".equals(type)) {
			Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), starget);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		}
		else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		// A layout id takes precedence over the missing-item warning and over every input kind.
		if( StringUtils.isNotBlank( ditem.getLayoutid() ) ) {
			gValueOf_layoutid(sb, ditem, starget, ptarget, id);

		} else if (warningFlag) {
			Object[] o = new Object[]{
				action.getId(),
				pmodel.getId(),
				pmodel.getIdref(),
				name
			};
			logger.error(rman.getValue("value.null.show.starget", o));
			if (tplman == null) {
				sb.append("<%-- No proper element is found. --%>");
			}
				
		} else if (starget != null && "combo".equals(starget.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else if (starget != null && ("masterref".equals(type) || "storeref".equals(type))) {
			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem storeModelitem = AppSchemaUtil.getModelitem(ditem.getName(), storeModel);
				storeModelitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, storeModel.getId(), storeModelitem);
				if ("string".equals(storeModelitem.getType()) && "combo".equals(storeModelitem.getDualinputmethod()) ) {
					gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("check".equals(rel_type) || "checkbox".equals(rel_type)) {
				if ("search".equals(relation.getUi())) {
					gValueOf_check_search(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("radio".equals(rel_type)) {
				// A radio relation that also displays unchecked items is rendered on show pages as
				// check images, using radio pictures.
				if (relation.getDisplaynotcheckeditem() && "show".equals(getActionType())) { gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag, new ImageContainer() {
						String getYesImage() {
							return "img/radio_Y.gif";
						}
						String getNoImage() {
							return "img/radio_N.gif";
						}
					});
				} else {
					gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("search".equals(rel_type)) {
				// On a show action a search relation is rendered like a combo instead of a search
				// input.
				if (action != null && "show".equals(action.getType())) {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_search(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else {

				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else {
			gValueOf(sb, ditem, starget, ptarget, id);
		}

		// The no-selection checkbox, field texts and field images must be appended before the
		// element is closed, so they stay inside it.
		sb.append(gNoselectionCheckbox(ditem, pmodel));

		if (dtexts != null && dtexts.length > 0) {
			for (int i = 0; i < dtexts.length; i++) {
				gBody_Displaytext(dtexts[i], ditem, sb, createAttrMap(dtexts[i]), true);
			}
		}
		if (dimages != null && dimages.length > 0) {
			for (int i = 0; i < dimages.length; i++) {
				gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]), true);
			}
		}

		if (isFinishElement) {
			// The condition blocks for jshparam items are closed with divs instead of
			// gFinishElement. A second div closes only when the start step put #needsToWrapTd4Cond
			// into attrMap.
			if ( (isJspGenCondition && !"textsearchjshparam".equals(ditem.getName()) && ditem.getName().contains("jshparam")) ) {
				sb.append("</div>");

						if (attrMap.containsKey("#needsToWrapTd4Cond")) {
							sb.append("</div>");
						}
			} else {
				gFinishElement(sb, ditem, attrMap);
			}
		}
	}
	/**
	 * Supplies the image paths drawn for checked and unchecked states.
	 */
	abstract class ImageContainer {
		abstract String getYesImage();
		abstract String getNoImage();
	}

	protected void gForward(StringBuilder sb, Link link)
	{
		gForward(sb, link, null, null, true, true, null);
	}


	protected void gForward(StringBuilder sb, Link link, Map<String, Object> attrMap)
	{
		gForward(sb, link, null, attrMap, true, true, null);
	}


	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap) {
		gForward(sb, link, pmodel, attrMap, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap, boolean isContainTdFlag)
	{
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap, boolean isContainTdFlag, boolean useFormTag)
	{
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
	}

	/**
	 * Appends nothing, apart from the debug comment, when there is no link or it has an empty
	 * action. Without primary keys it only logs. A link marked onlyOne, or of another type,
	 * produces no output.
	 */
	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap, boolean isContainTdFlag, boolean useFormTag, String id)
	{
		if (tplman == null) {
			sb.append(comment("gForward"));
		}
		if (link == null) {
			return;
		}
		String _action = link.getAction();
		if (_action == null || _action.length() == 0) {
			return;
		}
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null || pkeys.length == 0) {
			Object[] o = new Object[]{
				action.getId()
				, link.getAction()
				, pmodel.getIdref()
			};
			logger.error(rman.getValue("value.null.link.pkey", o));
			return;
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
		if ("button".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, useFormTag, id);
		} else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, id);
		} else if ("click".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, useFormTag, id);
		}
	}

	/**
	 * Looks for primary keys on pmodel, then on up to two models along its idref chain. The result
	 * may be null or an empty array.
	 */
	protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel,project);
		if (pkeys == null || pkeys.length == 0) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				Model _model = (Model)node;
				pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model,project);
				if (pkeys == null || pkeys.length == 0) {
					node = _model.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						Model __model = (Model)node;
						pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__model,project);
						if (pkeys == null || pkeys.length == 0) {
							return null;
						}
					}
				}
			}
		}
		return pkeys;
	}

	protected List<Modelitem> getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
		return _getPrimaryKeyModelitem(pmodel, pkeys);
	}

	/**
	 * A list model is skipped in favour of the model it refers to. A key's refname wins over its
	 * name. Items come in model order, each added at most once.
	 */
	private static List<Modelitem> _getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
		List<Modelitem> mitemList = new ArrayList<Modelitem>();
		if (pkeys != null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				Model smodel = (Model)node;
				if ("list".equals(smodel.getType())){
					node = smodel.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						smodel = (Model)node;
					}
				}
				IModelChoice[] imc = smodel.getContent();
				if (imc != null) {
					for (int i = 0; i < imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							Modelitem mitem = (Modelitem)imc[i];
							for (int j = 0; j < pkeys.length; j++) {
								final String tname = StringUtils.isNotBlank(pkeys[j].getRefname())? pkeys[j].getRefname() : pkeys[j].getName();
								if (tname.equals(mitem.getName())) {
									mitemList.add(mitem);
							 		break;
								}
							}
						}
					}
				}
			}

		}
		return mitemList;
	}


	/**
	 * Returns an empty string when there is no forward or no form tag is wanted.
	 */
	protected String gButtonFormBegin(Link link, String formName, boolean useFormTag) {
		final String forward = link.getForward();
		
		if (forward == null || !useFormTag) {
			return "";
		}
		String confirm = link.getConfirm();
		String rkey_confirm = null;
		if (forward != null
		 && forward.startsWith("delete")
		 && (confirm == null || confirm.length() == 0)
		 ) {
			rkey_confirm = "__jfc_common.confirm";
		}
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(link.getAction(), confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}
		String submitcnt = null;
		// A confirm dialog is attached only when the confirm text has a character other than
		// space. Otherwise the button is disabled on submit.
		if (confirm != null && confirm.length() > 0
		 && !StringUtil.isFullOf(confirm, ' ')) {
			submitcnt = "return doConfirm (this, '" + createRValueStatement(rkey_confirm) + "');";
		} else {
			// Print actions that are original per row get no onSubmit handler.
			if (link.getAction() != null && link.getAction().startsWith("Print") && link.getOriginalPerRow()) {
			} else {
				submitcnt = "buttonOff(); return true;";
			}
		}
		StringBuilder sb = new StringBuilder();
		String _forward = forward;
		// A forward that is not a page gets ".do", e.g. "editItem" becomes "editItem.do".
		if (!forward.endsWith(".html") && !forward.endsWith(".htm") && !forward.endsWith(".jsp")) {
			_forward += ".do";
		}
		sb.append("<form").append(gAttrTag("name", formName)).append(gAttrTag("action", _forward)).append(gAttrTag("method", "post"));
		if (submitcnt != null) {
			sb.append(gAttrTag("onSubmit", submitcnt));
		}
		sb.append(" novalidate>");
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "SENDACTION"));
		sb.append("/>");
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "sessionId"));
		sb.append(gAttrTag("value", "<jfc:MD5Hash/>"));
		sb.append("/>");
		final String hidden = link.getHidden();
		if (hidden != null && hidden.length() > 0) {
			// Hidden entries are split on commas and spaces: "a:1, b:2" gives a=1 and b=2. A token
			// without a colon, or starting with one, is skipped. The value keeps any later colons.
			final StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name  = null;
			String value = null;
			while(st.hasMoreTokens()) {
				final String token = st.nextToken();
				name  = null;
				value = null;
				final int idx = token.indexOf(":");
				if (idx > 0) {
					value = token.substring(idx + 1);
					name  = token.substring(0, idx);
					JspComponent_link.gAddHiddenElement_simple(
							  project,
							  action.getId(),
							  idref,
							  name,
							  value,
							  sb,
							  "");
				}
			}
		}
		return sb.toString();
	}

}
