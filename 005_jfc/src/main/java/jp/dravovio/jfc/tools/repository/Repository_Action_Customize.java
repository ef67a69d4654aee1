/*
 * Declares a fixed table of editable settings for an action element: a class-type choice and ten
 * numbered user-defined buttons, each described by resource keys for its group, subtitle, title
 * and input help. Every entry pairs a RepositoryItem with one RepositoryKey whose path names an
 * attribute, such as action/userDefinedButton3/@label. Display strings for drop-down choices and
 * defaults are looked up through a shared ResourceManager when the class is initialized, so they
 * are fixed Strings from then on. Other code reads the public array and does the actual editing;
 * this class holds only data and has no methods.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static state: one resource lookup object and the array built from it, both set up
 * once when the class is first initialized. All entries share the classify key
 * r.classify.action.customize, so they fall into one group wherever that key is used. Adding an
 * eleventh button means copying one block of four entries and changing the number in the subtitle
 * key and in the key path; the title and description keys are shared by all buttons and stay the
 * same.
 */
public class Repository_Action_Customize {
    
    /**
     * Must stay declared above ritems, because Java runs static field initializers in source
     * order. If it were moved below, it would still be null while the array is built, and the
     * first rman.getValue call would throw a NullPointerException, failing class initialization.
     * Every getValue call below goes through this one instance, so the same key, for example
     * r.selector, yields the same string in every entry that uses it.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    
    public static RepositoryItem[] ritems = {
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setTitleResourceKey("r.action.strutsclasstype")
        .addRepositoryKey(
        new RepositoryKey("action/@strutsclasstype")
        .setDescriptionResourceKey("r.action.strutsclasstype.desc.input")
        .setSelections(new String[] { null, rman.getValue("r.selector")}, 0)
        ),
        
        
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.1")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton1/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.1")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton1/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.1")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton1/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.1")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton1/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.2")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton2/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.2")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton2/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.2")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton2/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.2")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton2/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.3")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton3/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.3")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton3/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.3")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton3/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.3")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton3/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.4")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton4/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.4")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton4/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.4")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton4/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.4")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton4/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        

        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.5")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton5/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.5")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton5/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.5")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton5/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.5")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton5/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.6")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton6/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.6")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton6/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.6")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton6/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.6")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton6/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.7")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton7/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.7")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton7/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.7")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton7/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.7")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton7/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.8")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton8/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.8")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton8/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.8")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton8/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.8")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton8/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.9")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton9/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.9")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton9/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.9")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton9/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.9")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton9/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.10")
        .setTitleResourceKey("r.action.userDefinedButton.actiontype")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton10/@actiontype")
        .setDescriptionResourceKey("r.action.userDefinedButton.actiontype.desc.input")
        .setSelections(new String[] { 
            null, 
            rman.getValue("r.action.userDefinedButton.actiontype.select.1"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.2"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.3"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.4"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.5"),
            rman.getValue("r.action.userDefinedButton.actiontype.select.6")
        }, 0)
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.10")
        .setTitleResourceKey("r.action.userDefinedButton.showcondition")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton10/@showcondition")
        .setDescriptionResourceKey("r.action.userDefinedButton.showcondition.desc.input")
        .setDefaultValue(rman.getValue("r.selector"))
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.10")
        .setTitleResourceKey("r.action.userDefinedButton.label")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton10/@label")
        .setDescriptionResourceKey("r.action.userDefinedButton.label.desc.input")
        ),
        
        new RepositoryItem()
        .setClassifyResourceKey("r.classify.action.customize")
        .setSubtitleResourceKey("r.userDefinedButton.10")
        .setTitleResourceKey("r.action.userDefinedButton.name")
        .addRepositoryKey(
        new RepositoryKey("action/userDefinedButton10/@name")
        .setDescriptionResourceKey("r.action.userDefinedButton.name.desc.input")
        ),
        
        
        
        
    };

}
