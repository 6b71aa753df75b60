#!/usr/bin/env bash
# Unpacks the classes of the served AARs onto the class path and makes R and the resource table with aapt.
# Usage: gen-r.sh <unpacked aars> <classes dir> <R source dir> <resources.ap_>
set -euo pipefail
aars=$1; classes=$2; gen=$3; apk=$4
mkdir -p "$classes" "$gen" "$(dirname "$apk")"
res=(); pkgs=com.mb.roamdriver.olddriver:com.dravelix.lib.base.ui:com.lorvonix.lib.dynamic
for a in "$aars"/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # each AAR's classes read the R of its own package: make it from the one resource table
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$pkgs" \
  -J "$gen" -F "$apk"
