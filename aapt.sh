#!/usr/bin/env bash
# Build step, run by maven-antrun-plugin with the target folder: unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes, and links
# the app's and the AARs' resources with Debian's aapt into the R classes and target/resources.ap_,
# which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # Debian's aapt does not know <id name="..."/> in values.
    { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$dir/res")
  fi
  packages+=("$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -E 's/.*<manifest[^>]*package="([^"]+)".*/\1/')")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --custom-package allin.appfree.video --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/classes/com/android/tools/test_config.properties"
