#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AARs (copy-dependencies, includeTypes=aar) into target/aar-files/{main,all}.
#   1. unpacks each AAR into target/aar/{main,test}/<name>/
#   2. extracts its classes.jar (and libs/*.jar) into target/classes (main AARs) or
#      target/test-classes (AARs that only tests use), which kotlinc, javac and surefire all see;
#   3. links the app's resources with those of the main AARs using Debian's aapt2 (or aapt) against
#      Debian's framework-res.apk: the app's R.java, a resource APK for Robolectric, R.txt;
#   4. writes <package>.R for each AAR from its R.txt and the app's R.txt (library code reads it);
#   5. writes com/android/tools/test_config.properties for Robolectric.
# Needs: apt-get install -y aapt android-framework-res (and unzip, else the JDK's jar is used).
# Usage: android-prepare.sh BASEDIR [aapt2|aapt] [EXTRA_R_PACKAGES|none]
#   aapt2 is the default; both come with Debian's package aapt. EXTRA_R_PACKAGES (a:b:c) get a full
#   copy of the app's R: for packages in the app's own sources that import <their package>.R.
set -euo pipefail

basedir=$1
tool=${2:-aapt2}
extra_packages=${3:-none}
target=$basedir/target
files=$target/aar-files
aar=$target/aar
gen=$target/generated-sources/aapt
test_res=$target/generated-test-resources/aapt
out=$target/aapt
apk=$out/resources.ap_
manifest=$basedir/src/main/AndroidManifest.xml
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$tool" >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest: unzip, or the JDK's jar tool where unzip is missing
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

unpack() { # scope aar-file classes-dir
  local dir=$aar/$1/$(basename "$2" .aar)
  extract "$2" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$3"; fi
  done
  # aapt (v1) rejects a format on an android: attribute inside declare-styleable (constraintlayout
  # 2.x: <attr format="float" name="android:alpha"/>, "has already been defined"); aapt2 takes it.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    # framework-res.apk is API 29: resources for API 30+ can't link against it, and the attribute
    # android:lStar (API 31) that newer AARs name in colour state lists becomes a local attribute lStar.
    find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -exec sed -i -E -e 's/"android:lStar"/"lStar"/g' -e 's/ android:lStar="[^"]*"//g' {} +
  fi
}

# 1 + 2: AAR classes. Unpacked afresh each time (~0.3 s); target/aar-files is emptied at the end, so
# that copy-dependencies copies only the current versions next time (it never deletes old ones).
rm -rf "$aar"
mkdir -p "$target/classes" "$target/test-classes"
for f in "$files"/main/*.aar; do
  if [ -e "$f" ]; then unpack main "$f" "$target/classes"; fi
done
for f in "$files"/all/*.aar; do
  [ -e "$f" ] || continue
  [ -e "$files/main/$(basename "$f")" ] && continue   # test scope only: everything not in main
  unpack test "$f" "$target/test-classes"
done

# 3: link. The app's res wins over the AARs'; AARs may add names (--auto-add-overlay).
# R ids stay final (no --non-constant-id / --non-final-ids): the app's Java switches on R.id values.
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
lib_res=()
for dir in "$aar"/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then lib_res+=("${dir%/}/res"); fi
done
assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi
extra=()
if [ "$extra_packages" != none ] && [ -n "$extra_packages" ]; then extra=(--extra-packages "$extra_packages"); fi
rm -rf "$gen" "$test_res" "$out"
mkdir -p "$gen" "$test_res/com/android/tools" "$out"
if [ "$tool" = aapt2 ]; then
  # compile each res dir to a zip of .flat files, then link: with -R the last one given wins.
  mkdir -p "$out/flat"
  overlays=()
  for res in "${lib_res[@]}"; do
    name=$(basename "$(dirname "$res")")
    aapt2 compile --dir "$res" -o "$out/flat/$name.zip"
    overlays+=(-R "$out/flat/$name.zip")
  done
  aapt2 compile --dir "$basedir/src/main/res" -o "$out/flat/app.zip"
  aapt2 link -I "$framework" --manifest "$manifest" --auto-add-overlay \
    "${overlays[@]}" -R "$out/flat/app.zip" ${assets[@]+"${assets[@]}"} ${extra[@]+"${extra[@]}"} \
    --java "$gen" --output-text-symbols "$out/R.txt" -o "$apk"
else
  # aapt (v1): with several -S the first one wins, so the app's res comes first.
  res_args=(-S "$basedir/src/main/res")
  for res in "${lib_res[@]}"; do res_args+=(-S "$res"); done
  aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" -I "$framework" \
    ${assets[@]+"${assets[@]}"} ${extra[@]+"${extra[@]}"} \
    -J "$gen" --output-text-symbols "$out" -F "$apk"
fi

# 4: library R classes, each with only its AAR's symbols (as Gradle does), values from the app's
# R.txt. (aapt's --extra-packages would write a full copy of the app's R for every package.)
libs=0
for dir in "$aar"/main/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -z "$pkg" ] || [ "$pkg" = "$app_package" ] || [ -f "$gen/${pkg//.//}/R.java" ]; then continue; fi
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { line[$2 " " $3] = $0; next }
    {
      key = $2 " " $3
      if (!(key in line)) { local_attr = key; sub(/_android_lStar$/, "_lStar", local_attr); if (local_attr in line) key = local_attr }
      if (!(key in line)) { print "android-prepare: " pkg ": no value for " key > "/dev/stderr"; next }
      n = split(line[key], f, " ")
      value = f[4]; for (i = 5; i <= n; i++) value = value " " f[i]
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " value ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {\n  private R() {}"
      for (type in body) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", type, type, body[type]
      print "}"
    }' "$out/R.txt" "$dir/R.txt" > "$gen/${pkg//.//}/R.java"
  libs=$((libs + 1))
done

# 5: Robolectric reads /com/android/tools/test_config.properties from the test class path.
cat > "$test_res/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_package
EOF
rm -rf "$files"
echo "android-prepare: $(ls "$aar"/main | wc -l) main AARs, $(ls "$aar"/test 2>/dev/null | wc -l) test AARs;" \
  "$tool linked $((${#lib_res[@]} + 1)) res dirs; R for $app_package and $libs library packages"
