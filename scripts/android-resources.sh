#!/usr/bin/env bash
# Android resource step, run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aar
# (classes into target/classes, res/ and package names aside), mends what Debian's aapt can't read in their
# values, then runs aapt over src/main/res and every AAR's res. It writes R.java for each library package into
# target/generated-sources/r, the resource table into target/resources.ap_, and Robolectric's
# test_config.properties into target/test-classes.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-res"
pkgs=()
res=()
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" 
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g'
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # packages whose R.java the first commit holds keep it
  if [ -n "$pkg" ] && [ ! -f "$base/src/main/java/${pkg//.//}/R.java" ]; then pkgs+=("$pkg"); fi
done
# the manifest that aapt and Robolectric read: the main one with the test manifest's application entries added
mkdir -p "$t/manifest"
sed -n '/<application>/,/<\/application>/p' "$base/src/test/AndroidManifest.xml" | sed '1d;$d' > "$t/test-entries.xml"
sed "/<\/application>/e cat $t/test-entries.xml" "$base/src/main/AndroidManifest.xml" > "$t/manifest/AndroidManifest.xml"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -J "$t/generated-sources/r" -M "$t/manifest/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
  -F "$t/resources.ap_"
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$t/manifest/AndroidManifest.xml
android_custom_package=$manifest_pkg
PROPS
