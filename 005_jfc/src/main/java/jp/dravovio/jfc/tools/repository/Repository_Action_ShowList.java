/*
 * Defines a fixed catalogue of settings for a list-display screen as a static array of
 * RepositoryItem objects, built once when the class is initialized. Each entry is put together by
 * chained setter calls. These record resource keys for its category, title, optional subtitle and
 * description, and attach one or more RepositoryKey objects, each naming a slash-separated path
 * such as model/@selectable. Some keys also get a set of choices, a default value or a number
 * type. Text is looked up here only through rman.getValue, while the class initializes; every
 * other key is passed to the setters as a plain string.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Declares no methods or constructor of its own, so callers reach it only through the static field
 * ritems. The first read of that field triggers class initialization, which runs the two static
 * initializers in order. If the resource lookup throws during that step, the JVM reports an
 * ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
 */
public class Repository_Action_ShowList
{
    /**
     * This must stay above ritems, because static fields initialize in textual order. If it were
     * moved below, rman would still be null while the array initializer calls rman.getValue, and
     * class loading would fail with a NullPointerException wrapped in ExceptionInInitializerError.
     * Each getValue call runs once at load, so the choice labels and default values stored in the
     * keys are fixed from then on.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    /**
     * Every entry uses the category key r.classify.action.showList, except the final group, which
     * uses the .foreignKey variant. Each setSelections array starts with null, and its integer
     * argument is below the array length in every call. For example, the printall zip key passes
     * {null, selector, selector.double} with 2, against a length of 3. One entry,
     * searchListWindowWidthHeight, chains two addRepositoryKey calls, both of number type. The
     * field is public, static and not final, so all readers share one array that any code can
     * reassign or edit. The trailing comma after the last element is legal Java.
     */
    public static RepositoryItem[] ritems = 
    {
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.action.showListPage")
        .addRepositoryKey(new RepositoryKey("action/@showListPage")
        .setDescriptionResourceKey("r.action.showListPage.desc.input")
        .setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.model.presentationShowListOnescreen")
        .addRepositoryKey(new RepositoryKey("model/@presentationShowListOnescreen")
        .setDescriptionResourceKey("r.model.presentationShowListOnescreen.desc.input")
        .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
        
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.model.showlistPagetitle")
        .addRepositoryKey(new RepositoryKey("model/@showlistPagetitle")
        .setDescriptionResourceKey("r.model.showlistPagetitle.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.panel.name.descriptionShowList")
        .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionShowList")
        .setDescriptionResourceKey("r.presentation.panel.name.descriptionShowList.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.panel.name.descriptionSelect")
        .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionSelect")
        .setDescriptionResourceKey("r.presentation.panel.name.descriptionSelect.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.linkpositionForShowList")
        .addRepositoryKey(new RepositoryKey("presentation/linkpositionForShowList")
        .setDescriptionResourceKey("r.presentation.linkpositionForShowList.desc.input")
        .setSelections(new String[]{null, rman.getValue("r.presentation.linkposition.select.1"), rman.getValue("r.presentation.linkposition.select.2"), rman.getValue("r.presentation.linkposition.select.3")}, 0)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.layout.panel.displaycondition.buttonLayout")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@buttonLayout")
		.setDescriptionResourceKey("r.presentation.layout.panel.displaycondition.buttonLayout.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.presentation.linkposition.select.1"), rman.getValue("r.presentation.linkposition.select.2"), rman.getValue("r.presentation.linkposition.select.3")}, 0)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.action.initselect.false")
		.addRepositoryKey(new RepositoryKey("action/initselect=false")
		.setDescriptionResourceKey("r.action.initselect.false.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.layout.panel.displaycondition.resetOnly")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@resetOnly")
		.setDescriptionResourceKey("r.resentation.layout.panel.displaycondition.resetOnly.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.action.jumpIfAvailable")
		.addRepositoryKey(new RepositoryKey("action/jumpIfAvailable")
		.setDescriptionResourceKey("r.action.jumpIfAvailable.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.action.jumpIfAvailable.select.1"), rman.getValue("r.action.jumpIfAvailable.select.2"), rman.getValue("r.action.jumpIfAvailable.select.3")}, 0)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.action.jumpInsertIfSearchSetIsZero")
		.addRepositoryKey(new RepositoryKey("action/jumpInsertIfSearchSetIsZero")
		.setDescriptionResourceKey("r.action.jumpInsertIfSearchSetIsZero.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
        
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.New")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.New.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=New")
        .setDescriptionResourceKey("r.presentation.button.condition.desc.input").setDefaultValue(rman.getValue("r.selector"))),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.New")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link[@action=New]/@label").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.UpdateList.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=UpdateList")
        .setDescriptionResourceKey("r.presentation.button.condition.desc.input").setDefaultValue(rman.getValue("r.selector"))),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateList")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link[@action=UpdateList]/@label").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.displaycondition.downloadForShowList")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.displaycondition.downloadForShowList.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@downloadForShowList")
        .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
        .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.displaycondition.downloadForShowList")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@downloadbuttonlabel").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.displaycondition.downloadEnableSize")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@downloadEnableSize").setDescriptionResourceKey("r.presentation.layout.panel.link.displaycondition.downloadEnableSize.desc.input")),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setSubtitleResourceKey("r.action.printListScreen")
		.setDescriptionResourceKey("r.action.printListScreen.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(new RepositoryKey("action/@printListScreen")
		.setDescriptionResourceKey("r.presentation.button.condition.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.action.printListScreen")
		.addRepositoryKey(new RepositoryKey("action/@printListScreenLabel")
		.setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.model.selectable")
		.addRepositoryKey(new RepositoryKey("model/@selectable")
		.setDescriptionResourceKey("r.model.selectable.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.model.selectable.select.1"), rman.getValue("r.model.selectable.select.2")}, 0)),
		
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateAll")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.UpdateAll.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=UpdateAll").setDescriptionResourceKey("r.presentation.button.condition.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.UpdateAll")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link[@action=UpdateAll]/@label").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.DeleteAll")
        .setDescriptionResourceKey("r.presentation.layout.panel.link.action.DeleteAll.desc")
        .setTitleResourceKey("r.presentation.button.condition")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=DeleteAll").setDescriptionResourceKey("r.presentation.button.condition.desc.input")),
        
        new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
        .setTitleResourceKey("r.presentation.button.label")
        .setSubtitleResourceKey("r.presentation.layout.panel.link.action.DeleteAll")
        .addRepositoryKey(new RepositoryKey("presentation/layout/panel/link[@action=DeleteAll]/@label").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.PrintAll")
		.setDescriptionResourceKey("r.presentation.layout.panel.link.action.PrintAll.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=PrintAll").setDescriptionResourceKey("r.presentation.button.condition.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.PrintAll")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/link[@action=PrintAll]/@label").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.printall.printall_output_method_zip")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.PrintAll")
		.addRepositoryKey(new RepositoryKey("printall/printall_output_method_zip")
		.setDescriptionResourceKey("r.printall.printall_output_method_zip.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector"), rman.getValue("r.selector.double")}, 2)),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.printall.printall_output_method_sheet")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.PrintAll")
		.addRepositoryKey(new RepositoryKey("printall/printall_output_method_sheet")
		.setDescriptionResourceKey("r.printall.printall_output_method_sheet.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector"), rman.getValue("r.selector.double")}, 0)),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.SendMailAll")
		.setDescriptionResourceKey("r.presentation.layout.panel.link.action.SendMailAll.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=SendMailAll").setDescriptionResourceKey("r.presentation.button.condition.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.SendMailAll")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/link[@action=SendMailAll]/@label").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
		
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Show")
		.setDescriptionResourceKey("r.presentation.layout.panel.link.action.Show.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/link/@action=Show")
		.setDescriptionResourceKey("r.presentation.button.condition.desc.input")
		.setDefaultValue(rman.getValue("r.selector"))),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Show.desc")
		.addRepositoryKey(new RepositoryKey("model/@showshowlistLabel").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.displaymodel.clickLink")
		.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@clickLink")
		.setDescriptionResourceKey("r.presentation.displaymodel.clickLink.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.model.copyinsertshowlist")
		.addRepositoryKey(new RepositoryKey("model/@copyinsertshowlist")
		.setDescriptionResourceKey("r.model.copyinsertshowlist.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update")
		.setDescriptionResourceKey("r.presentation.layout.panel.link.action.Update.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(new RepositoryKey("model/@updateshowlist")
        .setDescriptionResourceKey("r.presentation.button.condition.desc.input")
		.setDefaultValue(rman.getValue("r.selector"))),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Update.desc")
		.addRepositoryKey(new RepositoryKey("model/@updateshowlistLabel").setDescriptionResourceKey("r.presentation.button.label.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.displaymodel.overflowForshowList")
		.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@overflowForshowList")
		.setDescriptionResourceKey("r.presentation.displaymodel.overflowForshowList.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.displaymodel.showListScrollType")
		.since("R6.6 Update 6")
		.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@showListScrollType")
		.setDescriptionResourceKey("r.presentation.displaymodel.showListScrollType.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.presentation.displaymodel.showListScrollType.select.1")}, 0)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.displaymodel.showListScrollHeight")
		.since("R6.6 Update 7")
		.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@showListScrollHeight")
		.setDescriptionResourceKey("r.presentation.displaymodel.showListScrollHeight.desc.input")
		.setNumberType()),
		
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.displaymodel.showListFixedItem")
		.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@showListFixedItem")
		.setDescriptionResourceKey("r.presentation.displaymodel.showListFixedItem.desc.input")),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.displaymodel.showListTableSeparate")
		.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@showListTableSeparate")
		.setDescriptionResourceKey("r.presentation.displaymodel.showListTableSeparate.desc.input")
		.setNumberType()),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.model.actionShowListPageOption")
		.addRepositoryKey(new RepositoryKey("model/@actionShowListPageOption")
		.setDescriptionResourceKey("r.model.actionShowListPageOption.desc.input")
		.setDefaultValue(rman.getValue("r.model.actionShowListPageOption.defaultValue"))),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.layout.panel.movebutton.useJumplinkForShowList")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/movebutton/@useJumplinkForShowList")
		.setDescriptionResourceKey("r.presentation.layout.panel.movebutton.useJumplinkForShowList.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 1)),
		
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList")
		.setTitleResourceKey("r.presentation.layout.searchListWindowWidthHeight")
		.addRepositoryKey(new RepositoryKey("presentation/layout/@searchListWindowWidthHeight")
		.setDescriptionResourceKey("r.presentation.layout.searchListWindowWidthHeight.desc.input")
		.setNumberType())
		.addRepositoryKey(new RepositoryKey("presentation/layout/@searchListWindowWidthHeight_2")
		.setDescriptionResourceKey("r.presentation.layout.searchListWindowWidthHeight.desc.input_2")
		.setNumberType()),

		//●外部参照テーブル定義
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setDescriptionResourceKey("r.model.foreignkey.display.condition.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(new RepositoryKey("model/foreignkey/display/@condition")
		.setDescriptionResourceKey("r.presentation.button.condition.desc.input")
                .setDefaultValue(rman.getValue("r.selector"))),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.model.foreignkey.display.label")
		.addRepositoryKey(new RepositoryKey("model/foreignkey/display/@label")
		.setDescriptionResourceKey("r.model.foreignkey.display.label.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.action.type.show.datalist.dataitem.maxresult")
		.addRepositoryKey(new RepositoryKey("action[@type=show]/datalist/dataitem/@maxresult")
		.setDescriptionResourceKey("r.action.type.show.datalist.dataitem.maxresult.desc.input")
		.setNumberType()),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.model.foreignkey.showshowlist")
		.addRepositoryKey(new RepositoryKey("model/foreignkey/@showshowlist").setDescriptionResourceKey("r.model.foreignkey.showshowlist.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.model.foreignkey.showshowlistLabel")
		.addRepositoryKey(new RepositoryKey("model/foreignkey/@showshowlistLabel").setDescriptionResourceKey("r.model.foreignkey.showshowlistLabel.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.model.foreignkey.updateshowlist")
		.addRepositoryKey(new RepositoryKey("model/foreignkey/@updateshowlist").setDescriptionResourceKey("r.model.foreignkey.updateshowlist.desc.input")
		.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.model.foreignkey.updateshowlistLabel")
		.addRepositoryKey(new RepositoryKey("model/foreignkey/@updateshowlistLabel").setDescriptionResourceKey("r.model.foreignkey.updateshowlistLabel.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.presentation.layout.panel.foreignmodel.displaytext")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/foreignmodel/displaytext")
		.setDescriptionResourceKey("r.presentation.layout.panel.foreignmodel.displaytext.desc.input")),
        
		new RepositoryItem().setClassifyResourceKey("r.classify.action.showList.foreignKey")
		.setSubtitleResourceKey("r.classify.action.showList.foreignKey.datalist")
		.setTitleResourceKey("r.presentation.layout.panel.foreignmodel.displaytext.style")
		.addRepositoryKey(new RepositoryKey("presentation/layout/panel/foreignmodel/displaytext/@style")
		.setDescriptionResourceKey("r.presentation.layout.panel.foreignmodel.displaytext.style.desc.input")),
        
    };
}
