#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links
# the app's and their resources with Debian's aapt into R.java and target/resources.ap_.
# Usage: build/aapt.sh <target dir>
set -euo pipefail
target=$1
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar file, folder, classes folder
  local dir=$2
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$3" -x 'META-INF/*'
  done
  return 0
}
resdirs=() ; packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  unpack "$aar" "$dir" "$target/classes"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$aars/$(basename "$aar")" ] && continue
  unpack "$aar" "${aar%.aar}" "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
# xgs/Manifest.java is checked in; aapt's copy would be a second one
rm -f "$target/generated-sources/r/com/solbedor/xgs/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solbedor.xgs
PROPS
