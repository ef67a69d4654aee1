package jp.dravovio.jfc.gen.appschema;
import java.io.Serializable;
import java.math.BigInteger;

/**
 * Generated bean for one display item in the app schema. Boolean fields are three-state: null
 * means the schema left it unset, and the getters then fall back to a default. Every field is a
 * String, Boolean or BigInteger, which are immutable, so a shallow Object.clone copy shares no
 * mutable state.
 */
public class Displayitem implements Serializable, Cloneable, IRNode, IDisplaymodelChoice, IDisplayitemgroupChoice, IBlockChoice, IDisplayconditionChoice {
	private String prefixdir_;

	private String altcontent_;

	private String alttype_;

	/**
	 * Null here is meaningful: it is "unset", not false. Keep the wrapper type, or
	 * checkDisplaylabel and the caller-supplied default would stop working.
	 */
	private Boolean displaylabel_;

	private String addbuttonlabel_;

	private String removebuttonlabel_;

	private String insertbuttonlabel_;

	private String addbuttonshowcondition_;

	private String removebuttonshowcondition_;

	private String insertbuttonshowcondition_;

	private String movebuttonshowcondition_;

	private String clearbuttonlabel_;

	private Boolean actionbuttonvisible_;

	private String actionbuttonlabel_;

	private Boolean autocomplete_;

	private String onChange_;

	private Boolean clear_;

	private String cleartips_;

	private String addbutton_;

	private String enterKeyAction_;

	private String ime_;

	private String relationtype_;

	private Boolean useButtonTag_;

	private Boolean displayRoleid_;

	private String sortbutton_;

	private String jsptagnameShow_;

	private String jsptagnameInput_;

	private String imagewidth_;

	private String imageheight_;

	private String imagesizeunit_;

	private String dateformat_;

	private String timeSelectInput_;

	private String subformat_;

	private String multipleSeparator_;

	private String checkAcceptFileExt_;

	private String padding_;

	private String selectinputRangetype_;

	private String selectinputOnerangeEndName_;

	private BigInteger nendoBeginMonth_;

	private Boolean useCheckYNimage_;

	private String style_;

	private String stylePlace_;

	private Boolean focusFirstElement_;

	private Boolean outputfilename_;

	private Boolean outputfilenamehref_;

	private Boolean urlImageActive_;

	private Boolean urlImageEnlarge_;

	private String urlTarget_;

	private String principals_;

	public final void setPrefixdir(String prefixdir) {
		this.prefixdir_ = prefixdir;
	}

	public final String getAltcontent() {
		return altcontent_;
	}

	public final void setAltcontent(String altcontent) {
		this.altcontent_ = altcontent;
	}

	/**
	 * Only null yields "string". An empty string is returned unchanged, and the default is never
	 * stored back, so the field stays unset.
	 */
	public final String getAlttype() {
		if (this.alttype_ == null) {
			return "string";
		} else {
			return this.alttype_;
		}
	}

	public final void setAlttype(String alttype) {
		this.alttype_ = alttype;
	}

	/**
	 * Unset defaults to true. Callers that need a different fallback use the overload below.
	 */
	public boolean getDisplaylabel() {
		if (this.displaylabel_ == null) {
			return true;
		} else {
			return this.displaylabel_.booleanValue();
		}
	}
	
	/**
	 * Returns the caller's default only when unset. An explicit false is still returned as false.
	 */
	public boolean getDisplaylabel(boolean defaultvalue) {
		if (this.displaylabel_ == null) {
			return defaultvalue;
		} else {
			return this.displaylabel_.booleanValue();
		}
	}
	
	/**
	 * Raw value, possibly null, for code that must tell "unset" from an explicit true or false.
	 */
	public Boolean getDisplaylabelAsBoolean() {
		return this.displaylabel_;
	}

