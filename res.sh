#!/bin/bash
# Usage: res.sh [build dir]. Unpacks the AAR dependencies (their classes into target/classes, their resources for aapt),
# then makes R (for the app and each library package) and the resource apk that Robolectric reads.
set -eu
mkdir -p src/main/assets; t=${1:-target}; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S=() P=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar-x/$n; mkdir -p $d; unzip -q -o "$a" -d $d
  if [ -f $d/classes.jar ]; then unzip -q -o $d/classes.jar -d $t/classes; fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    S+=(-S $d/res); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${P[*]}:com.facebook.ads:com.star")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$(cd $t && pwd)/app.ap_
android_custom_package=photo.collage.maker.photoeditor.shape
P
