/*
 * Renders the contents of an ElementContainer and a ProjectOuterlinkContainer as an indented
 * plain-text dump. Sections come in a fixed order: project repository values, outer links with
 * their principal rows, store models, then master models. Within a section, entries appear in
 * whatever order the containers' maps and arrays return. Values are joined by string
 * concatenation, so a null value prints as null.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.Collection;
import java.util.Map;

/**
 * 格納要素のフォーマッタ。
 */

public class WagbyR6DefElementContainerFormatter {

  /**
   * Platform line separator, so lines end in CRLF on Windows and LF elsewhere.
   */
  private static final String CR =
      System.getProperty("line.separator");

  /**
   * 格納要素の内容を文字列に整形して返す。
   */
  public static String format(final ElementContainer container,
                              final ProjectOuterlinkContainer p_container) {
    final StringBuilder sb = new StringBuilder();
    /*--------
            Project
     --------*/
    sb.append("== Project ==" + CR);
    final Map<String, String> projectMap = container.getProjectRepositoryAsMap();
    for (final Map.Entry<String, String> entry : projectMap.entrySet()) {
      sb.append(" '" + entry.getKey() + "' = " + entry.getValue() + CR);
    }

    /*--------
            Outerlink
     --------*/
    sb.append(CR);
    sb.append("== Outerlink ==" + CR);

    for (final Map<String, String> map : p_container.getOuterlinkInfoMaps()) {
      // Connects principal rows to this outer link: a value of 12 under
      // menulinkaction/@__linenumber selects getPrincipalInfoMapsByLine(12). If the key is absent,
      // the lookup is called with null; a non-numeric value throws NumberFormatException.
      Integer line_num = null;
      for (final Map.Entry<String, String> entry : map.entrySet()) {
        sb.append("  - '" + entry.getKey() + "' = " + entry.getValue() + CR);
        if ("menulinkaction/@__linenumber".equals(entry.getKey())) {
          line_num = Integer.valueOf(entry.getValue());
        }
      }
      // Principal行情報の出力
      final Collection<Map<String, String>> linkPrincipalMap = p_container.getPrincipalInfoMapsByLine(line_num);
      // A link with no principal rows prints only its own entries; otherwise each principal map is
      // followed by a ---- separator line.
      if ((linkPrincipalMap == null) || (linkPrincipalMap.size() == 0)) {
        continue;
      }
      for (final Map<String, String> pMap : p_container.getPrincipalInfoMapsByLine(line_num)) {
        for (final Map.Entry<String, String> entry : pMap.entrySet()) {
          sb.append("   -- '" + entry.getKey() + "' = " + entry.getValue() + CR);
        }
        sb.append("   ----" + CR);
      }
    }

    /*--------
            Store Model
     --------*/
    final String[] smodelIds = container.getAllStoreModelId();
    // Unlike the earlier section headers, this one has no blank line before it.
    sb.append("== Store Model ==" + CR);
    for (final String modelId : smodelIds) {
      // Store model ids are framed by ##### so they stand out from their key lines.
      sb.append(" ##### " + modelId + " ##### " + CR);
      final String[] keys = container.getKeysByModel(modelId);
      for (final String key : keys) {
        String value = container.getModelValue(modelId, key);
        sb.append(" '" + key + "' = " + value + CR);
      }
      // modelitem
      final String[] names = container.getModelitemNames(modelId);
      sb.append(" = Modelitem =" + CR);
      for (final String name : names) {
        sb.append(" [" + name + "]" + CR);
        final String[] item_keys = container.getKeysByModelitemName(modelId, name);
        for (final String key : item_keys) {
          final String value = container.getModelitemValue(modelId, name, key);
          sb.append("    '" + key + "' = " + value + CR);
        }
      }
      // acl
      sb.append(" = acl =" + CR);
      for (final String principal : container.getPrincipals(modelId)) {
        sb.append(" [" + principal + "]" + CR);
        for (final String key : container.getKeysByPrincipal(modelId, principal)) {
          final String value = container.getPrincipalValue(modelId, principal, key);
          sb.append("    '" + key + "' = " + value + CR);
        }
        // Permission values are looked up by model and permission only, so a permission listed
        // under two principals prints the same values under both.
        for (final String permission : container.getPermissionsByPrincipal(modelId, principal)) {
          sb.append("    - '" + permission + "'" + CR);
          for (final String key : container.getKeysByPermission(modelId, permission)) {
            final String value = container.getPermissionValue(modelId, permission, key);
            sb.append("    -- '" + key + "' = " + value + CR);
          }
        }
      }

      // layout
      sb.append(" = layout =" + CR);
      // Layout sections are printed only for store models.
      for (final String label : container.getLayoutLabels(modelId)) {
        sb.append(" [" + label + "]" + CR);
        final String[] item_keys = container.getKeysByLayoutLabel(modelId, label);
        for (final String key : item_keys) {
          final String value = container.getLayoutValue(modelId, label, key);
          sb.append("    '" + key + "' = " + value + CR);
        }
      }
    }

    final String[] mmodelIds = container.getAllMasterModelId();
    sb.append("== Master Model ==" + CR);
    // Master models print the same model, modelitem and principal values as store models, but with
    // a plain id header and without permissions or layout.
    for (final String modelId : mmodelIds) {
      sb.append(" " + modelId + CR);
      final String[] keys = container.getKeysByModel(modelId);
      for (final String key : keys) {
        final String value = container.getModelValue(modelId, key);
        sb.append(" '" + key + "' = " + value + CR);
      }
      // modelitem
      final String[] names = container.getModelitemNames(modelId);
      sb.append(" = Modelitem =" + CR);
      for (final String name : names) {
        sb.append(" [" + name + "]" + CR);
        final String[] item_keys = container.getKeysByModelitemName(modelId, name);
        for (final String key : item_keys) {
          final String value = container.getModelitemValue(modelId, name, key);
          sb.append("    '" + key + "' = " + value + CR);
        }
      }
      // acl
      sb.append(" = acl =" + CR);
      for (final String principal : container.getPrincipals(modelId)) {
        sb.append(" [" + principal + "]" + CR);
        for (final String key : container.getKeysByPrincipal(modelId, principal)) {
          final String value = container.getPrincipalValue(modelId, principal, key);
          sb.append("    '" + key + "' = " + value + CR);
        }
      }
    }
    return sb.toString();
  }

}
