#!/usr/bin/env bash
# Builds each stand-in native library stubs/c/<name>.c into <out>/lib<name>.so with the JDK's JNI headers.
set -e
out=$1; here=$(cd "$(dirname "$0")" && pwd)
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p "$out"
for src in "$here"/c/*.c; do
  [ -e "$src" ] || continue
  lib="$out/lib$(basename "$src" .c).so"
  [ "$lib" -nt "$src" ] && [ "$lib" -nt "$here/c/stub.h" ] && continue
  gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -I"$here/c" -o "$lib" "$src"
done
