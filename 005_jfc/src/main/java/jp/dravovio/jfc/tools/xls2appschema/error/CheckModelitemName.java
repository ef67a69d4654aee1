/*
 * Checks the item names of every model whose type is "store" and reports problems through the
 * message listener, with message text looked up by key through rman. A blank name is an error. A
 * name whose first character is outside the allowed set gets a warning and no further checks.
 * Otherwise, each later character outside the allowed set gets its own warning, and a key derived
 * from the name is tested for duplicates within the same model. Duplicates are never compared
 * across different models.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CheckModelitemName")
public class CheckModelitemName extends AppschemaChecker {

    /**
     * appschemaのエラーチェックを行う。
     */
    @Override
    public void check(Project project) {

        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Model) {
                Model model = (Model) ipc;

                if (!"store".equals(model.getType())) {
                    continue;
                }
                // Created once per store model, so duplicate detection is limited to the items of
                // one model.
                Set<String> processedModelitemNameSet = new HashSet<String>();

                String modelId = model.getId();
                // Reused for the first character and then for each later one.
                char c;

                for (IModelChoice imc : model.getContent()) {

                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc;

                        // A blank name is reported and never enters the duplicate set, so two
                        // blank names give two "missing name" errors rather than a duplicate
                        // error.
                        String name = mitem.getName();

                        // 禁止文字が使用されていないかチェック
                        if (StringUtils.isBlank(name)) {
                            // [error]Modelitemの名前がない。
                            getMessageListener().error(
                                    rman
                                            .getValue(
                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckModelitemName.check.1",
                                                    new Object[] { modelId }));

                        } else {
                            c = name.charAt(0);

                            // 'A'..'z' is one ASCII range: it covers both letter cases and also
                            // the six symbols between 'Z' and 'a', which are '[', '\', ']', '^',
                            // '_' and '`'. A name starting with a digit, such as "1abc", takes the
                            // else branch and gets a single warning with no duplicate check.
                            if ((('A' <= c && c <= 'z') || c == '_')) {

                                // 2文字目以降は、数字、アルファベット、特殊文字が使用可能。
                                int length = name.length();
                                // A warning is issued for each offending character rather than
                                // once per name, so "a-b c" produces two warnings with the same
                                // arguments.
                                for (int i = 1; i < length; i++) {
                                    c = name.charAt(i);
                                    if (!(('0' <= c && c <= '9')
                                            || ('A' <= c && c <= 'z')
                                            || c == '_' || c == '/')) {
                                        // [warning]禁止文字が使用されているので警告を出す。
                                        getMessageListener()
                                                .warn(
                                                        rman
                                                                .getValue(
                                                                        "jp.dravovio.jfc.tools.xls2appschema.error.CheckModelitemName.check.2",
                                                                        new Object[] {
                                                                                modelId,
                                                                                name }));

                                    }
                                }

                                // /の後ろのPartがユニークになっているかをチェック
                                String uname = Utils
                                        .getUniqueName(AppSchemaUtil
                                                .getChildPart(name));
                                // The duplicate key is the result of getChildPart on the name,
                                // passed through Utils.getUniqueName, not the raw name. Two
                                // different full names can therefore collide if they map to the
                                // same key.
                                if (processedModelitemNameSet.contains(uname)) {
                                    // [error]名前が重複している。
                                    getMessageListener()
                                            .error(
                                                    rman
                                                            .getValue(
                                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckModelitemName.check.3",
                                                                    new Object[] {
                                                                            modelId,
                                                                            name }));
                                }
                                // Runs even when the key was already present; the set ignores the
                                // repeat, so a third occurrence is reported again.
                                processedModelitemNameSet.add(uname);

                            } else {
                                // [warning]最初の文字が規定の文字群にないときは警告をだす。
                                getMessageListener()
                                        .warn(
                                                rman
                                                        .getValue(
                                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckModelitemName.check.2",
                                                                new Object[] {
                                                                        modelId,
                                                                        name }));

                            }
                        }
                    }
                }
            }
        }
    }
}
