#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project folder, after
# maven-dependency-plugin has copied the .aar files to target/aar/main (compile/runtime scope)
# and target/aar/test (test scope).  Argument: the app's package.
#  1. unzips each AAR, and its classes.jar (and libs/*.jar) onto the class path:
#     main AARs -> target/classes, test AARs -> target/test-classes
#  2. aapt 1: R.java for the app, for the R packages the code imports and for every AAR's package,
#     and the resource APK target/app.apk (assets from src/main/assets)
#  3. target/test-classes/com/android/tools/test_config.properties, where Robolectric finds them
set -euo pipefail
PKG=$1
B=target
FW=/usr/share/android-framework-res/framework-res.apk
# the app's own R packages (the hand-written R.java files of the first commit are not regenerated)
APP_PKGS=(com.ixlavel.trust.base com.ixlavel.trust.home com.ixlavel.trust.invest com.ixlavel.trust.mine
  com.ixlavel.trust.service com.zallara.ff.base com.renvonia.common.adapter com.renvonia.common.panel)
mkdir -p $B/classes $B/test-classes/com/android/tools $B/generated-sources/r
res=(-S src/main/res)   # the first -S wins: app resources override library ones
pkgs=("${APP_PKGS[@]}")
for scope in main test; do
  out=$B/classes; [ $scope = test ] && out=$B/test-classes
  for aar in $B/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; unzip -qo "$aar" 'classes.jar' 'libs/*' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
    done
    if [ -d "$d"/res ]; then
      res+=(-S "$d"/res)
      # aapt2-only syntax that aapt 1 rejects: <id name=".."/>, and a format on an android: attr in a styleable
      find "$d"/res -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      # aapt 1 wants an id declared (@+id) before a layout refers to it as @id
      find "$d"/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    p=$(grep -o 'package="[^"]*"' "$d"/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then pkgs+=("$p"); fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  -J $B/generated-sources/r --extra-packages "$extra" -F $B/app.apk
cat > $B/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$B/app.apk
android_custom_package=$PKG
PROPS
