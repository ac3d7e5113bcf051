#!/usr/bin/env bash
# Build step run by Maven (generate-sources): expands the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, links the app's and the AARs' resources with Debian's aapt
# into R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -eu
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/aar"

expand() { # $1 = folder of copied AARs, $2 = classes folder
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        local name dir
        name=$(basename "$aar" .aar)
        dir="$target/aar/$(basename "$1")/$name"
        if [ -d "$target/aar/main/$name" ]; then continue; fi
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
            for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -e "$j" ] && (cd "$2" && jar xf "$j")
            done
            if [ -d "$dir/res" ]; then
                # aapt1 does not read three aapt2-isms
                grep -rlE '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
                grep -rl 'declare-styleable' "$dir/res" | xargs -r sed -i -E 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g'
                [ -d "$dir/res/layout" ] && grep -rl '"@id/' "$dir"/res/layout* | xargs -r sed -i 's#"@id/#"@+id/#g'
                true
            fi
        fi
    done
}
expand "$target/aars/main" "$target/classes"
expand "$target/aars/test" "$target/test-classes"

res_args=(-S "$root/src/main/res")
packages=()
for dir in "$target"/aar/main/*/; do
    [ -d "$dir/res" ] || continue
    res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
gen="$target/generated-sources/aapt"
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solritra
PROPS
