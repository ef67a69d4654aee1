/*
 * Runs the mail operation for one model in one of the three modes of the nested MailType enum.
 * setArguments0 records the help flag, mail type, view type and the first bare argument as the
 * target. process shows argument help, or resolves and validates the target against the repository
 * manager and defaults the mode to Send. It then builds a parameter from target, model info and
 * mode for a MailProcessor and outputs the Result through the view from MailViewFactory. An
 * IllegalProcessException becomes an error message by resource key, and release clears every
 * parsed field, the mode included.
 */
package jp.dravovio.jfc.tools.repository.command;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.jfc.tools.repository.console.MailViewFactory;
import jp.dravovio.jfc.tools.repository.console.View;
import jp.dravovio.jfc.tools.repository.console.ViewType;
import jp.dravovio.jfc.tools.repository.processor.IllegalProcessException;
import jp.dravovio.jfc.tools.repository.processor.MailProcessor;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

/**
 * メールコマンドです。
 */
public class MailCommand extends Command {
    /**
     * Model id to process. It comes from the first bare argument, otherwise from the repository
     * manager in process, and it keeps that value until release.
     */
    private String target;
    private boolean isShowHelpArgs;
    private ViewType viewType;
    /**
     * Mode chosen by -t. It stays null until parsed and is replaced by Send in process when still
     * unset.
     */
    private MailType mailType;

    /**
     * メールタイプクラスです。
     */
    public enum MailType {

        /**
         * メール送信
         */
        Send,

        /**
         * メール受信
         */
        Receive,

        /**
         * ジョブ
         */
        Job;
    }

    /**
     * インスタンスを構築します。
     */
    public MailCommand() {
        this.setHelpResourceKey("command.mail.help");
        this.setHelpArgsResourceKey("command.mail.help.args");
    }

    /**
     * 使用するViewオブジェクトを返します。
     * 
     * @return Viewオブジェクト
     */
    public View getView() {
        return MailViewFactory.create(viewType);
    }

    /**
     * 使用するRepositoryProcessorオブジェクトを生成して返します。
     * 
     * @return RepositoryProcessor
     */
    public RepositoryProcessor createRepositoryProcessor() {
        return new MailProcessor();
    }

    /**
     * コマンド処理を実行します。
     */
    public void process() {
        // Help takes precedence: no target is resolved and the processor is not called.
        if (this.isShowHelpArgs) {
            this.getView().showHelpArgsByResourceKey(this.getHelpArgsResourceKey());
            return;
        }

        RepositoryManager repman = RepositoryManagerFactory.getInstance();

        // 処理対象の取得
        if (StringUtils.isBlank(this.target)) {
            // A blank target (null, empty or whitespace only) falls back to the manager's current
            // model id, and that id is stored in the field.
            this.target = repman.getTargetModelId();
        }
        // 処理対象チェック
        if (StringUtils.isBlank(this.target)) {
            this.getView().showErrorByResourceKey("desc.target.null");
            return;
        }
        // targetがリポジトリに存在するか
        ModelInfo modelInfo = repman.getModelMap().get(this.target);
        // An id missing from the model map is reported with the id as the message parameter, and
        // processing stops there.
        if (modelInfo == null) {
            this.getView().showErrorByResourceKey("desc.model.notfound", new String[] { this.target });
            return;
        }

        // Covers both a missing -t and a -t whose value is none of s, send, r, receive, j or job.
        // The default is written to the field and stays until release.
        if (this.mailType == null) {
            this.mailType = MailType.Send;
        }

        // The cast only succeeds if getRepositoryProcessor returns the MailProcessor built by
        // createRepositoryProcessor.
        MailProcessor processor = (MailProcessor) this.getRepositoryProcessor();
        View view = this.getView();
        try {
            Parameter param = processor.createParameter(this.target, modelInfo, this.mailType);
            Result result = processor.process(param);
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
                // The leading dash is dropped, so "-help" is matched as "help".
                String option = s.substring(1);
                if ("h".equals(option) || "help".equals(option)) {
                    this.isShowHelpArgs = true;
                } else if (option.startsWith("t") || option.startsWith("type")) {
                    // メール種別指定(send/receive/job)
                    if (i + 1 < args.length) {
                        // 引数の取得
                        String param = args[++i];

                        // Any option beginning with t selects the mode and consumes the next
                        // argument, so "-t r" gives Receive and "-t job" gives Job. The t test
                        // runs before the v test, so an option such as "-tv" is read as the type
                        // switch.
                        if ("s".equals(param) || "send".equals(param)) {
                            // send
                            this.mailType = MailType.Send;
                        } else if ("r".equals(param) || "receive".equals(param)) {
                            // receive
                            this.mailType = MailType.Receive;
                        } else if ("j".equals(param) || "job".equals(param)) {
                            // job
                            this.mailType = MailType.Job;
                        }
                    }
                } else if (option.startsWith("v") || option.startsWith("view")) {
                    // ビュー指定
                    if (i + 1 < args.length) {
                        // Any option beginning with v consumes the next argument as the view: s or
                        // simple, st or standard. Other values leave viewType unchanged.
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
            // A bare argument becomes the target only while the field is null. Values consumed by
            // -t or -v never reach this check, because s still holds the option token.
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
        // Resets every field parsed by setArguments0, the mail type included, after the base class
        // release.
        super.release();

        this.viewType = null;
        this.target = null;
        this.isShowHelpArgs = false;
        this.mailType = null;
    }

    public static void main(String[] args) {
        // Builds the command, hands it the raw arguments and then runs it.
        MailCommand app = new MailCommand();
        app.setArguments(args);
        app.run();
    }

}
