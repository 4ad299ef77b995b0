#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources), after the AARs are copied into
# target/aar/:
#  1. unpacks each AAR into target/aar/<artifact>/, and puts each AAR's classes.jar (and libs/*.jar) on the class path, by unpacking it into
#     target/classes;
#  2. compiles the app's resources together with every AAR's res/ with Debian's aapt, against
#     Debian's framework-res.apk, into target/resources.ap_, and writes R.java for the app package
#     and for each AAR package;
#  3. writes com/android/tools/test_config.properties, which hands the resource apk, the manifest
#     and the assets to Robolectric (binary resources mode).
set -euo pipefail

base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
manifest="$base/src/main/AndroidManifest.xml"
assets="$base/src/main/assets"

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" "${res_args[@]}" -A "$assets" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$assets
android_custom_package=com.torlelix.oneline
EOF