	/**
	 * True once either setter stores a non-null value. Passing null to the Boolean setter makes
	 * this false again.
	 */
	public boolean checkDisplaylabel() {
		return this.displaylabel_ != null;
	}

	/**
	 * The primitive overload always marks the field as set.
	 */
	public void setDisplaylabel(boolean displaylabel) {
		this.displaylabel_ = new Boolean(displaylabel);
	}

	/**
	 * Passing null returns the field to unset, so getDisplaylabel() again reports true.
	 */
	public void setDisplaylabel(Boolean displaylabel) {
		this.displaylabel_ = displaylabel;
	}

	public final String getAddbuttonlabel() {
		return addbuttonlabel_;
	}

	public final void setAddbuttonlabel(String addbuttonlabel) {
		this.addbuttonlabel_ = addbuttonlabel;
	}

	public final String getRemovebuttonlabel() {
		return removebuttonlabel_;
	}

	public final void setRemovebuttonlabel(String removebuttonlabel) {
		this.removebuttonlabel_ = removebuttonlabel;
	}

	public final String getInsertbuttonlabel() {
		return insertbuttonlabel_;
	}

	public final void setInsertbuttonlabel(String insertbuttonlabel) {
		this.insertbuttonlabel_ = insertbuttonlabel;
	}

	public final String getAddbuttonshowcondition() {
		return addbuttonshowcondition_;
	}

	public final void setAddbuttonshowcondition(String addbuttonshowcondition) {
		this.addbuttonshowcondition_ = addbuttonshowcondition;
	}

	public final String getRemovebuttonshowcondition() {
		return removebuttonshowcondition_;
	}

	public final void setRemovebuttonshowcondition(String removebuttonshowcondition) {
		this.removebuttonshowcondition_ = removebuttonshowcondition;
	}

	public final String getInsertbuttonshowcondition() {
		return insertbuttonshowcondition_;
	}

	public final void setInsertbuttonshowcondition(String insertbuttonshowcondition) {
		this.insertbuttonshowcondition_ = insertbuttonshowcondition;
	}

	public final String getMovebuttonshowcondition() {
		return movebuttonshowcondition_;
	}

	public final void setMovebuttonshowcondition(String movebuttonshowcondition) {
		this.movebuttonshowcondition_ = movebuttonshowcondition;
	}

	public final String getClearbuttonlabel() {
		return clearbuttonlabel_;
	}

	public final void setClearbuttonlabel(String clearbuttonlabel) {
		this.clearbuttonlabel_ = clearbuttonlabel;
	}

	/**
	 * Unset defaults to true, so the action button shows unless it is switched off explicitly.
	 */
	public boolean getActionbuttonvisible() {
		if (this.actionbuttonvisible_ == null) {
			return true;
		} else {
			return this.actionbuttonvisible_.booleanValue();
		}
	}
	
	public boolean getActionbuttonvisible(boolean defaultvalue) {
		if (this.actionbuttonvisible_ == null) {
			return defaultvalue;
		} else {
			return this.actionbuttonvisible_.booleanValue();
		}
	}
	
	public Boolean getActionbuttonvisibleAsBoolean() {
		return this.actionbuttonvisible_;
	}

	public boolean checkActionbuttonvisible() {
		return this.actionbuttonvisible_ != null;
	}

	public void setActionbuttonvisible(boolean actionbuttonvisible) {
		this.actionbuttonvisible_ = new Boolean(actionbuttonvisible);
	}

	public void setActionbuttonvisible(Boolean actionbuttonvisible) {
		this.actionbuttonvisible_ = actionbuttonvisible;
	}

	public final String getActionbuttonlabel() {
		return actionbuttonlabel_;
	}

	public final void setActionbuttonlabel(String actionbuttonlabel) {
		this.actionbuttonlabel_ = actionbuttonlabel;
	}

	/**
	 * Unset defaults to true.
	 */
	public boolean getAutocomplete() {
		if (this.autocomplete_ == null) {
			return true;
		} else {
			return this.autocomplete_.booleanValue();
		}
	}
	
