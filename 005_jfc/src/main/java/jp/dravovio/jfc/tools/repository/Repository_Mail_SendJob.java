/*
 * Defines, as static data, the repository entries for outgoing-mail jobs. There are ten parallel
 * arrays, one per job slot from job1 to job10, plus one array of two entries kept under
 * model/sendmail/common. Each entry is a RepositoryItem built by chained setters. It holds
 * resource keys for its classify group, its title and an optional subtitle, and one RepositoryKey
 * whose path names an element or attribute below model/sendmail. The arrays are built once, during
 * class initialization, and the shared ResourceManager supplies the labels of the choice lists.
 * Nothing here reads or writes the paths themselves.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Mail RepositoryResource
 */
public class Repository_Mail_SendJob
{
    /**
     * Must stay declared above every array. Java runs static initializers in textual order, and
     * each array calls rman.getValue while it is being built. If this field moved below an array,
     * that array would see rman as null and class initialization would fail. Only the choice-list
     * labels go through rman. Every other key is handed to the builders as a key name and is not
     * looked up here.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    public static RepositoryItem[] ritems =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            .since("R6.6 Update 11")
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@protocol")
                                .setDescriptionResourceKey("r.model.sendmail.protocol.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            .addRepositoryKey(new RepositoryKey("model/sendmail/job1/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };

    /**
     * Same 19 entries as ritems, in the same order, with job1 replaced by job2 in every path. Here
     * the protocol entry has no since call, while auth, auth_user and auth_password keep theirs.
     * The blank lines inside several builder chains are only whitespace between chained calls and
     * change nothing. Titles, subtitles and description keys are shared with the other slots, so
     * the slot number shows up only in the path. Editing a resource key changes the wording for
     * all ten jobs at once.
     */
    public static RepositoryItem[] ritems2 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job2/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };


    /**
     * Entries for job3, matching ritems2 apart from the slot number in each path. The two
     * wait-control entries share one subtitle key and one description key and differ only by title
     * and path. Both call setNumberType, which none of the other entries in the job arrays do. The
     * three jobrule entries all point at the same attribute name, type, and each carries a
     * different value after the equals sign. A renamed value therefore has to change in every
     * slot's array.
     */
    public static RepositoryItem[] ritems3 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job3/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };

    /**
     * Entries for job4, with the same 19 entries and order as ritems2. The protocol and auth
     * choice lists are built here a second time rather than shared. Each call to setSelections
     * gets a new three-element String array whose first slot is null, followed by two labels
     * fetched from rman. The index 0 passed alongside points at that leading null slot. For
     * example, the auth list is {null, value of r.selector, value of r.selector.not}, and index 0
     * selects the null.
     */
    public static RepositoryItem[] ritems4 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job4/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };


    /**
     * Entries for job5, matching ritems2 except for job5 in each path. The mailtype entry is the
     * only one in each job array built without an address comment. Its choice list is {null, value
     * of r.model.sendmail.mailtype.select.1, value of r.model.sendmail.mailtype.select.2}, again
     * with index 0 paired to the null slot. These label strings are fetched once, at class
     * initialization, and kept in the array. Changing what rman would return afterwards does not
     * alter the strings already stored here.
     */
    public static RepositoryItem[] ritems5 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job5/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };


    /**
     * Entries for job6. They differ from ritems2 in order as well as path: subject comes directly
     * after mailhost, ahead of protocol, auth, auth_user and auth_password. The slots are
     * therefore not all aligned by index. In ritems2 the subject entry is at index 12, while here
     * it is at index 8, and the protocol entry moves from index 8 to index 9. Code that looks
     * entries up by array position rather than by path would get different fields for job6 than
     * for job2.
     */
    public static RepositoryItem[] ritems6 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job6/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };


    /**
     * Entries for job7, matching ritems2 entry for entry with job7 in each path, so the subject
     * entry sits after auth_password again. In every job array the auth_password entry uses the
     * classify key r.classify.project.mail, while the other 18 entries use r.classify.mail. Code
     * that groups entries by classify key will therefore separate that entry from the rest of its
     * job. The title and description keys for the password entry follow the same r.model.sendmail
     * pattern as its neighbours.
     */
    public static RepositoryItem[] ritems7 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job7/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };


    /**
     * Entries for job8, the same 19 entries in the same order as ritems2, with job8 in every path.
     * Each RepositoryItem here receives exactly one RepositoryKey through a single
     * addRepositoryKey call, so entries and paths correspond one to one. The array length is fixed
     * by its initializer at 19. Adding a field for one job means adding an entry to that job's
     * array, and to every other slot's array if all ten should stay alike.
     */
    public static RepositoryItem[] ritems8 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job8/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };

    /**
     * Entries for job9, identical in order and keys to ritems2 except that each path names job9.
     * The description keys mostly end in .desc.input and pair one to one with their titles. The
     * wait-control pair is the exception: both entries share
     * r.model.sendmail.job.waitcontrol.desc.input, so one description text covers waitCount and
     * waitTime. The from entry is titled r.model.sendmail.from, which the line above it calls
     * mailaddress.
     */
    public static RepositoryItem[] ritems9 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
        // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job9/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };

    /**
     * Entries for job10, the highest slot. Because the slot number is spelled out in each path
     * string, job10 is written in full rather than derived from an index. Like ritems6, this array
     * places subject right after mailhost and before the protocol and auth entries. Its indexes
     * therefore line up with ritems6 rather than with ritems2. The remaining entries, from from
     * through mailtype, keep the same relative order as in every other job array.
     */
    public static RepositoryItem[] ritems10 =
    {
        //mailjob_jobname
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.name")
           
            // address:name
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@name").setDescriptionResourceKey("r.model.sendmail.job.name.desc.input")),
        //jobdesc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobdesc")
            
            // address:jobdesc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/jobdesc").setDescriptionResourceKey("r.model.sendmail.job.jobdesc.desc.input")),
        //job_fire
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fire")
            
            // address:type=fire
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/jobrule/@type=fire").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fire.desc.input")),
        //job_success
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.success")
            
            // address:type=success
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/jobrule/@type=success").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.success.desc.input")),
        //job_fail
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.jobrule.type.fail")
            
            // address:type=fail
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/jobrule/@type=fail").setDescriptionResourceKey("r.model.sendmail.job.jobrule.type.fail.desc.input")),
        //waitcount
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitCount")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitCount
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@waitCount").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //waittime
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.job.waitTime")
            .setSubtitleResourceKey("r.model.sendmail.job.waitcontrol")
            
            // address:waitTime
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@waitTime").setDescriptionResourceKey("r.model.sendmail.job.waitcontrol.desc.input").setNumberType()),
        //mailhost
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailhost")
            
            // address:mailhost
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
       // address:subject
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.subject")
            
            // address:subject
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
       // protocol
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.protocol")
            
            // address:protocol
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[]{null, rman.getValue("r.project.mail.protocol.selector.1"), rman.getValue("r.project.mail.protocol.selector.2")}, 0)),
        // Auth
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth")
            .since("R6.6 Update 11")
            // address:auth
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@auth")
                                .setDescriptionResourceKey("r.model.sendmail.auth.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.selector"),rman.getValue("r.selector.not")}, 0)),
        //auth_user
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.auth_user")
            .since("R6.6 Update 11")
            // address:auth_user
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@auth_user")
                                .setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
       //auth_password
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.project.mail")
            .setTitleResourceKey("r.model.sendmail.auth_password")
            .since("R6.6 Update 11")
            // address:auth_password
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@auth_password")
                                .setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
        //mailaddress
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.from")
            
            // address:from
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
        //to
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.to")
            
            // address:to
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
        //cc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.cc")
            
            // address:cc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
        // address:bcc
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.bcc")
            
            // address:bcc
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
        // address:body
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.body")
            
            // address:body
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
        //mailtype
        new RepositoryItem()
            .setClassifyResourceKey("r.classify.mail")
            .setTitleResourceKey("r.model.sendmail.mailtype")
            
            .addRepositoryKey(new RepositoryKey("model/sendmail/job10/@mailtype")
                                .setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input")
                                .setSelections(new String[]{null, rman.getValue("r.model.sendmail.mailtype.select.1"), rman.getValue("r.model.sendmail.mailtype.select.2")}, 0))
    };

    /**
     * Two entries that belong to no job slot: messageid and inreplyto, both attributes of the
     * model/sendmail/common element. Unlike the job arrays, both carry the subtitle key
     * r.model.sendmail.common, and neither has a choice list or calls setNumberType, so both are
     * plain entries. The array has two entries, and each holds one RepositoryKey. Because the path
     * has no jobN segment, a single value here serves every job rather than being repeated per
     * slot.
     */
    public static RepositoryItem[] ritems_common =
    {
        // messageid
    new RepositoryItem()
        .setClassifyResourceKey("r.classify.mail")
        .setTitleResourceKey("r.model.sendmail.common.messageid")
        .setSubtitleResourceKey("r.model.sendmail.common")
        .addRepositoryKey(new RepositoryKey("model/sendmail/common/@messageid").setDescriptionResourceKey("r.model.sendmail.common.messageid.desc.input")),
    // inreplyto
    new RepositoryItem()
        .setClassifyResourceKey("r.classify.mail")
        .setTitleResourceKey("r.model.sendmail.common.inreplyto")
        .setSubtitleResourceKey("r.model.sendmail.common")
        .addRepositoryKey(new RepositoryKey("model/sendmail/common/@inreplyto").setDescriptionResourceKey("r.model.sendmail.common.inreplyto.desc.input"))
    };
}
