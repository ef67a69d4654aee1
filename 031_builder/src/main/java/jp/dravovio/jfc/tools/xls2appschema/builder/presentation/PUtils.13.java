package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that build Link and Displayitem content for presentation screens from the model
 * definitions held in an ElementContainer.
 */
public class PUtils {

    /**
     * Option values read from the "options" resource. The definition values are compared against
     * them.
     */
    private static final ResourceManager ropt = ResourceManager
            .getInstance("options");

    /**
     * Only acts on a search relation whose referenced model item has type "number". It follows the
     * relation to that item and copies its type, number format, size and input max length. Blank
     * source values leave the displayitem's own settings untouched.
     */
    public static void setRelationSearchTypeNumber(String modelId, String name,
            Displayitem displayitem, ElementContainer con) {


        if (!Utils.isRelationType(modelId, name, con, "search"))
            return;

        String refModelId = con.getModelitemValue(modelId, name,
                "model/modelitem/relation/@idref");
        String refModelitemId = con.getModelitemValue(
                modelId, name, "model/modelitem/relation_storeref/@rolecontent");
        String refModelitemType = con.getModelitemValue(
                refModelId, refModelitemId, "model/modelitem/@type");

        if (!"number".equals(refModelitemType))
            return;

        displayitem.setType(refModelitemType);

        String numberFormat = con.getModelitemValue(refModelId,
                refModelitemId, "presentation/displayitem/@numberformat");
        // Falls back to the numberformatCombo attribute when numberformat is blank.
        if (StringUtils.isBlank(numberFormat)) {
            numberFormat = con.getModelitemValue(refModelId,
                    refModelitemId, "presentation/displayitem/@numberformatCombo");
        }

        if (StringUtils.isNotBlank(numberFormat)) {
            displayitem.setNumberformat(numberFormat);
        }

        String size = con.getModelitemValue(refModelId,
                refModelitemId, "presentation/displayitem/@size");
        if (StringUtils.isNotBlank(size)) {
            displayitem.setSizeByString(size);
        }

        String maxlength = con.getModelitemValue(
                refModelId, refModelitemId, "presentation/displayitem/@inputmaxlength");
        if (StringUtils.isNotBlank(maxlength)) {
            displayitem.setMaxlengthByString(maxlength);
        }

    }