	public boolean getAutocomplete(boolean defaultvalue) {
		if (this.autocomplete_ == null) {
			return defaultvalue;
		} else {
			return this.autocomplete_.booleanValue();
		}
	}
	
	public Boolean getAutocompleteAsBoolean() {
		return this.autocomplete_;
	}

	public boolean checkAutocomplete() {
		return this.autocomplete_ != null;
	}

	public void setAutocomplete(boolean autocomplete) {
		this.autocomplete_ = new Boolean(autocomplete);
	}

	public void setAutocomplete(Boolean autocomplete) {
		this.autocomplete_ = autocomplete;
	}

	public final String getOnChange() {
		return onChange_;
	}

	public final void setOnChange(String onChange) {
		this.onChange_ = onChange;
	}

	/**
	 * Unset defaults to false, unlike the flags above that default to true. Keep the two groups
	 * apart when editing.
	 */
	public boolean getClear() {
		if (this.clear_ == null) {
			return false;
		} else {
			return this.clear_.booleanValue();
		}
	}
	
	public boolean getClear(boolean defaultvalue) {
		if (this.clear_ == null) {
			return defaultvalue;
		} else {
			return this.clear_.booleanValue();
		}
	}
	
	public Boolean getClearAsBoolean() {
		return this.clear_;
	}

	public boolean checkClear() {
		return this.clear_ != null;
	}

	public void setClear(boolean clear) {
		this.clear_ = new Boolean(clear);
	}

	public void setClear(Boolean clear) {
		this.clear_ = clear;
	}

	public final String getCleartips() {
		return cleartips_;
	}

	public final void setCleartips(String cleartips) {
		this.cleartips_ = cleartips;
	}

	public final String getAddbutton() {
		return addbutton_;
	}

	public final void setAddbutton(String addbutton) {
		this.addbutton_ = addbutton;
	}

	/**
	 * Unset reads as "ignore". Setting null restores this default.
	 */
	public final String getEnterKeyAction() {
		if (this.enterKeyAction_ == null) {
			return "ignore";
		} else {
			return this.enterKeyAction_;
		}
	}

	public final void setEnterKeyAction(String enterKeyAction) {
		this.enterKeyAction_ = enterKeyAction;
	}

	/**
	 * Unset reads as "auto". Any other string, empty included, is passed through unchecked.
	 */
	public final String getIme() {
		if (this.ime_ == null) {
			return "auto";
		} else {
			return this.ime_;
		}
	}

	public final void setIme(String ime) {
		this.ime_ = ime;
	}

	/**
	 * Unset reads as "use_modelitem_setting". Because only the getter applies it, the field itself
	 * stays null.
	 */
	public final String getRelationtype() {
		if (this.relationtype_ == null) {
			return "use_modelitem_setting";
		} else {
			return this.relationtype_;
		}
	}

	public final void setRelationtype(String relationtype) {
		this.relationtype_ = relationtype;
	}

	/**
	 * These six accessors are declared by one of the implemented interfaces. Changing their names
	 * or signatures breaks that contract. Unset defaults to false.
	 */
	@Override
	public boolean getUseButtonTag() {
		if (this.useButtonTag_ == null) {
			return false;
		} else {
			return this.useButtonTag_.booleanValue();
		}
	}
	
	/**
	 * Same fallback rule as the other flags: the caller's default applies only while the field is
	 * null.
	 */
	@Override
	public boolean getUseButtonTag(boolean defaultvalue) {
		if (this.useButtonTag_ == null) {
			return defaultvalue;
		} else {
			return this.useButtonTag_.booleanValue();
		}
	}
	
	@Override
	public Boolean getUseButtonTagAsBoolean() {
		return this.useButtonTag_;
	}

	@Override
	public boolean checkUseButtonTag() {
		return this.useButtonTag_ != null;
	}

