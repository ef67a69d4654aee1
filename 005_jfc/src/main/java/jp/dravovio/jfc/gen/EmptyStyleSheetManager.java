/*
 * Supplies a style sheet whose only content is a comment inviting custom styles; process0 returns
 * that fixed text whatever the project, presentation or id.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

public class EmptyStyleSheetManager extends StyleSheetManager {

    private static final String EMPTY_CONTENT =
        "/*" + CR + " You are able to add your own style." + CR + " */" + CR;

    protected EmptyStyleSheetManager(Project project, Presentation presentation, String id,
        String filename) {
        super(project, presentation, id, filename);
    }

    public String process0() {
        return EMPTY_CONTENT;
    }
}
