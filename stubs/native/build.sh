#!/bin/sh
# Builds the stand-in renderer library: sh stubs/native/build.sh <target dir> -> <target dir>/native/libstandin.so
set -e
home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p "$1/native"
gcc -shared -fPIC -O1 -Wall -o "$1/native/libstandin.so" -I"$home/include" -I"$home/include/linux" "$(dirname "$0")/standin.c"
