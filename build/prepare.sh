#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of each AAR on the class path,
# builds R and target/resources.ap_ with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/no-sourcepath" "$t/aar-x"
res=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
  fi
  dest="$t/classes"
  case "$name" in androidx.test.*) dest="$t/test-classes" ;; esac
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  # androidx parts (TooLargeTool's) and test parts give classes only
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.alvato.rehab
PROPS
