#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved and runs Debian's aapt on the app's res + the AARs' res.
# Usage: aar-prepare.sh <basedir> <target dir> <framework-res.apk> <java.home> <app package> [<extra R packages, a:b>]
# Inputs : <target>/aar/main-aars.txt, <target>/aar/test-aars.txt (maven-dependency-plugin
#          build-classpath, includeTypes=aar), <target>/jetifier/lib/*.jar (dependency:copy)
# Outputs: classes.jar (+ libs/*.jar) of each compile/runtime AAR unpacked into target/classes,
#          of each test-only AAR (androidx.test:monitor) into target/test-classes;
#          target/generated-sources/r/**/R.java for the app package + every AAR package;
#          target/aapt/resources.ap_ (binary manifest + resources.arsc + res/) for Robolectric.
set -euo pipefail
base=$1 target=$2 fw=$3 jhome=$4 app_pkg=$5 extra_pkgs=${6:-}
aardir=$target/aar
rdir=$target/generated-sources/r
mkdir -p "$aardir" "$target/classes" "$target/test-classes" "$rdir" "$target/aapt/r"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
# unzip is much faster than the JDK's jar tool (one JVM per call); either works
if command -v unzip > /dev/null; then unjar() { unzip -qo "$1" -d "$2"; }
else unjar() { (cd "$2" && "$jhome/bin/jar" xf "$1"); }; fi
mapfile -t main_aars < <(split "$aardir/main-aars.txt")
mapfile -t test_aars < <(split "$aardir/test-aars.txt")

# When the AAR set changed (versions bumped, AAR added/removed), start the class dirs afresh:
# old classes would otherwise linger in target/classes.
if [ -f "$aardir/unpacked.lst" ] && ! cat "$aardir/main-aars.txt" "$aardir/test-aars.txt" | cmp -s - "$aardir/unpacked.lst"; then
  echo "aar-prepare: AAR set changed, cleaning target/classes and target/test-classes"
  rm -rf "$target/classes" "$target/test-classes" "$target"/kotlinc/*.stamp "$aardir"/*/.unpacked-*
  mkdir -p "$target/classes" "$target/test-classes"
fi
cat "$aardir/main-aars.txt" "$aardir/test-aars.txt" > "$aardir/unpacked.lst"

# --- Jetifier: AARs compiled against android.support.* get rewritten to androidx.* ---------
jmap=$aardir/jetified.tsv
if [ ! -f "$jmap" ] || [ "$aardir/main-aars.txt" -nt "$jmap" ]; then
  "$jhome/bin/java" -cp "$target/jetifier/lib/*" "$base/tools/Jetify.java" \
    "$aardir/jetified" "${main_aars[@]}" > "$jmap.tmp"
  mv "$jmap.tmp" "$jmap"
fi
declare -A jetified=()
while IFS=$'\t' read -r from to; do [ -n "$from" ] && jetified[$from]=$to; done < "$jmap"

