/*
 * Builds, once during class initialisation, one flat catalogue of every RepositoryItem by
 * appending the item arrays of the Repository_* classes in a fixed order. RepositoryManager.init
 * walks this catalogue to index items by name and by each of their keys. Because map puts
 * overwrite, an item's position in ritems decides which one wins when two share a name or key: the
 * later one. Reading ritems makes this class, and in turn every class listed below, initialise
 * first.
 */
package jp.dravovio.jfc.tools.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepositoryDef {

    /**
     * The combined catalogue; it is null only until the static block below finishes. It is a
     * public, non-final array shared by all readers, so replacing or editing it changes what every
     * later RepositoryManager.init indexes.
     */
    public static RepositoryItem[] ritems = null;

    static {

        // A growable list is used because the arrays differ in length; each Arrays.asList call
        // wraps an array without copying it, and addAll then copies the item references into the
        // list.
        List<RepositoryItem> items = new ArrayList<RepositoryItem>();
        // Each referenced array must be non-null by now: Arrays.asList on a null array throws, and
        // this class would then fail to initialise with an ExceptionInInitializerError.
        items.addAll(Arrays.asList(Repository_Model.ritems));
        items.addAll(Arrays.asList(Repository_Acl.ritems));
        // The Repository_Mail arrays are appended back to back, the common items first, so all of
        // them sit together in ritems.
        items.addAll(Arrays.asList(Repository_Mail.ritems_common));
        items.addAll(Arrays.asList(Repository_Mail.ritems_insert));
        items.addAll(Arrays.asList(Repository_Mail.ritems_update));
        items.addAll(Arrays.asList(Repository_Mail.ritems_delete));
        items.addAll(Arrays.asList(Repository_Mail.ritems_show));
        items.addAll(Arrays.asList(Repository_Mail.ritems_showlist));
        items.addAll(Arrays.asList(Repository_Mail.ritems_download));
        // The numbered Repository_Mail_SendJob arrays go in numeric order, and that class's
        // ritems_common comes last, after ritems10.
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems2));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems3));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems4));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems5));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems6));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems7));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems8));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems9));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems10));
        items.addAll(Arrays.asList(Repository_Mail_SendJob.ritems_common));
        items.addAll(Arrays.asList(Repository_Mail_ReceiveJob.ritems));
        items.addAll(Arrays.asList(Repository_Action.ritems));
        items.addAll(Arrays.asList(Repository_Action_ShowList.ritems));
        items.addAll(Arrays.asList(Repository_Action_Show.ritems));
        items.addAll(Arrays.asList(Repository_Action_Insert.ritems));
        items.addAll(Arrays.asList(Repository_Action_Update.ritems));
        items.addAll(Arrays.asList(Repository_Action_UpdateList.ritems));
        items.addAll(Arrays.asList(Repository_Action_Download.ritems));
        items.addAll(Arrays.asList(Repository_Action_Upload.ritems));
        items.addAll(Arrays.asList(Repository_Action_ReportList.ritems));
        items.addAll(Arrays.asList(Repository_Action_Calendar.ritems));
        items.addAll(Arrays.asList(Repository_Action_Map.ritems));
        // The numbered Repository_Action_Total arrays likewise follow in order, from ritems
        // through ritems10.
        items.addAll(Arrays.asList(Repository_Action_Total.ritems));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems2));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems3));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems4));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems5));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems6));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems7));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems8));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems9));
        items.addAll(Arrays.asList(Repository_Action_Total.ritems10));
        items.addAll(Arrays.asList(Repository_Action_Menu.ritems));
        items.addAll(Arrays.asList(Repository_Action_Filename.ritems));
        items.addAll(Arrays.asList(Repository_Action_Style.ritems));
        items.addAll(Arrays.asList(Repository_Action_Html.ritems));
        items.addAll(Arrays.asList(Repository_Action_Wizard.ritems));
        items.addAll(Arrays.asList(Repository_Action_Printlayout.ritems));
        items.addAll(Arrays.asList(Repository_Action_Relational.ritems));
        items.addAll(Arrays.asList(Repository_Action_Workflow.ritems));
        items.addAll(Arrays.asList(Repository_Action_Generation.ritems));
        items.addAll(Arrays.asList(Repository_Action_Mobile.ritems));
        items.addAll(Arrays.asList(Repository_Action_Rdb.ritems));
        items.addAll(Arrays.asList(Repository_Action_Customize.ritems));
        items.addAll(Arrays.asList(Repository_Layout.ritems));
        // The Repository_Modelitem_* groups follow the layout items and come before
        // Repository_Master, which is appended last.
        items.addAll(Arrays.asList(Repository_Modelitem_DefaultValue.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Filter.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_PrimaryKey.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Masterref.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Storeref.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Rdb.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Autocalc.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_InputControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Chartype.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_ShowControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_SearchControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_ShowListControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_DownloadControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_PrintControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_CalendarControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_MultipleControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_ConditionControl.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Implicit.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Restrictparamlist.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Helpmsg.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Generation.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Url.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Zipcode.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Transaction.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_DataManagement.ritems));
        items.addAll(Arrays.asList(Repository_Modelitem_Migration.ritems));
        items.addAll(Arrays.asList(Repository_Master.ritems));

        // toArray with a presized array fills and returns that same array; an empty list would
        // give a zero-length array, not null.
        ritems = items.toArray(new RepositoryItem[items.size()]);
    }
}
