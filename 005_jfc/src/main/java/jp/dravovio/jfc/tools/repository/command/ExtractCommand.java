/*
 * Extracts one model from the repository. setArguments0 turns the command line into a target model
 * id, a view format and a help flag. process then either shows the argument help or resolves the
 * target, confirms the repository knows it, and runs an ExtractProcessor whose Result the view
 * prints. Failed checks and processor errors are shown through the view by resource key. release
 * resets the parsed fields to their defaults, and main runs the same steps from the shell.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.ExtractViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.ExtractProcessor;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class ExtractCommand extends Command {

    private String target;
    private boolean isShowHelpArgs;
    private ViewType viewType;

    public ExtractCommand() {
        this.setHelpResourceKey("command.extract.help");
        this.setHelpArgsResourceKey("command.extract.help.args");
    }

    @Override
    public View getView() {
        return ExtractViewFactory.create(viewType);
    }

    @Override
    public RepositoryProcessor createRepositoryProcessor() {
        return new ExtractProcessor();
    }

    @Override
    public void process() {
        // Help takes precedence: when -h was given, nothing is validated or run.
        if (isShowHelpArgs) {
            this.getView().showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // A blank target, meaning no positional argument was given, falls back to the repository's
        // current model. If that is blank too, an error is shown.
        if (StringUtils.isBlank(target)) {
            target = repman.getTargetModelId();
        }
        if (StringUtils.isBlank(target)) {
            this.getView().showErrorByResourceKey("desc.target.null");
            return;
        }
        // The model map is used only to confirm that the id exists. The parameter itself is built
        // from the id alone.
        ModelInfo modelInfo = repman.getModelMap().get(target);
        if (modelInfo == null) {
            this.getView().showErrorByResourceKey("desc.model.notfound", new String[]{target});
            return;
        }

        ExtractProcessor processor = (ExtractProcessor)this.getRepositoryProcessor();
        View view = this.getView();

        try {
            Parameter param = processor.createParameter(target);
            Result result = processor.process(param);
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
            // Options are matched after the leading dash is stripped, and the first branch that
            // matches wins. Any option starting with v, such as -vx, therefore selects the view
            // format.
            if (s.startsWith("-")) {
                String option = s.substring(1);

                if ("h".equals(option) || "help".equals(option)) {
                    // ヘルプ表示
                    isShowHelpArgs = true;

                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // 出力形式
                    if (i + 1 >= args.length) continue;
                    // The value after -v is consumed here, so it is never taken as the target
                    // below. A -v at the end of the line is ignored. A value other than s, simple,
                    // st or standard leaves the format unchanged.
                    i++;
                    String param = args[i];
                    if ("s".equals(param) || "simple".equals(param)) {
                        this.viewType = ViewType.Simple;
                    } else if ("st".equals(param) || "standard".equals(param)) {
                        this.viewType = ViewType.Standard;
                    }

                } else {
                    // Unrecognised options are returned without their dash, so -x gives x.
                    unknownOptionList.add(option);
                }
            }

            // Only the first positional argument becomes the target, and later ones are dropped.
            // For -v s M1 M2, the format is Simple, the target is M1, and M2 is ignored.
            if (!s.startsWith("-") && target == null) {
                target = s;
            }
        }

        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    @Override
    public void release() {
        super.release();

        viewType = null;
        target = null;
        isShowHelpArgs = false;
    }

    public static void main(String[] args) {
        ExtractCommand command = new ExtractCommand();
        command.setArguments(args);
        command.run();
    }
}
