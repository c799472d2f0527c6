#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class path (target/classes),
# and compiles the app's resources with theirs: R.java for each package, target/resources.ap_ for Robolectric.
# Called by maven-antrun-plugin in generate-sources with the AAR paths as one argument.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=() pkgs=()
for aar in $1; do
    version_dir=$(dirname "$aar"); artifact_dir=$(dirname "$version_dir"); group_dir=$(dirname "$artifact_dir")
    dest=$target/aar/$(basename "$group_dir").$(basename "$artifact_dir")-$(basename "$version_dir")
    if [ ! -f "$dest/.unpacked" ]; then
        rm -rf "$dest"; mkdir -p "$dest"
        unzip -qo "$aar" -d "$dest"
        for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; }
        done
        touch "$dest/.unpacked"
    fi
    if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then res_args+=(-S "$dest/res"); fi
    if [ -s "$dest/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -A "$base/src/main/assets" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.alnedex.hmreader
PROPS
