/*
 * Runs the repository filter. It takes no target: setArguments0 recognises only the help and view
 * options. process either shows the argument help or calls FilterProcessor.process with no
 * parameter and prints its Result through a view from FilterViewFactory. Processor errors appear
 * as resource-key messages on that view.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.FilterViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.FilterProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Result;

public class FilterCommand extends Command {

    private boolean isShowHelpArgs;
    private ViewType viewType;

    public FilterCommand() {
        this.setHelpResourceKey("command.filter.help");
        this.setHelpArgsResourceKey("command.filter.help.args");
    }

    @Override
    public View getView() {
        return FilterViewFactory.create(viewType);
    }

    @Override
    public RepositoryProcessor createRepositoryProcessor() {
        return new FilterProcessor();
    }

    @Override
    public void process() {
        // When -h was given, the filter is not run at all.
        if (isShowHelpArgs) {
            this.getView().showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        RepositoryManagerFactory.getInstance();
        FilterProcessor processor = (FilterProcessor)this.getRepositoryProcessor();
        View view = this.getView();

        try {
            // No Parameter is built, so nothing from the command line except the view format
            // reaches this step.
            Result result = processor.process();
            view.output(result);

        } catch (IllegalProcessException e) {
            view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
        }
    }

    @Override
    public String[] setArguments0(String[] args) {
        List<String> unknownOptionList = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            String s = args[i];
            // Arguments without a dash are neither stored nor reported as unknown, so a stray
            // model id is silently ignored.
            if (s.startsWith("-")) {
                String option = s.substring(1);

                if ("h".equals(option) || "help".equals(option)) {
                    // ヘルプ表示
                    isShowHelpArgs = true;

                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // 出力形式
                    if (i + 1 >= args.length) continue;
                    // -v consumes the next argument as the format. s or simple gives Simple, st or
                    // standard gives Standard, and anything else keeps the current format. A -v
                    // given as the last argument is skipped.
                    i++;
                    String param = args[i];
                    if ("s".equals(param) || "simple".equals(param)) {
                        this.viewType = ViewType.Simple;
                    } else if ("st".equals(param) || "standard".equals(param)) {
                        this.viewType = ViewType.Standard;
                    }

                } else {
                    // Unknown options are returned without the leading dash.
                    unknownOptionList.add(option);
                }
            }
        }

        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    @Override
    public void release() {
        super.release();

        viewType = null;
        // A help flag left true would make the next process call show help only.
        isShowHelpArgs = false;
    }

    public static void main(String[] args) {
        FilterCommand command = new FilterCommand();
        command.setArguments(args);
        command.run();
    }
}
