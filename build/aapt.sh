#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes every R class
# (the app's packages and each AAR's) in one aapt run. Called by the pom: aapt.sh TARGET FRAMEWORK_RES
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
rm -rf "$unpacked"; mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(); packages=com.ralbetec.jalnoren.eshop:com.jalnoren.plugin.startupview:com.ralbetec.jalnoren.debug.core
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  unzip -qo "$aar" -d "$dir"
  # main AARs go with the app's classes, test-only ones (androidx.test) with the tests
  if [ -f "$target/aar/main/$name.aar" ]; then out=$target/classes; else out=$target/test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  [ -f "$target/aar/main/$name.aar" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 takes ids only as <item type="id" .../>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric's binary resources
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jalnoren
PROPS
