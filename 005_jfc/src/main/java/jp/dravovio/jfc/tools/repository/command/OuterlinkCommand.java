/*
 * Prints the repository's outer links. process first asks the repository manager for the size of
 * its outer link map. When that size is zero it reports "outerlink.empty" without calling the
 * processor. Otherwise it runs OuterlinkProcessor with a null parameter and outputs the Result
 * through the view from OuterlinkViewFactory. setArguments0 understands only the view option.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.OuterlinkViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.OuterlinkProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * 外部リンクコマンドです。
 */
public class OuterlinkCommand extends Command {
    /**
     * View choice from -v; it stays null until parsed and is reset by release.
     */
    private ViewType viewType;

    /**
     * インスタンスを構築します。
     */
    public OuterlinkCommand() {
        // Only the general help key is set; this command has neither an argument help key nor a
        // help flag.
        this.setHelpResourceKey("command.outerlink.help");
    }

    /**
     * 使用するViewオブジェクトを返します。
     * 
     * @return Viewオブジェクト
     */
    public View getView() {
        return OuterlinkViewFactory.create(viewType);
    }

    /**
     * 使用するRepositoryProcessorオブジェクトを生成して返します。
     * 
     * @return RepositoryProcessor
     */
    public RepositoryProcessor createRepositoryProcessor() {
        return new OuterlinkProcessor();
    }

    /**
     * コマンドを実行します。
     */
    public void process() {
        OuterlinkProcessor processor = (OuterlinkProcessor) this.getRepositoryProcessor();
        View view = this.getView();
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
        // The size is checked before processing, so an empty map yields an error message rather
        // than an empty listing.
        int size = repman.sizeOuterLinkMap();
        if (size == 0) {
            view.showErrorByResourceKey("outerlink.empty");
            return;
        }
        try {
            // No parameter is built for this processor; null is passed.
            Result result = processor.process(null);
            view.output(result);
        } catch (IllegalProcessException e) {
            view.showErrorByResourceKey(e.getResourceKey(), e.getParameters());
        }
    }

    /**
     * 引数を設定します。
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
                // With no help branch, -h and -help fall through to the unknown list.
                if (option.startsWith("v") || option.startsWith("view")) {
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
                    unknownOptionList.add(option);
                }
            } else {
                // Bare arguments are also returned as unknown, since the command takes no target.
                unknownOptionList.add(s);
            }
        }
        return unknownOptionList.toArray(new String[unknownOptionList.size()]);
    }

    public void release() {
        // Clears the view type after the base class release.
        super.release();

        this.viewType = null;
    }

    public static void main(String[] args) {
        // Builds the command, hands it the raw arguments and then runs it.
        OuterlinkCommand command = new OuterlinkCommand();
        command.setArguments(args);
        command.run();
    }
}
