#!/usr/bin/env bash
# Staged build: copies src/main/java, less the first-commit files listed in tools/not-yet-built.txt,
# and the library stand-ins stubs/*/java (not stubs/server, which is the backend and goes to the tests)
# into target/staged-src, which kotlinc and javac compile.
# Usage: stage-sources.sh <basedir> <target dir>
set -euo pipefail
base=$1 target=$2
out=$target/staged-src
rm -rf "$out.tmp"; mkdir -p "$out.tmp"
cp -a "$base/src/main/java/." "$out.tmp/"
for d in "$base"/stubs/*/java; do
  [ -d "$d" ] && [ "$d" != "$base/stubs/server/java" ] && cp -a "$d/." "$out.tmp/"
done
sed -e 's/#.*//' -e '/^[[:space:]]*$/d' "$base/tools/not-yet-built.txt" | while read -r f; do
  rm -f "$out.tmp/${f#src/main/java/}"
done
rm -rf "$out"; mv "$out.tmp" "$out"
echo "staged: $(find "$out" -name '*.java' -o -name '*.kt' | wc -l) source files"
