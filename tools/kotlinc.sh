#!/usr/bin/env bash
# Runs the Kotlin compiler (kotlin-compiler-embeddable, copied to target/kotlinc/lib by
# maven-dependency-plugin) with the Kotlin Android Extensions plugin in a forked JVM.
# Usage: kotlinc.sh <java> <target dir> <out dir> <classpath> <app package> <res dir> <src dir>...
# Compiles nothing if the source dirs hold no .kt file; skips when nothing changed since last run.
set -euo pipefail
java=$1 target=$2 out=$3 cp=$4 pkg=$5 res=$6; shift 6
srcs=()
for d in "$@"; do [ -d "$d" ] && srcs+=("$d"); done
[ ${#srcs[@]} -gt 0 ] || exit 0
if ! find "${srcs[@]}" -name '*.kt' -print -quit | grep -q .; then exit 0; fi

stamp=$target/kotlinc/$(basename "$out").stamp
# the class path and the list of sources: a file that joins or leaves the staged build recompiles
cpsum="$(printf '%s' "$cp" | cksum) $(find "${srcs[@]}" -name '*.kt' -o -name '*.java' | sort | cksum)"
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$cpsum" ] \
   && ! find "${srcs[@]}" "$res" -newer "$stamp" -type f -print -quit | grep -q .; then
  echo "kotlinc: up to date ($out)"; exit 0
fi

# Compile into a separate dir, then copy into $out: with -d equal to a class path directory that
# already holds the unpacked AAR classes, kotlinc 1.7 intermittently fails to resolve nested
# classes ("cannot access 'androidx.core.app.TaskStackBuilder.SupportParentable'").
kout=$target/kotlinc/$(basename "$out")
rm -rf "$kout"; mkdir -p "$kout" "$out"
echo "kotlinc: ${srcs[*]} -> $out"; [ -n "${KOTLINC_DEBUG-}" ] && echo "classpath: $cp"
# android-all carries android.annotation.Nullable on framework methods (findViewById...), which the
# SDK's android.jar leaves as platform types: only warn, as with the SDK.
"$java" \
  -Xss8m -cp "$target/kotlinc/lib/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -classpath "$cp" -d "$kout" \
  -Xplugin="$(ls "$target"/kotlinc/plugins/kotlin-android-extensions-*.jar)" \
  -P "plugin:org.jetbrains.kotlin.android:package=$pkg" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$res" \
  "${srcs[@]}"
cp -r "$kout/." "$out/"
printf '%s' "$cpsum" > "$stamp"