	/**
	 * Same split as the other flags: this overload always sets the field, while the Boolean
	 * overload accepts null to unset it.
	 */
	@Override
	public void setUseButtonTag(boolean useButtonTag) {
		this.useButtonTag_ = new Boolean(useButtonTag);
	}

	@Override
	public void setUseButtonTag(Boolean useButtonTag) {
		this.useButtonTag_ = useButtonTag;
	}

	/**
	 * Unset defaults to false.
	 */
	public boolean getDisplayRoleid() {
		if (this.displayRoleid_ == null) {
			return false;
		} else {
			return this.displayRoleid_.booleanValue();
		}
	}
	
	public boolean getDisplayRoleid(boolean defaultvalue) {
		if (this.displayRoleid_ == null) {
			return defaultvalue;
		} else {
			return this.displayRoleid_.booleanValue();
		}
	}
	
	public Boolean getDisplayRoleidAsBoolean() {
		return this.displayRoleid_;
	}

	public boolean checkDisplayRoleid() {
		return this.displayRoleid_ != null;
	}

	public void setDisplayRoleid(boolean displayRoleid) {
		this.displayRoleid_ = new Boolean(displayRoleid);
	}

	public void setDisplayRoleid(Boolean displayRoleid) {
		this.displayRoleid_ = displayRoleid;
	}

	/**
	 * Unset reads as "both". The value is not checked against any set of allowed strings.
	 */
	public final String getSortbutton() {
		if (this.sortbutton_ == null) {
			return "both";
		} else {
			return this.sortbutton_;
		}
	}

	public final void setSortbutton(String sortbutton) {
		this.sortbutton_ = sortbutton;
	}

	public final String getJsptagnameShow() {
		return jsptagnameShow_;
	}

	public final void setJsptagnameShow(String jsptagnameShow) {
		this.jsptagnameShow_ = jsptagnameShow;
	}

	public final String getJsptagnameInput() {
		return jsptagnameInput_;
	}

	public final void setJsptagnameInput(String jsptagnameInput) {
		this.jsptagnameInput_ = jsptagnameInput;
	}

	public final String getImagewidth() {
		return imagewidth_;
	}

	public final void setImagewidth(String imagewidth) {
		this.imagewidth_ = imagewidth;
	}

	public final String getImageheight() {
		return imageheight_;
	}

	public final void setImageheight(String imageheight) {
		this.imageheight_ = imageheight;
	}

	public final String getImagesizeunit() {
		return imagesizeunit_;
	}

	public final void setImagesizeunit(String imagesizeunit) {
		this.imagesizeunit_ = imagesizeunit;
	}

	public final String getDateformat() {
		return dateformat_;
	}

	public final void setDateformat(String dateformat) {
		this.dateformat_ = dateformat;
	}

	public final String getTimeSelectInput() {
		return timeSelectInput_;
	}

	public final void setTimeSelectInput(String timeSelectInput) {
		this.timeSelectInput_ = timeSelectInput;
	}

	public final String getSubformat() {
		return subformat_;
	}

	public final void setSubformat(String subformat) {
		this.subformat_ = subformat;
	}

	public final String getMultipleSeparator() {
		return multipleSeparator_;
	}

	public final void setMultipleSeparator(String multipleSeparator) {
		this.multipleSeparator_ = multipleSeparator;
	}

	public final String getCheckAcceptFileExt() {
		return checkAcceptFileExt_;
	}

	public final void setCheckAcceptFileExt(String checkAcceptFileExt) {
		this.checkAcceptFileExt_ = checkAcceptFileExt;
	}

	public final String getPadding() {
		return padding_;
	}

	public final void setPadding(String padding) {
		this.padding_ = padding;
	}

