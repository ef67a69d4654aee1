/*
 * Runs the menu search. setArguments0 records up to three search criteria (colour, model id and
 * class type), a help flag and a view type. process passes the criteria, with null for any that
 * were not given, to MenuProcessor.createParameter. It then runs the processor with that parameter
 * and outputs the Result through the view from MenuViewFactory. An IllegalProcessException is
 * shown by resource key, and release resets every criterion to null so the first-value rule
 * applies again on the next parse.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.MenuViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.MenuProcessor;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * メニューコマンドです。
 */
public class MenuCommand extends Command {
    /**
     * Search criteria. Each keeps the first value given and stays null when its option is absent.
     */
    private String searchColorOption;
    private String searchModelIdOption;
    private String searchTypeOption;
    private boolean isShowHelpArgs;
    private ViewType viewType;

    /**
     * インスタンスを構築します。
     */
    public MenuCommand() {
        this.setHelpResourceKey("command.menu.help");
        this.setHelpArgsResourceKey("command.menu.help.args");
    }

    /**
     * 使用するViewオブジェクトを返します。
     * 
     * @return Viewオブジェクト
     */
    public View getView() {
        return MenuViewFactory.create(viewType);
    }

    /**
     * 使用するRepositoryProcessorオブジェクトを生成して返します。
     * 
     * @return RepositoryProcessor
     */
    public RepositoryProcessor createRepositoryProcessor() {
        return new MenuProcessor();
    }

    /**
     * コマンドを実行します。
     */
    public void process() {
        // Help takes precedence, so no parameter is built.
        if (this.isShowHelpArgs) {
            this.getView().showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        // The cast only succeeds if getRepositoryProcessor returns the MenuProcessor built by
        // createRepositoryProcessor.
        MenuProcessor processor = (MenuProcessor) this.getRepositoryProcessor();
        View view = this.getView();

        // Criteria that were not given are passed to createParameter as null.
        try {
            // パラメータを生成
            Parameter param = processor.createParameter(this.searchColorOption, this.searchModelIdOption,
                    this.searchTypeOption);
            // 処理実行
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
            if (s.startsWith("-")) {
                String option = s.substring(1);
                if ("h".equals(option) || "help".equals(option)) {
                    this.isShowHelpArgs = true;
                } else if (option.startsWith("c") || option.startsWith("color")) {
                    // 検索色
                    if (i + 1 < args.length) {
                        // Any option beginning with c takes the next argument as the colour. A
                        // repeated option keeps the earlier value, so "-c red -c blue" searches
                        // red.
                        String param = args[++i];
                        this.searchColorOption = this.searchColorOption == null ? param : this.searchColorOption;
                    }
                } else if (option.startsWith("m") || option.startsWith("model")) {
                    // 対象モデルID
                    if (i + 1 < args.length) {
                        // Any option beginning with m takes the model id under the same
                        // first-value rule; it is tested after c, so the order of these branches
                        // decides which prefix wins.
                        String param = args[++i];
                        this.searchModelIdOption = this.searchModelIdOption == null ? param : this.searchModelIdOption;
                    }
                } else if (option.startsWith("t") || option.startsWith("type")) {
                    // 対象クラスタイプ
                    if (i + 1 < args.length) {
                        // Any option beginning with t takes the class type under the same
                        // first-value rule.
                        String param = args[++i];
                        this.searchTypeOption = this.searchTypeOption == null ? param : this.searchTypeOption;
                    }
                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // ビュー指定
                    if (i + 1 < args.length) {
                        // Any option beginning with v consumes the next argument as the view: s or
                        // simple, st or standard. Other values change nothing.
                        String param = args[++i];
                        if ("s".equals(param) || "simple".equals(param)) {
                            this.viewType = ViewType.Simple;
                        } else if ("st".equals(param) || "standard".equals(param)) {
                            this.viewType = ViewType.Standard;
                        }
                    }
                } else {
                    // Unrecognised options are returned without their dash; bare arguments are
                    // ignored and are not returned.
                    unknownOptionList.add(option);
                }
            }
        }
        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    public void release() {
        // Resets the help flag, view type and all three criteria after the base class release.
        super.release();

        this.viewType = null;
        this.isShowHelpArgs = false;
        this.searchColorOption = null;
        this.searchModelIdOption = null;
        this.searchTypeOption = null;
    }

    public static void main(String[] args) {
        // Builds the command, hands it the raw arguments and then runs it.
        MenuCommand command = new MenuCommand();
        command.setArguments(args);
        command.run();
    }

}
