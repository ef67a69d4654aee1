/*
 * Shows the fields of one model item within a model. setArguments0 first defaults the target to
 * the repository's current model. It then reads positional arguments, the view format, category
 * filters and a repository-key flag. process checks the target and item, looks up the model's
 * ModelInfo, and runs a FieldProcessor with the chosen categories, printing its Result through a
 * FieldViewFactory view. The category set persists across calls until release clears it along with
 * the other parsed fields.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.FieldViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.FieldProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class FieldCommand extends Command {

    private String target;
    private String mitem;
    private boolean isShowHelpArgs;
    private boolean isShowRepositoryKey;
    private ViewType viewType;

    /**
     * Category keys passed to the processor. release empties the set, so categories from one run
     * do not carry into the next.
     */
    protected Set<String> classifySet;

    public FieldCommand() {
        this.setHelpResourceKey("command.field.help");
        this.setHelpArgsResourceKey("command.field.help.args");

        if (classifySet == null) {
            classifySet = new HashSet<String>();
        }
    }

    @Override
    public View getView() {
        return FieldViewFactory.create(viewType);
    }

    @Override
    public RepositoryProcessor createRepositoryProcessor() {
        return new FieldProcessor();
    }

    @Override
    public void process() {
        FieldProcessor processor = (FieldProcessor)this.getRepositoryProcessor();
        View view = this.getView();

        // The processor and view are obtained before the help check, so the help text uses the
        // format chosen by -v.
        if (isShowHelpArgs) {
            view.showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        if (StringUtils.isBlank(target)) {
            view.showErrorByResourceKey("desc.target.null");
            return;
        }
        if (StringUtils.isBlank(mitem)) {
            view.showErrorByResourceKey("desc.modelitem.null");
            return;
        }

        // This is the only place repository keys are switched on. Without -r, the view keeps its
        // own default.
        if (isShowRepositoryKey) {
            view.setShowRepositoryKey(true);
        }

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        ModelInfo modelInfo = repman.getModelMap().get(target);
        if (modelInfo == null) {
            view.showErrorByResourceKey("desc.model.notfound", new String[]{target});
            return;
        }

        try {
            Parameter param = processor.createParameter(target, mitem, modelInfo, classifySet);
            Result result = processor.process(param);
            view.output(result);

        } catch (IllegalProcessException e) {
            view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
        }
    }

    @Override
    public String[] setArguments0(String[] args) {
        List<String> unknownOptionList = new ArrayList<String>();

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // The current model is filled in before parsing, and that changes how positional arguments
        // are read below.
        if (StringUtils.isBlank(target)) {
            // カレントモデル
            target = repman.getTargetModelId();
        }

        for (int i = 0; i < args.length; i++) {
            String s = args[i];
            if (s.startsWith("-")) {
                String option = s.substring(1);

                if ("h".equals(option) || "help".equals(option)) {
                    // ヘルプ表示
                    isShowHelpArgs = true;

                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // 出力形式
                    if (i + 1 >= args.length) continue;
                    i++;
                    String param = args[i];
                    if ("s".equals(param) || "simple".equals(param)) {
                        this.viewType = ViewType.Simple;
                    } else if ("st".equals(param) || "standard".equals(param)) {
                        this.viewType = ViewType.Standard;
                    }

                } else if (option.startsWith("c") || option.startsWith("category")) {
                    // 属性情報種別
                    while (true) {
                        if (i + 1 >= args.length) break;
                        if (args[i + 1].startsWith("-")) break;

                        i++;
                        String param = args[i];

                        String classify = null;
                        if ("info".equals(param)) {
                            classify = param;
                        } else {
                            classify = "r.classify.modelitem." + param;
                        }
                        classifySet.add(classify);
                    }

                } else if (option.startsWith("r") || option.startsWith("repository")) {
                    // リポジトリキー
                    isShowRepositoryKey = true;

                } else {
                    unknownOptionList.add(option);
                }
            }

            // When a current model was set, target is already non-null, so the first positional
            // argument becomes the model item. With current model M1, the arguments code give
            // target M1 and item code. If the current model id is null, M2 code give target M2 and
            // item code. Any further positionals are dropped.
            if (!s.startsWith("-") && target == null) {
                // 対象のモデル
                target = s;

            } else if (!s.startsWith("-") && mitem == null) {
                // 対象のモデルアイテム
                mitem = s;
            }
        }

        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    @Override
    public void release() {
        super.release();

        viewType = null;
        target = null;
        mitem = null;
        isShowHelpArgs = false;
        isShowRepositoryKey = false;
        classifySet.clear();
    }

    public static void main(String[] args) {
        FieldCommand command = new FieldCommand();
        command.setArguments(args);
        command.run();
    }
}
