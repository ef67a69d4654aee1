#!/bin/sh
# prints the digest of the text given as $1 that the logon of the application ($block{appname}) compares: the
# runtime's StringUtil.getHash with the application's userinfo_passwd_digest_algorithm (raw where none is set).
# JFC_HOME is the runtime, a built checkout of the framework (its target/classes and target/lib), as build.xml's jfc.home.
$block{AWS_REGION_COMMENT}export AWS_REGION=$block{AWS_REGION}
# java options of the application: $block{initramoption} $block{maxramoption} $block{initialRAMPercentage} $block{maxRAMPercentage} $block{options} (heap $block{msmem}m to $block{mxmem}m)
APP_HOME=$(dirname "$0")/..
JFC_HOME=${JFC_HOME:-$APP_HOME/../jfc}
ALGORITHM=$(sed -n 's/^server\.servlet\.context-parameters\.userinfo_passwd_digest_algorithm=//p' "$APP_HOME/webpage/WEB-INF/classes/application.properties")
java -cp "$JFC_HOME/target/classes:$JFC_HOME/target/lib/*" jp.dravovio.util.StringUtil getHash "$1" "${ALGORITHM:-raw}"
