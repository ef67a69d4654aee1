/*
 * Turns one Systemlog entry into a classified user action made of a time, user name, action type,
 * target model and a single value. The constructor fixes the user name, then parseSystemlog reads
 * the entry once. It first looks for a leading JFC- message code resolved through
 * LogCodeUserActionTypeMapper. Otherwise it uses the logging method and class name, and for
 * perform_db or changelog entries a pipe-separated message. Jackson annotations shape the JSON
 * form, and toString doubles as the key LogAnalyzer uses to merge duplicates.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;

import jp.dravovio.jfc.model.systemlog.Systemlog;

import org.apache.log4j.Logger;

public class UserAction {

    private static final Logger LOGGER = Logger.getLogger(UserAction.class.getName());

    /**
     * Second precision means actions logged within the same second format identically, which feeds
     * the duplicate key built in toString.
     */
    private static DateTimeFormatter DTF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    private LocalDateTime dateTime;
    private String dateTimeString = "";
    private String userName   = "";
    private String targetModel = "";
    private String origMessage = "";
    private String logCode = "";
    /**
     * Stays UNKNOWN whenever no branch in parseSystemlog assigns a type.
     */
    private UserActionType actionType = UserActionType.UNKNOWN;
    private String actionValue = ""; // 単一の共通の Value

    /**
     * Both branches end with a name equal to userId; the second just takes the log's equal string.
     * userId must be non-null, since equals is called on it.
     */
    public UserAction(String userId, Systemlog log) {
        if (!userId.equals(log.getUsername())) {
            // ログのユーザ名と異なる場合は、指定されたユーザIDを使う
            userName = userId;
        } else {
            userName = log.getUsername();
        }
        parseSystemlog(log);
    }

    @JsonIgnore
    public LocalDateTime getDateTime() {
        return dateTime;
    }

    /**
     * JSON exposes the formatted string under the name dateTime, while the LocalDateTime getter is
     * hidden from it.
     */
    @JsonProperty("dateTime")
    public String getDateTimeAsString() {
        return dateTimeString;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogCode() {
        return logCode;
    }

    public UserActionType getAction() {
        return actionType;
    }

    public String getActionJp() {
        return actionType.toStringJp();
    }

    public String getActionEn() {
        return actionType.toStringEn();
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getTargetModel() {
        return targetModel;
    }

    public void setTargetModel(String targetModel) {
        this.targetModel = targetModel;
    }

    @JsonIgnore
    public String getOriginalMessage() {
        return origMessage;
    }

    /**
     * This string is the key for LogAnalyzer's duplicate removal, so changing its fields changes
     * which actions merge. Value is left out only when actionValue is null, which setActionValue
     * or a null log message can produce.
     */
    @Override
    public String toString() {
        StringJoiner buf = new StringJoiner(", ");
        buf.add(dateTimeString);
        buf.add("User=" + userName);
        buf.add("Action=" + actionType.toString());
        buf.add("Model=" + targetModel);
        if (actionValue != null)
            buf.add("Value=" + actionValue);
        return buf.toString();
    }

    /////////////////////////////////////////////////////////////////////////

    private static Set<String> METHODS_IGNORED = new HashSet<>();
    /**
     * Both sets are matched exactly. METHODS_IGNORED is checked against the logging method name,
     * and ACTIONS_IGNORED against the second pipe field of perform_db/changelog messages. A hit in
     * either yields IGNORE.
     */
    private static Set<String> ACTIONS_IGNORED = new HashSet<>();
    static {
        METHODS_IGNORED.add("addUserName");
        METHODS_IGNORED.add("removeUserName");
        METHODS_IGNORED.add("outputConditionToLog");

        // 無視するアクションスタンプ
        ACTIONS_IGNORED.add("GetJson");
        ACTIONS_IGNORED.add("GetXml");
        ACTIONS_IGNORED.add("AsIs");
        ACTIONS_IGNORED.add("UserDefined");
    }

    private void parseSystemlog(Systemlog log) {
        // The Date is converted in the JVM's default time zone, so the same entry gives different
        // local times on hosts in different zones.
        dateTime = log.getDateTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        dateTimeString = DTF.format(dateTime);

        origMessage = (log.getMessage() != null) ? log.getMessage() : "";

        //
        // User Action Type
        //
        if (origMessage.startsWith("JFC-") && origMessage.indexOf(":") != -1) {
            // Splits at the first colon: "JFC-00028:bye" gives code "JFC-00028" and value "bye". A
            // code the mapper lacks leaves UNKNOWN with the whole message as value.
            actionValue = origMessage.substring(origMessage.indexOf(":") + 1);
            logCode = origMessage.substring(0, origMessage.indexOf(":"));

            Optional<UserActionType> opt = LogCodeUserActionTypeMapper.find(logCode);
            if (opt.isPresent()) {
                actionType = opt.get();
            } else {
                LOGGER.warn("Unknown Message Code '"
                        + logCode + "' appeared. Will be ignored: " + getOriginalMessage());
                actionType = UserActionType.UNKNOWN;
                actionValue = getOriginalMessage();
            }
        } else if (log.getMethodname() != null) {

            // Reached only when the message lacks a JFC- code with a colon. With no method name
            // either, the action stays UNKNOWN with an empty value.
            String method = log.getMethodname();
            if (METHODS_IGNORED.contains(method)) {

                actionType = UserActionType.IGNORE;

                //
                // Criteria Converters
                //
            } else if (method.equals("log") && log.getClassname() != null
                    && log.getClassname().endsWith("CriteriaConverter")) {

                // The message is read as [key=value]. "[name=abc]" loses its brackets, then only
                // what follows the first = is kept, giving "abc". With no =, indexOf gives -1, so
                // +1 is 0 and the whole unbracketed text remains.
                actionType = UserActionType.SEARCH_KEYWORD;
                String msg = log.getMessage().replace("[", "").replace("]", "");
                msg = msg.substring(msg.indexOf("=") + 1);
                actionValue = msg;
                targetModel = modelNameFromCriteriaConv(log.getClassname());

            } else if (method.equals("get")
                    && log.getClassname().equals("jp.dravovio.jfc.controller.DownloadFileController")) {

                // Download and e-mail entries are recognised only by exact fully qualified class
                // name; any other class with these method names falls to the unknown-method
                // warning.
                actionType = UserActionType.FILE_DOWNLOAD;
                actionValue = log.getMessage();

            } else if (method.equals("send")
                    && log.getClassname().equals("jp.dravovio.jfc.app.MailMessageManager")) {

                actionType = UserActionType.SEND_EMAIL;
                actionValue = log.getMessage();

            } else if (method.equalsIgnoreCase("perform_db") || method.equalsIgnoreCase("changelog")) {

                String msg = log.getMessage();
                // Expects methodName|actionName. With fewer than two fields nothing is set and the
                // action stays UNKNOWN with an empty value.
                String[] prts = msg.split("\\|");

                if (prts.length >= 2) {
                    String methodName = prts[0];
                    String actionName = prts[1];

                    if (ACTIONS_IGNORED.contains(actionName)) {
                        actionType = UserActionType.IGNORE;
                    } else if (actionName.equals("Search")) {
                        // Search all
                        actionType = UserActionType.SHOWLIST_SEARCH;
                        // String.replace removes every occurrence, not only the prefix;
                        // "showListUser" gives "User".
                        targetModel = methodName.replace("showList", "");
                    } else if (actionName.startsWith("BeginInsert")) {
                        // 新規登録を始める
                        actionType = UserActionType.INSERT_BEGIN;
                        targetModel = methodName.replace("insert", "");
                    } else if (actionName.startsWith("DoInsert")) {
                        // 新規登録を終える
                        actionType = UserActionType.INSERT_DONE;
                        targetModel = methodName.replace("insert", "");
                    } else if (actionName.startsWith("BeginUpdate")) {
                        actionType = UserActionType.UPDATE_BEGIN;
                        targetModel = methodName.replace("update", "");
                        if (actionName.contains(":")) {
                            // ActionNameに対象のオブジェクトIDが含まれる場合
                            String objectId = actionName.split(":")[1];
                            actionValue = objectId;
                        }
                    } else if (actionName.startsWith("DoUpdate")) {
                        // 更新を完了する
                        actionType = UserActionType.UPDATE_DONE;
                        targetModel = methodName.replace("update", "");
                    } else if (actionName.startsWith("DoDelete")) {
                        // 削除を完了する
                        actionType = UserActionType.DELETE_DONE;
                        targetModel = methodName.replace("delete", "");
                        if (actionName.contains(":")) {
                            // ActionNameに対象のオブジェクトIDが含まれる場合
                            String objectId = actionName.split(":")[1];
                            actionValue = objectId;
                        }
                    } else if (actionName.startsWith("DoShow")) {
                        // 詳細表示
                        actionType = UserActionType.SHOW;
                        targetModel = methodName.replace("show", "");
                        if (actionName.contains(":")) {
                            // ActionNameに対象のオブジェクトIDが含まれる場合
                            String objectId = actionName.split(":")[1];
                            actionValue = objectId;
                        }
                    } else if (actionName.equals("AddItem")) {
                        actionType = UserActionType.ADD_ITEM;
                        // AddItem, FileUpload and Cancel take their model from
                        // modelNameFromMethodName, which tries several verb prefixes, while the
                        // branches above each strip one fixed verb.
                        targetModel = modelNameFromMethodName(methodName);
                    } else if (actionName.startsWith("FileUpload")) {
                        actionType = UserActionType.FILE_UPLOAD;
                        targetModel = modelNameFromMethodName(methodName);
                    } else if (actionName.equals("Cancel")) {
                        actionType = UserActionType.CANCEL;
                        targetModel = modelNameFromMethodName(methodName);
                    } else {
                        // An unrecognised action name is only logged; the type stays UNKNOWN and
                        // the value stays empty.
                        LOGGER.warn("Unknown ACTION: [" + actionName
                                + "] = orig: " + log.toString());
                    }
                }
            } else {
                LOGGER.warn("Unknown METHOD: [" + method
                        + "]  = orig: " + log.toString());
            }
        }

        if (actionType == null) {
            actionType = UserActionType.UNKNOWN;
            actionValue = log.getMessage();
        }

        // モデル名先頭の "my" を取り除く
        if (targetModel.startsWith("my"))
            targetModel = targetModel.substring("my".length());
    }


    /**
     * Prefix order matters: searchList is tested before search, so "searchListUser" yields "User"
     * rather than "ListUser". An unmatched name logs an error and returns an empty model.
     */
    private String modelNameFromMethodName(String methodName) {
        String model = "";

        if (methodName.startsWith("searchList")) {
            model = methodName.replace("searchList", "");
        } else if (methodName.startsWith("insert")) {
            model = methodName.replace("insert", "");
        } else if (methodName.startsWith("update")) {
            model = methodName.replace("update", "");
        } else if (methodName.startsWith("delete")) {
            model = methodName.replace("delete", "");
        } else if (methodName.startsWith("search")) {
            model = methodName.replace("search", "");
        } else {
            LOGGER.error("Cannot clip model from method name [" + methodName + "] .");
        }

        return model;
    }

    /**
     * Takes the simple class name without its suffix, so "a.b.UserCriteriaConverter" gives "User".
     * A name without the suffix gives an empty string.
     */
    private String modelNameFromCriteriaConv(String classname) {
        String model = "";
        if (classname.endsWith("CriteriaConverter")) {

            // For an unqualified name lastIndexOf(".") is -1, so the +1 starts the cut at 0.
            int startIdx = classname.lastIndexOf(".") + 1;
            int finishIdx = classname.lastIndexOf("CriteriaConverter");
            model = classname.substring(startIdx, finishIdx);
        }
        return model;
    }
}
