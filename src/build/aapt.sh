#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied (their
# classes into target/classes, test-only ones into target/test-classes), then runs Debian's aapt
# to make R for the app and its libraries and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
res=()
pkgs=()
for aar in "$T"/aars/main/*.aar "$T"/aars/test/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    [ -d "$d" ] && continue   # the test copy of a main AAR
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    case "$aar" in */main/*) out="$T/classes" ;; *) out="$T/test-classes" ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$out" = "$T/classes" ] && [ -d "$d/res" ]; then
        # aapt 1 rejects <id name="x"/> in values files.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/aapt" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.melvevia.graminsewa
PROPS