    /**
     * Content is appended in a fixed order: upper wizard prev/next links, then send, cancel and
     * the other buttons, then update prev/next links. Reordering these calls changes the button
     * order on the screen.
     */
    public static void setLinksForEditWizardCancel(String modelId,
            ElementContainer con, int wizNum, String method,
            Displaymodel displaymodel) {

        if("upper".equals(Utils.getWizardPrevNextLinkLocation(modelId, con))){
            int minWizNum = Utils.getMinWizardNumber(modelId,con);
            int maxWizNum = Utils.getMaxWizardNumber(modelId,con);
            for (Link link : getWizPrevNextLink(wizNum,minWizNum,maxWizNum,con)) {
                // Each link is pointed at the store model of the display model's idref. When that
                // idref is blank, modelId is used instead.
                link.setIdref(AppSchemaUtil.getStoreModelId((String)StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }

        setSendCancelLink(modelId, method, wizNum, con, displaymodel);

        if ("update".equals(method) && Utils.isSelectedValue(
                con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
            for (Link link : getLinkPrevNextForUpdate(modelId, con)) {
                link.setIdref(AppSchemaUtil.getStoreModelId((String)StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }

    }

    /**
     * Picks the tab label for wizard page i, which counts from 1. wizardLabel is split only when
     * it contains a comma, so "Basic, Detail, Confirm" with i=2 gives "Detail". With i=4, or with
     * a single label that has no comma, the resource label with the page number appended is used
     * instead, for example "<label>4". An empty segment such as the middle of "A,,C" yields "",
     * which is returned as is because it is not null.
     */
    public static final String getWizChangeLinkLabel(int i, String wizardLabel, ElementContainer con) {
        String label = null;
        if (wizardLabel != null &&
            wizardLabel.contains(",")) {
            String[] labels = wizardLabel.split(",");
            if (labels.length > 0 &&
                i - 1 >= 0 &&
                i - 1 < labels.length) {
                label = labels[i - 1].trim();
            }
        }
        if (label != null)
            return label;
        return getProperLabelResource("project/message/@wizard.label.srcreen",
                "wizard.label.srcreen", con)
                + i;
    }

    /**
     * Builds one link per page from 1 to maxWizNum. A maxWizNum below 1 gives an empty list. The
     * link for the current page wizNum is disabled.
     */
    public static List<Link> getWizChangeLink(String modelId, ElementContainer con, int wizNum, int maxWizNum, String method, String wizardLabel) {

        List<Link> links = new ArrayList<Link>();
        Link link = null;
        for (int i = 1; i <= maxWizNum; i++) {

            link = new Link();
            link.setIdref(modelId);
            link.setType("action");
            link.setAction("WizChange:wizard_page:" + i);

            link.setLabel(getWizChangeLinkLabel(i, wizardLabel, con));

            link.setLinkClass("button-" + method + "-WizChange");

            // The lookup key uses the plain "WizChange" plus page number form, for example
            // WizChange2. It does not use the "WizChange:wizard_page:2" action string set on the
            // link.
            String showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId,
                    "presentation/link[@action=\"WizChange" + i + "\"]/@showcondition"));

            if (StringUtils.isNotBlank(showcondition)) {
                link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
            }

            if (wizNum == i) {
                link.setDisabled(true);
            }

            links.add(link);
        }

        return links;

    }

    /**
     * Appends buttons in this order: send and cancel (skipped on smartphone), sendmail, all-clear,
     * then the user-defined buttons. A method other than insert, copy or update adds nothing.
     */
    public static void setSendCancelLink(String modelId, String method,
            int wizNum, ElementContainer con, Displaymodel displaymodel) {
        Link link = null;

        if (!Utils.isSmartPhone(modelId, con)) {
            List<Link> links = getSendCancelLink(modelId, method, con);
            for (Link sendCancelLink : links) {
                sendCancelLink.setIdref(AppSchemaUtil.getStoreModelId((String)StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(sendCancelLink);
            }
        }
        // && binds tighter than ||, so this reads as (insert or copy with the insert sendmail
        // button) or (update with the update sendmail button). The flags for the other method are
        // never consulted.
        if (("insert".equals(method) || "copy".equals(method))
                && Utils.isSendmailInsertButton(modelId, con)
                || ("update".equals(method) && Utils.isSendmailUpdateButton(
                        modelId, con))) {
            String __basekey = "model/sendmail/";
            if ("insert".equals(method) || "copy".equals(method)) {
                __basekey += "insert/link/";
            } else if ("update".equals(method)) {
                __basekey += "update/link/";
            }

            String showcondition = null;
            // Definition files older than 6.5.Update09 read showcondition with the older
            // conversion. Newer ones use the show-aware conversion.
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId, __basekey + "@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,__basekey + "@showcondition");
            }
            // A showcondition of exactly "false" drops the sendmail link. A null or blank
            // condition still adds the link, only without a showcondition.
            if (!"false".equals(showcondition)) {
                link = new Link();

                String label = con.getModelValue(modelId, __basekey
                        + "@label");
                if (StringUtils.isBlank(label)) {
                    label = getProperLabelResource(
                            "project/message/@button.sendmail",
                            "button.sendmail", con);
                }
                link.setLabel(label);
                setLinkIconClass(
                        link,
                        "project/message/@button.sendmail.iconClass",
                        con);

                link.setAction("Sendmail");
                link.setType("action");
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                String confirm = con.getModelValue(modelId, __basekey
                        + "@confirm");
                // isNotEmpty is used here, so a whitespace-only confirm message is still set.
                if (StringUtils.isNotEmpty(confirm)) {
                    link.setConfirm(confirm);
                }

                displaymodel.addContent(link);

            }
        }

        if ((("insert".equals(method) || "copy".equals(method)) && Utils
                .isButtonAllClearInsert(modelId, con))
                || ("update".equals(method) && Utils.isButtonAllClearUpdate(
                        modelId, con))) {
            link = new Link();
            link.setName("btnClear");
            link.setLabel(getProperLabelResource(
                    "project/message/@button.allclear", "button.allclear", con));
            setLinkIconClass(link,
                    "project/message/@button.allclear.iconClass", con);
            link.setType("button");

            Linkscript linkscript = new Linkscript();
            linkscript.setEvent("onClick");
            linkscript.setConfirm(getProperLabelResource(
                    "project/message/@message.allclear",
                    "message.allclear", con));
            // Renames the SENDACTION element to action_AllClear before doClear runs, then renames
            // it back. The rename must come first, because the restore finds the element only
            // under action_AllClear.
            linkscript
                    .setContent("form.SENDACTION.name='action_AllClear';doClear(form);form.elements['action_AllClear'].name='SENDACTION';");
            link.addContent(linkscript);
            displaymodel.addContent(link);
        }

        if ("insert".equals(method) || "copy".equals(method)) {
            // Insert and copy screens take user-defined buttons of action type 5. Update screens
            // take type 6.
            Link[] olinks = getOriginalButton(con, modelId, wizNum, ropt
                    .getValue("OPTION_action_userDefinedButton1_actiontype_5_value"),
                    null);
            if (olinks.length > 0) {
                for (Link olink : olinks) {
                    olink.setIdref(AppSchemaUtil.getStoreModelId((String)StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        } else if ("update".equals(method)) {
            Link[] olinks = getOriginalButton(con, modelId, wizNum, ropt
                    .getValue("OPTION_action_userDefinedButton1_actiontype_6_value"),
                    null);
            if (olinks.length > 0) {
                for (Link olink : olinks) {
                    olink.setIdref(AppSchemaUtil.getStoreModelId((String)StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        }
    }

    /**
     * Returns at most two links, send or confirm first and then cancel. Any other method gives an
     * empty list. The insert send link gets idref modelId, but the update send link and both
     * cancel links carry none. setSendCancelLink overwrites the idref on every returned link.
     */
    public static List<Link> getSendCancelLink(String modelId, String method, ElementContainer con) {

        List<Link> links = new ArrayList<Link>();
        Link link = null;

        if ("insert".equals(method) || "copy".equals(method)) {

            String showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition");
            }

            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setIdref(modelId);
                link.setType("action");

                String label = null;
                // When confirmInsert is selected, the button's action becomes Confirm instead of
                // Send. The custom label attribute is the same either way; only the default label
                // and the icon differ.
                if (Utils.isSelectedValue(con.getModelValue(modelId,
                        "action/@confirmInsert"))) {
                    link.setAction("Confirm");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=insert]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.insert.confirm",
                                "button.insert.confirm", con);
                    }
                    setLinkIconClass(
                            link,
                            "project/message/@button.insert.confirm.iconClass",
                            con);
                } else {
                    link.setAction("Send");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=insert]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.insert.save",
                                "button.insert.save", con);
                    }
                    setLinkIconClass(
                            link,
                            "project/message/@button.insert.save.iconClass",
                            con);
                }
                link.setLabel(label);
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }
                // Mobile screens mark the send link with the button class.
                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button");
                }
                links.add(link);

            }

            showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition");
            }
            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setAction("Cancel");
                link.setType("action");

                String cancelLabel = con.getModelValue(modelId,
                        "presentation[@idref=insert]/link[@action=\"Cancel\"]/@label");
                if (StringUtils.isBlank(cancelLabel)) {
                    cancelLabel = getProperLabelResource(
                            "project/message/@button.insert.cancel",
                            "button.insert.cancel", con);
                }
                link.setLabel(cancelLabel);
                setLinkIconClass(link,
                        "project/message/@button.insert.cancel.iconClass", con);

                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                // Cancel always asks for confirmation with the insert cancel message.
                link.setConfirm(getProperLabelResource(
                        "project/message/@message.insert.cancel",
                        "message.insert.cancel", con));

                // The mobile cancel link also gets the backBtn class.
                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button backBtn");
                }

                links.add(link);
            }
        } else if ("update".equals(method)) {

            String showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=update]/link[@action=\"Send\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=update]/link[@action=\"Send\"]/@showcondition");
            }

            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setType("action");

                String label = null;
                if (Utils.isSelectedValue(con.getModelValue(modelId,
                        "action/@confirmUpdate"))) {
                    link.setAction("Confirm");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=update]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.update.confirm",
                                "button.update.confirm", con);
                    }
                    setLinkIconClass(
                            link,
                            "project/message/@button.update.confirm.iconClass",
                            con);
                } else {
                    link.setAction("Send");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=update]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.update.save",
                                "button.update.save", con);
                    }
                    setLinkIconClass(link,
                            "project/message/@button.update.save.iconClass",
                            con);
                }
                link.setLabel(label);
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button");
                }

                links.add(link);
            }

            showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition");
            }

            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setAction("Cancel");
                link.setType("action");

                String cancelLabel = con.getModelValue(modelId,
                        "presentation[@idref=update]/link[@action=\"Cancel\"]/@label");
                if (StringUtils.isBlank(cancelLabel)) {
                    cancelLabel = getProperLabelResource(
                            "project/message/@button.update.cancel",
                            "button.update.cancel", con);
                }
                link.setLabel(cancelLabel);
                setLinkIconClass(link,
                        "project/message/@button.update.cancel.iconClass", con);

                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                link.setConfirm(getProperLabelResource(
                        "project/message/@message.update.cancel",
                        "message.update.cancel", con));

                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button backBtn");
                }

                links.add(link);
            }
        }

        return links;
    }

    /**
     * Always returns exactly two links, previous then next, with no idref set. Previous is
     * disabled on the first page and next on the last. A single-page wizard, where min equals max,
     * disables both.
     */
    public static List<Link> getWizPrevNextLink(int wizNum, int minWizNum,int maxWizNum, ElementContainer con) {

        List<Link> list = new ArrayList<Link>();
        Link linkPrev = new Link();
        linkPrev.setLabel(getProperLabelResource(
                "project/message/@button.wizard.prev", "button.wizard.prev",
                con));
        setLinkIconClass(linkPrev,
                "project/message/@button.wizard.prev.iconClass", con);
        linkPrev.setType("action");
        linkPrev.setAction("WizPrev");
		if(wizNum==minWizNum){
			linkPrev.setDisabled(true);
		}
        list.add(linkPrev);

        Link linkNext = new Link();
        linkNext.setLabel(getProperLabelResource(
                "project/message/@button.wizard.next", "button.wizard.next",
                con));
        setLinkIconClass(linkNext,
                "project/message/@button.wizard.next.iconClass", con);
        linkNext.setType("action");
        linkNext.setAction("WizNext");
		if(wizNum==maxWizNum){
			linkNext.setDisabled(true);
		}
        list.add(linkNext);
        return list;
    }

    /**
     * A blank setting leaves the display model unchanged. Any value other than option 1 turns
     * field sets off. Option 1 itself sets nothing, so this method never enables field sets.
     */
    public static void setUseFieldSet(String modelId, ElementContainer con, Displaymodel displaymodel) {

        String useFieldSet = con.getModelValue(modelId, "presentation/displaymodel/@useFieldSet");
        if (StringUtils.isBlank(useFieldSet)) {
            return;
        }

        boolean isUseFieldSet = false;
        if (ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_1_value").equals(useFieldSet)) {
            isUseFieldSet = true;
        }

        if (!isUseFieldSet) {
            displaymodel.setUseFieldSet(false);
        }
    }

    /**
     * Maps option 1 to "username" and option 2 to "jgroupid". Any other value, including an unset
     * one, gives null.
     */
    private static final String getGroupDateItemType(String modelId, String name, ElementContainer con) {
        String type = con.getModelitemValue(
                modelId, name, "action/condition/groupdateitemtype");
        if (ropt.getValue("OPTION_action_condition_groupdateitemtype_1_value").equals(type)) {
            return "username";
        } else if (ropt
                .getValue("OPTION_action_condition_groupdateitemtype_2_value")
                .equals(type)) {
            return "jgroupid";
        }
        return null;
    }

    /**
     * True as soon as any model item of the model maps to a group date item type.
     */
    private static final boolean isSetGroupDateItemType(String modelId, ElementContainer con) {
        for (String name : con.getModelitemNames(modelId)) {
            String type = getGroupDateItemType(modelId, name, con);
            if (StringUtils.isNotBlank(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unset or unrecognised value falls back to "same_group_user", the same result as option 1.
     */
    private static final String getRepresentationRegistration(String modelId, ElementContainer con) {
        String type = con.getModelValue(modelId,
                "acl/representation_registration");
        if (ropt.getValue("OPTION_acl_representation_registration_1_value")
                .equals(type)) {
            return "same_group_user";
        } else if (ropt
                .getValue("OPTION_acl_representation_registration_2_value")
                .equals(type)) {
            return "all_user";
        }
        return "same_group_user";
    }
}
