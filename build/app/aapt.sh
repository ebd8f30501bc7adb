#!/usr/bin/env bash
# Makes R (britebex.keyboard.R and each AAR's R) and the resource package with Debian's aapt,
# and the test_config.properties through which Robolectric finds them.
# Run by Maven in generate-sources, from build/app.
set -euo pipefail
root=$(cd ../.. && pwd)
out=$(pwd)/target
aars=$(cd ../aars/target/aars && pwd)
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
args=() pkgs=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$out/aar-res/$n"
  find "$out/aar-res/$n" -name '*.xml' -path '*values*' -exec \
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  args+=(-S "$out/aar-res/$n")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^britebex' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" -A "$root/src/main/assets" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=britebex.keyboard
PROPS
