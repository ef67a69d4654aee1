/*
 * Builds, once at class load, a static table of repository entries that all carry the
 * r.classify.modelitem.condition classify key. Each entry is assembled by chained builder calls: a
 * title resource key, then one or more RepositoryKey objects holding a slash-separated path and a
 * description resource key. Many keys also get a selection array whose labels are looked up
 * through the "x2aj" ResourceManager. A few entries are further marked with option(), since(...)
 * or setNumberType(). Nothing is recomputed afterwards; the finished table is reached through the
 * public static ritems field.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * リポジトリツールリポジトリ管理
 *
 */
public class Repository_Modelitem_ConditionControl
{
    /**
     * Static initializers run in textual order, so this field has to stay above ritems. The ritems
     * initializer calls rman.getValue; if this line moved below it, rman would still be null at
     * that point and class initialization would fail with a NullPointerException wrapped in
     * ExceptionInInitializerError. Labels are resolved here only once, during class load, so the
     * array keeps whatever strings getValue returned at that moment.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    /**
     * Every selection array starts with a null element followed by resolved labels;
     * nendoBeginMonth, for example, gets null plus twelve labels, 13 elements in all. The integer
     * passed with each array is 0 for most entries and 1 for alloption, textsearchSuggestMethod,
     * cond and andorsearch. Keys without setSelections, such as labelnameForSearch or
     * paddingForSearch, carry only a description. The calendarinput entry adds two keys, and only
     * the first has selections. labelalignForSearch and labelvalignForSearch reuse the
     * ...ForShow.select label keys. The trailing comma after the last entry is legal Java.
     */
    public static RepositoryItem[] ritems = {
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.notnullForSelect")
        .addRepositoryKey(new RepositoryKey("model/modelitem/notnullForSelect")
            .setDescriptionResourceKey("r.model.modelitem.notnullForSelect.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.searchtype")
        .addRepositoryKey(new RepositoryKey("model/modelitem/searchtype")
              .setDescriptionResourceKey("r.model.modelitem.searchtype.desc.input")
              .setSelections(new String[]{null
                ,rman.getValue("r.model.modelitem.searchtype.select.1")
                ,rman.getValue("r.model.modelitem.searchtype.select.2")
                ,rman.getValue("r.model.modelitem.searchtype.select.3")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.alloption")
        .addRepositoryKey(new RepositoryKey("model/modelitem/@alloption")
            .setDescriptionResourceKey("r.model.modelitem.alloption.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},1)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.relation_storeref.ignoreRolevalidInCondition")
        .addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@ignoreRolevalidInCondition")
              .setDescriptionResourceKey("r.model.modelitem.relation_storeref.ignoreRolevalidInCondition.desc.input")
              .setSelections(new String[]{null,rman.getValue("r.selector")},0)),
      
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.noselectionForSearch")
        .addRepositoryKey(new RepositoryKey("model/modelitem/noselectionForSearch")
             .setDescriptionResourceKey("r.model.modelitem.noselectionForSearch.desc.input")
             .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.selfref")
        .addRepositoryKey(new RepositoryKey("model/modelitem/selfref")
            .setDescriptionResourceKey("r.model.modelitem.selfref.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.storeref.autocompleteForSearch")
        .addRepositoryKey(new RepositoryKey("model/modelitem/storeref/@autocompleteForSearch")
            .setDescriptionResourceKey("r.model.modelitem.storeref.autocompleteForSearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.typeForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@typeForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.typeForSearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.typeForSearchMain")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@typeForSearchMain")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.typeForSearchMain.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.typeForSearchSub")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@typeForSearchSub")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.typeForSearchSub.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.readonlyForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@readonlyForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.readonlyForSearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.calendarinput")
        .addRepositoryKey(new RepositoryKey("model/modelitem/@calendarinputForSearch")
            .setDescriptionResourceKey("r.model.modelitem.calendarinput.desc.input")
            .setSelections(new String[]{null
              ,rman.getValue("r.model.modelitem.calendarinput.select.1")
              ,rman.getValue("r.model.modelitem.calendarinput.select.2")
              ,rman.getValue("r.model.modelitem.calendarinput.select.3")
            ,rman.getValue("r.model.modelitem.calendarinput.select.4")},0))
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@readonly_2")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.readonly.desc.input2")),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.subformat")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@subformatForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.subformat.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.model.modelitem.displayitem.subformat.select.1")
              ,rman.getValue("r.model.modelitem.displayitem.subformat.select.2")
              ,rman.getValue("r.model.modelitem.displayitem.subformat.select.3")
              ,rman.getValue("r.model.modelitem.displayitem.subformat.select.4")
              ,rman.getValue("r.model.modelitem.displayitem.subformat.select.5")
              ,rman.getValue("r.model.modelitem.displayitem.subformat.select.6")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.labelnameForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelnameForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.labelnameForSearch.desc.input")),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.labelwidthForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelwidthForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.labelwidthForSearch.desc.input")),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.labelheightForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelheightForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.labelheightForSearch.desc.input")),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.labelalignForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelalignForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.labelalignForSearch.desc.input")
            .setSelections(new String[]{null
                ,rman.getValue("r.model.modelitem.displayitem.labelalignForShow.select.1")
                ,rman.getValue("r.model.modelitem.displayitem.labelalignForShow.select.2")
                ,rman.getValue("r.model.modelitem.displayitem.labelalignForShow.select.3")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.labelvalignForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelvalignForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.labelvalignForSearch.desc.input")
            .setSelections(new String[]{null
                ,rman.getValue("r.model.modelitem.displayitem.labelvalignForShow.select.1")
                ,rman.getValue("r.model.modelitem.displayitem.labelvalignForShow.select.2")
                ,rman.getValue("r.model.modelitem.displayitem.labelvalignForShow.select.3")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.labelnowrapForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelnowrapForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.labelnowrapForSearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),
    
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.rangeCondition")
        .addRepositoryKey(new RepositoryKey("model/modelitem/@rangeCondition")
            .setDescriptionResourceKey("r.model.modelitem.rangeCondition.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.dualSelectInput")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@dualSelectInput")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.dualSelectInput.desc.input")
            .setSelections(new String[]{null, rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.nendoBeginMonth")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@nendoBeginMonth")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.nendoBeginMonth.desc.input")
            .setSelections(new String[]{null
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.1")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.2")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.3")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.4")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.5")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.6")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.7")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.8")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.9")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.10")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.11")
                ,rman.getValue("r.model.modelitem.displayitem.nendoBeginMonth.select.12")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.textsearch")
        .option()
        .addRepositoryKey(new RepositoryKey("model/modelitem/@textsearch")
            .setDescriptionResourceKey("r.model.modelitem.textsearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector"),rman.getValue("r.model.modelitem.textsearch.select.2")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.textsearchSuggestMethod")
        .option()
        .addRepositoryKey(new RepositoryKey("model/modelitem/@textsearchSuggestMethod")
          .setDescriptionResourceKey("r.model.modelitem.textsearchSuggestMethod.desc.input")
          .setSelections(new String[]{null,
              rman.getValue("r.model.modelitem.textsearchSuggestMethod.select.1"),
              rman.getValue("r.model.modelitem.textsearchSuggestMethod.select.2"),
              rman.getValue("r.model.modelitem.textsearchSuggestMethod.select.3")},1)),

        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.textsearchInFile")
        .option()
        .addRepositoryKey(new RepositoryKey("model/modelitem/@textsearchInFile")
            .setDescriptionResourceKey("r.model.modelitem.textsearchInFile.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.textsearchTitle")
        .option()
        .since("R6.6 Update 8")
        .addRepositoryKey(new RepositoryKey("model/modelitem/@textsearchTitle")
            .setDescriptionResourceKey("r.model.modelitem.textsearchTitle.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

        new RepositoryItem()
          .setClassifyResourceKey("r.classify.modelitem.condition")
          .setTitleResourceKey("r.model.modelitem.textsearchSuggestPageSize")
          .option()
          .addRepositoryKey(new RepositoryKey("model/modelitem/@textsearchSuggestPageSize")
              .setDescriptionResourceKey("r.model.modelitem.textsearchSuggestPageSize.desc.input").setNumberType()),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.paddingForSearch")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@paddingForSearch")
            .setDescriptionResourceKey("r.model.modelitem.displayitem.paddingForSearch.desc.input")),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.action.condition.cond")
        .addRepositoryKey(new RepositoryKey("action/condition/@cond")
            .setDescriptionResourceKey("r.action.condition.cond.desc.input")
            .setSelections(new String[]{null
                ,rman.getValue("r.action.condition.cond.select.1")
                ,rman.getValue("r.action.condition.cond.select.2")
                ,rman.getValue("r.action.condition.cond.select.3")
                ,rman.getValue("r.action.condition.cond.select.4")
                ,rman.getValue("r.action.condition.cond.select.5")
                ,rman.getValue("r.action.condition.cond.select.6")
                ,rman.getValue("r.action.condition.cond.select.7")
                ,rman.getValue("r.action.condition.cond.select.8")
                ,rman.getValue("r.action.condition.cond.select.9")
                ,rman.getValue("r.action.condition.cond.select.10")},1)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.action.condition.andorsearch")
        .addRepositoryKey(new RepositoryKey("action/condition/@andorsearch")
            .setDescriptionResourceKey("r.action.condition.andorsearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},1)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.refcopyForSearch")
        .addRepositoryKey(new RepositoryKey("modelitem/refcopyForSearch")
            .setDescriptionResourceKey("r.model.modelitem.refcopyForSearch.desc.input")),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.displayitem.enterKeyAction")
        .addRepositoryKey(new RepositoryKey("presentation/displayitem/@enterKeyActionForSearch")
              .setDescriptionResourceKey("r.model.modelitem.displayitem.enterKeyActionForSearch.desc.input")
              .setSelections(new String[]{null
                ,rman.getValue("r.model.modelitem.displayitem.enterKeyAction.select.1")
                ,rman.getValue("r.model.modelitem.displayitem.enterKeyAction.select.2")
                ,rman.getValue("r.model.modelitem.displayitem.enterKeyAction.select.3")},0)),

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.modelitem.condition")
        .setTitleResourceKey("r.model.modelitem.flowstatussearch")
        .option()
        .addRepositoryKey(new RepositoryKey("model/modelitem/@flowstatussearch")
            .setDescriptionResourceKey("r.model.modelitem.flowstatussearch.desc.input")
            .setSelections(new String[]{null,rman.getValue("r.selector")},0)),

    };
}