	/**
	 * Unset reads as "normal". No check ties this to selectinputOnerangeEndName, which stays null
	 * unless set.
	 */
	public final String getSelectinputRangetype() {
		if (this.selectinputRangetype_ == null) {
			return "normal";
		} else {
			return this.selectinputRangetype_;
		}
	}

	public final void setSelectinputRangetype(String selectinputRangetype) {
		this.selectinputRangetype_ = selectinputRangetype;
	}

	public final String getSelectinputOnerangeEndName() {
		return selectinputOnerangeEndName_;
	}

	public final void setSelectinputOnerangeEndName(String selectinputOnerangeEndName) {
		this.selectinputOnerangeEndName_ = selectinputOnerangeEndName;
	}

	/**
	 * No default and no range check. This returns null when unset, and any BigInteger, including
	 * zero or negative values, is kept as given.
	 */
	public final BigInteger getNendoBeginMonth() {
		return nendoBeginMonth_;
	}

	public final void setNendoBeginMonth(BigInteger nendoBeginMonth) {
		this.nendoBeginMonth_ = nendoBeginMonth;
	}

	/**
	 * Unset defaults to true.
	 */
	public boolean getUseCheckYNimage() {
		if (this.useCheckYNimage_ == null) {
			return true;
		} else {
			return this.useCheckYNimage_.booleanValue();
		}
	}
	
	public boolean getUseCheckYNimage(boolean defaultvalue) {
		if (this.useCheckYNimage_ == null) {
			return defaultvalue;
		} else {
			return this.useCheckYNimage_.booleanValue();
		}
	}
	
	public Boolean getUseCheckYNimageAsBoolean() {
		return this.useCheckYNimage_;
	}

	public boolean checkUseCheckYNimage() {
		return this.useCheckYNimage_ != null;
	}

	public void setUseCheckYNimage(boolean useCheckYNimage) {
		this.useCheckYNimage_ = new Boolean(useCheckYNimage);
	}

	public void setUseCheckYNimage(Boolean useCheckYNimage) {
		this.useCheckYNimage_ = useCheckYNimage;
	}

	public final String getStyle() {
		return style_;
	}

	public final void setStyle(String style) {
		this.style_ = style;
	}

	/**
	 * Unset reads as "centerfield", while getStyle has no default and returns null when unset.
	 */
	public final String getStylePlace() {
		if (this.stylePlace_ == null) {
			return "centerfield";
		} else {
			return this.stylePlace_;
		}
	}

	public final void setStylePlace(String stylePlace) {
		this.stylePlace_ = stylePlace;
	}

	/**
	 * Unset defaults to false.
	 */
	public boolean getFocusFirstElement() {
		if (this.focusFirstElement_ == null) {
			return false;
		} else {
			return this.focusFirstElement_.booleanValue();
		}
	}
	
	public boolean getFocusFirstElement(boolean defaultvalue) {
		if (this.focusFirstElement_ == null) {
			return defaultvalue;
		} else {
			return this.focusFirstElement_.booleanValue();
		}
	}
	
	public Boolean getFocusFirstElementAsBoolean() {
		return this.focusFirstElement_;
	}

	public boolean checkFocusFirstElement() {
		return this.focusFirstElement_ != null;
	}

	public void setFocusFirstElement(boolean focusFirstElement) {
		this.focusFirstElement_ = new Boolean(focusFirstElement);
	}

	public void setFocusFirstElement(Boolean focusFirstElement) {
		this.focusFirstElement_ = focusFirstElement;
	}

	/**
	 * Unset defaults to true. It is independent of outputfilenamehref, so each flag must be set on
	 * its own.
	 */
	public boolean getOutputfilename() {
		if (this.outputfilename_ == null) {
			return true;
		} else {
			return this.outputfilename_.booleanValue();
		}
	}
	
	public boolean getOutputfilename(boolean defaultvalue) {
		if (this.outputfilename_ == null) {
			return defaultvalue;
		} else {
			return this.outputfilename_.booleanValue();
		}
	}
	
