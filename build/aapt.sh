#!/bin/bash
# Unpacks the AAR dependencies (copied by maven-dependency-plugin into $T/aar-files), puts their classes
# on the class path (target/classes), and links the app's resources with theirs through Debian's aapt:
# R classes for the app and each library, and the resource package that Robolectric loads.
# usage: build/aapt.sh <project dir> <target dir> [<aar dir, already unpacked>]
set -e
P=$1; T=$2; A=${3:-$T/aars}
FW=/usr/share/android-framework-res/framework-res.apk
if [ -z "$3" ]; then
  mkdir -p "$A" "$T/classes"
  for f in "$T"/aar-files/*.aar; do
    d="$A/$(basename "$f" .aar)"
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for l in "$d"/libs/*.jar; do [ -f "$l" ] && unzip -qo "$l" -d "$T/classes"; done
  done
  rm -rf "$T/classes/META-INF"
fi
args=(-S "$P/src/main/res" -S "$P/stubs/res"); pkgs=""
for d in "$A"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
R=${R_DIR:-$T/generated-sources/r}
rm -rf "$R"; mkdir -p "$R"
aapt package -f -m --auto-add-overlay -M "$P/src/main/AndroidManifest.xml" "${args[@]}" -A "$P/src/main/assets" \
  -I "$FW" --extra-packages "${pkgs#:}" -J "$R" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$P/src/main/assets
android_custom_package=priberix.com
PROPS
