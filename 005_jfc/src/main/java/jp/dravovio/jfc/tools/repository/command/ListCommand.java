/*
 * Lists repository models from the command line through a ListProcessor. The help flag and view
 * type are kept in this object. setArguments0 writes the filters (excluded model ids, master/store
 * flags, system/non-system flags and a name prefix) straight onto the processor returned by
 * getRepositoryProcessor. process shows argument help when asked; otherwise it runs the processor
 * with no parameter and outputs its Result through the view from ListViewFactory. The filters
 * therefore take effect only if both methods receive the same processor instance.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.ListViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * 列挙コマンドです。
 */
public class ListCommand extends Command {
    private boolean isShowHelpArgs;
    private ViewType viewType;

    /**
     * インスタンスを構築します。
     */
    public ListCommand() {
        this.setHelpResourceKey("command.list.help");
        this.setHelpArgsResourceKey("command.list.help.args");
    }

    /**
     * 使用するRepositoryProcessorオブジェクトを生成して返します。
     * 
     * @return RepositoryProcessor
     */
    public RepositoryProcessor createRepositoryProcessor() {
        return new ListProcessor();
    }

    /**
     * 使用するViewオブジェクトを返します。
     * 
     * @return Viewオブジェクト
     */
    public View getView() {
        return ListViewFactory.create(viewType);
    }

    /**
     * コマンドを実行します。
     */
    public void process() {
        // The view is obtained before the help check, so help text and the listing use the same
        // view type.
        View view = this.getView();
        if (this.isShowHelpArgs) {
            view.showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        // The cast only succeeds if getRepositoryProcessor returns the ListProcessor that
        // createRepositoryProcessor builds.
        ListProcessor processor = (ListProcessor) this.getRepositoryProcessor();
        Result result = processor.process();
        view.output(result);
    }

    /**
     * 引数を初期化します。
     * 
     * @param args 引数
     * @return コマンドライン引数として解析無視する引数があれば、それを返します
     */
    public String[] setArguments0(String[] args) {
        List<String> unknownOptionList = new ArrayList<String>();

        // Filters are set on this processor object as they are parsed rather than held in fields
        // here.
        ListProcessor lprocessor = (ListProcessor) this.getRepositoryProcessor();

        for (int i = 0; i < args.length; i++) {
            String s = args[i];
            if (s.startsWith("-")) {
                String option = s.substring(1);
                if ("h".equals(option) || "help".equals(option)) {
                    this.isShowHelpArgs = true;
                } else if ("ex".equals(option) || "exclude".equals(option)) {
                    // -ex consumes every following argument up to the next one that starts with a
                    // dash. Stepping i back lets the outer loop handle that option, so "-ex A B
                    // -m" excludes A and B and then sets master.
                    for (++i; i < args.length; i++) {
                        String param = args[i];
                        if (param.startsWith("-")) {
                            --i;
                            break;
                        }
                        lprocessor.addExcludeModelId(param);
                    }
                } else if ("m".equals(option) || "master".equals(option)) {
                    lprocessor.setSearchMasterOption(true);
                } else if ("s".equals(option) || "store".equals(option)) {
                    lprocessor.setSearchStoreOption(true);
                } else if ("system".equals(option) || "sys".equals(option)) {
                    lprocessor.setSearchSystemOption(true);
                } else if ("develop".equals(option) || "dev".equals(option) || "nosystem".equals(option)
                        || "notsystem".equals(option) || "!system".equals(option)) {
                    // Any of develop, dev, nosystem, notsystem or !system selects the non-system
                    // search.
                    lprocessor.setSearchNotSystemOption(true);
                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // ビュー指定
                    if (i + 1 < args.length) {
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
                // After each option, master together with store cancels to neither, and system
                // together with not-system does the same. Because this runs per option, "-m -s -m"
                // ends with master only.
                if (lprocessor.getSearchMasterOption() && lprocessor.getSearchStoreOption()) {
                    lprocessor.setSearchMasterOption(false);
                    lprocessor.setSearchStoreOption(false);
                }
                if (lprocessor.getSearchSystemOption() && lprocessor.getSearchNotSystemOption()) {
                    lprocessor.setSearchSystemOption(false);
                    lprocessor.setSearchNotSystemOption(false);
                }
            }
            // The first bare argument becomes the prefix while none is set. Excluded ids never
            // arrive here, because the exclude loop has already moved i past them.
            if (!s.startsWith("-") && lprocessor.getPrefix() == null) {
                lprocessor.setPrefix(s);
            }
        }

        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    public void release() {
        // Resets only this object's fields; the filters stored on the processor are not cleared
        // here.
        super.release();

        this.isShowHelpArgs = false;
        this.viewType = null;
    }

    public static void main(String[] args) {
        // Builds the command, hands it the raw arguments and then runs it.
        ListCommand command = new ListCommand();
        command.setArguments(args);
        command.run();
    }

}
