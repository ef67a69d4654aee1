@echo off
rem prints the SHA-256 hash of the text given as %1 ($block{appname})
$block{AWS_REGION_COMMENT}set AWS_REGION=$block{AWS_REGION}
rem java options of the application: $block{initramoption} $block{maxramoption} $block{initialRAMPercentage} $block{maxRAMPercentage} $block{options} (heap $block{msmem}m to $block{mxmem}m)
echo|set /p="%~1" > "%TEMP%\gethash.txt"
certutil -hashfile "%TEMP%\gethash.txt" SHA256
del "%TEMP%\gethash.txt"
