#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar: their classes go to the class path
# (main ones to target/classes, test ones to target/test-classes), their resources are linked
# with the app's by aapt, which writes R for the app and for every library that has resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$base/src/main/res")
packages=()
unpack() {  # unpack <aar> <classes dir>
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
}
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    fi
done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" "${res_args[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"
