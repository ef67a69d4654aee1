#!/bin/sh
# prints the SHA-256 hash of the text given as $1 ($block{appname})
$block{AWS_REGION_COMMENT}export AWS_REGION=$block{AWS_REGION}
# java options of the application: $block{initramoption} $block{maxramoption} $block{initialRAMPercentage} $block{maxRAMPercentage} $block{options} (heap $block{msmem}m to $block{mxmem}m)
printf '%s' "$1" | sha256sum | cut -d' ' -f1
