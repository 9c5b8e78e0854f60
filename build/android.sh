#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources (after the AARs are copied to target/aars):
# - puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into target/classes
#   (androidx.test AARs into target/test-classes);
# - compiles the AARs' res and src/main/res with aapt2 and links them against Debian's framework-res.apk,
#   writing the R classes (one per package the code imports) to target/generated-sources/r and the
#   resource table to target/resources.ap_, keeping the numeric ids that the code holds (build/stable-ids.py);
# - tells Robolectric where the resources and the manifest are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the app's code imports; each gets its own R with the same ids.
APP_PACKAGES="com.cynoza.checkin:com.cynoza.codescanner:com.cynoza.data:com.cynoza.login:com.cynoza.settings:com.cynoza.webview:unnamed"

mkdir -p $T/aar-x $T/res-flat $T/classes $T/test-classes $T/generated-sources/r
extra=""
overlays=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar-x/$name
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d/classes"
        unzip -qo "$aar" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$d/classes" -x 'META-INF/*' 'module-info.class'
            # Kotlin finds top-level functions (e.g. androidx.room.util.dropFtsSyncTriggers) through these.
            [ -f "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$d/classes" 2>/dev/null || true; }
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            aapt2 compile --dir "$d/res" -o "$T/res-flat/$name.zip"
        fi
        touch "$d/.done"
    fi
    case "$name" in
        androidx.test*) cp -r "$d/classes/." $T/test-classes/ ;;
        *) cp -r "$d/classes/." $T/classes/ ;;
    esac
    if [ -f "$T/res-flat/$name.zip" ]; then
        overlays+=(-R "$T/res-flat/$name.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && extra="$extra:$pkg"
    fi
done

rm -f $T/res-flat/app.zip
if [ -d src/main/res ]; then
    aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
    overlays+=(-R $T/res-flat/app.zip)
fi

python3 build/stable-ids.py $T/staged-src/unnamed > $T/stable-ids.txt
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
    --min-sdk-version 24 --target-sdk-version 34 \
    --java $T/generated-sources/r --extra-packages "$APP_PACKAGES$extra" \
    --stable-ids $T/stable-ids.txt --auto-add-overlay "${overlays[@]}" -o $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cynoza
PROPS
