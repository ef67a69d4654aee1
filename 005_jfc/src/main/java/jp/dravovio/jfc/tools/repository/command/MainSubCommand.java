/*
 * Runs the Main/Sub table operation, which takes no target. process either shows argument help, or
 * calls MainSubProcessor.process with no arguments and outputs the Result through the view from
 * MainSubViewFactory. setArguments0 recognises only the help and view options. An
 * IllegalProcessException is reported by resource key through the same view.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.MainSubViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.MainSubProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * Main/Subテーブルコマンドです。
 */
public class MainSubCommand extends Command {
    /**
     * Set by -h or -help; while true, process prints argument help instead of running the
     * processor.
     */
    private boolean isShowHelpArgs;
    private ViewType viewType;

    /**
     * インスタンスを構築します。
     */
    public MainSubCommand() {
        this.setHelpResourceKey("command.mainsub.help");
        this.setHelpArgsResourceKey("command.mainsub.help.args");
    }

    /**
     * 使用するViewオブジェクトを返します。
     * 
     * @return Viewオブジェクト
     */
    public View getView() {
        return MainSubViewFactory.create(viewType);
    }

    /**
     * 使用するRepositoryProcessorオブジェクトを生成して返します。
     * 
     * @return RepositoryProcessor
     */
    public RepositoryProcessor createRepositoryProcessor() {
        return new MainSubProcessor();
    }

    /**
     * コマンドを実行します。
     */
    public void process() {
        // Help takes precedence, so the processor is not called.
        if (this.isShowHelpArgs) {
            this.getView().showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        // The cast only succeeds if getRepositoryProcessor returns the MainSubProcessor built by
        // createRepositoryProcessor.
        MainSubProcessor processor = (MainSubProcessor) this.getRepositoryProcessor();
        View view = this.getView();
        try {
            Result result = processor.process();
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
            // Only dashed arguments are examined; bare arguments are neither used nor returned as
            // unknown.
            if (s.startsWith("-")) {
                String option = s.substring(1);
                if ("h".equals(option) || "help".equals(option)) {
                    this.isShowHelpArgs = true;
                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // ビュー指定
                    if (i + 1 < args.length) {
                        // Any option beginning with v consumes the next argument: s or simple
                        // picks Simple, st or standard picks Standard, and other values change
                        // nothing.
                        String param = args[++i];
                        if ("s".equals(param) || "simple".equals(param)) {
                            this.viewType = ViewType.Simple;
                        } else if ("st".equals(param) || "standard".equals(param)) {
                            this.viewType = ViewType.Standard;
                        }
                    }
                } else {
                    // Unrecognised options are returned without their dash.
                    unknownOptionList.add(option);
                }
            }
        }
        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    public void release() {
        // Clears the help flag and view type after the base class release.
        super.release();

        this.viewType = null;
        this.isShowHelpArgs = false;
    }

    public static void main(String[] args) {
        // Builds the command, hands it the raw arguments and then runs it.
        MainSubCommand command = new MainSubCommand();
        command.setArguments(args);
        command.run();
    }
}
