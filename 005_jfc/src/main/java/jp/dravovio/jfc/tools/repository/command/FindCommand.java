/*
 * Searches for a model item in one model or across the whole repository. setArguments0 starts from
 * the repository's current model and lets the first positional argument keep it (.), clear it (/)
 * or replace it. It also reads the item name, view format, categories and repository-key flag.
 * process builds a view from FindViewFactory and stores it in the view field. It then runs a
 * FindProcessor through process0, once for the chosen target, or once for every id the repository
 * lists when the target is null.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.FindViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.FindProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class FindCommand extends Command {

    private View view;

    private String target;
    private String mitem;
    private boolean isShowHelpArgs;
    private boolean isShowRepositoryKey;
    private ViewType viewType;

    protected Set<String> classifySet;

    public FindCommand() {
        this.setHelpResourceKey("command.find.help");
        this.setHelpArgsResourceKey("command.find.help.args");

        if (classifySet == null) {
            classifySet = new HashSet<String>();
        }
    }

    @Override
    public RepositoryProcessor createRepositoryProcessor() {
        return new FindProcessor();
    }

    @Override
    public void process() {
        FindProcessor processor = (FindProcessor)this.getRepositoryProcessor();
        view = FindViewFactory.create(viewType);

        if (isShowHelpArgs) {
            view.showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        if (isShowRepositoryKey) {
            view.setShowRepositoryKey(true);
        }

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // 空の場合は、リポジトリ上の全てのモデルから指定のモデルアイテムを検索する
        if (target != null) {
            this.process0(target, mitem, processor, view, repman);
        } else {
            String[] c_targets = repman.getModelIds();
            for (String c_target : c_targets) {
                this.process0(c_target, mitem, processor, view, repman);
            }
        }
    }

    private void process0(String target, String mitem, FindProcessor processor, View view, RepositoryManager repman) {
        ModelInfo modelInfo = repman.getModelMap().get(target);
        // Ids with no ModelInfo are skipped without any message, so one missing model does not
        // stop the scan of the rest.
        if (modelInfo == null) return;

        try {
            // mitem is passed exactly as parsed and stays null when -n was not given.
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
        // target0 only marks that a positional argument has been seen. The chosen model itself is
        // kept in target.
        String target0 = null; // 最初に指定された対象引数

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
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
                        // Unlike the field command, every category value gets the
                        // r.classify.modelitem. prefix, including info.
                        classify = "r.classify.modelitem." + param;
                        classifySet.add(classify);
                    }

                } else if (option.startsWith("n") || option.startsWith("name")) {
                    // モデルアイテム名
                    if (i + 1 >= args.length) continue;
                    // -n takes the next argument as the item name, and a later -n overwrites an
                    // earlier one. A -n given as the last argument is skipped.
                    i++;
                    mitem = args[i];

                } else if (option.startsWith("r") || option.startsWith("repository")) {
                    // リポジトリキー
                    isShowRepositoryKey = true;
                }
            }

            // 以下の判定について
            // １つ目に指定されたものだけが、対象のモデルとして扱われる。
            // ドットはカレントモデルのまま、スラッシュはリポジトリ全体を指定したことになる。
            if (!s.startsWith("-") && target0 == null) {
                // 対象のモデル
                target0 = s;
                // Both halves test for a dot, so . leaves target as it is, either the current
                // model or null. / sets target to null, and any other value names the model. With
                // current model M1: . keeps M1, / searches all models, and M2 searches M2. Later
                // positionals are ignored.
                if (( ".".equals(s) && target != null) || ( ".".equals(s) && target == null)) {
                    // ドットはカレントモデルを指定したものとする
                } else if ("/".equals(s)) {
                    target = null;
                } else {
                    target = s;
                }
            }
        }

        // No branch above adds to unknownOptionList, so unrecognised options such as -x are
        // ignored and the returned array is empty.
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
        // Categories are cleared so they do not accumulate across runs of one instance.
        classifySet.clear();
    }

    public static void main(String[] args) {
        FindCommand command = new FindCommand();
        command.setArguments(args);
        command.run();
    }
}
