#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources kept
# apart) and the test-only ones in target/test-aars (classes into target/test-classes), then builds the resource table target/resources.ap_ and every R class with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=()
pkgs=(com.bramerel.sharekit com.evnonex.global.stickers com.ixbenix.templates com.evnonex.newpicframe)
for a in "$t"/aars/*.aar; do
  [ -e "$a" ] || continue
  d="$t/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    # The old support library (android.support.*) gets an R but brings no resources: they repeat
    # AndroidX's, some in another format, which aapt rejects.
    [[ $pkg == android.support.* ]] && continue
    # aapt v1 reads <item type="id"/>, not aapt2's <id/>
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
done
mkdir -p "$t/test-classes"
for a in "$t"/test-aars/*.aar; do
  [ -e "$a" ] || continue
  unzip -qo -p "$a" classes.jar > "$t/aar/test.jar" && unzip -qo "$t/aar/test.jar" -d "$t/test-classes" -x 'META-INF/*'
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
