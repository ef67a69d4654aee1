/*
 * Builds ten static tables of RepositoryItem entries, once, when the class is initialized; each
 * table describes the same seventeen settings for one numbered variant (unsuffixed, then 2 through
 * 10). Every entry is put together by fluent setter chaining: resource keys for category, optional
 * subtitle and title, then one or two RepositoryKey objects. Each RepositoryKey names a storage
 * path such as model/@graphType and carries a description key, plus an optional number type or an
 * optional list of choices. The only shared state is the private rman handle, which all ten tables
 * use to fill in choice labels while they are built. No methods exist, so callers read the public
 * arrays directly, and every label string they see was fetched during that single class
 * initialization.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static data: no constructor, method or instance state is declared, so nothing has to
 * be created or called before a table is read. The fields are public, static and not final, so
 * other code can replace a whole array or overwrite one of its elements, and every later reader of
 * that field sees the change. The ten arrays are separate objects that share no RepositoryItem or
 * RepositoryKey instances, because each table builds its own with new.
 */
public class Repository_Action_Total {
   /**
    * Declared before every table because Java runs static field initializers in source order. Each
    * table calls rman.getValue for its selection lists while it is being built. If this field came
    * later, it would still be null at that point, and the first call would throw a
    * NullPointerException, wrapped in an ExceptionInInitializerError. The one handle is fetched
    * once through ResourceManager.getInstance and reused by all ten tables, so every label comes
    * from the same resource source.
    */
   private static ResourceManager rman = ResourceManager.getInstance("x2aj");
   public static RepositoryItem[] ritems = {
      new RepositoryItem()
          .setClassifyResourceKey("r.classify.action.total")
          .setTitleResourceKey("r.action.totalPage")
          .setName("model.action.totalview1.create")
          .addRepositoryKey(new RepositoryKey("model/@totalviewOutput")
          .setDescriptionResourceKey("r.action.totalPage.desc.input")
          .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
      new RepositoryItem()
          .setClassifyResourceKey("r.classify.action.total")
          .setTitleResourceKey("r.model.totalPagetitle")
          .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle")
          .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
           .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview")
           .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.isGraph")
           .setDescriptionResourceKey("r.model.isGraph.desct")
           .addRepositoryKey(new RepositoryKey("model/@isGraph")
           .setDescriptionResourceKey("r.model.isGraph.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphShow")
           .addRepositoryKey(new RepositoryKey("model/@graphShow")
           .setDescriptionResourceKey("r.model.graphShow.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")},1)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphType")
           .addRepositoryKey(new RepositoryKey("model/@graphType")
           .setDescriptionResourceKey("r.model.graphType.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.model.graphType.select.1"),
                                       rman.getValue("r.model.graphType.select.2"),
                                       rman.getValue("r.model.graphType.select.3"),
                                       rman.getValue("r.model.graphType.select.4"),
                                       rman.getValue("r.model.graphType.select.5"),
                                       rman.getValue("r.model.graphType.select.6"),
                                       rman.getValue("r.model.graphType.select.7"),
                                       rman.getValue("r.model.graphType.select.8"),
                                       rman.getValue("r.model.graphType.select.9"),
                                       rman.getValue("r.model.graphType.select.10"),
                                       rman.getValue("r.model.graphType.select.11"),
                                       rman.getValue("r.model.graphType.select.12"),
                                       rman.getValue("r.model.graphType.select.13")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphColor")
           .addRepositoryKey(new RepositoryKey("model/@graphColor")
           .setDescriptionResourceKey("r.model.graphColor.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.model.graphColor.select.1"),
                                       rman.getValue("r.model.graphColor.select.2"),
                                       rman.getValue("r.model.graphColor.select.3"),
                                       rman.getValue("r.model.graphColor.select.4"),
                                       rman.getValue("r.model.graphColor.select.5"),
                                       rman.getValue("r.model.graphColor.select.6")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphWidthHeight")
           .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight")
           .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
           .setNumberType())
           .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight_2")
            .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphVtitleHtitle")
           .deprecated()
           .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle")
           .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
           .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle_2")
           .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphPieFontSize")
           .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize")
           .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphFontSize")
           .addRepositoryKey(new RepositoryKey("model/@graphFontSize")
           .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphPieLabelLength")
           .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength")
           .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.action.totalViewDisplaySum")
           .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum")
           .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                       rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                       rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.displaytotalratio")
           .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio")
           .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
           .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat")
           .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
           .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview")
           .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.action.totalViewCacheTtl")
           .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl")
           .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
           .setNumberType())
           .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl_2")
           .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
           .setSelections(new String[]{null,
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
   };
   public static RepositoryItem[] ritems2 = {
      new RepositoryItem()
      .setClassifyResourceKey("r.classify.action.total2")   // カテゴリ
      .setTitleResourceKey("r.action.totalPage")   // タイトル名
      .setName("model.action.totalview2.create")   // アクション名
      .addRepositoryKey(new RepositoryKey("model/@totalviewOutput2")
      .setDescriptionResourceKey("r.action.totalPage.desc.input")
      .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.model.totalPagetitle")
           .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle2")
           .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

           new RepositoryItem()
                .setClassifyResourceKey("r.classify.action.total")
                .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview2")
                .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.isGraph")
           .setDescriptionResourceKey("r.model.isGraph.desct")
           .addRepositoryKey(new RepositoryKey("model/@isGraph2")
           .setDescriptionResourceKey("r.model.isGraph.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphShow")
           .addRepositoryKey(new RepositoryKey("model/@graphShow2")
           .setDescriptionResourceKey("r.model.graphShow.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphType")
           .addRepositoryKey(new RepositoryKey("model/@graphType2")
           .setDescriptionResourceKey("r.model.graphType.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.model.graphType.select.1"),
                                       rman.getValue("r.model.graphType.select.2"),
                                       rman.getValue("r.model.graphType.select.3"),
                                       rman.getValue("r.model.graphType.select.4"),
                                       rman.getValue("r.model.graphType.select.5"),
                                       rman.getValue("r.model.graphType.select.6"),
                                       rman.getValue("r.model.graphType.select.7"),
                                       rman.getValue("r.model.graphType.select.8"),
                                       rman.getValue("r.model.graphType.select.9"),
                                       rman.getValue("r.model.graphType.select.10"),
                                       rman.getValue("r.model.graphType.select.11"),
                                       rman.getValue("r.model.graphType.select.12"),
                                       rman.getValue("r.model.graphType.select.13")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphColor")
           .addRepositoryKey(new RepositoryKey("model/@graphColor2")
           .setDescriptionResourceKey("r.model.graphColor.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.model.graphColor.select.1"),
                                       rman.getValue("r.model.graphColor.select.2"),
                                       rman.getValue("r.model.graphColor.select.3"),
                                       rman.getValue("r.model.graphColor.select.4"),
                                       rman.getValue("r.model.graphColor.select.5"),
                                       rman.getValue("r.model.graphColor.select.6")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphWidthHeight")
           .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight2")
           .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
           .setNumberType())
           .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight2_2")
            .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphVtitleHtitle")
           .deprecated()
           .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle2")
           .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
           .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle2_2")
           .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphPieFontSize")
           .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize2")
           .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphFontSize")
           .addRepositoryKey(new RepositoryKey("model/@graphFontSize2")
           .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphPieLabelLength")
           .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength2")
           .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.action.totalViewDisplaySum")
           .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum2")
           .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                       rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                       rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.displaytotalratio")
           .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio2")
           .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
           .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat2")
           .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
           .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview2")
           .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.action.totalViewCacheTtl")
           .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl2")
           .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
           .setNumberType())
           .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl2_2")
           .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
           .setSelections(new String[]{null,
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
   };
   public static RepositoryItem[] ritems3 = {
      new RepositoryItem()
      .setClassifyResourceKey("r.classify.action.total3")   // カテゴリ
      .setTitleResourceKey("r.action.totalPage")   // タイトル名
      .setName("model.action.totalview3.create")   // アクション名
      .addRepositoryKey(new RepositoryKey("model/@totalviewOutput3")
      .setDescriptionResourceKey("r.action.totalPage.desc.input")
      .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.model.totalPagetitle")
           .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle3")
           .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

           new RepositoryItem()
                .setClassifyResourceKey("r.classify.action.total")
                .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview3")
                .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.isGraph")
           .setDescriptionResourceKey("r.model.isGraph.desct")
           .addRepositoryKey(new RepositoryKey("model/@isGraph3")
           .setDescriptionResourceKey("r.model.isGraph.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphShow")
           .addRepositoryKey(new RepositoryKey("model/@graphShow3")
           .setDescriptionResourceKey("r.model.graphShow.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphType")
           .addRepositoryKey(new RepositoryKey("model/@graphType3")
           .setDescriptionResourceKey("r.model.graphType.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.model.graphType.select.1"),
                                       rman.getValue("r.model.graphType.select.2"),
                                       rman.getValue("r.model.graphType.select.3"),
                                       rman.getValue("r.model.graphType.select.4"),
                                       rman.getValue("r.model.graphType.select.5"),
                                       rman.getValue("r.model.graphType.select.6"),
                                       rman.getValue("r.model.graphType.select.7"),
                                       rman.getValue("r.model.graphType.select.8"),
                                       rman.getValue("r.model.graphType.select.9"),
                                       rman.getValue("r.model.graphType.select.10"),
                                       rman.getValue("r.model.graphType.select.11"),
                                       rman.getValue("r.model.graphType.select.12"),
                                       rman.getValue("r.model.graphType.select.13")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphColor")
           .addRepositoryKey(new RepositoryKey("model/@graphColor3")
           .setDescriptionResourceKey("r.model.graphColor.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.model.graphColor.select.1"),
                                       rman.getValue("r.model.graphColor.select.2"),
                                       rman.getValue("r.model.graphColor.select.3"),
                                       rman.getValue("r.model.graphColor.select.4"),
                                       rman.getValue("r.model.graphColor.select.5"),
                                       rman.getValue("r.model.graphColor.select.6")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphWidthHeight")
           .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight3")
           .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
           .setNumberType())
           .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight3_2")
            .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
           .setNumberType()),
           new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphVtitleHtitle")
           .deprecated()
           .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle3")
           .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
           .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle3_2")
           .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
           new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphPieFontSize")
           .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize3")
           .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
           .setNumberType()),
           new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphFontSize")
           .addRepositoryKey(new RepositoryKey("model/@graphFontSize3")
           .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
           .setNumberType()),
           new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setSubtitleResourceKey("r.classify.action.total.graph")
           .setTitleResourceKey("r.model.graphPieLabelLength")
           .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength3")
           .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
           .setNumberType()),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.action.totalViewDisplaySum")
           .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum3")
           .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
           .setSelections(new String[]{null,
                                       rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                       rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                       rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.displaytotalratio")
           .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio3")
           .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
           .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
           .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat3")
           .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
           .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview3")
           .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
      new RepositoryItem()
           .setClassifyResourceKey("r.classify.action.total")
           .setTitleResourceKey("r.action.totalViewCacheTtl")
           .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl3")
           .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
           .setNumberType())
           .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl3_2")
           .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
           .setSelections(new String[]{null,
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                       rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
   };
   /**
    * Table for variant 4, with paths ending in 4. Each selection list starts with a null element
    * followed by labels looked up through rman. That gives 2 elements for the r.selector lists
    * (totalviewOutput4, isGraph4, graphShow4, displaytotalratio4), 14 for graphType4 (null plus
    * select.1 to select.13), 7 for graphColor4, 4 for totalViewDisplaySum4 and 7 for
    * totalViewCacheTtl4_2. The integer passed with each list is 0 in every case except graphShow4,
    * which passes 1; every table follows this same pattern.
    */
   public static RepositoryItem[] ritems4 = {
       new RepositoryItem()
       .setClassifyResourceKey("r.classify.action.total4")   // カテゴリ
       .setTitleResourceKey("r.action.totalPage")   // タイトル名
       .setName("model.action.totalview4.create")   // アクション名
       .addRepositoryKey(new RepositoryKey("model/@totalviewOutput4")
       .setDescriptionResourceKey("r.action.totalPage.desc.input")
       .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setTitleResourceKey("r.model.totalPagetitle")
            .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle4")
            .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

            new RepositoryItem()
                 .setClassifyResourceKey("r.classify.action.total")
                 .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                 .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview4")
                 .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.isGraph")
            .setDescriptionResourceKey("r.model.isGraph.desct")
            .addRepositoryKey(new RepositoryKey("model/@isGraph4")
            .setDescriptionResourceKey("r.model.isGraph.desc.input")
            .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphShow")
            .addRepositoryKey(new RepositoryKey("model/@graphShow4")
            .setDescriptionResourceKey("r.model.graphShow.desc.input")
            .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphType")
            .addRepositoryKey(new RepositoryKey("model/@graphType4")
            .setDescriptionResourceKey("r.model.graphType.desc.input")
            .setSelections(new String[]{null,
                                        rman.getValue("r.model.graphType.select.1"),
                                        rman.getValue("r.model.graphType.select.2"),
                                        rman.getValue("r.model.graphType.select.3"),
                                        rman.getValue("r.model.graphType.select.4"),
                                        rman.getValue("r.model.graphType.select.5"),
                                        rman.getValue("r.model.graphType.select.6"),
                                        rman.getValue("r.model.graphType.select.7"),
                                        rman.getValue("r.model.graphType.select.8"),
                                        rman.getValue("r.model.graphType.select.9"),
                                        rman.getValue("r.model.graphType.select.10"),
                                        rman.getValue("r.model.graphType.select.11"),
                                        rman.getValue("r.model.graphType.select.12"),
                                        rman.getValue("r.model.graphType.select.13")},0)),
       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphColor")
            .addRepositoryKey(new RepositoryKey("model/@graphColor4")
            .setDescriptionResourceKey("r.model.graphColor.desc.input")
            .setSelections(new String[]{null,
                                        rman.getValue("r.model.graphColor.select.1"),
                                        rman.getValue("r.model.graphColor.select.2"),
                                        rman.getValue("r.model.graphColor.select.3"),
                                        rman.getValue("r.model.graphColor.select.4"),
                                        rman.getValue("r.model.graphColor.select.5"),
                                        rman.getValue("r.model.graphColor.select.6")},0)),
       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphWidthHeight")
            .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight4")
            .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
            .setNumberType())
            .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight4_2")
             .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
            .setNumberType()),
           new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphVtitleHtitle")
            .deprecated()
            .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle4")
            .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
            .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle4_2")
            .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
           new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphPieFontSize")
            .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize4")
            .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
            .setNumberType()),
           new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphFontSize")
            .addRepositoryKey(new RepositoryKey("model/@graphFontSize4")
            .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
            .setNumberType()),
           new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setSubtitleResourceKey("r.classify.action.total.graph")
            .setTitleResourceKey("r.model.graphPieLabelLength")
            .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength4")
            .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
            .setNumberType()),
      new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setTitleResourceKey("r.action.totalViewDisplaySum")
            .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum4")
            .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
            .setSelections(new String[]{null,
                                        rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                        rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                        rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setTitleResourceKey("r.presentation.displaytotalratio")
            .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio4")
            .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
            .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
            .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat4")
            .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
            .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview4")
            .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
       new RepositoryItem()
            .setClassifyResourceKey("r.classify.action.total")
            .setTitleResourceKey("r.action.totalViewCacheTtl")
            .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl4")
            .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
            .setNumberType())
            .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl4_2")
            .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
            .setSelections(new String[]{null,
                                        rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                        rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                        rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                        rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                        rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                        rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
    };
   public static RepositoryItem[] ritems5 = {
         new RepositoryItem()
         .setClassifyResourceKey("r.classify.action.total5")   // カテゴリ
         .setTitleResourceKey("r.action.totalPage")   // タイトル名
         .setName("model.action.totalview5.create")   // アクション名
         .addRepositoryKey(new RepositoryKey("model/@totalviewOutput5")
         .setDescriptionResourceKey("r.action.totalPage.desc.input")
         .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.model.totalPagetitle")
              .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle5")
              .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

              new RepositoryItem()
                   .setClassifyResourceKey("r.classify.action.total")
                   .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                   .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview5")
                   .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.isGraph")
              .setDescriptionResourceKey("r.model.isGraph.desct")
              .addRepositoryKey(new RepositoryKey("model/@isGraph5")
              .setDescriptionResourceKey("r.model.isGraph.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphShow")
              .addRepositoryKey(new RepositoryKey("model/@graphShow5")
              .setDescriptionResourceKey("r.model.graphShow.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphType")
              .addRepositoryKey(new RepositoryKey("model/@graphType5")
              .setDescriptionResourceKey("r.model.graphType.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphType.select.1"),
                                          rman.getValue("r.model.graphType.select.2"),
                                          rman.getValue("r.model.graphType.select.3"),
                                          rman.getValue("r.model.graphType.select.4"),
                                          rman.getValue("r.model.graphType.select.5"),
                                          rman.getValue("r.model.graphType.select.6"),
                                          rman.getValue("r.model.graphType.select.7"),
                                          rman.getValue("r.model.graphType.select.8"),
                                          rman.getValue("r.model.graphType.select.9"),
                                          rman.getValue("r.model.graphType.select.10"),
                                          rman.getValue("r.model.graphType.select.11"),
                                          rman.getValue("r.model.graphType.select.12"),
                                          rman.getValue("r.model.graphType.select.13")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphColor")
              .addRepositoryKey(new RepositoryKey("model/@graphColor5")
              .setDescriptionResourceKey("r.model.graphColor.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphColor.select.1"),
                                          rman.getValue("r.model.graphColor.select.2"),
                                          rman.getValue("r.model.graphColor.select.3"),
                                          rman.getValue("r.model.graphColor.select.4"),
                                          rman.getValue("r.model.graphColor.select.5"),
                                          rman.getValue("r.model.graphColor.select.6")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphWidthHeight")
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight5")
              .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight5_2")
               .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphVtitleHtitle")
              .deprecated()
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle5")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle5_2")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize5")
              .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphFontSize5")
              .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieLabelLength")
              .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength5")
              .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
              .setNumberType()),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewDisplaySum")
              .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum5")
              .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio5")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat5")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
              .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview5")
              .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewCacheTtl")
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl5")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl5_2")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
       };
   /**
    * Table for variant 6, with paths ending in 6. Three items carry two keys under one title.
    * graphWidthHeight6 pairs with graphWidthHeight6_2; both are number typed and described by
    * desc.input and desc.input2. graphVtitleHtitle6 pairs with graphVtitleHtitle6_2, and neither
    * is typed. totalViewCacheTtl6 pairs with totalViewCacheTtl6_2: the first is number typed, and
    * the second offers a seven-element list built from the totalViewCacheTtl_2.select keys. In
    * each pair the key without _2 is added first.
    */
   public static RepositoryItem[] ritems6 = {
         new RepositoryItem()
         .setClassifyResourceKey("r.classify.action.total6")   // カテゴリ
         .setTitleResourceKey("r.action.totalPage")   // タイトル名
         .setName("model.action.totalview6.create")   // アクション名
         .addRepositoryKey(new RepositoryKey("model/@totalviewOutput6")
         .setDescriptionResourceKey("r.action.totalPage.desc.input")
         .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.model.totalPagetitle")
              .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle6")
              .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

              new RepositoryItem()
                   .setClassifyResourceKey("r.classify.action.total")
                   .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                   .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview6")
                   .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.isGraph")
              .setDescriptionResourceKey("r.model.isGraph.desct")
              .addRepositoryKey(new RepositoryKey("model/@isGraph6")
              .setDescriptionResourceKey("r.model.isGraph.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphShow")
              .addRepositoryKey(new RepositoryKey("model/@graphShow6")
              .setDescriptionResourceKey("r.model.graphShow.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphType")
              .addRepositoryKey(new RepositoryKey("model/@graphType6")
              .setDescriptionResourceKey("r.model.graphType.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphType.select.1"),
                                          rman.getValue("r.model.graphType.select.2"),
                                          rman.getValue("r.model.graphType.select.3"),
                                          rman.getValue("r.model.graphType.select.4"),
                                          rman.getValue("r.model.graphType.select.5"),
                                          rman.getValue("r.model.graphType.select.6"),
                                          rman.getValue("r.model.graphType.select.7"),
                                          rman.getValue("r.model.graphType.select.8"),
                                          rman.getValue("r.model.graphType.select.9"),
                                          rman.getValue("r.model.graphType.select.10"),
                                          rman.getValue("r.model.graphType.select.11"),
                                          rman.getValue("r.model.graphType.select.12"),
                                          rman.getValue("r.model.graphType.select.13")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphColor")
              .addRepositoryKey(new RepositoryKey("model/@graphColor6")
              .setDescriptionResourceKey("r.model.graphColor.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphColor.select.1"),
                                          rman.getValue("r.model.graphColor.select.2"),
                                          rman.getValue("r.model.graphColor.select.3"),
                                          rman.getValue("r.model.graphColor.select.4"),
                                          rman.getValue("r.model.graphColor.select.5"),
                                          rman.getValue("r.model.graphColor.select.6")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphWidthHeight")
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight6")
              .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight6_2")
               .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphVtitleHtitle")
              .deprecated()
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle6")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle6_2")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize6")
              .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphFontSize6")
              .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieLabelLength")
              .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength6")
              .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
              .setNumberType()),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewDisplaySum")
              .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum6")
              .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio6")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat6")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
              .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview6")
              .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewCacheTtl")
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl6")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl6_2")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
       };
   public static RepositoryItem[] ritems7 = {
         new RepositoryItem()
         .setClassifyResourceKey("r.classify.action.total7")   // カテゴリ
         .setTitleResourceKey("r.action.totalPage")       // タイトル名
         .setName("model.action.totalview7.create")   // アクション名
         .addRepositoryKey(new RepositoryKey("model/@totalviewOutput7")
         .setDescriptionResourceKey("r.action.totalPage.desc.input")
         .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.model.totalPagetitle")
              .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle7")
              .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

              new RepositoryItem()
                   .setClassifyResourceKey("r.classify.action.total")
                   .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                   .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview7")
                   .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.isGraph")
              .setDescriptionResourceKey("r.model.isGraph.desct")
              .addRepositoryKey(new RepositoryKey("model/@isGraph7")
              .setDescriptionResourceKey("r.model.isGraph.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphShow")
              .addRepositoryKey(new RepositoryKey("model/@graphShow7")
              .setDescriptionResourceKey("r.model.graphShow.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphType")
              .addRepositoryKey(new RepositoryKey("model/@graphType7")
              .setDescriptionResourceKey("r.model.graphType.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphType.select.1"),
                                          rman.getValue("r.model.graphType.select.2"),
                                          rman.getValue("r.model.graphType.select.3"),
                                          rman.getValue("r.model.graphType.select.4"),
                                          rman.getValue("r.model.graphType.select.5"),
                                          rman.getValue("r.model.graphType.select.6"),
                                          rman.getValue("r.model.graphType.select.7"),
                                          rman.getValue("r.model.graphType.select.8"),
                                          rman.getValue("r.model.graphType.select.9"),
                                          rman.getValue("r.model.graphType.select.10"),
                                          rman.getValue("r.model.graphType.select.11"),
                                          rman.getValue("r.model.graphType.select.12"),
                                          rman.getValue("r.model.graphType.select.13")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphColor")
              .addRepositoryKey(new RepositoryKey("model/@graphColor7")
              .setDescriptionResourceKey("r.model.graphColor.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphColor.select.1"),
                                          rman.getValue("r.model.graphColor.select.2"),
                                          rman.getValue("r.model.graphColor.select.3"),
                                          rman.getValue("r.model.graphColor.select.4"),
                                          rman.getValue("r.model.graphColor.select.5"),
                                          rman.getValue("r.model.graphColor.select.6")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphWidthHeight")
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight7")
              .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight7_2")
               .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphVtitleHtitle")
              .deprecated()
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle7")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle7_2")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize7")
              .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphFontSize7")
              .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieLabelLength")
              .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength7")
              .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
              .setNumberType()),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewDisplaySum")
              .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum7")
              .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio7")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat7")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
              .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview7")
              .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewCacheTtl")
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl7")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl7_2")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
       };
   public static RepositoryItem[] ritems8 = {
         new RepositoryItem()
         .setClassifyResourceKey("r.classify.action.total8")   // カテゴリ
         .setTitleResourceKey("r.action.totalPage")   // タイトル名
         .setName("model.action.totalview8.create")   // アクション名
         .addRepositoryKey(new RepositoryKey("model/@totalviewOutput8")
         .setDescriptionResourceKey("r.action.totalPage.desc.input")
         .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.model.totalPagetitle")
              .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle8")
              .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

              new RepositoryItem()
                   .setClassifyResourceKey("r.classify.action.total")
                   .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                   .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview8")
                   .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.isGraph")
              .setDescriptionResourceKey("r.model.isGraph.desct")
              .addRepositoryKey(new RepositoryKey("model/@isGraph8")
              .setDescriptionResourceKey("r.model.isGraph.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphShow")
              .addRepositoryKey(new RepositoryKey("model/@graphShow8")
              .setDescriptionResourceKey("r.model.graphShow.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphType")
              .addRepositoryKey(new RepositoryKey("model/@graphType8")
              .setDescriptionResourceKey("r.model.graphType.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphType.select.1"),
                                          rman.getValue("r.model.graphType.select.2"),
                                          rman.getValue("r.model.graphType.select.3"),
                                          rman.getValue("r.model.graphType.select.4"),
                                          rman.getValue("r.model.graphType.select.5"),
                                          rman.getValue("r.model.graphType.select.6"),
                                          rman.getValue("r.model.graphType.select.7"),
                                          rman.getValue("r.model.graphType.select.8"),
                                          rman.getValue("r.model.graphType.select.9"),
                                          rman.getValue("r.model.graphType.select.10"),
                                          rman.getValue("r.model.graphType.select.11"),
                                          rman.getValue("r.model.graphType.select.12"),
                                          rman.getValue("r.model.graphType.select.13")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphColor")
              .addRepositoryKey(new RepositoryKey("model/@graphColor8")
              .setDescriptionResourceKey("r.model.graphColor.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphColor.select.1"),
                                          rman.getValue("r.model.graphColor.select.2"),
                                          rman.getValue("r.model.graphColor.select.3"),
                                          rman.getValue("r.model.graphColor.select.4"),
                                          rman.getValue("r.model.graphColor.select.5"),
                                          rman.getValue("r.model.graphColor.select.6")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphWidthHeight")
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight8")
              .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight8_2")
               .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphVtitleHtitle")
              .deprecated()
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle8")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle8_2")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize8")
              .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphFontSize8")
              .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieLabelLength")
              .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength8")
              .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
              .setNumberType()),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewDisplaySum")
              .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum8")
              .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio8")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat8")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
              .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview8")
              .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewCacheTtl")
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl8")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl8_2")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
       };
   public static RepositoryItem[] ritems9 = {
         new RepositoryItem()
         .setClassifyResourceKey("r.classify.action.total9")   // カテゴリ
         .setTitleResourceKey("r.action.totalPage")   // タイトル名
         .setName("model.action.totalview9.create")   // アクション名
         .addRepositoryKey(new RepositoryKey("model/@totalviewOutput9")
         .setDescriptionResourceKey("r.action.totalPage.desc.input")
         .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.model.totalPagetitle")
              .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle9")
              .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

              new RepositoryItem()
                   .setClassifyResourceKey("r.classify.action.total")
                   .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                   .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview9")
                   .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.isGraph")
              .setDescriptionResourceKey("r.model.isGraph.desct")
              .addRepositoryKey(new RepositoryKey("model/@isGraph9")
              .setDescriptionResourceKey("r.model.isGraph.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphShow")
              .addRepositoryKey(new RepositoryKey("model/@graphShow9")
              .setDescriptionResourceKey("r.model.graphShow.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphType")
              .addRepositoryKey(new RepositoryKey("model/@graphType9")
              .setDescriptionResourceKey("r.model.graphType.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphType.select.1"),
                                          rman.getValue("r.model.graphType.select.2"),
                                          rman.getValue("r.model.graphType.select.3"),
                                          rman.getValue("r.model.graphType.select.4"),
                                          rman.getValue("r.model.graphType.select.5"),
                                          rman.getValue("r.model.graphType.select.6"),
                                          rman.getValue("r.model.graphType.select.7"),
                                          rman.getValue("r.model.graphType.select.8"),
                                          rman.getValue("r.model.graphType.select.9"),
                                          rman.getValue("r.model.graphType.select.10"),
                                          rman.getValue("r.model.graphType.select.11"),
                                          rman.getValue("r.model.graphType.select.12"),
                                          rman.getValue("r.model.graphType.select.13")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphColor")
              .addRepositoryKey(new RepositoryKey("model/@graphColor9")
              .setDescriptionResourceKey("r.model.graphColor.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphColor.select.1"),
                                          rman.getValue("r.model.graphColor.select.2"),
                                          rman.getValue("r.model.graphColor.select.3"),
                                          rman.getValue("r.model.graphColor.select.4"),
                                          rman.getValue("r.model.graphColor.select.5"),
                                          rman.getValue("r.model.graphColor.select.6")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphWidthHeight")
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight9")
              .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight9_2")
               .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphVtitleHtitle")
              .deprecated()
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle9")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle9_2")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize9")
              .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphFontSize9")
              .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieLabelLength")
              .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength9")
              .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
              .setNumberType()),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewDisplaySum")
              .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum9")
              .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio9")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat9")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
              .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview9")
              .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewCacheTtl")
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl9")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl9_2")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
      };
   public static RepositoryItem[] ritems10 = {
         new RepositoryItem()
         .setClassifyResourceKey("r.classify.action.total10")   // カテゴリ
         .setTitleResourceKey("r.action.totalPage")   // タイトル名
         .setName("model.action.totalview10.create")   // アクション名
         .addRepositoryKey(new RepositoryKey("model/@totalviewOutput10")
         .setDescriptionResourceKey("r.action.totalPage.desc.input")
         .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.model.totalPagetitle")
              .addRepositoryKey(new RepositoryKey("model/@totalviewPagetitle10")
              .setDescriptionResourceKey("r.model.totalPagetitle.desc.input")),

              new RepositoryItem()
                   .setClassifyResourceKey("r.classify.action.total")
                   .setTitleResourceKey("r.presentation.panel.name.descriptionTotal")
                   .addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionTotalview10")
                   .setDescriptionResourceKey("r.presentation.panel.name.descriptionTotal.desc.input")),

        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.isGraph")
              .setDescriptionResourceKey("r.model.isGraph.desct")
              .addRepositoryKey(new RepositoryKey("model/@isGraph10")
              .setDescriptionResourceKey("r.model.isGraph.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),

        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphShow")
              .addRepositoryKey(new RepositoryKey("model/@graphShow10")
              .setDescriptionResourceKey("r.model.graphShow.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")},1)),

         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphType")
              .addRepositoryKey(new RepositoryKey("model/@graphType10")
              .setDescriptionResourceKey("r.model.graphType.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphType.select.1"),
                                          rman.getValue("r.model.graphType.select.2"),
                                          rman.getValue("r.model.graphType.select.3"),
                                          rman.getValue("r.model.graphType.select.4"),
                                          rman.getValue("r.model.graphType.select.5"),
                                          rman.getValue("r.model.graphType.select.6"),
                                          rman.getValue("r.model.graphType.select.7"),
                                          rman.getValue("r.model.graphType.select.8"),
                                          rman.getValue("r.model.graphType.select.9"),
                                          rman.getValue("r.model.graphType.select.10"),
                                          rman.getValue("r.model.graphType.select.11"),
                                          rman.getValue("r.model.graphType.select.12"),
                                          rman.getValue("r.model.graphType.select.13")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphColor")
              .addRepositoryKey(new RepositoryKey("model/@graphColor10")
              .setDescriptionResourceKey("r.model.graphColor.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.model.graphColor.select.1"),
                                          rman.getValue("r.model.graphColor.select.2"),
                                          rman.getValue("r.model.graphColor.select.3"),
                                          rman.getValue("r.model.graphColor.select.4"),
                                          rman.getValue("r.model.graphColor.select.5"),
                                          rman.getValue("r.model.graphColor.select.6")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphWidthHeight")
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight10")
              .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("model/@graphWidthHeight10_2")
               .setDescriptionResourceKey("r.model.graphWidthHeight.desc.input2")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphVtitleHtitle")
              .deprecated()
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle10")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input"))
              .addRepositoryKey(new RepositoryKey("model/@graphVtitleHtitle10_2")
              .setDescriptionResourceKey("r.model.graphVtitleHtitle.desc.input2")),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphPieFontSize10")
              .setDescriptionResourceKey("r.model.graphPieFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphFontSize")
              .addRepositoryKey(new RepositoryKey("model/@graphFontSize10")
              .setDescriptionResourceKey("r.model.graphFontSize.desc.input")
              .setNumberType()),
             new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setSubtitleResourceKey("r.classify.action.total.graph")
              .setTitleResourceKey("r.model.graphPieLabelLength")
              .addRepositoryKey(new RepositoryKey("model/@graphPieLabelLength10")
              .setDescriptionResourceKey("r.model.graphPieLabelLength.desc.input")
              .setNumberType()),
        new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewDisplaySum")
              .addRepositoryKey(new RepositoryKey("action/@totalViewDisplaySum10")
              .setDescriptionResourceKey("r.action.totalViewDisplaySum.desc.input")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewDisplaySum.select.1"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.2"),
                                          rman.getValue("r.action.totalViewDisplaySum.select.3")},0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio10")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.desc.input")
              .setSelections(new String[]{null, rman.getValue("r.selector")}, 0)),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.displaytotalratio.numberformat")
              .addRepositoryKey(new RepositoryKey("presentation//displaytotalratio/@numberformat10")
              .setDescriptionResourceKey("r.presentation.displaytotalratio.numberformat.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.presentation.multipledisplaymodelForTotalview")
              .addRepositoryKey(new RepositoryKey("presentation/multipledisplaymodelForTotalview10")
              .setDescriptionResourceKey("r.presentation.multipledisplaymodelForTotalview.desc.input")),
         new RepositoryItem()
              .setClassifyResourceKey("r.classify.action.total")
              .setTitleResourceKey("r.action.totalViewCacheTtl")
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl10")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input")
              .setNumberType())
              .addRepositoryKey(new RepositoryKey("action/@totalViewCacheTtl10_2")
              .setDescriptionResourceKey("r.action.totalViewCacheTtl.desc.input2")
              .setSelections(new String[]{null,
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.1"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.2"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.3"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.4"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.5"),
                                          rman.getValue("r.action.totalViewCacheTtl_2.select.6")},0))
     };
}
