/*
 * Runs the layout operation for a single model from the command line. setArguments0 records a help
 * flag, a view type and the first bare argument as the target. process then either prints argument
 * help, or resolves the target (falling back to the repository manager's current model id), looks
 * it up in the model map and hands it to a LayoutProcessor. The Result goes to the view built by
 * LayoutViewFactory, and an IllegalProcessException is shown through that same view by resource
 * key. release clears the parsed fields, so a later parse starts again with no target.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.LayoutViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.LayoutProcessor;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class LayoutCommand extends Command {
    /**
     * Model id to lay out. It comes from the first bare argument, otherwise from the repository
     * manager inside process, and it keeps that value until release.
     */
    private String target;
    private boolean isShowHelpArgs;
    private ViewType viewType;

    /**
     * インスタンスを構築します。
     */
    public LayoutCommand() {
        this.setHelpResourceKey("command.layout.help");
        this.setHelpArgsResourceKey("command.layout.help.args");
    }

    /**
     * 使用するViewオブジェクトを返します。
     * 
     * @return Viewオブジェクト
     */
    public View getView() {
        return LayoutViewFactory.create(viewType);
    }

    /**
     * 使用するRepositoryProcessorオブジェクトを生成して返します。
     * 
     * @return RepositoryProcessor
     */
    public RepositoryProcessor createRepositoryProcessor() {
        return new LayoutProcessor();
    }

    /**
     * コマンドを実行します。
     */
    public void process() {
        // Help takes precedence: with -h or -help no target is resolved and the processor is never
        // called.
        if (this.isShowHelpArgs) {
            this.getView().showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // 処理対象の取得
        if (StringUtils.isBlank(this.target)) {
            // A blank target (null, empty or whitespace only, per StringUtils.isBlank) falls back
            // to the manager's current model id, and that id is stored in the field.
            this.target = repman.getTargetModelId();
        }
        // 処理対象チェック
        if (StringUtils.isBlank(this.target)) {
            this.getView().showErrorByResourceKey("desc.target.null");
            return;
        }
        // targetがリポジトリに存在するか
        ModelInfo modelInfo = repman.getModelMap().get(this.target);
        // An id with no entry in the model map is reported with the id as the message parameter,
        // before any processor call.
        if (modelInfo == null) {
            this.getView().showErrorByResourceKey("desc.model.notfound", new String[] { this.target });
            return;
        }

        // The cast only succeeds if getRepositoryProcessor returns the LayoutProcessor that
        // createRepositoryProcessor builds.
        LayoutProcessor processor = (LayoutProcessor) this.getRepositoryProcessor();
        View view = this.getView();
        try {
            Parameter param = processor.createParameter(this.target, modelInfo);
            Result result = processor.process(param);
            view.output(result);
        } catch (IllegalProcessException e) {
            view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
        }
    }

    /**
     * 引数を初期化します。
     * 
     * @param args 引数
     * @return コマンドライン引数として解析無視する引数があれば、それを返します
     */
    public String[] setArguments0(String[] args) {
        List<String> unknownOptionList = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            String s = args[i];
            // Arguments that begin with a dash are options, and the dash is dropped before
            // matching, so "-help" is compared as "help".
            if (s.startsWith("-")) {
                String option = s.substring(1);
                if ("h".equals(option) || "help".equals(option)) {
                    this.isShowHelpArgs = true;
                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // ビュー指定
                    if (i + 1 < args.length) {
                        // Any option beginning with v is the view switch and consumes the next
                        // argument: "-v s" picks Simple and "-v st" picks Standard. Any other
                        // value leaves viewType unchanged, and a trailing -v with nothing after it
                        // is ignored.
                        String param = args[++i];
                        if ("s".equals(param) || "simple".equals(param)) {
                            this.viewType = ViewType.Simple;
                        } else if ("st".equals(param) || "standard".equals(param)) {
                            this.viewType = ViewType.Standard;
                        }
                    }
                } else {
                    // Unrecognised options are returned without their dash, so "-x" yields "x",
                    // and a lone "-" yields an empty string.
                    unknownOptionList.add(option);
                }
            }
            // A bare argument becomes the target only while the field is null, so later ones are
            // dropped and are not returned as unknown. The value consumed by -v never reaches this
            // check, because s still holds the option token.
            if (!s.startsWith("-")) {
                // ターゲットオプション
                if (this.target == null) {
                    this.target = s;
                }
            }
        }
        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    public void release() {
        // Clears the fields parsed by setArguments0 after the base class has done its own release.
        super.release();

        this.viewType = null;
        this.target = null;
        this.isShowHelpArgs = false;
    }

    public static void main(String[] args) {
        // Builds the command, hands it the raw arguments and then runs it.
        LayoutCommand command = new LayoutCommand();
        command.setArguments(args);
        command.run();
    }

}
