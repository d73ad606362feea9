#!/usr/bin/env bash
# The Android build step that Maven lacks: unpacks the AARs that Maven copied to target/aar,
# puts their classes in target/classes (where javac and surefire look), links the app's and
# the AARs' resources with aapt into R.java and target/app.ap_, and adds the assets to it.
set -euo pipefail
framework=$1
top=$PWD
t=$top/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes"
res=()
packages=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for jarfile in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jarfile" ]; then (cd "$t/classes" && jar xf "$jarfile"); fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 does not know the <id name="x"/> short form.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app.ap_"
# aapt v1 refuses non-ASCII asset names, so the assets go in with jar, uncompressed for openFd.
(cd src/main && jar --update --no-compress --file "$t/app.ap_" assets)
