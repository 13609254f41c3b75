#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res/ folders
# into target/aar-res), then lets aapt build R.java and the resource table for Robolectric.
# Usage: build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1; framework=$2
root=$(pwd)
classes=$target/classes; unpacked=$target/aar-res; gen=$target/generated-sources/r
mkdir -p "$classes" "$unpacked" "$gen" "$target/robolectric-config/com/android/tools"

packages=()
res_args=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"; done
    if [ -d "$dir/res" ]; then
      # aapt v1 knows neither <id name=".."/> items in values, nor android:lStar (API 31),
      # nor a format given again to an android: attribute.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      # ... nor ids that a layout names before it declares them.
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      find "$dir/res" -name '*.xml' -exec sed -i -e 's# android:lStar="[^"]*"##g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    res_args+=(-S "$dir/res")
    packages+=("$pkg")
  fi
done

# R classes the app's own helper modules use from the one res/ folder.
packages+=(org.opencv com.gc.nfc)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^androidx.lifecycle.viewmodel.savedstate$' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.fenrator.hhh.h5new
EOF
