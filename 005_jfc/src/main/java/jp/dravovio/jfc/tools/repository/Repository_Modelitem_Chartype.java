/*
 * Builds a fixed, statically initialized table that describes one repository entry per model-item
 * character type, from mail address, dates and numbers through alphabet, kana, kigou and
 * whitespace variants. Each entry is put together by chained setter calls on RepositoryItem and
 * RepositoryKey, and the resulting array is exposed through a public static field for other code
 * to read. The localized selector labels come from a ResourceManager that is created before the
 * table. All the work happens once, during class initialization. No method has to be called first.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 *
 * Repository_Modelitem_Chartype item repository
 *
 */
public class Repository_Modelitem_Chartype {

    /**
     * This field must stay declared above ritems, because the ritems initializer reads it. Java
     * runs static initializers in textual order, and it rejects a simple-name use of a static
     * field before its declaration, so moving this line below the array would break the build. The
     * same manager instance serves every getValue call in the table. Those calls run once, while
     * the class is initialized, so each selections array holds the strings returned at that moment
     * rather than looking them up again later.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    /**
     * Holds 22 items that all share the classify key r.classify.modelitem.chartype, and each item
     * has two keys. The first key, named model/modelitem/chartype=X, carries the item's
     * .desc.input description and a three-element selections array whose slot 0 is null, with the
     * second argument 0 pointing at that null slot. The second key has the same name plus _2 and
     * is only marked by setNumberType. Only the three kigou items also set an item-level .desc
     * description. Date formats are written after a colon, as in date:yyyyMM. The comma after the
     * last element is legal in a Java array initializer, so an entry can be appended without
     * editing the previous one.
     */
    public static RepositoryItem[] ritems = {
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.mailaddress")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=mailaddress")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.mailaddress.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=mailaddress_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.date")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=date")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.date.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=date_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.date.yyyyMMdd")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=date:yyyyMMdd")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.date.yyyyMMdd.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=date:yyyyMMdd_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.date.yyyyMM")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=date:yyyyMM")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.date.yyyyMM.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=date:yyyyMM_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.number")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=number")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.number.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=number_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hankaku.number")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hankaku-number")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.number.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hankaku-number_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.zenkaku.number")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=zenkaku-number")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.number.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=zenkaku-number_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hankaku.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hankaku-alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hankaku-alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hankaku.upper.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hankaku-upper-alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.upper.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hankaku-upper-alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hankaku.lower.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hankaku-lower-alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.lower.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hankaku-lower-alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.zenkaku.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=zenkaku-alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=zenkaku-alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.zenkaku.upper.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=zenkaku-upper-alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.upper.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=zenkaku-upper-alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.zenkaku.lower.alphabet")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=zenkaku-lower-alphabet")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.lower.alphabet.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=zenkaku-lower-alphabet_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hiragana")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hiragana")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hiragana.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hiragana_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.katakana")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=katakana")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.katakana.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=katakana_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hankaku.katakana")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hankaku-katakana")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.katakana.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hankaku-katakana_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.zenkaku.katakana")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=zenkaku-katakana")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.katakana.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=zenkaku-katakana_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.kigou")
            .setDescriptionResourceKey("r.model.modelitem.chartype.kigou.desc")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=kigou")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.kigou.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=kigou_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.hankaku.kigou")
            .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.kigou.desc")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=hankaku-kigou")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.hankaku.kigou.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=hankaku-kigou_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.zenkaku.kigou")
            .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.kigou.desc")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=zenkaku-kigou")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.zenkaku.kigou.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=zenkaku-kigou_2").setNumberType())
        ,
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.modelitem.chartype")
            .setTitleResourceKey("r.model.modelitem.chartype.whitespace")
            .addRepositoryKey(
                new RepositoryKey("model/modelitem/chartype=whitespace")
                    .setDescriptionResourceKey("r.model.modelitem.chartype.whitespace.desc.input")
                    .setSelections(new String[] { null, rman.getValue("r.selector"), rman.getValue("r.selector.warning") }, 0)
            )
            .addRepositoryKey(new RepositoryKey("model/modelitem/chartype=whitespace_2").setNumberType())
        ,


    };

}