	public Boolean getOutputfilenameAsBoolean() {
		return this.outputfilename_;
	}

	public boolean checkOutputfilename() {
		return this.outputfilename_ != null;
	}

	public void setOutputfilename(boolean outputfilename) {
		this.outputfilename_ = new Boolean(outputfilename);
	}

	public void setOutputfilename(Boolean outputfilename) {
		this.outputfilename_ = outputfilename;
	}

	/**
	 * Unset defaults to true, whatever outputfilename holds.
	 */
	public boolean getOutputfilenamehref() {
		if (this.outputfilenamehref_ == null) {
			return true;
		} else {
			return this.outputfilenamehref_.booleanValue();
		}
	}
	
	public boolean getOutputfilenamehref(boolean defaultvalue) {
		if (this.outputfilenamehref_ == null) {
			return defaultvalue;
		} else {
			return this.outputfilenamehref_.booleanValue();
		}
	}
	
	public Boolean getOutputfilenamehrefAsBoolean() {
		return this.outputfilenamehref_;
	}

	public boolean checkOutputfilenamehref() {
		return this.outputfilenamehref_ != null;
	}

	public void setOutputfilenamehref(boolean outputfilenamehref) {
		this.outputfilenamehref_ = new Boolean(outputfilenamehref);
	}

	public void setOutputfilenamehref(Boolean outputfilenamehref) {
		this.outputfilenamehref_ = outputfilenamehref;
	}

	/**
	 * Unset defaults to false.
	 */
	public boolean getUrlImageActive() {
		if (this.urlImageActive_ == null) {
			return false;
		} else {
			return this.urlImageActive_.booleanValue();
		}
	}
	
	public boolean getUrlImageActive(boolean defaultvalue) {
		if (this.urlImageActive_ == null) {
			return defaultvalue;
		} else {
			return this.urlImageActive_.booleanValue();
		}
	}
	
	public Boolean getUrlImageActiveAsBoolean() {
		return this.urlImageActive_;
	}

	public boolean checkUrlImageActive() {
		return this.urlImageActive_ != null;
	}

	public void setUrlImageActive(boolean urlImageActive) {
		this.urlImageActive_ = new Boolean(urlImageActive);
	}

	public void setUrlImageActive(Boolean urlImageActive) {
		this.urlImageActive_ = urlImageActive;
	}

	/**
	 * Unset defaults to false. It is independent of urlImageActive.
	 */
	public boolean getUrlImageEnlarge() {
		if (this.urlImageEnlarge_ == null) {
			return false;
		} else {
			return this.urlImageEnlarge_.booleanValue();
		}
	}
	
	public boolean getUrlImageEnlarge(boolean defaultvalue) {
		if (this.urlImageEnlarge_ == null) {
			return defaultvalue;
		} else {
			return this.urlImageEnlarge_.booleanValue();
		}
	}
	
	public Boolean getUrlImageEnlargeAsBoolean() {
		return this.urlImageEnlarge_;
	}

	public boolean checkUrlImageEnlarge() {
		return this.urlImageEnlarge_ != null;
	}

	public void setUrlImageEnlarge(boolean urlImageEnlarge) {
		this.urlImageEnlarge_ = new Boolean(urlImageEnlarge);
	}

	public void setUrlImageEnlarge(Boolean urlImageEnlarge) {
		this.urlImageEnlarge_ = urlImageEnlarge;
	}

	/**
	 * No default: null when unset, unlike the string getters that substitute a value.
	 */
	public final String getUrlTarget() {
		return urlTarget_;
	}

	public final void setUrlTarget(String urlTarget) {
		this.urlTarget_ = urlTarget;
	}

	/**
	 * Stored and returned as one unparsed string. No splitting or validation happens here.
	 */
	public final String getPrincipals() {
		return principals_;
	}

	public final void setPrincipals(String principals) {
		this.principals_ = principals;
	}

}
