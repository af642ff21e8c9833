#!/usr/bin/env bash
# Android resource/AAR step for a Maven-only build (no Gradle, no Android SDK).
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies has
# copied every AAR to target/aar-files/<scope>/<artifactId>.aar. It:
#  1. unpacks each AAR to target/aar/<scope>/<artifactId>/
#  2. unzips its classes.jar (+ libs/*.jar) into target/classes (compile/runtime scope)
#     or target/test-classes (test scope), so javac and surefire see them
#  3. runs Debian's aapt (apt: aapt android-framework-res): R.java for the app and for every
#     library package that has resources (non-empty R.txt), and the binary resource table
#     target/resources.ap_ that Robolectric loads
#  4. writes target/test-classes/com/android/tools/test_config.properties (Robolectric's
#     build-system API: android_merged_manifest, android_resource_apk, android_custom_package)
# Needs: bash, unzip, aapt, /usr/share/android-framework-res/framework-res.apk
set -euo pipefail
cd "${1:-.}"
BASEDIR=$(pwd)
T="$BASEDIR/target"
APP_PACKAGE=com.calvetec.app
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-res: aapt not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found (apt-get install -y unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_args=(-S "$BASEDIR/src/main/res")       # first -S wins over the later (library) ones
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")
pkgs=()
n_main=0; n_test=0
for scope in compile runtime provided system test; do
  [ -d "$T/aar-files/$scope" ] || continue
  if [ "$scope" = test ]; then out="$T/test-classes"; else out="$T/classes"; fi
  for aar in "$T/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$scope/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$scope" = test ]; then n_test=$((n_test+1)); continue; fi
    n_main=$((n_main+1))
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && asset_args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

extra=$(IFS=:; echo "${pkgs[*]}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res: $n_main AARs (+$n_test test-only), R.java for $APP_PACKAGE + ${#pkgs[@]} library packages, $T/resources.ap_"
