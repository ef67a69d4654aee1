@echo off
rem prints the digest of the text given as %1 that the logon of the application ($block{appname}) compares: the
rem runtime's StringUtil.getHash with the application's userinfo_passwd_digest_algorithm (raw where none is set).
rem JFC_HOME is the runtime, a built checkout of the framework (its target\classes and target\lib), as build.xml's jfc.home.
$block{AWS_REGION_COMMENT}set AWS_REGION=$block{AWS_REGION}
rem java options of the application: $block{initramoption} $block{maxramoption} $block{initialRAMPercentage} $block{maxRAMPercentage} $block{options} (heap $block{msmem}m to $block{mxmem}m)
set APP_HOME=%~dp0..
if "%JFC_HOME%"=="" set JFC_HOME=%APP_HOME%\..\jfc
set ALGORITHM=raw
for /f "tokens=1,* delims==" %%a in ('findstr /b "server.servlet.context-parameters.userinfo_passwd_digest_algorithm=" "%APP_HOME%\webpage\WEB-INF\classes\application.properties"') do set ALGORITHM=%%b
java -cp "%JFC_HOME%\target\classes;%JFC_HOME%\target\lib\*" jp.dravovio.util.StringUtil getHash "%~1" %ALGORITHM%