# AARs are built with aapt2; rewrite the forms Debian's aapt (v1) rejects:
#   <id name="x"/>                               -> <item type="id" name="x"/>
#   <attr format="float" name="android:alpha"/>  -> <attr name="android:alpha"/>  (no re-typing framework attrs)
#   "@id/x" (forward reference in a layout)      -> "@+id/x"
sanitize_res() {
  local d=$1
  [ -d "$d/res" ] || return 0
  find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# aar file -> extracted dir (re-extracted only when the .aar is newer)
extract() {
  local aar=$1 d
  d=$aardir/$(basename "$aar" .aar)
  if [ ! -f "$d/.extracted" ] || [ "$aar" -nt "$d/.extracted" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unjar "$aar" "$d"
    sanitize_res "$d"
    touch "$d/.extracted"
  fi
  printf '%s\n' "$d"
}

# unpack classes.jar and libs/*.jar of an extracted AAR into an output dir, once
unpack_classes() {
  local d=$1 out=$2 stamp j
  stamp=$d/.unpacked-$(basename "$out")
  [ -f "$stamp" ] && return 0
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unjar "$j" "$out"; fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  touch "$stamp"
}

res_args=(-S "$base/src/main/res")
# the stand-ins' resources (stubs/<name>/res), after the app's
for d in "$base"/stubs/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done
pkgs=()
declare -A seen=() pkg_rtxt=()
for aar in "${main_aars[@]}"; do
  seen[$aar]=1
  src=${jetified[$aar]:-$aar}
  d=$(extract "$src")
  unpack_classes "$d" "$target/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
    [[ " ${pkgs[*]-} " != *" $p "* ]] && pkgs+=("$p")
    if [ -f "$d/R.txt" ]; then pkg_rtxt[$p]="${pkg_rtxt[$p]-} $d/R.txt"; else pkg_rtxt[$p]="${pkg_rtxt[$p]-} FULL"; fi
  fi
done
for aar in "${test_aars[@]}"; do
  [ -n "${seen[$aar]-}" ] && continue
  d=$(extract "$aar")
  unpack_classes "$d" "$target/test-classes"
done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

# --- aapt: R.java (app + --extra-packages) and the resource APK -------------------------
stamp=$target/aapt/.stamp
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$app_pkg|$extra_pkgs" ] && [ "$aardir/main-aars.txt" -ot "$stamp" ] \
   && ! find "$base/src/main/res" "$base"/stubs/*/res "$base/src/main/AndroidManifest.xml" ${asset_args[1]:+"${asset_args[1]}"} 2>/dev/null \
        -newer "$stamp" -print -quit | grep -q .; then
  echo "aapt: up to date"; exit 0
fi
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg + ${#pkgs[@]} library packages"
rm -rf "$target/aapt/r"; mkdir -p "$target/aapt/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$fw" \
  -J "$target/aapt/r" --output-text-symbols "$target/aapt" \
  -F "$target/aapt/resources.ap_"

# Library R classes (what AGP does): only the symbols in each AAR's R.txt, with the app's ids.
# (aapt --extra-packages would copy ALL ids into every package: ~2 MB of R.java per library.)
app_r=$target/aapt/r/${app_pkg//.//}/R.java
for p in "${pkgs[@]}"; do
  out=$target/aapt/r/${p//.//}/R.java; mkdir -p "$(dirname "$out")"
  if [[ "${pkg_rtxt[$p]}" == *FULL* ]]; then  # no R.txt in the AAR: all ids
    sed "s/^package $app_pkg;/package $p;/" "$app_r" > "$out"; continue
  fi
  # shellcheck disable=SC2086
  awk 'FNR==NR { k = ($1=="int[]") ? "[] " $3 : $2 " " $3; app[k]=$0; next }
       { k = ($1=="int[]") ? "[] " $3 : $2 " " $3; if (k in app && !(k in done)) { print app[k]; done[k]=1 } }' \
      "$target/aapt/R.txt" ${pkg_rtxt[$p]} | sort -s -k2,2 |
  awk -v pkg="$p" 'BEGIN { print "/* generated by aar-prepare.sh from R.txt */\npackage " pkg ";\n\npublic final class R {" }
       { if ($2 != cur) { if (cur != "") print "  }"; print "  public static final class " $2 " {"; cur = $2 }
         if ($1 == "int[]") { v = substr($0, index($0, "{")); print "    public static final int[] " $3 " = " v ";" }
         else print "    public static final int " $3 " = " $4 ";" }
       END { if (cur != "") print "  }"; print "}" }' > "$out"
done

# more R classes with all of the app's ids (like aapt --extra-packages), e.g. a former library
# module's package whose code imports its own R
for p in ${extra_pkgs//:/ }; do
  out=$target/aapt/r/${p//.//}/R.java; mkdir -p "$(dirname "$out")"
  sed "s/^package $app_pkg;/package $p;/" "$app_r" > "$out"
done

# copy R.java files only when changed, so that the compilers' staleness checks stay quiet;
# drop R.java files of packages that are gone
(cd "$rdir" && find . -name R.java) | while read -r f; do
  [ -f "$target/aapt/r/$f" ] || rm -f "$rdir/$f"
done
(cd "$target/aapt/r" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$target/aapt/r/$f" "$rdir/$f"; then
    mkdir -p "$(dirname "$rdir/$f")"; cp "$target/aapt/r/$f" "$rdir/$f"
  fi
done
printf '%s' "$app_pkg|$extra_pkgs" > "$stamp"
