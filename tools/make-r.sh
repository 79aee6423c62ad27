#!/bin/sh
# Makes R.java and the resource package: unpacks each AAR that Maven copied to target/aar, puts its
# classes on the class path (target/classes) and links its res/ beside src/main/res with aapt.
set -e
cd "$(dirname "$0")/.."
target=$PWD/target
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"
res="-S src/main/res"
packages=""
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="${packages:+$packages:}$package"
    fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    $res -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -F "$target/resources.ap_"
{
    echo "android_resource_apk=$target/resources.ap_"
    echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
} > "$target/classes/com/android/tools/test_config.properties"
