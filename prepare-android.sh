#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their paths are in target/aar-main.txt and target/aar-test.txt),
# puts their classes on the class path, runs aapt on the app's and the libraries' resources, and
# writes the file through which Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # aar, class folder
    local dir=$t/aar/$(basename "$1" .aar)
    if [ ! -e "$dir/.done" ]; then
        mkdir -p "$dir" && unzip -qo "$1" -d "$dir" && touch "$dir/.done"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2> /dev/null
    done
    echo "$dir"
}

res=() packages=()
for aar in $(tr ':' ' ' < $t/aar-main.txt); do
    dir=$(unpack "$aar" $t/classes)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $(tr ':' ' ' < $t/aar-test.txt); do
    grep -q "$aar" $t/aar-main.txt || unpack "$aar" $t/test-classes > /dev/null
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --custom-package naredco.mysuru --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=naredco.mysuru
PROPS
